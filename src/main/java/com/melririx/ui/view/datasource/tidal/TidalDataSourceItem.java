package com.melririx.ui.view.datasource.tidal;

import com.melririx.playback2.TidalConnector;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.ui.view.datasource.tidal.music.TidalMusicDataSourceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tidal element item model
 */
public class TidalDataSourceItem extends OperationAwareModel {

    private boolean selected;
    /**
     * getChildren returns this same list, so callers see and change it directly. It starts empty.
     */
    private List items = new ArrayList<>();

    /**
     * Data source object
     */
    private Object source;

    /**
     * Indicator, if user is authorized
     */
    private boolean authenticated;

    /**
     * User name
     */
    private String userName;

    /**
     * Session token
     */
    private String sessionToken;

    /**
     * List filter
     */
    private TidalConnector.BrowseCategory filter;

    private int count;

    private int limit;

    /**
     * Stores every value as given without checks, so source, userName, sessionToken and filter may
     * be null.
     */
    public TidalDataSourceItem(Object source, boolean authenticated, String userName, String sessionToken, int count, TidalConnector.BrowseCategory filter, int limit) {
        super(null);
        this.source = source;
        this.authenticated = authenticated;
        this.userName = userName;
        this.sessionToken = sessionToken;
        this.count = count;
        this.filter = filter;
        this.limit = limit;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * This is the only setter for the selected flag. isSelected returns the last value set here,
     * or false if it was never called.
     */
    public void setSelected2(boolean selected) {
        this.selected = selected;
    }

    public void attachView(TidalMusicDataSourceView result) {

    }

    @Override
    public List getChildren() {
        return items;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public int getCount() {
        return count;
    }

    /**
     * Always reports that there are no further items, whatever count and limit hold.
     */
    public boolean hasMore() {
        return false;
    }

    /**
     * Returns the content filter.
     */
    public TidalConnector.BrowseCategory getFilter(){
        return filter;
    }

    public int getLimit() {
        return limit;
    }
}
