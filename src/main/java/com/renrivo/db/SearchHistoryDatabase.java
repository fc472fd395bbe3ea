/*
 * Abstract Room database type exposing an EntityDao through getSearchHistoryDao.
 */
package com.renrivo.db;

import app.history.EntityDao;

import androidx.room.RoomDatabase;

public abstract class SearchHistoryDatabase extends RoomDatabase {

    public abstract EntityDao getSearchHistoryDao();

}
