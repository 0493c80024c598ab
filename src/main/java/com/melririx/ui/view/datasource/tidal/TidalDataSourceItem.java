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
     * Data object
     */
    private Object data;

    /**
     * Indicator, if the item expands in place
     */
    private boolean expandable;

    /**
     * Title
     */
    private String title;

    /**
     * Image url
     */
    private String imageUrl;

    /**
     * Browse category
     */
    private TidalConnector.BrowseCategory category;

    private int defaultIcon;

    private int tabId;

    /**
     * Stores every value as given without checks, so data, title, imageUrl and category may
     * be null.
     */
    public TidalDataSourceItem(Object data, boolean expandable, String title, String imageUrl, int defaultIcon, TidalConnector.BrowseCategory category, int tabId) {
        super(null);
        this.data = data;
        this.expandable = expandable;
        this.title = title;
        this.imageUrl = imageUrl;
        this.defaultIcon = defaultIcon;
        this.category = category;
        this.tabId = tabId;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * This is the only setter for the selected flag. isSelected returns the last value set here,
     * or false if it was never called.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void attachView(TidalMusicDataSourceView result) {

    }

    @Override
    public List getChildren() {
        return items;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public int getDefaultIcon() {
        return defaultIcon;
    }

    /**
     * Always reports that there are no further items.
     */
    public boolean hasMore() {
        return false;
    }

    /**
     * Returns the browse category.
     */
    public TidalConnector.BrowseCategory getCategory(){
        return category;
    }

    public int getTabId() {
        return tabId;
    }
}
