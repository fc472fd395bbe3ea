/*
 * Four observable Long holders with no initial value, shared app-wide through
 * ServiceLocator.liveDataHolder.
 */
package app.badge;

import androidx.lifecycle.MutableLiveData;

public final class LiveDataStore {
    public final MutableLiveData<Long> storageLiveData = new MutableLiveData<>();
    public final MutableLiveData<Long> searchHistoryUpdateTime = new MutableLiveData<>();
    public final MutableLiveData<Long> limitLiveData = new MutableLiveData<>();
    public final MutableLiveData<Long> lastCheckedAt = new MutableLiveData<>();
}
