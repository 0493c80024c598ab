/*
 * Tab root for Editorial and Friends. Unlike the other tab roots it adds no children. Attaching it
 * opens the adapter's detail view for this item, then switches the view to the Editorial tab and
 * refreshes the list.
 */
package com.melririx.ui.view.datasource.tidal.music;

import com.melririx.playback2.TidalConnector;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.datasource.tidal.TidalDataSourceItem;

// подкласс
class EditorialDataSource extends TidalDataSourceItem {
    final TidalMusicListAdapter adapter;

    EditorialDataSource(TidalMusicListAdapter adapter,
                        Object data,
                        boolean expandable,
                        String title,
                        String imageUrl,
                        int defaultIcon,
                        TidalConnector.BrowseCategory category,
                        int tabId) {
        super(data, expandable, title, imageUrl, defaultIcon, category, tabId);
        this.adapter = adapter;
    }

    @Override
    public void attachView(TidalMusicDataSourceView view) {
        // Help is forced on before the detail view opens and the view switches.
        view.setForceShowHelp(true);

        adapter.openDetailView(this, view);

        view.switchView(true, true, true, true, ResourceIds.StringRes.TidalEditorialAndFriends);

        // Selects the Editorial tab in the tab bar so it matches the view just switched, then
        // redraws the list.
        view.getTabBar().setSelected(ResourceIds.StringRes.TidalEditorialAndFriends);
        view.updateListView(true);
    }
}
