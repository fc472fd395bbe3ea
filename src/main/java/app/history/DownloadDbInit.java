/*
 * Zero-argument function used as DatabaseHolder's lazy initializer: it builds AppDownloadDatabase
 * with Room under a fixed file name and returns its download DAO, creating a new database object
 * per call.
 */
package app.history;

import android.app.Application;

import com.renrivo.db.AppDownloadDatabase;

import androidx.room.Room;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DownloadDbInit extends Lambda implements Function0 {
    public final Application application;

    public DownloadDbInit(Application application) {
        super(0);
        this.application = application;
    }

    @Override
    public Object invoke() {
        return ((AppDownloadDatabase) Room.databaseBuilder(application, AppDownloadDatabase.class, "com.renrivo.download").build()).getAppDownloadDao();
    }
}
