package com.melririx.ui.view.datasource.music;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.melririx.player.R;
import com.melririx.player.model.IPodEntry;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.view.AppScreens;
import com.melririx.ui.view.menu.MenuView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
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

    /** The host's MediaStore audio table: a few rows, filtered and projected as a query asks. */
    public static class Library extends ContentProvider {
        static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.IS_MUSIC};
        static final Object[][] ROWS = {
                {"11", "Morning", "Ann", "Days", 1},
                {"12", "Ringtone", "Phone", "System", 0},
                {"13", "Evening", "Bob", "Days", 1}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            List<Object[]> rows = new ArrayList<Object[]>(Arrays.asList(ROWS));
            if (order != null) {
                int column = Arrays.asList(COLUMNS).indexOf(order);
                rows.sort((a, b) -> String.valueOf(a[column]).compareTo(String.valueOf(b[column])));
            }
            for (Object[] row : rows) {
                if (selection != null && selection.startsWith(MediaStore.Audio.Media.IS_MUSIC) && (Integer) row[4] == 0) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row[Arrays.asList(COLUMNS).indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        AppScreens.stop();
    }

    @Test
    public void listsTheMusicTracks() throws Exception {
        Robolectric.setupContentProvider(Library.class, MediaStore.AUTHORITY);
        MelririxActivity activity = AppScreens.start();
        MenuView menuView = (MenuView) activity.findViewById(R.id.menuView);
        AppScreens.tapMenuItem(menuView, 1, activity.getString(R.string.source_music));
        View dialog = activity.getViewController().getDialogView();
        MusicDataSourceView music = AppScreens.find(dialog, MusicDataSourceView.class);

        AppScreens.await(() -> music.getCurrentView() instanceof ListView
                && ((ListView) music.getCurrentView()).getChildCount() == 2);
        ListView list = (ListView) music.getCurrentView();
        assertEquals("Evening", label(list.getChildAt(0)));
        assertEquals("Morning", label(list.getChildAt(1)));
        assertEquals("13", ((IPodEntry) list.getItemAtPosition(0)).getMid());
    }

    /** Typing in the header's search field narrows the list once the typing pauses. */
    @Test
    public void searchNarrowsTheList() throws Exception {
        Robolectric.setupContentProvider(Library.class, MediaStore.AUTHORITY);
        MelririxActivity activity = AppScreens.start();
        MenuView menuView = (MenuView) activity.findViewById(R.id.menuView);
        AppScreens.tapMenuItem(menuView, 1, activity.getString(R.string.source_music));
        View dialog = activity.getViewController().getDialogView();
        MusicDataSourceView music = AppScreens.find(dialog, MusicDataSourceView.class);
        AppScreens.await(() -> music.getCurrentView() instanceof ListView
                && ((ListView) music.getCurrentView()).getChildCount() == 2);

        SearchView search = (SearchView) dialog.findViewById(R.id.search_field);
        search.setQuery("morn", false);
        AppScreens.await(() -> ((ListView) music.getCurrentView()).getChildCount() == 1);
        assertEquals("Morning", label(((ListView) music.getCurrentView()).getChildAt(0)));
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.source_entry_label)).getText().toString();
    }
}
