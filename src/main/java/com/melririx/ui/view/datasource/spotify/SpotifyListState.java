/*
 * Tab-stack entry that also carries a raw list of items. The constructor leaves the list null
 * until setItems is called.
 */
package com.melririx.ui.view.datasource.spotify;

import app.model.ModelNode;

import com.melririx.ui.view.datasource.TabItemSpec;

import java.util.List;

public class SpotifyListState extends TabItemSpec {

    private List items;

    public SpotifyListState(int id, String title, ModelNode node, int scrollPosition, String searchText) {
        super(id, title, node, scrollPosition, searchText);
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
