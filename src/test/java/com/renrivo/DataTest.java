/*
 * Checks the app's stored data under Robolectric: preferences written through AppPrefs, download
 * rows in DownloadStore, cached updates, the installed package list and paged search history. Most
 * tests write through one object, call TestStore.pointAt to start over as after a restart, then
 * read back through a new object, so they show what lasts in storage and not only what sits in
 * memory. Database calls go through off, which runs them on a worker thread and waits, and paging
 * results are awaited with settleUntil, which runs the main looper in 20 ms steps. The query tests
 * also pin down how the integer type codes of queryUpdates and queryByType select rows.
 */
package com.renrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.paging.PagedList;

import app.badge.AppPrefs;
import app.badge.ServiceLocator;
import app.download.update.AppUpdateCache;
import app.download.update.UpdateCacheRepository;
import app.download2.DownloadStore;
import app.download2.DownloadTask;
import app.history.SearchHistoryDao;
import app.packagecache.AppItem;
import app.packagecache.AppListRepository;
import app.packagemonitor.PackageRecord;
import app.paging.HistoryPager;
import app.updater.UpdateItem;
import app.util.ViewUtils;

import download.task.MemoryListRestorer;
import download.task.TaskRepository;

import com.renrivo.db.SearchHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Fetched fresh in setUp and handed to TestStore.pointAt before each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestStore.pointAt(app);
    }

    /** The app's callers reach the databases off the main thread; so does the test. */
    private static <T> T off(Callable<T> work) throws Exception {
        // A new single-thread executor per call; get blocks the test until the work is done and
        // rethrows any failure wrapped in ExecutionException, and the finally block shuts the
        // executor down even then.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get();
        } finally {
            worker.shutdown();
        }
    }

    /** Runs the main looper until the paging work has come back (at most 3 s). */
    private static void settleUntil(BooleanSupplier done) throws Exception {
        // At most 150 rounds of 20 ms, the 3 s limit; on time-out it returns quietly and the
        // assertions after it report the failure.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            TestStore.settle(20);
        }
    }

    @Test
    public void settingsWrittenThroughAppPrefsAreReadAfterARestart() throws Exception {
        // The uuid is read before the restart so it can be compared with the one read after it.
        AppPrefs prefs = ServiceLocator.INSTANCE.getSettings(app);
        String uuid = ServiceLocator.INSTANCE.getUuid(app);
        prefs.setNowInstall(false);
        prefs.setSelfUpdateIgnoredVersionCode(22);
        prefs.setUpdateLastAlertDay("2024-05-01");
        prefs.setTestServer(true);

        // Simulated restart; a fresh AppPrefs from ServiceLocator must read back all four values.
        TestStore.pointAt(app);
        AppPrefs restarted = ServiceLocator.INSTANCE.getSettings(app);
        // A different instance after pointAt, so the checks below come from storage and not from
        // the first object.
        assertNotEquals(prefs, restarted);
        assertFalse(restarted.getNowInstall());
        assertEquals(22, restarted.getSelfUpdateIgnoredVersionCode());
        assertEquals("2024-05-01", restarted.getUpdateLastAlertDay());
        assertTrue(restarted.getTestServer());
        assertEquals(uuid, ServiceLocator.INSTANCE.getUuid(app));
    }

    @Test
    public void settingsLiveInTheDefaultPreferencesAndTheDefaultValueRemovesTheKey() {
        // Out of the box, now-install is true, dev mode false and the ignored version code 0.
        AppPrefs prefs = ViewUtils.getAppSettings(app);
        SharedPreferences file = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getNowInstall());
        assertFalse(prefs.getDevMode());
        assertEquals(0, prefs.getSelfUpdateIgnoredVersionCode());
        prefs.setNowInstall(false);
        prefs.setSelfUpdateIgnoredVersionCode(22);
        // The values are stored in the default shared preferences under these keys, so anything
        // reading that file sees them.
        assertFalse(file.getBoolean("KEY_BOOLEAN_NOW_INSTALL", true));
        assertEquals(22, file.getInt("KEY_SELF_UPDATE_IGNORED_VERSION_CODE", 0));
        // Writing a default back removes the key instead of storing it, so an unset and a default
        // setting look the same in the file.
        prefs.setNowInstall(true);
        prefs.setSelfUpdateIgnoredVersionCode(0);
        assertFalse(file.contains("KEY_BOOLEAN_NOW_INSTALL"));
        assertFalse(file.contains("KEY_SELF_UPDATE_IGNORED_VERSION_CODE"));
    }

    @Test
    public void downloadStoreRowsComeBackAtStartUpAndDeleteWithTheirFile() throws Exception {
        DownloadStore store = new DownloadStore(app);
        File apk = new File(app.getCacheDir(), "notes-3.apk");
        apk.getParentFile().mkdirs();
        // Only the notes task points at a file that exists; the clock task's file is never
        // created.
        assertTrue(apk.createNewFile());
        DownloadTask notes = download("com.example.notes", 3, apk.getPath());
        DownloadTask clock = download("com.example.clock", 7, new File(app.getCacheDir(), "gone.apk").getPath());
        off(() -> {
            store.insert(notes);
            store.insert(clock);
            return null;
        });
        // Notes is changed after its insert, so the restart also checks that update wrote through.
        notes.status = 190;
        notes.completedLength = 4096;
        off(() -> store.update(notes));

        TestStore.pointAt(app);
        DownloadStore restarted = new DownloadStore(app);
        TaskRepository tasks = new TaskRepository();
        off(() -> {
            // MemoryListRestorer fills the in-memory TaskRepository from the restarted store.
            new MemoryListRestorer(tasks, restarted).run();
            return null;
        });
        assertEquals(2, tasks.size());
        // Tasks are keyed by package name and version code joined with a colon.
        DownloadTask row = (DownloadTask) tasks.getByKey("com.example.notes:3");
        assertEquals(190, row.status);
        assertEquals(4096, row.completedLength);
        assertEquals("Notes", row.appName);
        assertEquals(apk.getPath(), row.filePath);
        DownloadTask cut = (DownloadTask) tasks.getByKey("com.example.clock:7");
        // The clock task, whose file does not exist, comes back with status 170 and zero completed
        // length instead of its saved 120 and 500.
        assertEquals(170, cut.status);
        assertEquals(0, cut.completedLength);

        // delete with true returns the count of deleted rows, 1, and also removes the task's file.
        assertEquals(1, (int) off(() -> restarted.delete(row, true)));
        List<DownloadTask> left = off(() -> restarted.getDao().getAllDownloads());
        assertEquals(1, left.size());
        // The row left in the database is clock with status 170, so the change made during restore
        // was stored, not only held in memory.
        assertEquals(170, left.get(0).status);
        assertFalse(apk.exists());
    }

    private static DownloadTask download(String packageName, int versionCode, String filePath) {
        DownloadTask task = new DownloadTask();
        // The url and version name derive from the arguments, e.g. com.example.notes with version
        // 3 gets a url ending in com.example.notes-3.apk and version name 1.3; every task starts
        // with status 120 and 500 bytes done.
        task.fileUrl = "http://127.0.0.1/apk/" + packageName + "-" + versionCode + ".apk";
        task.appPackageName = packageName;
        task.appVersionCode = versionCode;
        task.appVersionName = "1." + versionCode;
        task.appName = "Notes";
        task.appIconUrl = "http://127.0.0.1/icon.png";
        task.appSignature = "sig";
        task.status = 120;
        task.completedLength = 500;
        task.filePath = filePath;
        return task;
    }

    @Test
    public void updateCacheRepositoryKeepsSavedUpdatesAndDeletesByPackage() throws Exception {
        UpdateCacheRepository repository = new UpdateCacheRepository(app);
        off(() -> {
            // Notes is saved twice, first with version 5 and then 6; the second save replaces the
            // first, so two rows remain.
            repository.saveUpdates(List.of(update("com.example.notes", 5, false), update("com.example.clock", 7, true)));
            repository.saveUpdates(List.of(update("com.example.notes", 6, false)));
            return null;
        });

        TestStore.pointAt(app);
        UpdateCacheRepository restarted = new UpdateCacheRepository(app);
        List<UpdateItem> all = off(restarted::queryAll);
        assertEquals(2, all.size());
        // Type 2 selects non-system apps, so only notes comes back, carrying every field from its
        // second save.
        AppUpdateCache notes = (AppUpdateCache) off(() -> restarted.queryUpdates(2, null, null, 0)).get(0);
        assertEquals("com.example.notes", notes.packageName);
        assertEquals(6, notes.versionCode);
        assertEquals("Notes", notes.appName);
        assertEquals("http://127.0.0.1/apk/com.example.notes-6.apk", notes.fileUrl);
        assertEquals("/data/app/com.example.notes.apk", notes.localFilePath);
        assertEquals("signature of com.example.notes", notes.localSignature);

        off(() -> {
            restarted.deleteByPackageName("com.example.notes");
            // Deleting an unknown package raises no error and leaves the other rows alone.
            restarted.deleteByPackageName("no.such.app");
            return null;
        });
        List<UpdateItem> left = off(restarted::queryAll);
        assertEquals(1, left.size());
        assertEquals("com.example.clock", ((AppUpdateCache) left.get(0)).packageName);
    }

    private AppUpdateCache update(String packageName, int versionCode, boolean system) {
        AppUpdateCache update = new AppUpdateCache();
        update.packageName = packageName;
        update.appName = "Notes";
        update.versionCode = versionCode;
        // systemApp is stored as 1 or 0, which the type filters of queryUpdates select on.
        update.systemApp = system ? 1 : 0;
        update.fileUrl = "http://127.0.0.1/apk/" + packageName + "-" + versionCode + ".apk";
        update.localFilePath = "/data/app/" + packageName + ".apk";
        update.localSignature = "signature of " + packageName;
        return update;
    }

    @Test
    public void updateCacheQueriesFilterByTypeExcludesIncludesAndLimit() throws Exception {
        UpdateCacheRepository repository = new UpdateCacheRepository(app);
        off(() -> {
            // Five rows: two user apps, one with a quote in its name, this app itself, and two
            // system apps, one named after this app with ".s" added.
            repository.saveUpdates(List.of(update("u.one", 1, false), update("u.it's", 1, false),
                    update(app.getPackageName(), 22, false), update("s.one", 1, true), update(app.getPackageName() + ".s", 1, true)));
            return null;
        });
        // Type 2 gives user apps including this app, type 3 the same without it, and type 4 the
        // system apps.
        assertEquals(Set.of("u.one", "u.it's", app.getPackageName()), names(repository, 2, null, null, 0));
        assertEquals(Set.of("u.one", "u.it's"), names(repository, 3, null, null, 0));
        assertEquals(Set.of("s.one", app.getPackageName() + ".s"), names(repository, 4, null, null, 0));
        // Type 0 returns all five and type 1 all but this app; the ".s" package still counts, so
        // that exclusion matches the exact name.
        assertEquals(5, names(repository, 0, null, null, 0).size());
        assertEquals(4, names(repository, 1, null, null, 0).size());
        // Exclude and include lists match exact names, including the one with a quote in it.
        assertEquals(Set.of("u.one"), names(repository, 3, new String[]{"u.it's"}, null, 0));
        assertEquals(Set.of("u.it's", "s.one"), names(repository, 0, null, new String[]{"u.it's", "s.one"}, 0));
        // A limit of 2 caps the result at two rows, while the calls above with 0 return every
        // match.
        assertEquals(2, names(repository, 0, null, null, 2).size());
    }

    private static Set<String> names(UpdateCacheRepository repository, int type, String[] exclude, String[] include,
            int limit) throws Exception {
        Set<String> names = new HashSet<>();
        for (UpdateItem item : off(() -> repository.queryUpdates(type, exclude, include, limit))) {
            names.add(((AppUpdateCache) item).packageName);
        }
        return names;
    }

    @Test
    public void appListRepositoryKeepsUpdatesAndDeletesPackageRows() throws Exception {
        AppListRepository repository = new AppListRepository(app);
        // Notes is kept so its fields can be changed and written again through updatePackage.
        AppItem notes = new AppItem("com.example.notes", "Notes", 3, "1.3", "/data/app/notes.apk", 100, 1000, false, "notes");
        off(() -> {
            repository.insertPackage(notes);
            repository.insertPackage(new AppItem("com.example.clock", "Clock", 1, "1.0", "/system/app/clock.apk", 50, 500, true, "clock"));
            return null;
        });
        notes.versionCode = 4;
        notes.versionName = "1.4";
        off(() -> {
            repository.updatePackage(notes);
            return null;
        });

        TestStore.pointAt(app);
        AppListRepository restarted = new AppListRepository(app);
        List<PackageRecord> all = off(() -> restarted.queryByType(0));
        assertEquals(2, all.size());
        // Type 2 selects user apps, so only notes comes back; clock was inserted as a system app.
        AppItem row = (AppItem) off(() -> restarted.queryByType(2)).get(0);
        assertEquals("com.example.notes", row.packageName);
        assertEquals(4, row.versionCode);
        assertEquals("1.4", row.versionName);
        // Fields the update did not touch stay as first inserted.
        assertEquals("/data/app/notes.apk", row.packageFilePath);

        off(() -> {
            restarted.deletePackage("com.example.notes");
            // Deleting an unknown package leaves the remaining rows untouched.
            restarted.deletePackage("no.such.app");
            return null;
        });
        List<PackageRecord> left = off(() -> restarted.queryByType(0));
        assertEquals(1, left.size());
        assertEquals("com.example.clock", ((AppItem) left.get(0)).packageName);
    }

    @Test
    public void queryByTypeSelectsUserOrSystemAppsAndLeavesOutThisApp() throws Exception {
        AppListRepository repository = new AppListRepository(app);
        String self = app.getPackageName();
        off(() -> {
            repository.insertPackage(new AppItem("u.one", "U", 1, "1", null, 0, 0, false, "u"));
            repository.insertPackage(new AppItem(self, "Self", 21, "2.1", null, 0, 0, false, "self"));
            repository.insertPackage(new AppItem("s.one", "S", 1, "1", null, 0, 0, true, "s"));
            return null;
        });
        // Expected per type code: 0 and 6 give everything, 1 all but this app, 2 user apps, 3 user
        // apps without this app, 4 and 5 system apps.
        assertEquals(Set.of("u.one", self, "s.one"), packages(repository, 0));
        assertEquals(Set.of("u.one", self, "s.one"), packages(repository, 6));
        assertEquals(Set.of("u.one", "s.one"), packages(repository, 1));
        assertEquals(Set.of("u.one", self), packages(repository, 2));
        assertEquals(Set.of("u.one"), packages(repository, 3));
        assertEquals(Set.of("s.one"), packages(repository, 4));
        assertEquals(Set.of("s.one"), packages(repository, 5));
    }

    private static Set<String> packages(AppListRepository repository, int type) throws Exception {
        Set<String> names = new HashSet<>();
        for (PackageRecord record : off(() -> repository.queryByType(type))) {
            names.add(((AppItem) record).packageName);
        }
        return names;
    }

    @Test
    public void historyPagerPagesSearchHistoryNewestFirst() throws Exception {
        SearchHistoryDao dao = ViewUtils.getDatabaseHolder(app).searchHistoryDao();
        off(() -> {
            for (int i = 0; i < 25; i++) {
                // 25 searches word0 to word24 with times 1000 to 1024, then word3 again with time
                // 2000.
                dao.insert(new SearchHistory("word" + i, 1000 + i));
            }
            dao.insert(new SearchHistory("word3", 2000));
            return null;
        });
        // The pager is created after a simulated restart, so it reads from storage.
        TestStore.pointAt(app);
        HistoryPager pager = new HistoryPager(app);
        List<PagedList<Object>> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner; each new PagedList is appended to seen, so the
        // latest is always last.
        pager.getPagedList().observeForever(seen::add);
        settleUntil(() -> !seen.isEmpty());
        PagedList<Object> list = seen.get(seen.size() - 1);
        // The first load holds 20 rows, newest time first, so the repeated word3 with time 2000
        // leads and word24 follows.
        assertEquals(20, list.size());
        assertEquals("word3", ((SearchHistory) list.get(0)).getName());
        assertEquals("word24", ((SearchHistory) list.get(1)).getName());
        // Touching the last loaded row makes the list fetch the rest; 25 in total shows that the
        // repeat of word3 replaced its older row instead of adding one.
        list.loadAround(19);
        settleUntil(() -> list.size() == 25);
        assertEquals(25, list.size());
        assertEquals("word0", ((SearchHistory) list.get(24)).getName());

        off(() -> {
            // The row is matched by its name alone, since the time given here is 0 and the saved
            // one is 2000.
            dao.delete(new SearchHistory("word3", 0));
            return null;
        });
        // invalidate makes the pager build a new PagedList; the wait below ends once it reaches
        // seen.
        pager.invalidate();
        settleUntil(() -> seen.get(seen.size() - 1) != list);
        assertEquals("word24", ((SearchHistory) seen.get(seen.size() - 1).get(0)).getName());
        assertEquals(24, (int) off(dao::count));
    }
}
