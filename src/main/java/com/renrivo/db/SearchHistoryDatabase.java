package com.renrivo.db;

import app.history.EntityDao;

import g.r.h_2;

/**
 * Abstract database for search history; it exposes only an EntityDao.
 */
public abstract class SearchHistoryDatabase extends h_2 {

    /**
     * Returns the DAO for stored search entries.
     */
    public abstract EntityDao getSearchHistoryDao();

}
