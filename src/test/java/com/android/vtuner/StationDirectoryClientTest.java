package com.android.vtuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.bralavio.model.BaseModel;
import com.android.bralavio.model.DirectoryItem;
import com.android.bralavio.model.ShowOverallItem;
import com.android.vtuner.parser.ItemListHandler;
import com.android.vtuner.tasks.PageLoadTask;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

import standin.radio.StationDirectoryServer;

/**
 * The station-directory client against the directory stand-in, where the radio source view's
 * tests don't reach it: a page whose address fails is loaded from its backup address.
 */
@RunWith(RobolectricTestRunner.class)
public class StationDirectoryClientTest {

    private static final String KEY = "5E1A0C77D2B94F3A8E6B1D20C4F79A13";
    private static final String IV = "3C9F21A74B6E0D58";

    private StationDirectoryServer directory;

    /** What a PageLoadTask delivers: one entry per page, or the error. */
    static class Pages implements PageLoadTask.Callback {
        final List<BaseModel> items = new ArrayList<BaseModel>();
        boolean done;

        public void onResult(List<BaseModel> result, String source, boolean firstpage, JSONObject metadata, Bundle extra) {
            items.addAll(result);
            done = true;
        }

        public void onError(Throwable throwable, String source, boolean firstpage, Bundle extra) {
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        directory = new StationDirectoryServer(KEY, IV);
        Context context = RuntimeEnvironment.getApplication();
        // As the radio source view stores its URL provider's values before it logs in.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key", KEY).putString("IV", IV)
                .putString("BASE", directory.getBase()).putString("BASE_BACKUP", directory.getBase()).commit();
    }

    @After
    public void tearDown() {
        directory.stop();
    }

    @Test
    public void pageFallsBackToTheBackupUrl() throws Exception {
        Pages page = new Pages();
        new PageLoadTask(page, "", false).execute(directory.getBase() + "asp/browsexml/missing.asp?mac=",
                directory.getBase() + "asp/browsexml/navXML.asp?dir=country");

        // the main looper, where the task delivers, runs until it has
        long end = System.currentTimeMillis() + 60000;
        while (!page.done) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int folders = 0;
        for (BaseModel item : page.items) {
            if (item instanceof DirectoryItem) {
                folders++;
            }
        }
        assertEquals(4, folders);
    }

    /** A page parsed as PageLoadTask parses it: a show overall entry keeps its URL, backup URL and station URL. */
    @Test
    public void showOverallItemKeepsItsUrlsAndStationUrl() throws Exception {
        List<BaseModel> items = new ArrayList<BaseModel>();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(new StringReader("<ListOfItems><Item><ItemType>ShowOverall</ItemType>"
                + "<ShowOverallURL>http://a/show</ShowOverallURL><ShowOverallURLBackUp>http://b/show</ShowOverallURLBackUp>"
                + "<StationUrl>http://a/station</StationUrl></Item></ListOfItems>")), new ItemListHandler(items));

        ShowOverallItem show = (ShowOverallItem) items.get(0);
        assertEquals("http://a/show", show.getUrl());
        assertEquals("http://b/show", show.getBackupUrl());
        assertEquals("http://a/station", show.getStationUrl());
    }
}
