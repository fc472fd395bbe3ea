package com.renrivo.db;

import app.history.AppDownloadDao;

import g.r.h_2;

/**
 * Abstract database whose only exposed DAO is the download-history one.
 */
public abstract class AppDownloadDatabase extends h_2 {

    /**
     * Subclasses must return one shared instance per database object.
     */
    public abstract AppDownloadDao getAppDownloadDao();

}
