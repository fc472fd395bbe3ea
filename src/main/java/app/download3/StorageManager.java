/*
 * Finds the download directories available on the device and picks one for a new download.
 * scanLocations builds an app_download directory under each storage root, classifies it as
 * internal or SD card, and sorts the list with internal first. getLocations and selectLocation
 * hold the instance lock, rescan when asked or when the cache is empty, and return a copy or a
 * single choice. allocateLocation always rescans, then checks that the chosen directory is usable
 * and has enough free space, and reports each failure as its own checked exception.
 */
package app.download3;

import android.app.Application;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util.Utils;
import app.util.ViewUtils;

/**
 * 存储空间管理器
 */

public final class StorageManager {

    public Application application;
    public FileDownloader downloader;
    public PathProvider pathProvider;
    /**
     * A cached scan result, cleared and refilled by scanLocations. Only the synchronized methods
     * trigger a scan.
     */
    public List<StorageLocation> locations = new ArrayList<>();

    public StorageManager(Application application, FileDownloader downloader) {
        this.application = application;
        this.downloader = downloader;
        pathProvider = new DefaultPathProvider(application);
    }

    /**
     * Returns a copy so callers cannot change the cache. Scan errors are printed, and whatever was
     * collected before the failure is returned, possibly an empty list.
     */
    public synchronized List<StorageLocation> getLocations(boolean explicitRescan) {
        if (explicitRescan || locations.isEmpty()) {
            try {
                scanLocations();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return new ArrayList<>(locations);
    }

    /**
     * Synchronized like getLocations, since it may clear and refill the same list.
     */
    public synchronized StorageLocation selectLocation(boolean explicitScan) {
        if (explicitScan || locations.isEmpty()) {
            try {
                scanLocations();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (locations.isEmpty()) {
            return null;
        }
        // The preferred directory stored in preferences is matched against each path, ignoring
        // case. With no match, the first entry in sorted order is chosen, which is internal
        // storage when present.
        String firstDir = ((SettingsStore) downloader.settings).prefs.getString("download_first_download_location", null);
        if (firstDir != null) {
            for (StorageLocation location : locations) {
                if (firstDir.equalsIgnoreCase(StorageLocation.getDirectory(location).getPath())) {
                    return location;
                }
            }
        }
        return locations.get(0);
    }

    public StorageLocation allocateLocation(long length) throws NoStorageException, InsufficientSpaceException, DirectoryCreateException {
        // Always rescans, so locations that were removed or mounted since the last call are seen.
        StorageLocation location = selectLocation(true);
        if (location == null) {
            throw new NoStorageException();
        }
        File dir = StorageLocation.getDirectory(location);
        // the directory must exist (or be creatable) and be readable and writable
        if (!((dir.exists() || dir.mkdirs())
                && dir.exists()
                && dir.canRead()
                && dir.canWrite())) {
            throw new NoStorageException();
        }
        if (!StorageLocation.getDirectory(location).exists() && !StorageLocation.getDirectory(location).mkdirs()) {
            throw new DirectoryCreateException(StorageLocation.getDirectory(location));
        }
        // The space check runs only after the directory exists, since StatFs needs a real path.
        checkFreeSpace(StorageLocation.getDirectory(location), length);
        return location;
    }

    /**
     * Not synchronized itself; the callers in this class hold the instance lock. Roots that do not
     * exist are logged and skipped.
     */
    public final void scanLocations() {
        locations.clear();

        String internalSdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        boolean emulated = Environment.isExternalStorageEmulated();

        List<String> pathList = new ArrayList<>();
        File[] storageDirs = Utils.getStorageDirs(application, false);
        List<String> sdcardPaths = new ArrayList<>(storageDirs != null ? storageDirs.length : 0);
        if (storageDirs != null) {
            for (File storageDir : storageDirs) {
                sdcardPaths.add(storageDir.getPath());
            }
        }
        pathList.addAll(sdcardPaths);

        for (String dir : pathList) {
            File customDir = new File(dir);
            if (!customDir.exists()) {
                FileDownloadLogger.logError("sdcard dir not exists. " + dir);
                continue;
            }
            StorageType type;
            // A root counts as internal if it equals the primary external storage directory while
            // that storage is emulated, or if its path contains an "emulated" segment. Every other
            // root counts as an SD card.
            if (dir.equals(internalSdcard) && emulated
                    || dir.contains(File.separator + "emulated" + File.separator)) {
                type = StorageType.INTERNAL_SDCARD;
            } else {
                type = StorageType.EXTERNAL_SDCARD;
            }
            String dirPath = ((DefaultPathProvider) pathProvider).getDownloadPath(type, customDir.getAbsolutePath());
            String acceptedPath = null;
            // Tries up to ten candidates: dirPath, then dirPath1 through dirPath9. For example, if
            // .../app_download cannot be created, .../app_download1 is tried. A root with no
            // usable candidate is left out.
            for (int i = 0; i < 10; i++) {
                String suffixPath;
                if (i > 0) {
                    suffixPath = dirPath + i;
                } else {
                    suffixPath = dirPath;
                }
                File acceptedDir = new File(suffixPath);
                if (acceptedDir.exists() || acceptedDir.mkdirs()) {
                    acceptedPath = acceptedDir.getPath();
                    break;
                }
            }
            if (acceptedPath != null) {
                StorageLocation location = new StorageLocation(new File(acceptedPath), type);
                locations.add(location);
            }
        }

        // Internal storage (code 100) sorts before the SD card (code 200). Locations of the same
        // type are ordered by File.compareTo on their paths.
        Collections.sort(locations, new Comparator<StorageLocation>() {
            @Override
            public int compare(StorageLocation lhs, StorageLocation rhs) {

                int typeCompare = StorageType.getCode(StorageLocation.getType(lhs)) - StorageType.getCode(StorageLocation.getType(rhs));
                if (typeCompare == 0) {
                    return StorageLocation.getDirectory(lhs).compareTo(StorageLocation.getDirectory(rhs));
                }
                return typeCompare;
            }
        });
    }

    public static void checkFreeSpace(File dir, long contentSize) throws InsufficientSpaceException {
        // The reserve is 104,857,600 bytes. A 50 MiB download therefore needs at least 150 MiB
        // available, and an unknown length of -1 needs just under 100 MiB.
        final long reservedBytes = 100 * 1024 * 1024;
        final long availableSpace = ViewUtils.getAvailableBytes(new StatFs(dir.getPath()));
        if (availableSpace < contentSize + reservedBytes) {
            throw new InsufficientSpaceException(dir, availableSpace, contentSize, reservedBytes);
        }
    }

    public static class NoStorageException extends Exception {
    }

    public static class DirectoryCreateException extends Exception {
        public File directory;

        public DirectoryCreateException(File directory) {
            this.directory = directory;
        }
    }

    public static class InsufficientSpaceException extends Exception {
        public File file;
        public long availableBytes;
        public long requestedBytes;
        public long reservedBytes;

        public InsufficientSpaceException(File file, long availableBytes, long requestedBytes, long reservedBytes) {
            this.file = file;
            this.availableBytes = availableBytes;
            this.requestedBytes = requestedBytes;
            this.reservedBytes = reservedBytes;
        }
    }

    public static class StorageLocation {
        public File directory;
        public StorageType type;

        public long totalBytes;
        public long freeBytes;

        /**
         * Free and total space are captured once here, and they change only when refreshSpace is
         * called again.
         */
        public StorageLocation(File directory, StorageType type) {
            this.directory = directory;
            this.type = type;
            refreshSpace();
        }

        public final void refreshSpace() {

            // Creates the directory if it is missing. If that fails, both sizes are reported as 0
            // instead of querying StatFs on an absent path.
            if (directory.exists() || directory.mkdirs()) {
                totalBytes = ViewUtils.getTotalBytes(new StatFs(directory.getPath()));
                freeBytes = ViewUtils.getAvailableBytes(new StatFs(directory.getPath()));
            } else {
                totalBytes = 0;
                freeBytes = 0;
            }
        }

        public static StorageType getType(StorageLocation sl) {
            return sl.type;
        }

        public static File getDirectory(StorageLocation sl) {
            return sl.directory;
        }
    }

    public interface PathProvider {

    }

    public enum StorageType {
        INTERNAL_SDCARD("手 机", 100),
        EXTERNAL_SDCARD("SD卡", 200);

        public final int code;

        /**
         * Only the numeric code is kept, and it decides the sort order of locations.
         */
        StorageType(String text, int code) {
            this.code = code;
        }

        public static int getCode(StorageType type) {
            return type.code;
        }
    }

    public static class DefaultPathProvider implements PathProvider {
        public Application application;

        public DefaultPathProvider(Application application) {
            this.application = application;
        }

        /**
         * For base /storage/emulated/0 this returns
         * /storage/emulated/0/Android/data/<package>/files/app_download.
         */
        public String getDownloadPath(StorageType type, String basePath) {
            StringBuilder builder = new StringBuilder().append(basePath).append("/Android/data/");
            return builder.append(application.getPackageName())
                    .append("/files/app_download")
                    .toString();
        }
    }
}
