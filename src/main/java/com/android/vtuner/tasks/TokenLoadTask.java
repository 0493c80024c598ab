/*
 * Fetches a token in the background, stores it, and loads station items from it. loadToken reads
 * the text inside the first URL's response and saves it through StorageManager, tagged with
 * sourceTag when one is given. It then reads the stored value back, fetches and parses that as a
 * URL with ItemListHandler, refreshes DataManager and adds every parsed StationItem. If the first
 * fetch or the item download fails with IOException, only a token is fetched from the second URL.
 * onPostExecute passes either the token or the recorded error to the Listener.
 */
package com.android.vtuner.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.bralavio.model.BaseModel;
import com.android.bralavio.model.StationItem;
import com.android.vtuner.parser.ItemListHandler;
import com.android.vtuner.utils.AppLog;
import com.android.vtuner.utils.DataManager;
import com.android.vtuner.utils.HttpFetcher;
import com.android.vtuner.utils.StorageManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TokenLoadTask extends AsyncTask {

    public interface Listener {

        void onToken(String token);

        void onFailed(Throwable throwable);
    }

    /**
     * Kept so the catch in fetchAndStore can reach the second URL.
     */
    private String[] queries;
    /**
     * Filled by ItemListHandler in parseResult and holds the items of one run.
     */
    private List<BaseModel> items;
    private Exception error;
    private TokenLoadTask.Listener listener;

    private String sourceTag;
    private Context context;

    @Override
    protected Object doInBackground(Object... params) {
        // The params array is cast to String[], so execute must receive a String array.
        return loadToken((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((String) result);
    }

    public TokenLoadTask(TokenLoadTask.Listener listener, Context context, String source) {
        this.listener = listener;
        this.context = context;
        this.sourceTag = source;
    }

    protected String loadToken(String... strings) {
        this.queries = strings;
        items = new ArrayList<BaseModel>();
        return fetchAndStore(strings[0]);
    }

    private String fetchAndStore(String url) {
        String token = null;
        try {
            token = fetchText(url);
            try {
                if (sourceTag == null) {
                    StorageManager.getInstance().save(context, token);
                } else {
                    StorageManager.getInstance().save(context, token, sourceTag);
                }
                // The value read back from storage, not the token as fetched, is what gets parsed,
                // so it must be a URL that HttpFetcher can load.
                String result = StorageManager.getInstance().load(context);
                parseResult(result);

                DataManager.getInstance().refresh();
                for(BaseModel item : items){
                    if(item instanceof StationItem){
                        DataManager.getInstance().addStation((StationItem)item, context);
                    }
                }

            } catch (SAXException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (queries.length > 1) {
                try {
                    token = fetchText(queries[1]);
                } catch (IOException ew) {
                    reportError(ew);
                }
            } else {
                reportError(e);
            }
        }

        return token;
    }

    /**
     * The parameter holds the URL read from storage, and the parsed items are appended to items.
     */
    private void parseResult(String url) throws IOException, SAXException {
        Log.i("LoadingAndParsingTask", "connectAndParse url " + url);
        ItemListHandler handler = new ItemListHandler(items);
        String result = HttpFetcher.fetch(url);
        AppLog.log("P", "Loading from URL:" + url);
        AppLog.log("Parsing", "Result: " + result);
        // Namespace-aware, so that localName is filled as ItemListHandler reads it.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            factory.newSAXParser().parse(new InputSource(new StringReader(result)), handler);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    private String fetchText(String url) throws IOException {
        AppLog.log("Token Loading", "Loading from URL:" + url);
        String xml = HttpFetcher.fetch(url);
        // Returns the text between the first '>' and the last '<', so "<t>abc</t>" gives "abc". A
        // response without both is reported as an IOException.
        int start = xml.indexOf(">") + 1;
        int end = xml.lastIndexOf("<");
        if (end < start) {
            throw new IOException("Unexpected token response");
        }
        return xml.substring(start, end);
    }

    private void reportError(Exception e) {
        AppLog.logError("Token Loading", "Error", e);
        e.printStackTrace();
        this.error = e;
    }

    protected void deliverResult(String token) {
        // onFailed is chosen only when no token was obtained and an error was recorded. A token
        // from the first URL is delivered even if the later item download failed.
        if ((token == null) && (this.error != null)) {
            listener.onFailed(this.error);
        } else {
            listener.onToken(token);
        }
    }

}
