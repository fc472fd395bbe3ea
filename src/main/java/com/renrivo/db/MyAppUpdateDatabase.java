package com.renrivo.db;

import app.history.UpdateDao;

import g.r.h_2;

/**
 * Abstract database holding the cache of installed apps and their available updates.
 */
public abstract class MyAppUpdateDatabase extends h_2 {

    /**
     * Subclasses must return one shared UpdateDao per database object.
     */
    public abstract UpdateDao getMyAppUpdateDao();

}
