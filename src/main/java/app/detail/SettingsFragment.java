/*
 * Shows the settings screen: download storage and limit, three toggles, the version number, the
 * update check and two help rows. onViewCreated fills the rows from stored values and then
 * attaches a SettingsClickListener, SettingsCheckListener or SettingsObserver whose type number
 * picks its action, each keeping a reference back to this fragment. Views are found through
 * getViewById, which caches them per id until onDestroyView clears the cache. Update checks report
 * back through UpdateCallback, which reaches the fragment only weakly.
 */
package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import app.badge.AppPrefs;
import app.badge.ViewIds;
import app.base.BaseToolbarFragment;
import app.dialog.SelfUpdateDialog;
import app.updater.UpdateChecker;

import com.renrivo.R;
import com.renrivo.bean.AppDetail;
import com.renrivo.bean.SelfUpdate;
import com.renrivo.widget.ActionSettings;
import com.renrivo.widget.SpinnerSettings;
import com.renrivo.widget.ToggleSettings;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import app.download3.SettingsStore;
import app.download3.StorageManager;
import app.util.ViewUtils;
import app.router.Route;
import k.a.b.toast.LongToastResId;
import k.a.b.toast.ShortToastResId;

@Route("settings")
public final class SettingsFragment extends BaseToolbarFragment  {
    // Taps on the version number, counted towards unlocking the developer mode
    public int easterEggCount;
    /**
     * Maps Integer view ids to found views; it is created on the first lookup by getViewById and
     * emptied, not discarded, by clearViewCache.
     */
    public HashMap viewCache;


    @Override
    public int layoutId() {
        return R.layout.fragment_settings;
    }

    /**
     * Both callbacks do nothing once the weak reference is cleared or ViewUtils reports the
     * fragment destroyed, so a late result never touches a dead screen.
     */
    public static final class UpdateCallback implements UpdateChecker.UpdateListener {
        public final WeakReference<SettingsFragment> fragmentRef;

        @Override
        public void onCheckStarted() {
            SettingsFragment fragment = this.fragmentRef.get();
            if(fragment != null) {


                boolean alive = !ViewUtils.isDestroyed(fragment);
                Context context = null;
                if(!alive) {
                    fragment = null;
                }

                if(fragment != null) {


                    // A detached fragment returns null here and the checking toast is skipped; the
                    // toast is built with the application context.
                    if(fragment.getContext() != null) {
                        context = fragment.getContext().getApplicationContext();
                    }

                    if(context != null) {
                        ViewUtils.postOnMainThread(new ShortToastResId(context, R.string.selfUpdate_checkingToast));
                    }

                }
            }
        }

        @Override
        public void onUpdateResult(SelfUpdate update, boolean showResultToast) {
            SettingsFragment fragment = this.fragmentRef.get();
            if(fragment != null) {


                boolean alive = !ViewUtils.isDestroyed(fragment);
                Context context = null;
                if(!alive) {
                    fragment = null;
                }

                if(fragment != null) {

                    // A non-null result opens SelfUpdateDialog in the child fragment manager; a
                    // null one shows the up-to-date long toast instead.
                    if(update != null) {
                        SelfUpdateDialog.Companion.newInstance(update, true).show(fragment.getChildFragmentManager(), null);
                    } else {
                        if(fragment.getContext() != null) {
                            context = fragment.getContext().getApplicationContext();
                        }

                        if(context != null) {
                            ViewUtils.postOnMainThread(new LongToastResId(context, R.string.selfUpdate_upToDateToast));
                        }
                    }

                }
            }
        }

        public UpdateCallback(WeakReference<SettingsFragment> fragmentRef) {
            super();
            this.fragmentRef = fragmentRef;
        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getToolbar().setTitle(R.string.manage_settings_title);
        SpinnerSettings spinnerSettings = (SpinnerSettings)this.getViewById(ViewIds.settingsF_downloadStorage);
        // The current location is chosen with selectLocation(false), and its directory path
        // becomes the row's description.
        StorageManager.StorageLocation location = ViewUtils.getAppDownloader(this).storageManager.selectLocation(false);
        File directory = location.directory;
        spinnerSettings.setDesc(directory.getPath());
        spinnerSettings = (SpinnerSettings)this.getViewById(ViewIds.settingsF_downloadStorage);
        spinnerSettings.setOnClickListener(new SettingsClickListener(3, this));
        // Observers are bound to the view lifecycle owner, so they stop when the view is destroyed
        // and are added afresh on the next onViewCreated.
        ViewUtils.getLiveDataStore(this).storageLiveData.observe(getViewLifecycleOwner(), new SettingsObserver(0, this));
        List locations = ViewUtils.getAppDownloader(this).storageManager.getLocations(false);
        spinnerSettings = (SpinnerSettings)this.getViewById(ViewIds.settingsF_downloadStorage);
        // The storage row is clickable only when there is a choice to make: one location gives
        // size 1 and disables it, while two or more enable it.
        spinnerSettings.setEnabled(locations.size() > 1);
        spinnerSettings = (SpinnerSettings)this.getViewById(ViewIds.settingsF_downloadLimit);
        spinnerSettings.setDesc(String.valueOf(((SettingsStore)ViewUtils.getAppDownloader(this).settings).getDownloadLimit()));
        spinnerSettings = (SpinnerSettings)this.getViewById(ViewIds.settingsF_downloadLimit);
        spinnerSettings.setOnClickListener(new SettingsClickListener(4, this));
        ViewUtils.getLiveDataStore(this).limitLiveData.observe(getViewLifecycleOwner(), new SettingsObserver(1, this));
        ToggleSettings toggleSettings = (ToggleSettings)this.getViewById(ViewIds.settingsF_dataRemind);
        // Each toggle is set from its stored value before its listener is attached here, so this
        // initial setChecked posts no click event and writes nothing back.
        toggleSettings.setChecked(((SettingsStore)ViewUtils.getAppDownloader(this).settings).isMobileDataRemind());
        toggleSettings = (ToggleSettings)this.getViewById(ViewIds.settingsF_dataRemind);
        toggleSettings.setOnCheckedChangedListener(new SettingsCheckListener(0, this));
        toggleSettings = (ToggleSettings)this.getViewById(ViewIds.settingsF_nowInstall);
        AppPrefs appPrefs = ViewUtils.getAppSettings(this);
        toggleSettings.setChecked(appPrefs.getNowInstall());
        toggleSettings = (ToggleSettings)this.getViewById(ViewIds.settingsF_nowInstall);
        toggleSettings.setOnCheckedChangedListener(new SettingsCheckListener(1, this));
        toggleSettings = (ToggleSettings)this.getViewById(ViewIds.settingsF_autoRemovePackage);
        appPrefs = ViewUtils.getAppSettings(this);
        toggleSettings.setChecked(appPrefs.getAutoCleanDownloadWhenInstallSuccess());
        toggleSettings = (ToggleSettings)this.getViewById(ViewIds.settingsF_autoRemovePackage);
        toggleSettings.setOnCheckedChangedListener(new SettingsCheckListener(2, this));
        ActionSettings actionSettings = (ActionSettings)this.getViewById(ViewIds.settingsF_about);
        // The version label is formatted from the version string resource with a fixed version
        // text.
        actionSettings.setNumber(getResources().getString(R.string.version, "0.2.1"));
        actionSettings = (ActionSettings)this.getViewById(ViewIds.settingsF_about);
        // Clicks on the version number go to type 5, which counts taps towards developer mode.
        actionSettings.setNumberClickListener(new SettingsClickListener(5, this));
        // The upgrade row relabels whenever the update result changes: a result whose app detail
        // has a version name, say 2.0, gets the new_version string formatted with 2.0, while a
        // null result, detail or name clears the label with null.
        ViewUtils.getUpdateChecker(this).updateResult.observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                SelfUpdate update = (SelfUpdate)o;
                ActionSettings view = (ActionSettings)SettingsFragment.this.getViewById(ViewIds.settingsF_upgrade);
                AppDetail appDetail = update != null ? update.getAppDetail() : null;
                String versionName = appDetail != null ? appDetail.getVersionName() : null;
                view.setNumber(versionName != null ? SettingsFragment.this.getResources().getString(R.string.new_version, versionName) : null);
            }
        });
        actionSettings = (ActionSettings)this.getViewById(ViewIds.settingsF_upgrade);
        actionSettings.setOnClickListener(new SettingsClickListener(0, this));
        actionSettings = (ActionSettings)this.getViewById(ViewIds.settingsF_downloadErrorHelp);
        actionSettings.setOnClickListener(new SettingsClickListener(1, this));
        actionSettings = (ActionSettings)this.getViewById(ViewIds.settingsF_installErrorHelp);
        actionSettings.setOnClickListener(new SettingsClickListener(2, this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views are cleared after super.onDestroyView(), so lookups made later search the root
        // view afresh.
        clearViewCache();
    }

    // Looks a view up in the root view once and keeps it for later calls
    public View getViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            View rootView = this.getView();
            // Before the view exists or after it is destroyed there is no root, so null is
            // returned and nothing is cached.
            if(rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            // A missing id stores null, which the next get treats as a miss, so the search runs
            // again on every call.
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        // Clears the entries but keeps the map, so getViewById reuses it.
        if(this.viewCache != null) {
            viewCache.clear();
        }

    }
}
