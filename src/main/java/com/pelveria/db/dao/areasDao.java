/*
 * Maps areas objects onto the AREAS table through greenDAO with the key type Void, so readKey,
 * getKey and updateKeyAfterInsert always return null and no row is tracked by key. Four String
 * fields take ordinals 0 to 3, and bindValues and both readEntity methods follow that order, using
 * parameter n+1 and column offset+n for property n.
 */
package com.pelveria.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelveria.db.bean.areas;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for AREAS with key type Void. Rows come from the bundled province/city/area database and are
 * reached through queries on Properties.
 */
public class areasDao extends AbstractDao<areas, Void> {

    public static final String TABLENAME = "AREAS";

    /**
     * Properties of entity areas.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * ID is an ordinary String column with the key flag false, not a primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Areaid = new Property(1, String.class, "areaid", false, "AREAID");
        public final static Property Area = new Property(2, String.class, "area", false, "AREA");
        public final static Property Cityid = new Property(3, String.class, "cityid", false, "CITYID");
    }


    public areasDao(DaoConfig config) {
        super(config);
    }

    public areasDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Does nothing; the table comes with the bundled database. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing AREAS table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AREAS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, areas entity) {
        // Fields are bound only when non-null, so clearing first keeps an earlier entity's values
        // out of parameters for null fields.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // ID goes to parameter 1 like any other text; nothing generates it when null.
            stmt.bindString(1, id);
        }
 
        String areaid = entity.getAreaid();
        if (areaid != null) {
            stmt.bindString(2, areaid);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(3, area);
        }
 
        String cityid = entity.getCityid();
        if (cityid != null) {
            stmt.bindString(4, cityid);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null whatever the offset, as there is no key column to read.
        return null;
    }

    /** @inheritdoc */
    @Override
    public areas readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinals: at offset 1, id is column 1 and cityid column 4.
        areas entity = new areas( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // areaid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // area
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // cityid
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, areas entity, int offset) {
        // Overwrites all four fields of an existing instance, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAreaid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArea(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCityid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(areas entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(areas entity) {
        // Always null, so no instance can be looked up or matched by key.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
