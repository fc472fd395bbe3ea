package app.detail;

import app.badge.AppPrefs;
import app.event.ClickManageDownloadEnter;
import app.event.ClickManageSettingsEnter;
import app.event.UninstallManageEvent;
import app.event.UpdateManageEvent;
import app.badge.stat.Analytics;
import app.badge.stat.dialog.DialogHost;

import android.view.View;

/**
 * One click handler shared by the manage screen, with the action picked by type. Types 0 to 4 are
 * valid, and any other value throws on click.
 */
public final class ManageClickListener implements View.OnClickListener {
  public final Object fragment;
  public final int type;

  @Override
  public final void onClick(View view) {
    switch(this.type) {
      case 0:
        // The developer options page is only reachable in developer mode
        AppPrefs appPrefs = g.v.y.e((ManageFragment)this.fragment);
        // Index 7 selects the devMode property. The dialog is shown only if a DialogHost can be
        // found for the fragment.
        if((Boolean) appPrefs.devMode.a(appPrefs, AppPrefs.$$delegatedProperties[7])) {
          DialogHost dialogHost = (DialogHost)k.a.b.b.b.a((ManageFragment)this.fragment, DialogHost.class);
          if(dialogHost != null) {
            dialogHost.showFragment(new DevOptionsFragment());
          }
        }
        break;
      case 1:
        // For types 1 to 4, the event is posted before the store screen is launched, with a page
        // name matching the entry.
        g.v.y.a((ManageFragment)this.fragment).a(new UpdateManageEvent());
        (new Analytics.AppStoreLauncher("update_manage")).launch(((ManageFragment)this.fragment).K0());
        break;
      case 2:
        g.v.y.a((ManageFragment)this.fragment).a(new ClickManageDownloadEnter());
        (new Analytics.AppStoreLauncher("download_manage")).launch(((ManageFragment)this.fragment).K0());
        break;
      case 3:
        g.v.y.a((ManageFragment)this.fragment).a(new UninstallManageEvent());
        (new Analytics.AppStoreLauncher("uninstall_manage")).launch(((ManageFragment)this.fragment).K0());
        break;
      case 4:
        g.v.y.a((ManageFragment)this.fragment).a(new ClickManageSettingsEnter());
        (new Analytics.AppStoreLauncher("settings")).launch(((ManageFragment)this.fragment).K0());
        break;
      default:
        // Throws NullPointerException for any unhandled type.
        throw null;
    }

  }

  public ManageClickListener(int type, Object fragment) {
    this.type = type;
    this.fragment = fragment;
  }
}
