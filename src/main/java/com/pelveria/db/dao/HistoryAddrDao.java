/*
 * Converts HistoryAddr objects to and from HISTORY_ADDR rows for greenDAO's AbstractDao, which
 * runs the queries and calls these hooks. bindValues writes an entity into statement parameters 1
 * to 9, both readEntity methods read cursor columns offset to offset + 8, and readKey, getKey and
 * updateKeyAfterInsert handle the _id key. createTable and dropTable are static so the schema can
 * be built before any DAO exists. The Properties ordinals, the CREATE TABLE column order, the bind
 * indexes and the constructor argument order follow the same sequence, so a change to one needs
 * the same change in all.
 */
package com.pelveria.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelveria.db.bean.HistoryAddr;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "HISTORY_ADDR" with key type Long (column _id).
 */
public class HistoryAddrDao extends AbstractDao<HistoryAddr, Long> {

    public static final String TABLENAME = "HISTORY_ADDR";

    /**
     * Properties of entity HistoryAddr.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lat = new Property(1, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(2, String.class, "lng", false, "LNG");
        public final static Property DisplayName = new Property(3, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property MainName = new Property(4, String.class, "mainName", false, "MAIN_NAME");
        public final static Property UserId = new Property(5, String.class, "userId", false, "USER_ID");
        public final static Property City = new Property(6, String.class, "city", false, "CITY");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        /**
         * A Date in the entity but an INTEGER column, holding milliseconds.
         */
        public final static Property Time = new Property(8, Date.class, "time", false, "TIME");
    }


    public HistoryAddrDao(DaoConfig config) {
        super(config);
    }

    public HistoryAddrDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // E.g. ifNotExists true gives CREATE TABLE IF NOT EXISTS, which does nothing when the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id lets SQLite assign the key when an entity is inserted with a null
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_ADDR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "\"LAT\" TEXT," + //
                "\"LNG\" TEXT," + //
                "\"DISPLAY_NAME\" TEXT," + //
                "\"MAIN_NAME\" TEXT," + //
                "\"USER_ID\" TEXT," + //
                "\"CITY\" TEXT," + //
                "\"TYPE\" TEXT," + //
                "\"TIME\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_ADDR\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HistoryAddr entity) {
        // The statement may be reused for several entities; clearing first leaves each position
        // not bound below as NULL instead of the previous entity's value. E.g. an entity with only
        // lat set binds position 2 alone.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind index is the Property ordinal plus one, since SQLite parameters start at 1.
            stmt.bindLong(1, id);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(2, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(3, lng);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(4, displayName);
        }
 
        String mainName = entity.getMainName();
        if (mainName != null) {
            stmt.bindString(5, mainName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        Date time = entity.getTime();
        if (time != null) {
            // Stored as epoch milliseconds from Date.getTime.
            stmt.bindLong(9, time.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; a NULL _id reads back as
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public HistoryAddr readEntity(Cursor cursor, int offset) {
        // isNull is checked first for each column so NULL values become null fields rather than
        // whatever the cursor getter returns for them.
        HistoryAddr entity = new HistoryAddr( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lat
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lng
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // displayName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mainName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // city
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)) // time
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HistoryAddr entity, int offset) {
        // Fills an existing instance in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLat(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLng(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMainName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HistoryAddr entity, long rowId) {
        // Copies the row id SQLite generated into the entity so later updates and deletes find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(HistoryAddr entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returns true, telling the base class that entities of this type may be updated.
        return true;
    }

}
