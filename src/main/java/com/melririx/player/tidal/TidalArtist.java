/*
 * Abstract model node for an artist with seven named children: name, link and picture as
 * StringValue, numberAlbums and numberFans as IntValue, radio as BooleanValue, and a TidalAlbums
 * collection. Each child sits in its own field and in the inherited child list under a fixed name.
 * The setters swap the old child for the new one at the same position, and nameFor maps a held
 * node back to its name. Only the string children have text helpers that create a node on demand.
 */
package com.melririx.player.tidal;

import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.StringValue;

public abstract class TidalArtist extends TidalItem {

    /**
     * Element name for artists, in TidalItem's namespace.
     */
    public static final QName QNAME =
        new QName("TidalArtist", TidalItem.genNamespace);

    private StringValue name;

    private StringValue link;

    private StringValue picture;

    private IntValue numberAlbums;

    private TidalAlbums albums;

    private BooleanValue radio;

    private IntValue numberFans;

    public TidalArtist(GenericElement aElement) {
        super(aElement);
    }

    @Override
    public Class getType() {
        return TidalArtist.class;
    }

    /**
     * Compares by identity against each field, reaching the name child through getNameNode.
     * Unmatched nodes are named by the superclass.
     */
    @Override
    public String nameFor(ModelNode n) {
        if (getNameNode() == n)
            return "name";
        if (getLink() == n)
            return "link";
        if (getPicture() == n)
            return "picture";
        if (getNumberAlbums() == n)
            return "numberAlbums";
        if (getAlbums() == n)
            return "albums";
        if (getRadio() == n)
            return "radio";
        if (getNumberFans() == n)
            return "numberFans";
        return super.nameFor(n);
    }

    @Override
    public QName getDefaultQName() {
        return QNAME;
    }

    /**
     * Concatenating with "" means the result is never null; a missing identifier shows as the text
     * "null".
     */
    @Override
    public String toString() {
        String text = "" + getIdentifier();
        if (text == null) {
            return "";
        }
        return text;
    }

    /**
     * An attached artist shows its display name; a detached one falls back to the inherited text.
     */
    @Override
    public String getUnresolvedText(ModelNode child) {
        if (!isDetached()) {
            return getDisplayName();
        }
        return super.getUnresolvedText(child);
    }

    @Override
    public void propagate(NodeLocator oldLocator, NodeLocator newLocator) {
        super.propagate(oldLocator, newLocator);
    }

    /**
     * Null when no name node has been set.
     */
    public String getNameValue() {
        return name != null ? name.getValue() : null;
    }

    /**
     * An existing node is reused and marked editable, keeping its position. Otherwise a new node
     * is built and attached through setName.
     */
    public void setNameValue(String value) {
        if (name != null) {
            name.setValue(value);
            name.setEditable(true);
        } else {
            setName(new StringValue(this, value));
        }
    }

    /**
     * Replaces the name child in place. With the old node at child index 3, the new one is
     * inserted at 3; with no old node it is appended. Passing null removes the child, and passing
     * the same node again does nothing.
     */
    public void setName(StringValue v) {
        if (name != v) {
            int index = -1;
            if (name != null) {
                index = getChildren().indexOf(name);
                removeChildAt(index, "name");
            }

            name = v;

            if (name != null) {
                name.setLegacyName("name");
                if (index > -1)
                    insertChild(index, name, "name");
                else
                    addChild(name, "name");
            }
        }
    }

    public StringValue getNameNode() {
        return name;
    }

    /**
     * The link text can be set, but no matching text getter is defined here.
     */
    public void setLinkValue(String value) {
        if (link != null) {
            link.setValue(value);
            link.setEditable(true);
        } else {
            setLink(new StringValue(this, value));
        }
    }

    /**
     * Same in-place replacement as setName.
     */
    public void setLink(StringValue v) {
        if (link != v) {
            int index = -1;
            if (link != null) {
                index = getChildren().indexOf(link);
                removeChildAt(index, "link");
            }

            link = v;

            if (link != null) {
                link.setLegacyName("link");
                if (index > -1)
                    insertChild(index, link, "link");
                else
                    addChild(link, "link");
            }
        }
    }

    public StringValue getLink() {
        return link;
    }

    /**
     * Null when no picture node is set.
     */
    public String getPictureValue() {
        return picture != null ? picture.getValue() : null;
    }

    /**
     * Same reuse-or-create rule as setNameValue.
     */
    public void setPictureValue(String value) {
        if (picture != null) {
            picture.setValue(value);
            picture.setEditable(true);
        } else {
            setPicture(new StringValue(this, value));
        }
    }

    /**
     * Same in-place replacement as setName.
     */
    public void setPicture(StringValue v) {
        if (picture != v) {
            int index = -1;
            if (picture != null) {
                index = getChildren().indexOf(picture);
                removeChildAt(index, "picture");
            }

            picture = v;

            if (picture != null) {
                picture.setLegacyName("picture");
                if (index > -1)
                    insertChild(index, picture, "picture");
                else
                    addChild(picture, "picture");
            }
        }
    }

    public StringValue getPicture() {
        return picture;
    }

    /**
     * Same in-place replacement. The number children have no text helpers, so callers must supply
     * an IntValue node.
     */
    public void setNumberAlbums(IntValue v) {
        if (numberAlbums != v) {
            int index = -1;
            if (numberAlbums != null) {
                index = getChildren().indexOf(numberAlbums);
                removeChildAt(index, "numberAlbums");
            }

            numberAlbums = v;

            if (numberAlbums != null) {
                numberAlbums.setLegacyName("numberAlbums");
                if (index > -1)
                    insertChild(index, numberAlbums, "numberAlbums");
                else
                    addChild(numberAlbums, "numberAlbums");
            }
        }
    }

    public IntValue getNumberAlbums() {
        return numberAlbums;
    }

    /**
     * Assigns the field before removing the old child. The insert step runs for any new value,
     * with no null check and no legacy name set.
     */
    public void setAlbums(TidalAlbums aTidalAlbums) {

        if (albums != aTidalAlbums) {
            int index = -1;
            if (albums != null) {
                index = getChildren().indexOf(albums);
                albums = aTidalAlbums;
                removeChildAt(index, "albums");
            } else {
                albums = aTidalAlbums;
            }

            if (index > -1)
                insertChild(index, albums, "albums");
            else
                addChild(albums, "albums");
        }
    }

    public TidalAlbums getAlbums() {
        return albums;
    }

    /**
     * Same in-place replacement as setName, for the boolean radio flag.
     */
    public void setRadio(BooleanValue v) {
        if (radio != v) {
            int index = -1;
            if (radio != null) {
                index = getChildren().indexOf(radio);
                removeChildAt(index, "radio");
            }

            radio = v;

            if (radio != null) {
                radio.setLegacyName("radio");
                if (index > -1)
                    insertChild(index, radio, "radio");
                else
                    addChild(radio, "radio");
            }
        }
    }

    public BooleanValue getRadio() {
        return radio;
    }

    /**
     * Same in-place replacement as setName, for the fan count.
     */
    public void setNumberFans(IntValue v) {
        if (numberFans != v) {
            int index = -1;
            if (numberFans != null) {
                index = getChildren().indexOf(numberFans);
                removeChildAt(index, "numberFans");
            }

            numberFans = v;

            if (numberFans != null) {
                numberFans.setLegacyName("numberFans");
                if (index > -1)
                    insertChild(index, numberFans, "numberFans");
                else
                    addChild(numberFans, "numberFans");
            }
        }
    }

    public IntValue getNumberFans() {
        return numberFans;
    }
    }
