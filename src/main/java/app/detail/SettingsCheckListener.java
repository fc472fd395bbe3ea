/*
 * Handles the three settings toggles of SettingsFragment, with the integer type given at
 * construction choosing which one. On each change it first posts a click event carrying the new
 * state to the fragment's event bus, then saves that state: type 0 into the downloader's settings
 * store, types 1 and 2 through AppPrefs.
 */
package app.detail;

import android.widget.CompoundButton;

import app.badge.AppPrefs;
import app.event.ClickSettingsAutoRemovePackage;
import app.event.ClickSettingsDataRemind;
import app.event.ClickSettingsNowInstall;

import app.download3.PreferenceSource;
import app.download3.SettingsStore;
import app.util.ViewUtils;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener
{
  private final int type;
  private final SettingsFragment fragment;

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch(this.type) {
      case 0:
        ViewUtils.getEventBus(this.fragment).post(new ClickSettingsDataRemind(isChecked));
        // The downloader's settings are cast to SettingsStore to reach its preferences; any other
        // PreferenceSource would throw a ClassCastException here.
        PreferenceSource preference = ViewUtils.getAppDownloader(this.fragment).settings;
        ((SettingsStore)preference).prefs.edit().putBoolean("download_mobile_data_remind", isChecked).apply();
        return;
      case 1:
        ViewUtils.getEventBus(this.fragment).post(new ClickSettingsNowInstall(isChecked));
        AppPrefs appPrefs = ViewUtils.getAppSettings(this.fragment);
        appPrefs.setNowInstall(isChecked);
        return;
      case 2:
        ViewUtils.getEventBus(this.fragment).post(new ClickSettingsAutoRemovePackage(isChecked));
        AppPrefs prefs = ViewUtils.getAppSettings(this.fragment);
        prefs.setAutoCleanDownloadWhenInstallSuccess(isChecked);
        return;
      default:
        // Types outside 0 to 2 throw a NullPointerException, so callers must pass 0, 1 or 2.
        throw null;
    }
  }

  public SettingsCheckListener(int type, SettingsFragment fragment) {
    this.type = type;
    this.fragment = fragment;
  }



  }
