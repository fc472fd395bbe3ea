/*
 * Abstract Room database type whose implementation supplies the AppDownloadDao.
 */
package com.renrivo.db;

import app.history.AppDownloadDao;

import androidx.room.RoomDatabase;

public abstract class AppDownloadDatabase extends RoomDatabase {

    public abstract AppDownloadDao getAppDownloadDao();

}
