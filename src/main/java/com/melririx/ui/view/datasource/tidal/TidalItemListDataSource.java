/*
 * Tab specification that also carries an item list; the list stays null until setItems is called
 * and is stored and returned without copying.
 */
package com.melririx.ui.view.datasource.tidal;

import app.model.ModelNode;
import com.melririx.ui.view.datasource.TabItemSpec;

import java.util.List;

public class TidalItemListDataSource extends TabItemSpec {
    private List items;

    public TidalItemListDataSource(int id, String title, ModelNode node, int scrollPosition, String searchText) {
        super(id, title, node, scrollPosition, searchText);
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
