package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.badge.AppPrefs;
import app.badge.RecyclerIds;
import app.base.BaseToolbarFragment;
import app.dialog.SelfUpdateDialog;
import app.update.UpdateChecker;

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
import app.download3.StorageLocation;
import kit.router.core.annotation.Route;
import kit.util.fragment.FragmentUtils;
import k.a.b.toast.LongToastResId;
import k.a.b.toast.ShortToastResId;

@Route("settings")
public final class SettingsFragment extends BaseToolbarFragment  {
    // Taps on the version number, counted towards unlocking the developer mode
    public int easterEggCount;
    public HashMap viewCache;


    @Override
    public int layoutId() {
        return R.layout.fragment_settings;
    }

    /**
     * Holds the fragment only weakly, so a pending update check does not keep it alive. Each
     * callback does nothing if the fragment was collected or is destroyed.
     */
    public static final class UpdateCallback implements UpdateChecker.UpdateListener {
        public final WeakReference<SettingsFragment> fragmentRef;

        @Override
        public void onCheckStarted() {
            SettingsFragment fragment = (SettingsFragment)this.fragmentRef.get();
            if(fragment != null) {


                boolean alive = !FragmentUtils.isDestroyedCompat(fragment);
                Context context = null;
                if(!alive) {
                    fragment = null;
                }

                if(fragment != null) {


                    if(fragment.k() != null) {
                        // The application context is used for the toast, so the toast holds no
                        // reference to the fragment.
                        context = fragment.k().getApplicationContext();
                    }

                    if(context != null) {
                        g.v.y.a(new ShortToastResId(context, R.string.selfUpdate_checkingToast));
                    }

                }
            }
        }

        @Override
        public void onUpdateResult(SelfUpdate update, boolean showResultToast) {
            SettingsFragment fragment = (SettingsFragment)this.fragmentRef.get();
            if(fragment != null) {


                boolean alive = !FragmentUtils.isDestroyedCompat(fragment);
                Context context = null;
                if(!alive) {
                    fragment = null;
                }

                if(fragment != null) {

                    // A non-null result opens the update dialog. A null result is taken to mean
                    // the app is up to date.
                    if(update != null) {
                        SelfUpdateDialog.Companion.newInstance(update, true).a(fragment.q(), (String)null);
                    } else {
                        if(fragment.k() != null) {
                            context = fragment.k().getApplicationContext();
                        }

                        if(context != null) {
                            g.v.y.a(new LongToastResId(context, R.string.selfUpdate_upToDateToast));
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
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        this.getToolbar2().setTitle(R.string.manage_settings_title);
        SpinnerSettings spinnerSettings = (SpinnerSettings)this.getViewById(RecyclerIds.settingsF_downloadStorage);
        // The description shows the directory of the location picked by selectLocation(false).
        // SettingsObserver type 0 repeats this lookup when storage changes.
        StorageLocation location = g.v.y.b(this).storageManager.selectLocation(false);
        File directory = location.directory;
        spinnerSettings.setDesc(directory.getPath());
        // Returns the same cached view, so the listener goes on the view just described.
        spinnerSettings = (SpinnerSettings)this.getViewById(RecyclerIds.settingsF_downloadStorage);
        spinnerSettings.setOnClickListener(new SettingsClickListener(3, this));
        g.v.y.i(this).storageLiveData.a(this, new SettingsObserver(0, this));
        List locations = g.v.y.b(this).storageManager.getLocations(false);
        spinnerSettings = (SpinnerSettings)this.getViewById(RecyclerIds.settingsF_downloadStorage);
        // The storage picker is enabled only when there are at least two locations. This is
        // decided once here, and the storage observer does not recompute it.
        spinnerSettings.setEnabled(locations.size() > 1);
        spinnerSettings = (SpinnerSettings)this.getViewById(RecyclerIds.settingsF_downloadLimit);
        // Shows the stored download limit as a plain number. SettingsObserver type 1 refreshes it
        // on change.
        spinnerSettings.setDesc(String.valueOf(((SettingsStore)g.v.y.b(this).preference).getDownloadLimit()));
        spinnerSettings = (SpinnerSettings)this.getViewById(RecyclerIds.settingsF_downloadLimit);
        spinnerSettings.setOnClickListener(new SettingsClickListener(4, this));
        g.v.y.i(this).limitLiveData.a(this, new SettingsObserver(1, this));
        ToggleSettings toggleSettings = (ToggleSettings)this.getViewById(RecyclerIds.settingsF_dataRemind);
        toggleSettings.setChecked(((SettingsStore)g.v.y.b(this).preference).isMobileDataRemind());
        toggleSettings = (ToggleSettings)this.getViewById(RecyclerIds.settingsF_dataRemind);
        toggleSettings.setOnCheckedChangedListener(new SettingsCheckListener(0, this));
        toggleSettings = (ToggleSettings)this.getViewById(RecyclerIds.settingsF_nowInstall);
        AppPrefs appPrefs = g.v.y.e(this);
        // The initial state is read before the listener is attached, so setting it does not go
        // through SettingsCheckListener.
        toggleSettings.setChecked((Boolean)appPrefs.nowInstall.a(appPrefs, AppPrefs.$$delegatedProperties[0]));
        toggleSettings = (ToggleSettings)this.getViewById(RecyclerIds.settingsF_nowInstall);
        toggleSettings.setOnCheckedChangedListener(new SettingsCheckListener(1, this));
        toggleSettings = (ToggleSettings)this.getViewById(RecyclerIds.settingsF_autoRemovePackage);
        appPrefs = g.v.y.e(this);
        toggleSettings.setChecked((Boolean)appPrefs.autoCleanDownloadWhenInstallSuccess.a(appPrefs, AppPrefs.$$delegatedProperties[1]));
        toggleSettings = (ToggleSettings)this.getViewById(RecyclerIds.settingsF_autoRemovePackage);
        toggleSettings.setOnCheckedChangedListener(new SettingsCheckListener(2, this));
        ActionSettings actionSettings = (ActionSettings)this.getViewById(RecyclerIds.settingsF_about);
        // The version text is a fixed literal here, not read from the package.
        actionSettings.setNumber(F().getString(R.string.version, "0.2.1"));
        actionSettings = (ActionSettings)this.getViewById(RecyclerIds.settingsF_about);
        actionSettings.setNumberClickListener(new SettingsClickListener(5, this));
        // A null update, or one without a version name, clears the number on the upgrade row.
        g.v.y.k(this).updateResult.a(this, new g.n.s() {
            @Override
            public void a(Object o) {
                SelfUpdate update = (SelfUpdate)o;
                ActionSettings view = (ActionSettings)SettingsFragment.this.getViewById(RecyclerIds.settingsF_upgrade);
                AppDetail appDetail = update != null ? update.getAppDetail() : null;
                String versionName = appDetail != null ? appDetail.getVersionName() : null;
                view.setNumber(versionName != null ? SettingsFragment.this.F().getString(R.string.new_version, versionName) : null);
            }
        });
        actionSettings = (ActionSettings)this.getViewById(RecyclerIds.settingsF_upgrade);
        actionSettings.setOnClickListener(new SettingsClickListener(0, this));
        actionSettings = (ActionSettings)this.getViewById(RecyclerIds.settingsF_downloadErrorHelp);
        actionSettings.setOnClickListener(new SettingsClickListener(1, this));
        actionSettings = (ActionSettings)this.getViewById(RecyclerIds.settingsF_installErrorHelp);
        actionSettings.setOnClickListener(new SettingsClickListener(2, this));
    }

    @Override
    public void j0() {
        super.j0();
        // The cached views are cleared after super.j0(), so lookups made later search the root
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
            View rootView = this.K;
            if(rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if(this.viewCache != null) {
            viewCache.clear();
        }

    }
}
