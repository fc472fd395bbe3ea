/*
 * Builds one label per storage location and hands the array to an AlertDialog list. The click
 * listener writes the chosen directory path into the downloader's preferences. It then stamps
 * storageLiveData with the current time.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renrivo.R;

import java.util.List;

import app.download2.DownloaderFactory;
import app.download3.SettingsStore;
import app.download3.StorageManager;
import app.util.Utils;
import app.util.ViewUtils;

/**
 * 选择下载位置的弹窗: lists the storage locations with their free space. Picking one saves it as
 * the preferred download location and tells the settings page to refresh.
 */
public final class DiskSelectDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DownloaderFactory downloader = ViewUtils.getAppDownloader(this);
        // This one list backs both the labels and the click handler. The index a user taps is used
        // directly with locations.get(which).
        final List<StorageManager.StorageLocation> locations = downloader.storageManager.getLocations(false);
        String[] items = new String[locations.size()];
        for (int i = 0; i < items.length; i++) {
            StorageManager.StorageLocation location = locations.get(i);
            // The string resource takes the directory path first, then the free bytes formatted as
            // a readable size.
            items[i] = getString(R.string.diskSelectDialog_item, location.directory.getPath(),
                    Utils.formatFileSize(location.freeBytes));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.diskSelectDialog_title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            // The settings object is cast to SettingsStore to reach its preferences. The path is
            // stored under the key "download_first_download_location" with an asynchronous apply.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((SettingsStore) downloader.settings).prefs.edit()
                        .putString("download_first_download_location", locations.get(which).directory.getPath())
                        .apply();
                // Each pick sets a new timestamp, so observers see a changed value even when the
                // same location is chosen twice.
                ViewUtils.getLiveDataStore(DiskSelectDialog.this).storageLiveData.setValue(System.currentTimeMillis());
            }
        });
        return builder.create();
    }
}
