package app.detail;

import android.content.Context;
import android.view.View;

import app.badge.AppPrefs;
import app.dialog.ConcurrentLimitDialog;
import app.dialog.DiskSelectDialog;
import app.event.ClickSettingsDownloadLimit;
import app.event.ClickSettingsDownloadLocation;
import app.event.ClickSettingsUpgrade;
import app.page.PageLinks;
import app.page.host.DialogHost;
import app.update.UpdateChecker;

import g.n.m_2;

import java.lang.ref.WeakReference;

import kit.util.fragment.FragmentUtils;

/**
 * One listener class serves several rows. The type given to the constructor picks the action: 0
 * upgrade check, 1 and 2 help pages, 3 storage dialog, 4 limit dialog, 5 version taps. Any other
 * type throws a NullPointerException on click.
 */
public final class SettingsClickListener implements View.OnClickListener
{


  private final int type;
  private final Object fragment;

  @Override
  public final void onClick(View view) {
    DialogHost diaHost;
    DialogArgs diaArgs;
    switch(this.type) {
      case 0:
        g.v.y.a((SettingsFragment)this.fragment).event(new ClickSettingsUpgrade());
        UpdateChecker upCheck = g.v.y.k((SettingsFragment)this.fragment);
        m_2 lifecycle = ((SettingsFragment)this.fragment).V;
        boolean showResultToast = true;
        // The callback gets only a weak reference, so a check that is still running does not keep
        // the fragment alive.
        upCheck.checkUpdate(lifecycle, g.v.y.l((SettingsFragment)this.fragment), showResultToast, new SettingsFragment.UpdateCallback(new WeakReference<>((SettingsFragment)this.fragment)));
        return;
      case 1:
        PageLinks.AppStoreLauncher downloadHelp = new PageLinks.AppStoreLauncher("download_error_help");
        Context context = ((SettingsFragment)this.fragment).K0();
        downloadHelp.launch(context);
        return;
      case 2:
        PageLinks.AppStoreLauncher installHelp = new PageLinks.AppStoreLauncher("install_error_help");
        Context installContext = ((SettingsFragment)this.fragment).K0();
        installHelp.launch(installContext);
        return;
      case 3:
        g.v.y.a((SettingsFragment)this.fragment).event(new ClickSettingsDownloadLocation());
        (new DiskSelectDialog()).a(((SettingsFragment)this.fragment).q(), (String)null);
        return;
      case 4:
        g.v.y.a((SettingsFragment)this.fragment).event(new ClickSettingsDownloadLimit());
        (new ConcurrentLimitDialog()).a(((SettingsFragment)this.fragment).q(), (String)null);
        return;
      case 5:
        AppPrefs prefs = g.v.y.e((SettingsFragment)this.fragment);
        // Once developer mode is on, every tap opens the dialog straight away and the tap counter
        // is left alone.
        if((Boolean)prefs.devMode.a(prefs, AppPrefs.$$delegatedProperties[7])) {
          diaHost = FragmentUtils.findCallback((SettingsFragment)this.fragment, DialogHost.class);
          // With no DialogHost found, the tap is silently ignored.
          if(diaHost == null) {
            return;
          }
          diaArgs = new DialogArgs();
        } else {
          // The developer mode switches on at the tenth tap
          SettingsFragment settingsFragment = (SettingsFragment)this.fragment;
          // The counter lives in the fragment instance and is not saved, so a new fragment starts
          // again from zero.
          settingsFragment.easterEggCount++;

          // Taps one to nine only count. The tenth tap saves developer mode and opens the dialog.
          if(settingsFragment.easterEggCount < 10) {
            return;
          }

          AppPrefs devPrefs = g.v.y.e(settingsFragment);
          devPrefs.devMode.a(devPrefs, AppPrefs.$$delegatedProperties[7], Boolean.valueOf(true));
          diaHost = FragmentUtils.findCallback((SettingsFragment)this.fragment, DialogHost.class);
          if(diaHost == null) {
            return;
          }
          diaArgs = new DialogArgs();
        }

        diaHost.show(diaArgs);
        return;

      default:
        // Throwing null raises a NullPointerException for an unknown type.
        throw null;
    }
  }

  public SettingsClickListener(int type, Object fragment) {
    this.type = type;
    this.fragment = fragment;
  }


}
