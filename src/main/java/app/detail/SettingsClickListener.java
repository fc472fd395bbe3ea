/*
 * Handles clicks on the settings rows of SettingsFragment, with the integer type from the
 * constructor choosing the action. Types 0, 3 and 4 post a click event before acting: 0 starts an
 * update check, and 3 and 4 open the storage or concurrency dialog in the fragment's child
 * fragment manager. Types 1 and 2 open help pages, and type 5 counts taps on the version number
 * towards developer mode.
 */
package app.detail;

import android.content.Context;
import android.view.View;

import app.badge.AppPrefs;
import app.dialog.ConcurrentLimitDialog;
import app.dialog.DiskSelectDialog;
import app.event.ClickSettingsDownloadLimit;
import app.event.ClickSettingsDownloadLocation;
import app.event.ClickSettingsUpgrade;
import app.analytics.PageLauncher;
import app.navigation.Navigator.DialogHost;
import app.updater.UpdateChecker;
import app.util.ViewUtils;

import androidx.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;

public final class SettingsClickListener implements View.OnClickListener
{


  private final int type;
  private final SettingsFragment fragment;

  @Override
  public final void onClick(View view) {
    DialogHost dialogHost;
    DevOptionsFragment dialog;
    switch(this.type) {
      case 0:
        ViewUtils.getEventBus(this.fragment).post(new ClickSettingsUpgrade());
        UpdateChecker updateChecker = ViewUtils.getUpdateChecker(this.fragment);
        Lifecycle lifecycle = this.fragment.getLifecycle();
        boolean showResultToast = true;
        // The callback holds the fragment only through a WeakReference, so a check that finishes
        // after the fragment is gone finds nothing to update; showResultToast is passed as true.
        updateChecker.checkUpdate(lifecycle, ViewUtils.getApplication(this.fragment), showResultToast, new SettingsFragment.UpdateCallback(new WeakReference<>(this.fragment)));
        return;
      case 1:
        // Both help rows use the same launcher class and differ only in the page key passed to it.
        PageLauncher.AppStoreLauncher downloadHelp = new PageLauncher.AppStoreLauncher("download_error_help");
        Context context = this.fragment.requireContext();
        downloadHelp.launch(context);
        return;
      case 2:
        PageLauncher.AppStoreLauncher installHelp = new PageLauncher.AppStoreLauncher("install_error_help");
        Context installContext = this.fragment.requireContext();
        installHelp.launch(installContext);
        return;
      case 3:
        ViewUtils.getEventBus(this.fragment).post(new ClickSettingsDownloadLocation());
        (new DiskSelectDialog()).show(this.fragment.getChildFragmentManager(), null);
        return;
      case 4:
        ViewUtils.getEventBus(this.fragment).post(new ClickSettingsDownloadLimit());
        (new ConcurrentLimitDialog()).show(this.fragment.getChildFragmentManager(), null);
        return;
      case 5:
        AppPrefs prefs = ViewUtils.getAppSettings(this.fragment);
        // Once developer mode is on, each tap opens the developer options at once; before that,
        // taps are only counted.
        if(prefs.getDevMode()) {
          dialogHost = ViewUtils.findCallback(this.fragment, DialogHost.class);
          if(dialogHost == null) {
            return;
          }
          dialog = new DevOptionsFragment();
        } else {
          // The developer mode switches on at the tenth tap
          SettingsFragment settingsFragment = this.fragment;
          settingsFragment.easterEggCount++;

          // The count lives on the fragment, so it starts at zero for each new fragment instance;
          // for example the ninth tap returns here with a count of 9, and the tenth reaches 10 and
          // unlocks.
          if(settingsFragment.easterEggCount < 10) {
            return;
          }

          AppPrefs devPrefs = ViewUtils.getAppSettings(settingsFragment);
          // Dev mode is saved before the host lookup, so it stays on even when no DialogHost is
          // found and no dialog opens.
          devPrefs.setDevMode(true);
          dialogHost = ViewUtils.findCallback(this.fragment, DialogHost.class);
          if(dialogHost == null) {
            return;
          }
          dialog = new DevOptionsFragment();
        }

        dialogHost.showDialog(dialog);
        return;

      default:
        // Types outside 0 to 5 throw a NullPointerException.
        throw null;
    }
  }

  public SettingsClickListener(int type, SettingsFragment fragment) {
    this.type = type;
    this.fragment = fragment;
  }


}
