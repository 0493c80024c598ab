/*
 * Loads one page of list items in the background, hands it to a Callback, then chains further
 * pages. doInBackground fetches XML from the first URL, or from the second if the first fails,
 * after inserting startitems/enditems for the current page. It SAX-parses the XML into results
 * through ItemListHandler. onPostExecute runs on the UI thread and reports an error only when no
 * items came back. Otherwise it delivers the results and, if the first item's count says more
 * items exist, starts a new task for page + 1 with the same URLs, query and bundle. Tracked tasks
 * are registered in TaskRegistry on construction and unregistered after delivery.
 */
package com.android.vtuner.tasks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.android.bralavio.model.BaseModel;
import com.android.vtuner.parser.ItemListHandler;
import com.android.vtuner.utils.AppLog;
import com.android.vtuner.utils.HttpFetcher;
import com.android.vtuner.utils.TaskRegistry;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PageLoadTask extends AsyncTask<String, Object, Object> {

    public interface Callback {

        void onResult(List<BaseModel> result, String source, boolean firstpage, JSONObject metadata, Bundle extra);

        void onError(Throwable throwable, String source, boolean firstpage, Bundle extra);
    }

    /**
     * Kept so that the next-page task started in onPostExecute runs with the same URL list.
     */
    private String[] urls;
    private JSONObject extras = new JSONObject();
    /**
     * Filled by the SAX handler in the background and read in onPostExecute. Results travel
     * through this field, because doInBackground always returns null.
     */
    private List<BaseModel> results;

    private Callback listener;
    private String query;
    private Bundle bundle = null;
    /**
     * Items per page: page n asks for items (n-1)*50+1 through n*50.
     */
    private int pageSize = 50;
    private Exception error;
    private boolean stopped = false;
    private String taskId;
    private int page;
    private boolean trackTask;
    private TaskRegistry taskRegistry;

    @Override
    protected Object doInBackground(String... params) {
        return loadPages(params);
    }

    public PageLoadTask(Callback listener, String query, boolean trackTask) {
        this(listener, query, 1, trackTask);
    }

    public PageLoadTask(Callback listener, String query, int page, boolean trackTask) {
        this(listener, query, page, trackTask, null);
    }

    public PageLoadTask(Callback listener, String query, int page, boolean trackTask, Bundle bundle) {
        this.query = query;
        this.listener = listener;
        this.page = page;
        this.trackTask = trackTask;
        this.bundle = bundle;

        // The id comes from the clock at construction time and is the key later passed to
        // unregister.
        if (trackTask) {
            this.taskRegistry = TaskRegistry.getInstance();
            this.taskId = "task_id_" + System.currentTimeMillis();
            this.taskRegistry.register(taskId, this);
        }
    }

    protected List<BaseModel> loadPages(String... params) {
        results = new ArrayList<BaseModel>();
        this.urls = params;
        loadWithFallback(params[0], results);
        return null;
    }

    private void loadWithFallback(String url, List<BaseModel> results) {
        try {
            connectAndParse(url);
        } catch (Exception e) {
            Log.e("L&P Task", "doQueryAndParseResult, catch clause, error: " + e.toString());
            // Items already parsed from the first URL before it failed stay in results, since both
            // attempts add to one shared list.
            if (urls.length > 1) {
                try {
                    connectAndParse(urls[1]);
                } catch (Exception ew) {
                    reportError(ew);
                }
            } else {
                reportError(e);
            }
        }
    }

    private void connectAndParse(String url) throws IOException, SAXException {
        Log.i("LoadingAndParsingTask", "connectAndParse url " + url);
        ItemListHandler handler = new ItemListHandler(results);
        String fullUrl = buildPagedUrl(url);
        String xml = HttpFetcher.fetch(fullUrl);
        AppLog.log("P", "Loading from URL:" + fullUrl);
        AppLog.log("Parsing", "Result: " + xml);
        // Namespace-aware, so that localName is filled as ItemListHandler reads it.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    private String buildPagedUrl(String url) {
        StringBuilder pageString = new StringBuilder();
        // For page 2, "startitems=51&enditems=100&" is inserted just before the first "mac" in the
        // URL. A URL without "mac" is left unpaged.
        int startItems = (page - 1) * pageSize + 1;
        pageString.append("startitems=").append(startItems).append("&").append("enditems=").append(page * pageSize)
                .append("&");
        StringBuilder builder = new StringBuilder(url);
        int indexMac = url.indexOf("mac");
        if (indexMac != -1) {
            builder.insert(indexMac, pageString.toString());
        }
        AppLog.log("Url with Pages:", builder.toString());
        // Removes doubled separators the insertion can leave, e.g. "?&" becomes "?".
        return builder.toString().replace("&&", "&").replace("?&", "?");
    }

    private void reportError(Exception e) {
        AppLog.logError("L&P Task", "Error", e);
        e.printStackTrace();
        this.error = e;
    }

    @Override
    protected void onPostExecute(Object obj) {
        AppLog.logInfo("L&P Task", "onLoaded()");
        // An error with partial results still goes to onResult. onError needs both no items and a
        // stored error.
        if (results.isEmpty() && (error != null)) {
            if (page == 1) {
                listener.onError(error, query, true, bundle);
            } else {
                listener.onError(error, query, false, bundle);
            }
        } else {
            // The first item's getItemCount is taken as the total available. -1 marks an empty
            // page and stops chaining.
            int count = results.isEmpty() ? -1 : results.get(0).getItemCount();
            if (page == 1) {
                listener.onResult(results, query, true, extras, bundle);
            } else {
                listener.onResult(results, query, false, extras, bundle);
            }
            // Example with a total of 120: on page 2, 100 < 120, so page 3 runs; on page 3, 150 ≥
            // 120, so the chain ends.
            if ((count != -1) && (!stopped) && (page * pageSize < count)) {
                try {
                    new PageLoadTask(listener, query, page + 1, trackTask, bundle).execute(urls);
                } catch (RejectedExecutionException ree) {
                    // The next page is skipped if the executor refuses it.
                }

            }
        }

        // Drops the listener reference once this task has delivered.
        this.listener = null;
        if (taskId != null) {
            taskRegistry.unregister(taskId);
        }

    }

}
