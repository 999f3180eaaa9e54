package com.pelveria.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates sessions. The address tables
 * (USED_ADDR, HISTORY_ADDR, HISTORY_CITY) are created here; PROVINCES, CITIES and AREAS come
 * with the bundled province/city/area database.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UsedAddrDao.createTable(db, ifNotExists);
        HistoryAddrDao.createTable(db, ifNotExists);
        HistoryCityDao.createTable(db, ifNotExists);
        areasDao.createTable(db, ifNotExists);
        citiesDao.createTable(db, ifNotExists);
        provincesDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UsedAddrDao.dropTable(db, ifExists);
        HistoryAddrDao.dropTable(db, ifExists);
        HistoryCityDao.dropTable(db, ifExists);
        areasDao.dropTable(db, ifExists);
        citiesDao.dropTable(db, ifExists);
        provincesDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }
    }

    /** On a schema version change all tables are dropped and created again. */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UsedAddrDao.class);
        registerDaoClass(HistoryAddrDao.class);
        registerDaoClass(HistoryCityDao.class);
        registerDaoClass(areasDao.class);
        registerDaoClass(citiesDao.class);
        registerDaoClass(provincesDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
