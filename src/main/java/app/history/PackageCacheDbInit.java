/*
 * Lazy initializer for DatabaseHolder's packageCacheDao: each invoke builds a fresh
 * MyPackageCacheDatabase through Room from the Application, using a fixed file name, and returns
 * the DAO it exposes.
 */
package app.history;

import android.app.Application;

import com.renrivo.db.MyPackageCacheDatabase;

import androidx.room.Room;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PackageCacheDbInit extends Lambda implements Function0 {
    public final Application application;

    public PackageCacheDbInit(Application application) {
        super(0);
        this.application = application;
    }

    @Override
    public Object invoke() {
        return ((MyPackageCacheDatabase) Room.databaseBuilder(application, MyPackageCacheDatabase.class, "com.renrivo.packages").build()).getPackageCacheDao();
    }
}
