/*
 * Maps cities objects onto the CITIES table through greenDAO with a Void key: readKey, getKey and
 * updateKeyAfterInsert always return null, so rows are not identified by key. The four String
 * fields ID, CITYID, CITY and PROVINCEID take ordinals 0 to 3, which bindValues uses as parameters
 * 1 to 4 and both readEntity methods as columns offset+0 to offset+3.
 */
package com.pelveria.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelveria.db.bean.cities;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for CITIES with key type Void. Rows come from the bundled province/city/area database and are
 * reached through queries on Properties.
 */
public class citiesDao extends AbstractDao<cities, Void> {

    public static final String TABLENAME = "CITIES";

    /**
     * Properties of entity cities.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Not flagged as primary key; ID is plain text like the other three columns.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Cityid = new Property(1, String.class, "cityid", false, "CITYID");
        public final static Property City = new Property(2, String.class, "city", false, "CITY");
        /**
         * PROVINCEID is stored as text; this DAO sets up no link from it to any other table.
         */
        public final static Property Provinceid = new Property(3, String.class, "provinceid", false, "PROVINCEID");
    }


    public citiesDao(DaoConfig config) {
        super(config);
    }

    public citiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Does nothing; the table comes with the bundled database. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Quoted table name; with ifExists false a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITIES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, cities entity) {
        // Needed because null fields are skipped below and would otherwise keep values bound for a
        // previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String cityid = entity.getCityid();
        if (cityid != null) {
            stmt.bindString(2, cityid);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(3, city);
        }
 
        String provinceid = entity.getProvinceid();
        if (provinceid != null) {
            stmt.bindString(4, provinceid);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so offset is ignored and null is returned.
        return null;
    }

    /** @inheritdoc */
    @Override
    public cities readEntity(Cursor cursor, int offset) {
        // Arguments in ordinal order: with offset 3, id is read from column 3 and provinceid from
        // column 6.
        cities entity = new cities( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // city
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // provinceid
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, cities entity, int offset) {
        // Replaces every field of the given instance, so NULL columns turn into null fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCityid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProvinceid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(cities entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(cities entity) {
        // Always null for any entity, so key-based lookup, update and delete have no key to use.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
