package app.detail;

import android.widget.CompoundButton;

import app.badge.AppPrefs;
import app.event.ClickSettingsAutoRemovePackage;
import app.event.ClickSettingsDataRemind;
import app.event.ClickSettingsNowInstall;

import app.download3.PreferenceSource;
import app.download3.SettingsStore;

/**
 * The type picks which toggle is handled: 0 mobile data reminder, 1 install right away, 2 remove
 * the package after install. Each change first sends a click event, then stores the new state.
 */
public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener
{
  private final int type;
  private final Object fragment;

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch(this.type) {
      case 0:
        g.v.y.a((SettingsFragment)this.fragment).event(new ClickSettingsDataRemind(isChecked));
        PreferenceSource preference = g.v.y.b((SettingsFragment)this.fragment).preference;
        ((SettingsStore)preference).prefs.edit().putBoolean("download_mobile_data_remind", isChecked).apply();
        return;
      case 1:
        g.v.y.a((SettingsFragment)this.fragment).event(new ClickSettingsNowInstall(isChecked));
        AppPrefs appPrefs = g.v.y.e((SettingsFragment)this.fragment);
        appPrefs.nowInstall.a(appPrefs, AppPrefs.$$delegatedProperties[0], Boolean.valueOf(isChecked));
        return;
      case 2:
        g.v.y.a((SettingsFragment)this.fragment).event(new ClickSettingsAutoRemovePackage(isChecked));
        AppPrefs prefs = g.v.y.e((SettingsFragment)this.fragment);
        prefs.autoCleanDownloadWhenInstallSuccess.a(prefs, AppPrefs.$$delegatedProperties[1], Boolean.valueOf(isChecked));
        return;
      default:
        // Unknown types throw a NullPointerException.
        throw null;
    }
  }

  public SettingsCheckListener(int type, Object fragment) {
    this.type = type;
    this.fragment = fragment;
  }



  }
