/*
 * Handles the clicks of ManageFragment, with the type fixed at construction choosing the action.
 * Type 0, set on the root view, opens DevOptionsFragment as a dialog. Types 1 to 4 first post an
 * event on the fragment's event bus and then launch an AppStoreLauncher for the update, download,
 * uninstall or settings page.
 */
package app.detail;

import app.badge.AppPrefs;
import app.event.ClickManageDownloadEnter;
import app.event.ClickManageSettingsEnter;
import app.event.UninstallManageEvent;
import app.event.UpdateManageEvent;
import app.analytics.PageLauncher;
import app.navigation.Navigator;
import app.util.ViewUtils;

import android.view.View;

public final class ManageClickListener implements View.OnClickListener {
  public final ManageFragment fragment;
  public final int type;

  @Override
  public final void onClick(View view) {
    // Valid types are 0 to 4; any other value reaches throw null, which throws a
    // NullPointerException.
    switch(this.type) {
      case 0:
        // The developer options page is only reachable in developer mode
        AppPrefs appPrefs = ViewUtils.getAppSettings(this.fragment);
        // The dialog is shown only if a DialogHost can be
        // found for the fragment.
        if(appPrefs.getDevMode()) {
          Navigator.DialogHost dialogHost = ViewUtils.findCallback(this.fragment, Navigator.DialogHost.class);
          // No dialog is shown if no Navigator.DialogHost is found for the fragment.
          if(dialogHost != null) {
            dialogHost.showDialog(new DevOptionsFragment());
          }
        }
        break;
      case 1:
        // The event is posted before requireContext, which throws IllegalStateException if the
        // fragment is no longer attached.
        ViewUtils.getEventBus(this.fragment).post(new UpdateManageEvent());
        (new PageLauncher.AppStoreLauncher("update_manage")).launch(this.fragment.requireContext());
        break;
      case 2:
        ViewUtils.getEventBus(this.fragment).post(new ClickManageDownloadEnter());
        (new PageLauncher.AppStoreLauncher("download_manage")).launch(this.fragment.requireContext());
        break;
      case 3:
        ViewUtils.getEventBus(this.fragment).post(new UninstallManageEvent());
        (new PageLauncher.AppStoreLauncher("uninstall_manage")).launch(this.fragment.requireContext());
        break;
      case 4:
        ViewUtils.getEventBus(this.fragment).post(new ClickManageSettingsEnter());
        (new PageLauncher.AppStoreLauncher("settings")).launch(this.fragment.requireContext());
        break;
      default:
        throw null;
    }

  }

  public ManageClickListener(int type, ManageFragment fragment) {
    this.type = type;
    this.fragment = fragment;
  }
}
