package com.renrivo.db;

import app.history.CacheDao;

import g.r.h_2;

/**
 * Abstract database that caches details of installed packages.
 */
public abstract class MyPackageCacheDatabase extends h_2 {

    /**
     * Subclasses must return one shared CacheDao per database object.
     */
    public abstract CacheDao getPackageCacheDao();

}
