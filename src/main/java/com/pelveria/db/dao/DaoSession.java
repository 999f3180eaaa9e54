/*
 * Builds one session over an open SQLiteDatabase that owns a DAO for each of six entity types. The
 * constructor handles each DAO in three steps. It copies that DAO's config from the supplied map
 * and gives the copy an identity scope of the requested type. It then creates the DAO over that
 * copy and registers the DAO under its entity class, so the generic insert, update and
 * queryBuilder calls inherited from AbstractDaoSession can find it. clear() empties those six
 * scopes, and the getters hand out the DAOs.
 */
package com.pelveria.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.pelveria.db.bean.HistoryAddr;
import com.pelveria.db.bean.HistoryCity;
import com.pelveria.db.bean.UsedAddr;
import com.pelveria.db.bean.areas;
import com.pelveria.db.bean.cities;
import com.pelveria.db.bean.provinces;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are session-private copies of the configs; clear() reaches each DAO's identity scope
     * through them.
     */
    private final DaoConfig usedAddrDaoConfig;
    private final DaoConfig historyAddrDaoConfig;
    private final DaoConfig historyCityDaoConfig;
    private final DaoConfig areasDaoConfig;
    private final DaoConfig citiesDaoConfig;
    private final DaoConfig provincesDaoConfig;

    private final UsedAddrDao usedAddrDao;
    private final HistoryAddrDao historyAddrDao;
    private final HistoryCityDao historyCityDao;
    private final areasDao areasDao;
    private final citiesDao citiesDao;
    private final provincesDao provincesDao;

    /**
     * Each config is cloned before initIdentityScope, so the scope is set on this session's copy
     * and not on the config held in the shared map. If a DAO class is missing from the map, get()
     * returns null and the clone call throws.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        usedAddrDaoConfig = daoConfigMap.get(UsedAddrDao.class).clone();
        usedAddrDaoConfig.initIdentityScope(type);

        historyAddrDaoConfig = daoConfigMap.get(HistoryAddrDao.class).clone();
        historyAddrDaoConfig.initIdentityScope(type);

        historyCityDaoConfig = daoConfigMap.get(HistoryCityDao.class).clone();
        historyCityDaoConfig.initIdentityScope(type);

        areasDaoConfig = daoConfigMap.get(areasDao.class).clone();
        areasDaoConfig.initIdentityScope(type);

        citiesDaoConfig = daoConfigMap.get(citiesDao.class).clone();
        citiesDaoConfig.initIdentityScope(type);

        provincesDaoConfig = daoConfigMap.get(provincesDao.class).clone();
        provincesDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have scopes, because each DAO takes its
        // config in its constructor.
        usedAddrDao = new UsedAddrDao(usedAddrDaoConfig, this);
        historyAddrDao = new HistoryAddrDao(historyAddrDaoConfig, this);
        historyCityDao = new HistoryCityDao(historyCityDaoConfig, this);
        areasDao = new areasDao(areasDaoConfig, this);
        citiesDao = new citiesDao(citiesDaoConfig, this);
        provincesDao = new provincesDao(provincesDaoConfig, this);

        // Registration ties each entity class to its DAO; DaoUtils relies on this when it calls
        // daoSession.insert(historyAddr) or queryBuilder(HistoryAddr.class).
        registerDao(UsedAddr.class, usedAddrDao);
        registerDao(HistoryAddr.class, historyAddrDao);
        registerDao(HistoryCity.class, historyCityDao);
        registerDao(areas.class, areasDao);
        registerDao(cities.class, citiesDao);
        registerDao(provinces.class, provincesDao);
    }
    
    /**
     * Drops the cached entity objects in all six scopes, so later loads build fresh objects from
     * the rows instead of returning earlier instances.
     */
    public void clear() {
        usedAddrDaoConfig.getIdentityScope().clear();
        historyAddrDaoConfig.getIdentityScope().clear();
        historyCityDaoConfig.getIdentityScope().clear();
        areasDaoConfig.getIdentityScope().clear();
        citiesDaoConfig.getIdentityScope().clear();
        provincesDaoConfig.getIdentityScope().clear();
    }

    public UsedAddrDao getUsedAddrDao() {
        return usedAddrDao;
    }

    public HistoryAddrDao getHistoryAddrDao() {
        return historyAddrDao;
    }

    public HistoryCityDao getHistoryCityDao() {
        return historyCityDao;
    }

    public areasDao getAreasDao() {
        return areasDao;
    }

    public citiesDao getCitiesDao() {
        return citiesDao;
    }

    public provincesDao getProvincesDao() {
        return provincesDao;
    }

}
