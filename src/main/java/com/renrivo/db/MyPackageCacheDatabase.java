/*
 * Abstract Room database type exposing a CacheDao through getPackageCacheDao.
 */
package com.renrivo.db;

import app.history.CacheDao;

import androidx.room.RoomDatabase;

public abstract class MyPackageCacheDatabase extends RoomDatabase {

    public abstract CacheDao getPackageCacheDao();

}
