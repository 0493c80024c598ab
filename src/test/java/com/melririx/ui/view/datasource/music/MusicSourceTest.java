/*
 * Registers AppHost.MediaLibrary as the MediaStore provider, starts the activity and opens the
 * Music source, then waits in setUp until the list shows two rows, so each test begins on a loaded
 * list. The tests read row labels through label and the backing IPodEntry through the list's
 * items.
 */
package com.melririx.ui.view.datasource.music;

import static org.junit.Assert.assertEquals;

import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melririx.player.R;
import com.melririx.player.model.IPodEntry;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.app.AppHost;
import com.melririx.ui.view.AppScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Music source opened from the sources page lists the phone's music library, which MediaStore
 * answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelririxApplication.class)
public class MusicSourceTest {

    private MelririxActivity activity;
    private MusicDataSourceView music;

    @Before
    public void setUp() throws Exception {
        // The provider is registered before the activity starts, so it is in place when the source
        // queries MediaStore.
        Robolectric.setupContentProvider(AppHost.MediaLibrary.class, MediaStore.AUTHORITY);
        activity = AppScreens.start();
        music = AppScreens.openSource(activity, activity.getString(R.string.source_music));
        AppScreens.await(() -> music.getCurrentView() instanceof ListView
                && ((ListView) music.getCurrentView()).getChildCount() == 2);
    }

    @After
    public void tearDown() {
        AppScreens.stop();
    }

    @Test
    public void listsTheMusicTracks() throws Exception {
        ListView list = (ListView) music.getCurrentView();
        assertEquals("Evening", label(list.getChildAt(0)));
        assertEquals("Morning", label(list.getChildAt(1)));
        // The first row's entry carries the media id the provider gives for it, RAMP_ID.
        assertEquals(AppHost.MediaLibrary.RAMP_ID, ((IPodEntry) list.getItemAtPosition(0)).getMid());
    }

    /** Typing in the header's search field narrows the list once the typing pauses. */
    @Test
    public void searchNarrowsTheList() throws Exception {
        AppScreens.search(activity, "morn");
        // Only one of the two tracks matches "morn", so waiting for one row shows that the filter
        // ran.
        AppScreens.await(() -> ((ListView) music.getCurrentView()).getChildCount() == 1);
        assertEquals("Morning", label(((ListView) music.getCurrentView()).getChildAt(0)));
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.source_entry_label)).getText().toString();
    }
}
