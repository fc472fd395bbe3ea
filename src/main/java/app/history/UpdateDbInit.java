/*
 * Invoked through DatabaseHolder's lazy appUpdateDao, it builds MyAppUpdateDatabase with Room from
 * the Application under a fixed name and returns that database's update DAO.
 */
package app.history;

import android.app.Application;

import com.renrivo.db.MyAppUpdateDatabase;

import androidx.room.Room;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UpdateDbInit extends Lambda implements Function0 {
    public final Application application;

    public UpdateDbInit(Application application) {
        super(0);
        this.application = application;
    }

    @Override
    public Object invoke() {
        return ((MyAppUpdateDatabase) Room.databaseBuilder(application, MyAppUpdateDatabase.class, "com.renrivo.update").build()).getMyAppUpdateDao();
    }
}
