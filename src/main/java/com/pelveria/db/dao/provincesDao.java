/*
 * Maps rows of the PROVINCES table, which has three text columns, to provinces objects for
 * greenDAO. bindValues writes an entity's fields into statement parameters 1 to 3. The two
 * readEntity methods read them back from cursor columns offset to offset+2, in the same order as
 * the Properties ordinals. The entity has no key here: the key type is Void and every key method
 * returns null.
 */
package com.pelveria.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelveria.db.bean.provinces;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class provincesDao extends AbstractDao<provinces, Void> {

    public static final String TABLENAME = "PROVINCES";

    /**
     * Properties of entity provinces.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the cursor offsets in readEntity and, plus one, the bind
         * indices in bindValues.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Provinceid = new Property(1, String.class, "provinceid", false, "PROVINCEID");
        public final static Property Province = new Property(2, String.class, "province", false, "PROVINCE");
    }


    public provincesDao(DaoConfig config) {
        super(config);
    }
    
    public provincesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Does nothing; the table is not created by this DAO. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true the statement is DROP TABLE IF EXISTS "PROVINCES", which does not
        // fail when the table is absent; with false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROVINCES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, provinces entity) {
        // Clearing first matters because a null field is skipped below and SQLite treats an
        // unbound parameter as NULL; without the clear, a reused statement would keep the previous
        // entity's value in that slot.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String provinceid = entity.getProvinceid();
        if (provinceid != null) {
            stmt.bindString(2, provinceid);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public provinces readEntity(Cursor cursor, int offset) {
        // offset lets the columns sit anywhere in the row; with offset 3, id is read from column 3
        // and province from column 5. A NULL column yields a null field rather than a string.
        provinces entity = new provinces( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // provinceid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // province
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, provinces entity, int offset) {
        // Fills an existing object in place, with the same column mapping and null handling as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProvinceid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProvince(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(provinces entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(provinces entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
