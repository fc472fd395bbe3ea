/*
 * Abstract Room database type exposing an UpdateDao through getMyAppUpdateDao.
 */
package com.renrivo.db;

import app.history.UpdateDao;

import androidx.room.RoomDatabase;

public abstract class MyAppUpdateDatabase extends RoomDatabase {

    public abstract UpdateDao getMyAppUpdateDao();

}
