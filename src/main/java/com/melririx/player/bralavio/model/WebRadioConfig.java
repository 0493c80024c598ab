/*
 * Abstract model node bundling a web radio catalogue: a RadioStations child, a CountryList, a
 * Genres child and an integer version. Each child is kept in its own field and in the inherited
 * child list under a fixed name. Each setter replaces an old child in the same slot, so the
 * children keep their order. nameFor maps the four instances back to their names by reference, and
 * the node's text is the text of its stations child.
 */
package com.melririx.player.bralavio.model;

import com.melririx.player.config.OperationAwareModel;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.IntValue;

import org.dom4j.QName;

public abstract class WebRadioConfig
    extends OperationAwareModel
{
    public static final QName TAG =
        new QName("WebRadioConfig", genNamespace);

//> CHILDREN
    private RadioStations stations;
    private CountryList countries;
    private Genres genres;
    private IntValue version;
//< CHILDREN

    public WebRadioConfig(GenericElement parent) {
        super(parent);
    }

    @Override
    public Class getType() {
        return WebRadioConfig.class;
    }

    @Override
    public String nameFor(ModelNode child) {
        // Matching is by reference; only the exact instances held in the fields are named here,
        // and anything else goes to the superclass.
        if (getStations() == child) {
            return "stations";
        } else
        if (getCountries() == child) {
            return "countries";
        } else
        if (getGenres() == child) {
            return "genres";
        } else
        if (getVersion() == child) {
            return "version";
        }
        return super.nameFor(child);
    }

    @Override
    public QName getDefaultQName() {
        return TAG;
    }

    @Override
    public String toString() {
        RadioStations stations_ = getStations();
        // Delegates to RadioStations.toString, so the config shows its station list; New appears
        // only while no stations child is set.
        return stations_ != null ? stations_.toString() : "New";
    }

    @Override
    public void propagate(NodeLocator locator, NodeLocator parentLoc) {
        super.propagate(locator, parentLoc);
    }

    public RadioStations getStations() {
        return stations;
    }
    public void setStations(RadioStations value) {
        // Assigning the instance already held does nothing.
        if (stations!=value) {
            int pos = -1;
            if (stations!=null) {
                // The old child's index is taken before removal so the new one lands at the same
                // position.
                pos = getChildren().indexOf(stations);
                // The field is switched to the new value before removeChildAt runs, whereas the
                // value setters such as setVersion remove first and assign afterwards.
                stations = value;
                removeChildAt(pos, "stations");
            } else {
                stations = value;
            }
            // The new value is inserted at the old index when one existed, otherwise appended to
            // the end of the children; no legacy name is set for model children.
            if (pos>-1)
                insertChild(pos, stations, "stations");
            else
                addChild(stations, "stations");
        }
    }

    public CountryList getCountries() {
        return countries;
    }
    /**
     * Uses the same steps as setStations, for the countries child.
     */
    public void setCountries(CountryList value) {
        if (countries!=value) {
            int pos = -1;
            if (countries!=null) {
                pos = getChildren().indexOf(countries);
                countries = value;
                removeChildAt(pos, "countries");
            } else {
                countries = value;
            }
            if (pos>-1)
                insertChild(pos, countries, "countries");
            else
                addChild(countries, "countries");
        }
    }

    public Genres getGenres() {
        return genres;
    }
    /**
     * Uses the same steps as setStations, for the genres child.
     */
    public void setGenres(Genres value) {
        if (genres!=value) {
            int pos = -1;
            if (genres!=null) {
                pos = getChildren().indexOf(genres);
                genres = value;
                removeChildAt(pos, "genres");
            } else {
                genres = value;
            }
            if (pos>-1)
                insertChild(pos, genres, "genres");
            else
                addChild(genres, "genres");
        }
    }

    public void setVersion(IntValue value) {
        // Value children follow the remove-then-assign order and get a legacy name; null only
        // removes the old version.
        if (version!=value) {
            int pos = -1;
            if (version!=null) {
                // For example, with children [stations, countries, genres, version], replacing
                // version removes index 3 and inserts the new value at index 3.
                pos = getChildren().indexOf(version);
                removeChildAt(pos, "version");
            }
            version = value;
            if (version != null) {
                version.setLegacyName("version");
                if (pos>-1)
                    insertChild(pos, version, "version");
                else
                    addChild(version, "version");
            }
        }
    }
    public IntValue getVersion() {
        return version;
    }
}
