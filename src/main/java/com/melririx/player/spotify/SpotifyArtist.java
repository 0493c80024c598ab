/*
 * Models an artist node on top of SpotifyItem's identifier and favorite flag. It holds name, link
 * and picture as text values, album and fan counts as integer values, a radio flag, and a nested
 * SpotifyAlbums collection. Every property is kept both in its field and as a named child, and
 * each setter updates the two together so they stay in step. Text properties get a convenience
 * setter that edits in place or creates the node. The counts, the radio flag and the albums are
 * set only by passing a whole node.
 */
package com.melririx.player.spotify;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class SpotifyArtist extends SpotifyItem {
    /**
     * Element name for artists. A distinct field name keeps it from hiding SpotifyItem.TAG_NAME.
     */
    public static final QName TAG_NAME3 = new QName("SpotifyArtist", genNamespace);

    private StringValue name;

    private StringValue link;

    private StringValue picture;

    /**
     * Counts and the radio flag have no convenience setter; callers build the IntValue or
     * BooleanValue themselves.
     */
    private IntValue numberAlbums;

    /**
     * Nested collection that is swapped as a whole through setAlbums.
     */
    private SpotifyAlbums albums;

    private BooleanValue radio;

    private IntValue numberFans;

    /**
     * Create a new SpotifyArtist
     *
     * @param wrapped the GenericElement to wrap
     */
    public SpotifyArtist(GenericElement wrapped) {
        super(wrapped);
    }

    /**
     * Returns the class literal, so subclasses report SpotifyArtist as their type.
     */
    @Override
    public Class getType() {
        return SpotifyArtist.class;
    }

    /**
     * Reference comparison in the order name, link, picture, numberAlbums, albums, radio,
     * numberFans. Anything unmatched goes to SpotifyItem for identifier and favorite.
     */
    @Override
    public String nameFor(ModelNode child) {
        return getNameNode() == child ? "name" : (getLinkNode() == child ? "link" :
                (getPictureNode() == child ? "picture" :
                        (getNumberAlbums() == child ? "numberAlbums" :
                                (getAlbums() == child ? "albums" :
                                        (getRadio() == child ? "radio" :
                                                (getNumberFans() == child ? "numberFans" : super.nameFor(child)))))));
    }

    @Override
    public QName getDefaultQName() {
        return TAG_NAME3;
    }

    /**
     * With no identifier node this prints an empty string, because getIdentifier returns an empty
     * string in that case.
     */
    @Override
    public String toString() {
        String text = (getIdentifier() + "");
        return text == null ? "" : text;
    }

    /**
     * Attached artists show their display name; only detached ones use the inherited text.
     */
    @Override
    public String getUnresolvedText(ModelNode child) {
        return !isDetached() ? getDisplayName() : super.getUnresolvedText(child);
    }

    /**
     * Adds nothing beyond SpotifyItem's propagation.
     */
    @Override
    public void propagate(NodeLocator locator, NodeLocator childLocator) {
        super.propagate(locator, childLocator);
    }

    /**
     * Null when no name node exists.
     */
    public String getName() {
        return name != null ? name.getValue() : null;
    }

    /**
     * Edits the existing node in place and marks it editable. Otherwise it creates a node owned by
     * this artist and attaches it through setNameNode.
     */
    public void setName(String nameString) {
        if (name != null) {
            name.setValue(nameString);
            name.setEditable(true);
        } else {
            setNameNode(new StringValue(this, nameString));
        }
    }

    /**
     * Same-object calls do nothing. Otherwise the old node's index is read before removal and
     * reused for insertion: if name sits at index 1, the replacement goes back to 1. The index
     * stays -1 when there was no old node, and the new node is then appended. Null only removes.
     */
    public void setNameNode(StringValue nameValue) {
        if (name != nameValue) {
            int nInsertionPoint = -1;
            if (name != null) {
                nInsertionPoint = getChildren().indexOf(name);
                removeChildAt(nInsertionPoint, "name");
            }
            name = nameValue;
            if (name != null) {
                name.setLegacyName("name");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, name, "name");
                } else {
                    addChild((Object) name, "name");
                }
            }
        }
    }

    public StringValue getNameNode() {
        return name;
    }

    /**
     * Same in-place-or-create pattern as setName. The link text is read back only through
     * getLinkNode.
     */
    public void setLink(String linkString) {
        if (link != null) {
            link.setValue(linkString);
            link.setEditable(true);
        } else {
            setLinkNode(new StringValue(this, linkString));
        }
    }

    /**
     * Same position-keeping swap as setNameNode, under the child name link.
     */
    public void setLinkNode(StringValue linkValue) {
        if (link != linkValue) {
            int nInsertionPoint = -1;
            if (link != null) {
                nInsertionPoint = getChildren().indexOf(link);
                removeChildAt(nInsertionPoint, "link");
            }
            link = linkValue;
            if (link != null) {
                link.setLegacyName("link");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, link, "link");
                } else {
                    addChild((Object) link, "link");
                }
            }
        }
    }

    public StringValue getLinkNode() {
        return link;
    }

    /**
     * Null when no picture node exists.
     */
    public String getPicture() {
        return picture != null ? picture.getValue() : null;
    }

    /**
     * Same in-place-or-create pattern as setName.
     */
    public void setPicture(String pictureString) {
        if (picture != null) {
            picture.setValue(pictureString);
            picture.setEditable(true);
        } else {
            setPictureNode(new StringValue(this, pictureString));
        }
    }

    /**
     * Same position-keeping swap as setNameNode, under the child name picture.
     */
    public void setPictureNode(StringValue pictureValue) {
        if (picture != pictureValue) {
            int nInsertionPoint = -1;
            if (picture != null) {
                nInsertionPoint = getChildren().indexOf(picture);
                removeChildAt(nInsertionPoint, "picture");
            }
            picture = pictureValue;
            if (picture != null) {
                picture.setLegacyName("picture");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, picture, "picture");
                } else {
                    addChild((Object) picture, "picture");
                }
            }
        }
    }

    public StringValue getPictureNode() {
        return picture;
    }

    /**
     * Same swap for the integer node; null removes the count child and leaves the field null.
     */
    public void setNumberAlbums(IntValue numberAlbumsValue) {
        if (numberAlbums != numberAlbumsValue) {
            int nInsertionPoint = -1;
            if (numberAlbums != null) {
                nInsertionPoint = getChildren().indexOf(numberAlbums);
                removeChildAt(nInsertionPoint, "numberAlbums");
            }
            numberAlbums = numberAlbumsValue;
            if (numberAlbums != null) {
                numberAlbums.setLegacyName("numberAlbums");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, numberAlbums, "numberAlbums");
                } else {
                    addChild((Object) numberAlbums, "numberAlbums");
                }
            }
        }
    }

    public IntValue getNumberAlbums() {
        return numberAlbums;
    }

    public SpotifyAlbums getAlbums() {
        return albums;
    }

    /**
     * Swaps the nested collection at the old one's position, or appends it when there was none.
     * Unlike the value setters, the field changes before removeChildAt runs, and no legacy name is
     * set.
     */
    public void setAlbums(SpotifyAlbums albumsChild) {
        if (albums != albumsChild) {
            int nInsertionPoint = -1;
            if (albums != null) {
                nInsertionPoint = getChildren().indexOf(albums);
                albums = albumsChild;
                removeChildAt(nInsertionPoint, "albums");
            } else {
                albums = albumsChild;
            }
            if (nInsertionPoint > -1) {
                insertChild(nInsertionPoint, albums, "albums");
            } else {
                addChild((Object) albums, "albums");
            }
        }
    }

    /**
     * Same swap for the boolean node; there is no plain boolean reader, only getRadio returning
     * the node.
     */
    public void setRadio(BooleanValue radioValue) {
        if (radio != radioValue) {
            int nInsertionPoint = -1;
            if (radio != null) {
                nInsertionPoint = getChildren().indexOf(radio);
                removeChildAt(nInsertionPoint, "radio");
            }
            radio = radioValue;
            if (radio != null) {
                radio.setLegacyName("radio");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, radio, "radio");
                } else {
                    addChild((Object) radio, "radio");
                }
            }
        }
    }

    public BooleanValue getRadio() {
        return radio;
    }

    /**
     * Same position-keeping swap for the fan count node.
     */
    public void setNumberFans(IntValue numberFansValue) {
        if (numberFans != numberFansValue) {
            int nInsertionPoint = -1;
            if (numberFans != null) {
                nInsertionPoint = getChildren().indexOf(numberFans);
                removeChildAt(nInsertionPoint, "numberFans");
            }
            numberFans = numberFansValue;
            if (numberFans != null) {
                numberFans.setLegacyName("numberFans");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, numberFans, "numberFans");
                } else {
                    addChild((Object) numberFans, "numberFans");
                }
            }
        }
    }

    public IntValue getNumberFans() {
        return numberFans;
    }

}
