/*
 * Wraps two greenDAO databases. A per-instance session over the "notes-db" file serves address and
 * city history. A static session over a named database, opened by openNativeDB, serves the
 * province, city and area tables. Lookups filter by user id and other string keys, and list
 * queries return the newest rows first with a row cap. Inserts and updates go straight to the
 * session, which picks the DAO from the entity's class. openNativeDB must be called before any
 * search method, since those read the static session.
 */
package com.pelveria.db.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelveria.db.bean.HistoryAddr;
import com.pelveria.db.bean.HistoryCity;
import com.pelveria.db.bean.UsedAddr;
import com.pelveria.db.bean.areas;
import com.pelveria.db.bean.cities;
import com.pelveria.db.bean.provinces;
import com.pelveria.db.dao.DaoMaster;
import com.pelveria.db.dao.DaoSession;
import com.pelveria.db.dao.HistoryAddrDao;
import com.pelveria.db.dao.HistoryCityDao;
import com.pelveria.db.dao.UsedAddrDao;
import com.pelveria.db.dao.areasDao;
import com.pelveria.db.dao.citiesDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * dao数据库操做的工具
 */

public class DaoUtils {
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    //外网数据库相关
    private static DaoMaster daoMasterNative;
    /**
     * This is static, so one opened database is shared by every DaoUtils instance.
     */
    private static DaoSession daoSessionNative;

    public DaoUtils(Context context) {
        // These flags are static on QueryBuilder, so turning them off here silences SQL and value
        // logging for every query builder in the process.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;

        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "notes-db", null);
        db = devOpenHelper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public void openNativeDB(Context context, String loactionDb) {

        // Only the first call opens a database; a later call with another file name keeps the one
        // already open.
        if (daoMasterNative == null) {
            DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, loactionDb, null);
            SQLiteDatabase db = devOpenHelper.getWritableDatabase();
            daoMasterNative = new DaoMaster(db);
        }
        if (daoSessionNative == null) {
            daoSessionNative = daoMasterNative.newSession();
        }
    }


    //查询常用地址
    public List<HistoryAddr> queryHistoryAddrs(String userId, String city, String type) {
        QueryBuilder<HistoryAddr> builders = daoSession.queryBuilder(HistoryAddr.class);
        // The three conditions are combined with AND; the ten rows with the greatest Time come
        // back, newest first.
        List<HistoryAddr> historyAddrs = builders.where(HistoryAddrDao.Properties.UserId.eq(userId), HistoryAddrDao.Properties.City.eq(city),
                HistoryAddrDao.Properties.Type.eq(type)).orderDesc(HistoryAddrDao.Properties.Time).limit(10).list();
        return historyAddrs;
    }

    //查询常用地址
    public List<HistoryAddr> queryAllHistoryAddrs() {
        QueryBuilder<HistoryAddr> builders = daoSession.queryBuilder(HistoryAddr.class);
        List<HistoryAddr> historyAddrs = builders.list();
        return historyAddrs;
    }

    //常用地址是否存在
    public HistoryAddr queryHistoryName(String displayName, String userId, String type) {
        QueryBuilder<HistoryAddr> builders = daoSession.queryBuilder(HistoryAddr.class);
        // unique() returns null when no row matches and throws when more than one does, so the
        // three fields should identify at most one row.
        HistoryAddr historyAddr = builders.where(HistoryAddrDao.Properties.DisplayName.eq(displayName),
                HistoryAddrDao.Properties.UserId.eq(userId), HistoryAddrDao.Properties.Type.eq(type)).build().unique();
        return historyAddr;
    }

    //存储常用地址
    public void insertHistoryAddr(HistoryAddr historyAddr) {
        daoSession.insert(historyAddr);
    }

    //更新常用地址
    public void updateHistoryAddr(HistoryAddr historyAddr) {

        daoSession.update(historyAddr);
    }

    //查询家或者公司地址
    public UsedAddr queryHomeOrComAddr(String userId, String type) {
        QueryBuilder<UsedAddr> builders = daoSession.queryBuilder(UsedAddr.class);
        // where() adds its conditions to the builder itself, so unique() on the builder below
        // still filters by user id and type.
        builders.where(UsedAddrDao.Properties.UserId.eq(userId), UsedAddrDao.Properties.Type.eq(type)).build();
        UsedAddr usedAddr = builders.unique();
        return usedAddr;
    }

    //设置常用地址
    public void insertHomeOrComAddr(UsedAddr usedAddr) {
        daoSession.insert(usedAddr);
    }

    //更新常用地址
    public void updateHomeOrComAddr(UsedAddr usedAddr) {
        daoSession.update(usedAddr);
    }

    //查询城市列表
    public List<HistoryCity> queryCityHistory(String userId) {
        QueryBuilder<HistoryCity> builders = daoSession.queryBuilder(HistoryCity.class);
        // Keeps only the two most recent cities for the user.
        List<HistoryCity> historyCities = builders.where(HistoryCityDao.Properties.UserId.eq(userId))
                .orderDesc(HistoryCityDao.Properties.Time).limit(2).list();
        return historyCities;
    }

    //查询城市历史
    public HistoryCity queryHistoryCityName(String city, String userId) {
        QueryBuilder<HistoryCity> builders = daoSession.queryBuilder(HistoryCity.class);
        HistoryCity historyCity = builders.where(HistoryCityDao.Properties.City.eq(city),
                HistoryCityDao.Properties.UserId.eq(userId)).build().unique();
        return historyCity;
    }

    //存储历史城市
    public void insertHistoryCity(HistoryCity historyCity) {
        daoSession.insert(historyCity);
    }

    //更新城市历史
    public void updateHistoryCity(HistoryCity historyCity) {

        daoSession.update(historyCity);
    }


    //查询外网省份表table
    public List<provinces> searchProvinceData() {
        // distinct() collapses duplicate rows, which matters because the provinces table has no
        // key to keep rows apart.
        return daoSessionNative.getProvincesDao().queryBuilder().distinct().list();
    }

    //查询外网城市表table
    public List<cities> searchCitiesData(String provinceId) {
        return daoSessionNative.getCitiesDao().queryBuilder().where(citiesDao.Properties.Provinceid.eq(provinceId)).list();
    }

    //查询外网城市表table
    public List<areas> searchAreasData(String cityId) {
        QueryBuilder<areas> builders = daoSessionNative.queryBuilder(areas.class);
        return builders.where(areasDao.Properties.Cityid.eq(cityId)).list();
    }

}
