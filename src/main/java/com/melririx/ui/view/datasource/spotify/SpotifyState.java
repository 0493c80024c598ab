/*
 * Model of the service's screen state, built on OperationAwareModel with a null argument. Only the
 * login flag has a setter here. The other fields are read through getters, and nothing in this
 * class assigns them, so they keep Java defaults: null, false or 0.
 */
package com.melririx.ui.view.datasource.spotify;

import com.melririx.mapper.SpotifyConnector;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.ui.view.datasource.spotify.music.SpotifyMusicDataSourceView;

import java.util.List;

public class SpotifyState extends OperationAwareModel {

    private boolean loggedIn;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    @Override
    public List getChildren() {
        // Returns the items field, which is null unless a subclass or other code sets it.
        return items;
    }

    private List items;

    public String getQuery() {
        return query;
    }

    private String query;

    public String getSourceName() {
        return sourceName;
    }

    private String sourceName;

    public boolean isLoadingMore() {
        return loadingMore;
    }

    private boolean loadingMore;

    public int getTab() {
        return tab;
    }

    private int tab;

    public void bindMusicView(SpotifyMusicDataSourceView view) {
    }

    public boolean isRestricted() {
        // Always false here.
        return false;
    }

    public SpotifyConnector.BrowseCategory getBrowseCategory() {
        return browseCategory;
    }

    private SpotifyConnector.BrowseCategory browseCategory;

    public int getPosition() {
        return position;
    }

    private int position;

    /**
     * Protected, so instances come from subclasses or from code in this package.
     */
    protected SpotifyState() {
        super(null);
    }
}
