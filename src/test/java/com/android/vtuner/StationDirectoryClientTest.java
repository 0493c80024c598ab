package com.android.vtuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.bralavio.model.BaseModel;
import com.android.bralavio.model.DirectoryItem;
import com.android.bralavio.model.StationItem;
import com.android.vtuner.tasks.PageLoadTask;
import com.android.vtuner.tasks.TokenLoadTask;
import com.android.vtuner.utils.StorageManager;
import com.android.vtuner.utils.VTunerLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.radio.StationDirectoryServer;

/**
 * The station-directory client (login, pages, paging, search) against the directory stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StationDirectoryClientTest {

    private static final String KEY = "5E1A0C77D2B94F3A8E6B1D20C4F79A13";
    private static final String IV = "3C9F21A74B6E0D58";

    private StationDirectoryServer directory;
    private Context context;

    /** What a PageLoadTask delivers: one entry per page, or the error. */
    static class Pages implements PageLoadTask.Callback {
        final List<List<BaseModel>> pages = new ArrayList<List<BaseModel>>();
        final List<Boolean> firstPages = new ArrayList<Boolean>();
        Throwable error;

        public void onResult(List<BaseModel> result, String source, boolean firstpage, JSONObject metadata, Bundle extra) {
            pages.add(result);
            firstPages.add(firstpage);
        }

        public void onError(Throwable throwable, String source, boolean firstpage, Bundle extra) {
            error = throwable;
        }

        <T> List<T> all(Class<T> type) {
            List<T> items = new ArrayList<T>();
            for (List<BaseModel> page : pages) {
                for (BaseModel item : page) {
                    if (type.isInstance(item)) {
                        items.add(type.cast(item));
                    }
                }
            }
            return items;
        }
    }

    @Before
    public void setUp() throws Exception {
        directory = new StationDirectoryServer(KEY, IV);
        context = RuntimeEnvironment.getApplication();
        // As the radio source view stores its URL provider's values before it logs in.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key", KEY).putString("IV", IV)
                .putString("BASE", directory.getBase()).putString("BASE_BACKUP", directory.getBase()).commit();
    }

    @After
    public void tearDown() {
        directory.stop();
    }

    @Test
    public void loginYieldsSession() throws Exception {
        final String[] token = new String[1];
        final Throwable[] failure = new Throwable[1];
        VTunerLoader.getInstance().login(context, new TokenLoadTask.Listener() {
            public void onToken(String t) {
                token[0] = t;
            }

            public void onFailed(Throwable throwable) {
                failure[0] = throwable;
            }
        }, "APP");
        waitFor(() -> token[0] != null || failure[0] != null);

        assertNotNull(token[0]);
        assertTrue(directory.hasSession(StorageManager.getInstance().getSessionKey()));
    }

    @Test
    public void directoryPageListsItsStationsAndFolders() throws Exception {
        DirectoryItem jazz = folder(load(directory.getBase() + "asp/browsexml/navXML.asp?dir=genre"), "Jazz");

        Pages page = load(jazz.getUrl(), jazz.getBackupUrl());

        assertEquals(20, page.pages.get(0).get(0).getItemCount());
        assertEquals(4, page.all(DirectoryItem.class).size());
        assertEquals(16, page.all(StationItem.class).size());
        for (StationItem station : page.all(StationItem.class)) {
            assertEquals("Jazz", station.getFormat());
        }
    }

    @Test
    public void pagingLoadsTheNextChunk() throws Exception {
        DirectoryItem all = folder(load(directory.getBase() + "asp/browsexml/navXML.asp?dir=genre"), "All Stations");

        Pages pages = new Pages();
        new PageLoadTask(pages, "", false).execute(all.getUrl(), all.getBackupUrl());
        waitFor(() -> pages.all(StationItem.class).size() >= 64 || pages.error != null);

        assertEquals(2, pages.pages.size());
        assertEquals(true, pages.firstPages.get(0));
        assertEquals(false, pages.firstPages.get(1));
        Set<String> ids = new HashSet<String>();
        for (StationItem station : pages.all(StationItem.class)) {
            ids.add(station.getStationId());
        }
        assertEquals(64, ids.size());
    }

    @Test
    public void searchFindsStationByName() throws Exception {
        Pages result = new Pages();
        VTunerLoader.getInstance().search(context, result, "", false, "velvet beat");
        waitFor(() -> !result.pages.isEmpty() || result.error != null);

        List<StationItem> stations = result.all(StationItem.class);
        assertEquals(1, stations.size());
        assertEquals("Velvet Beat", stations.get(0).getName());
    }

    @Test
    public void pageFallsBackToTheBackupUrl() throws Exception {
        Pages page = load(directory.getBase() + "asp/browsexml/missing.asp?mac=",
                directory.getBase() + "asp/browsexml/navXML.asp?dir=country");

        assertEquals(4, page.all(DirectoryItem.class).size());
    }

    private Pages load(String... urls) throws InterruptedException {
        Pages pages = new Pages();
        new PageLoadTask(pages, "", false).execute(urls);
        waitFor(() -> !pages.pages.isEmpty() || pages.error != null);
        return pages;
    }

    private static DirectoryItem folder(Pages pages, String title) {
        for (DirectoryItem item : pages.all(DirectoryItem.class)) {
            if (item.getTitle().equals(title)) {
                return item;
            }
        }
        throw new AssertionError("no folder " + title);
    }

    /** Runs the main looper, where the tasks deliver, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
