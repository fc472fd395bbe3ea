package app.updater;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import app.badge.ServiceLocator;

import com.renrivo.bean.ObjectResponse;
import com.renrivo.bean.SelfUpdate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The self-update checker: asks the server for the store's own newest version. selfUpdate holds
 * an available update (null when none), updateResult the result of the latest check.
 */
public final class UpdateChecker {

    public final MutableLiveData<SelfUpdate> selfUpdate = new MutableLiveData<>();
    public final MutableLiveData<SelfUpdate> updateResult = new MutableLiveData<>();

    /**
     * The listener hears of the start and of a successful answer; a destroyed lifecycle gets no
     * answer. showResultToast is the caller's flag (true when the user asked for the check); the
     * check itself runs the same either way.
     */
    public void checkUpdate(final Lifecycle lifecycle, Application application, boolean showResultToast, final UpdateListener listener) {
        // Runs on the caller's thread before the request is queued, even when the check later
        // fails.
        listener.onCheckStarted();
        ServiceLocator.INSTANCE.getApiService(application).getSelfUpdate().enqueue(new Callback<ObjectResponse<SelfUpdate>>() {
            @Override
            public void onResponse(Call<ObjectResponse<SelfUpdate>> call, Response<ObjectResponse<SelfUpdate>> response) {
                ObjectResponse<SelfUpdate> body = response.body();
                if (!response.isSuccessful() || body == null || !body.success) {
                    Log.w("UpdateChecker", "self update check failed: " + response.code());
                    // A failed answer, like a network failure, changes neither live value and
                    // tells the listener nothing.
                    return;
                }
                // Only a newer version of this app counts as an update.
                SelfUpdate update = body.data != null && body.data.isCanUpdate() ? body.data : null;
                // setValue needs the main thread. Retrofit delivers enqueue callbacks there on
                // Android.
                selfUpdate.setValue(update);
                // Both values get the same result, null included, so observers of either see when
                // there is no update.
                updateResult.setValue(update);
                // With a destroyed lifecycle the live values are still set, and only the listener
                // call is skipped.
                if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
                    listener.onUpdateResult(update, update != null);
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<SelfUpdate>> call, Throwable t) {
                Log.w("UpdateChecker", "self update check failed", t);
            }
        });
    }

    public interface UpdateListener {
        void onCheckStarted();

        /**
         * update is null when the app is up to date.
         */
        void onUpdateResult(SelfUpdate update, boolean hasUpdate);
    }
}
