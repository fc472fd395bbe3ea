package app.detail;

import com.renrivo.widget.SpinnerSettings;

import app.badge.RecyclerIds;

import g.n.s;

import java.io.File;

import app.download3.SettingsStore;
import app.download3.StorageLocation;

/**
 * Type 0 refreshes the storage row and type 1 the download limit row.
 */
public final class SettingsObserver<T> implements s
{
  private final int type;
  private final Object fragment;

  @Override
  public final void a(Object value) {
    // The observed value is ignored. Each update reads the current state again from the store, so
    // the row shows what is stored rather than what was emitted.
    switch(this.type) {
      case 0:
          SpinnerSettings spinnerSettings = (SpinnerSettings)((SettingsFragment)this.fragment).getViewById(RecyclerIds.settingsF_downloadStorage);
          StorageLocation location = g.v.y.b((SettingsFragment)this.fragment).storageManager.selectLocation(false);
          File directory = location.directory;
          spinnerSettings.setDesc(directory.getPath());
        return;
      case 1:
          SpinnerSettings limitSettings = (SpinnerSettings)((SettingsFragment)this.fragment).getViewById(RecyclerIds.settingsF_downloadLimit);
          limitSettings.setDesc(String.valueOf(((SettingsStore)g.v.y.b((SettingsFragment)this.fragment).preference).getDownloadLimit()));
          return;
      default:
          // Unknown types throw a NullPointerException.
          throw null;
    }
  }

  public SettingsObserver(int type, Object fragment) {
    this.type = type;
    this.fragment = fragment;
  }

}
