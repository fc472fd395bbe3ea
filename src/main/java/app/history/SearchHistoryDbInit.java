/*
 * Builds SearchHistoryDatabase with Room from the Application on each invoke and returns its
 * search history DAO; DatabaseHolder wraps it in a lazy so this happens once per holder.
 */
package app.history;

import android.app.Application;

import com.renrivo.db.SearchHistoryDatabase;

import androidx.room.Room;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SearchHistoryDbInit extends Lambda implements Function0 {
    public final Application application;

    public SearchHistoryDbInit(Application application) {
        super(0);
        this.application = application;
    }

    @Override
    public Object invoke() {
        return ((SearchHistoryDatabase) Room.databaseBuilder(application, SearchHistoryDatabase.class, "com.renrivo.search_history").build()).getSearchHistoryDao();
    }
}
