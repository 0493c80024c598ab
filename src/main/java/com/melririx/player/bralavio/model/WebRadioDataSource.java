/*
 * Abstract stream data source for web radio that carries its configuration tree as model children:
 * a WebRadioConfig, RadioFavorites, a list of CustomRadioStation entries and three boolean flags.
 * Each child lives in its own field and in the inherited child list under a fixed name.
 * Single-valued setters swap an old child for a new one at the same index, while custom stations
 * go through the inherited addUnique helper. nameFor resolves children back to those names.
 */
package com.melririx.player.bralavio.model;

import com.melririx.player.media.model.ContinuousStreamDataSource;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class WebRadioDataSource
    extends ContinuousStreamDataSource
{
    public static final QName TAG =
        new QName("WebRadioDataSource", genNamespace);

//> CHILDREN
    private WebRadioConfig config;
    private RadioFavorites favorites;
    private BooleanValue showUpdateHint;
    /**
     * This stays null until getCustomStations first creates it.
     */
    private List<CustomRadioStation> customStations;
    private BooleanValue showAsOld;
    private BooleanValue showOnlyIfPurchased;
//< CHILDREN

    public WebRadioDataSource(GenericElement parent) {
        super(parent);
    }

    @Override
    public Class getType() {
        return WebRadioDataSource.class;
    }

    @Override
    public String nameFor(ModelNode child) {
        // Single children are checked by reference and the custom stations list with contains, in
        // this order, and the first match wins.
        if (getConfig() == child) {
            return "config";
        } else
        if (getFavorites() == child) {
            return "favorites";
        } else
        if (getShowUpdateHint() == child) {
            return "showUpdateHint";
        } else
        if (getCustomStations().contains(child)) {
            return "customStation";
        } else
        if (getShowAsOld() == child) {
            return "showAsOld";
        } else
        if (getShowOnlyIfPurchased() == child) {
            return "showOnlyIfPurchased";
        }
        return super.nameFor(child);
    }

    @Override
    public QName getDefaultQName() {
        return TAG;
    }

    @Override
    public String toString() {
        // The text comes from the identifier, like the other data sources.
        String ret = getIdentifierValue();
        // Returns empty text when the inherited identifier value is null.
        return ret==null ? "" : ret;
    }

    @Override
    public String getUnresolvedText(ModelNode forChild) {
        // An attached source shows its display name; a detached one uses the superclass text.
        return !isDetached() ? getDisplayName() :
            super.getUnresolvedText(forChild);
    }

    @Override
    public void propagate(NodeLocator locator, NodeLocator parentLoc) {
        super.propagate(locator, parentLoc);
    }

    public WebRadioConfig getConfig() {
        return config;
    }

    public RadioFavorites getFavorites() {
        return favorites;
    }
    public void setFavorites(RadioFavorites value) {
        // Replacing favorites keeps its slot: the index is read first, the field is assigned
        // before removeChildAt, and the value is then passed as given to insertChild or addChild.
        if (favorites!=value) {
            int pos = -1;
            if (favorites!=null) {
                pos = getChildren().indexOf(favorites);
                favorites = value;
                removeChildAt(pos, "favorites");
            } else {
                favorites = value;
            }
            if (pos>-1)
                insertChild(pos, favorites, "favorites");
            else
                addChild(favorites, "favorites");
        }
    }

    public void setShowUpdateHint(BooleanValue value) {
        // Flag children follow this pattern: the instance already held is a no-op, null removes
        // the old flag, and a new flag gets its legacy name before taking the old slot or being
        // appended.
        if (showUpdateHint!=value) {
            int pos = -1;
            if (showUpdateHint!=null) {
                pos = getChildren().indexOf(showUpdateHint);
                removeChildAt(pos, "showUpdateHint");
            }
            showUpdateHint = value;
            if (showUpdateHint != null) {
                showUpdateHint.setLegacyName("showUpdateHint");
                if (pos>-1)
                    insertChild(pos, showUpdateHint, "showUpdateHint");
                else
                    addChild(showUpdateHint, "showUpdateHint");
            }
        }
    }
    public BooleanValue getShowUpdateHint() {
        return showUpdateHint;
    }

    public List<CustomRadioStation> getCustomStations() {
        // Created on first access, so nameFor and addCustomStation can rely on a non-null list.
        if (customStations==null) {
            customStations = new LinkedList<CustomRadioStation>();
        }
        return customStations;
    }
    public void addCustomStation(CustomRadioStation child) {
        // Passes the node, the backing list and the child name customStation to the inherited
        // helper.
        addUnique(this, child, getCustomStations(), "customStation");
    }

    public void setShowAsOld(BooleanValue value) {
        // Uses the same replace-in-place steps as setShowUpdateHint.
        if (showAsOld!=value) {
            int pos = -1;
            if (showAsOld!=null) {
                pos = getChildren().indexOf(showAsOld);
                removeChildAt(pos, "showAsOld");
            }
            showAsOld = value;
            if (showAsOld != null) {
                showAsOld.setLegacyName("showAsOld");
                if (pos>-1)
                    insertChild(pos, showAsOld, "showAsOld");
                else
                    addChild(showAsOld, "showAsOld");
            }
        }
    }
    public BooleanValue getShowAsOld() {
        return showAsOld;
    }

    public void setShowOnlyIfPurchased(BooleanValue value) {
        // Uses the same steps again. For example, replacing a flag that sat at index 2 removes it
        // there and inserts the new flag at index 2.
        if (showOnlyIfPurchased!=value) {
            int pos = -1;
            if (showOnlyIfPurchased!=null) {
                pos = getChildren().indexOf(showOnlyIfPurchased);
                removeChildAt(pos, "showOnlyIfPurchased");
            }
            showOnlyIfPurchased = value;
            if (showOnlyIfPurchased != null) {
                showOnlyIfPurchased.setLegacyName("showOnlyIfPurchased");
                if (pos>-1)
                    insertChild(pos, showOnlyIfPurchased, "showOnlyIfPurchased");
                else
                    addChild(showOnlyIfPurchased, "showOnlyIfPurchased");
            }
        }
    }
    public BooleanValue getShowOnlyIfPurchased() {
        return showOnlyIfPurchased;
    }
}
