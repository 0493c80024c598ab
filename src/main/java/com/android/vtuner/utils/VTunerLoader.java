package com.android.vtuner.utils;

import android.content.Context;
import android.net.Uri;

import com.android.vtuner.tasks.PageLoadTask;
import com.android.vtuner.tasks.TokenLoadTask;

/**
 * Starts the directory's login (token, then session) and its station search.
 */
public class VTunerLoader {

    private static final VTunerLoader instance = new VTunerLoader();

    private static final String TOKEN_PATH = "asp/browsexml/loginXML.asp?token=0&";
    private static final String SEARCH_PATH = "asp/browsexml/search.asp?";

    public static VTunerLoader getInstance() {
        return instance;
    }

    /**
     * The listener gets the token once the session key is saved and the session confirmed, or the
     * error when no token came.
     */
    public void login(Context context, TokenLoadTask.Listener listener, String appId) {
        StorageManager storage = StorageManager.getInstance();
        storage.initialize(context);
        new TokenLoadTask(listener, context, appId).execute(new String[]{storage.buildUrl(context, TOKEN_PATH, false),
                storage.buildUrl(context, TOKEN_PATH, true)});
    }

    public void search(Context context, PageLoadTask.Callback callback, String query, boolean trackTask, String text) {
        StorageManager storage = StorageManager.getInstance();
        storage.initialize(context);
        String parameter = "search=" + Uri.encode(text);
        new PageLoadTask(callback, query, trackTask).execute(new String[]{
                storage.appendParameter(storage.buildUrl(context, SEARCH_PATH, false), parameter),
                storage.appendParameter(storage.buildUrl(context, SEARCH_PATH, true), parameter)});
    }
}
