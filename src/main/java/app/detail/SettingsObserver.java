/*
 * Keeps the storage and limit rows of SettingsFragment in step with LiveData changes, with type 0
 * for storage and 1 for the download limit. The emitted value is ignored; each change rereads the
 * current location or limit from the downloader and rewrites the row's description.
 */
package app.detail;

import com.renrivo.widget.SpinnerSettings;

import app.badge.ViewIds;

import androidx.lifecycle.Observer;

import java.io.File;

import app.download3.SettingsStore;
import app.download3.StorageManager;
import app.util.ViewUtils;

public final class SettingsObserver implements Observer<Object>
{
  private final int type;
  private final SettingsFragment fragment;

  @Override
  public final void onChanged(Object value) {
    switch(this.type) {
      case 0:
          SpinnerSettings spinnerSettings = (SpinnerSettings)this.fragment.getViewById(ViewIds.settingsF_downloadStorage);
          StorageManager.StorageLocation location = ViewUtils.getAppDownloader(this.fragment).storageManager.selectLocation(false);
          File directory = location.directory;
          spinnerSettings.setDesc(directory.getPath());
        return;
      case 1:
          SpinnerSettings limitSettings = (SpinnerSettings)this.fragment.getViewById(ViewIds.settingsF_downloadLimit);
          limitSettings.setDesc(String.valueOf(((SettingsStore)ViewUtils.getAppDownloader(this.fragment).settings).getDownloadLimit()));
          return;
      default:
          // Types other than 0 and 1 throw a NullPointerException.
          throw null;
    }
  }

  public SettingsObserver(int type, SettingsFragment fragment) {
    this.type = type;
    this.fragment = fragment;
  }

}
