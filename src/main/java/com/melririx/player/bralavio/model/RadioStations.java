/*
 * Abstract model node for a station catalogue: a lazily created list of RadioStation2 entries
 * added through addStation, plus an optional default artwork string. Both are registered in the
 * inherited child list under the names station and defaultArtwork, which nameFor maps back.
 * WebRadioConfig holds this node as its stations child and uses its toString as its own text.
 */
package com.melririx.player.bralavio.model;

import com.melririx.player.config.OperationAwareModel;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class RadioStations
    extends OperationAwareModel
{
    public static final QName TAG =
        new QName("RadioStations", genNamespace);

//> CHILDREN
    private List<RadioStation2> stations;
    private StringValue defaultArtwork;
//< CHILDREN

    public RadioStations(GenericElement parent) {
        super(parent);
    }

    @Override
    public Class getType() {
        return RadioStations.class;
    }

    @Override
    public String nameFor(ModelNode child) {
        // contains relies on equals, and stations are checked before the artwork.
        if (getStations().contains(child)) {
            return "station";
        } else
        if (getDefaultArtwork() == child) {
            return "defaultArtwork";
        }
        return super.nameFor(child);
    }

    @Override
    public QName getDefaultQName() {
        return TAG;
    }

    @Override
    public String toString() {
        List list = getStations();
        // Shows the station list's contents, or [] when it is empty.
        return list != null ? list.toString() : "New";
    }

    @Override
    public void propagate(NodeLocator locator, NodeLocator parentLoc) {
        super.propagate(locator, parentLoc);
    }

    public List<RadioStation2> getStations() {
        if (stations==null) {
            stations = new LinkedList<RadioStation2>();
        }
        return stations;
    }
    public void addStation(RadioStation2 child) {
        // Added through the inherited helper with the name station; the list from getStations is
        // passed in, so the field's own list is the one updated.
        addUnique(this, child, getStations(), "station");
    }

    public void setDefaultArtwork(StringValue value) {
        // Assigning the instance already held does nothing; null removes the old artwork and adds
        // nothing.
        if (defaultArtwork!=value) {
            int pos = -1;
            if (defaultArtwork!=null) {
                // The old index is reused for the new artwork so sibling order is unchanged.
                pos = getChildren().indexOf(defaultArtwork);
                removeChildAt(pos, "defaultArtwork");
            }
            defaultArtwork = value;
            if (defaultArtwork != null) {
                defaultArtwork.setLegacyName("defaultArtwork");
                if (pos>-1)
                    insertChild(pos, defaultArtwork, "defaultArtwork");
                else
                    addChild(defaultArtwork, "defaultArtwork");
            }
        }
    }
    public StringValue getDefaultArtwork() {
        return defaultArtwork;
    }
}
