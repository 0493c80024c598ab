/*
 * Models an album as a node in an app.model tree, adding its own properties to the identifier and
 * favorite flag it inherits from SpotifyItem. The properties are title, link, cover, artist name,
 * artist id and a SpotifyTracks list. Each one lives in its own field and is also registered as a
 * named child, so the field and the child list must always change together. String setters edit an
 * existing value node in place, or create one and route it through the matching node setter, which
 * swaps the child at the old node's position. nameFor maps a child back to its property name, and
 * getDefaultQName supplies the element name for this type.
 */
package com.melririx.player.spotify;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class SpotifyAlbum extends SpotifyItem {
    /**
     * Element name for albums in the namespace the base model supplies. It has its own field name,
     * so it sits beside SpotifyItem.TAG_NAME rather than hiding it.
     */
    public static final QName TAG_NAME2 = new QName("SpotifyAlbum", genNamespace);

    /**
     * Each value field is null until first set. Once set, the same object is also held in
     * getChildren(), and the setters keep the two in step.
     */
    private StringValue title;

    private StringValue link;

    private StringValue cover;

    /**
     * Replaced only through setTracks, which keeps it at the same place among the children.
     */
    private SpotifyTracks tracks;

    private StringValue artistName;

    private StringValue artistId;

    /**
     * Create a new SpotifyAlbum
     *
     * @param wrapped the GenericElement to wrap
     */
    public SpotifyAlbum(GenericElement wrapped) {
        super(wrapped);
    }

    /**
     * Returns this class literal rather than getClass(), so a concrete subclass still reports
     * SpotifyAlbum as its type.
     */
    @Override
    public Class getType() {
        return SpotifyAlbum.class;
    }

    /**
     * Matches by reference (==), trying title, link, cover, tracks, artist name and artist id in
     * that order. Otherwise it falls back to SpotifyItem.nameFor for identifier and favorite. A
     * separate node with equal content gets no album name here.
     */
    @Override
    public String nameFor(ModelNode child) {
        return getTitleNode() == child ? "title" : (getLinkNode() == child ? "link" :
                (getCoverNode() == child ? "cover" :
                        (getTracks() == child ? "tracks" :
                                (getArtistNameNode() == child ? "artistName" :
                                        (getArtistIdNode() == child ? "artistId" : super.nameFor(child))))));
    }

    @Override
    public QName getDefaultQName() {
        return TAG_NAME2;
    }

    /**
     * getIdentifier yields an empty string when no identifier node exists, so such an album prints
     * as an empty string.
     */
    @Override
    public String toString() {
        String text = (getIdentifier() + "");
        return text == null ? "" : text;
    }

    /**
     * While attached to a tree, the display name serves as the unresolved text; only a detached
     * album uses the inherited text.
     */
    @Override
    public String getUnresolvedText(ModelNode child) {
        return !isDetached() ? getDisplayName() : super.getUnresolvedText(child);
    }

    /**
     * Adds nothing of its own; propagation is left to SpotifyItem.
     */
    @Override
    public void propagate(NodeLocator locator, NodeLocator childLocator) {
        super.propagate(locator, childLocator);
    }

    /**
     * Null when no title node exists, unlike getIdentifier, which falls back to an empty string.
     */
    public String getTitle() {
        return title != null ? title.getValue() : null;
    }

    /**
     * Updating in place keeps the same node object, so its child position and any outside
     * references to it survive, and it is marked editable. Only when no node exists yet is a new
     * one, owned by this album, built and attached through setTitleNode.
     */
    public void setTitle(String titleString) {
        if (title != null) {
            title.setValue(titleString);
            title.setEditable(true);
        } else {
            setTitleNode(new StringValue(this, titleString));
        }
    }

    /**
     * Passing the current object is a no-op. Otherwise the old node's index is taken before
     * removal and the new node goes back in at that index. With children [identifier, title,
     * link], swapping title removes index 1 and inserts the new node at 1, so the order stays the
     * same. With no previous node the index stays -1 and the node is appended. Null detaches the
     * old node and leaves the field null. The legacy name is set before insertion.
     */
    public void setTitleNode(StringValue titleValue) {
        if (title != titleValue) {
            int nInsertionPoint = -1;
            if (title != null) {
                nInsertionPoint = getChildren().indexOf(title);
                removeChildAt(nInsertionPoint, "title");
            }
            title = titleValue;
            if (title != null) {
                title.setLegacyName("title");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, title, "title");
                } else {
                    addChild((Object) title, "title");
                }
            }
        }
    }

    public StringValue getTitleNode() {
        return title;
    }

    /**
     * Same edit-in-place-or-create pattern as setTitle. The link text can only be read back
     * through getLinkNode.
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
     * Same position-keeping swap as setTitleNode, under the child name link.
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
     * Null when no cover node exists.
     */
    public String getCover() {
        return cover != null ? cover.getValue() : null;
    }

    /**
     * Same pattern as setTitle, applied to the cover value.
     */
    public void setCover(String coverString) {
        if (cover != null) {
            cover.setValue(coverString);
            cover.setEditable(true);
        } else {
            setCoverNode(new StringValue(this, coverString));
        }
    }

    /**
     * Same position-keeping swap as setTitleNode, under the child name cover.
     */
    public void setCoverNode(StringValue coverValue) {
        if (cover != coverValue) {
            int nInsertionPoint = -1;
            if (cover != null) {
                nInsertionPoint = getChildren().indexOf(cover);
                removeChildAt(nInsertionPoint, "cover");
            }
            cover = coverValue;
            if (cover != null) {
                cover.setLegacyName("cover");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, cover, "cover");
                } else {
                    addChild((Object) cover, "cover");
                }
            }
        }
    }

    public StringValue getCoverNode() {
        return cover;
    }

    public SpotifyTracks getTracks() {
        return tracks;
    }

    /**
     * Swaps the tracks child at the old tracks' position, or appends it when there was none.
     * Unlike the value setters, the field is reassigned before removeChildAt runs, and no legacy
     * name is set on the new child.
     */
    public void setTracks(SpotifyTracks tracksChild) {
        if (tracks != tracksChild) {
            int nInsertionPoint = -1;
            if (tracks != null) {
                nInsertionPoint = getChildren().indexOf(tracks);

                tracks = tracksChild;
                removeChildAt(nInsertionPoint, "tracks");
            } else {
                tracks = tracksChild;
            }

            if (nInsertionPoint > -1) {
                insertChild(nInsertionPoint, tracks, "tracks");
            } else {
                addChild((Object) tracks, "tracks");
            }
        }
    }

    /**
     * Null when no artist name node exists.
     */
    public String getArtistName() {
        return artistName != null ? artistName.getValue() : null;
    }

    /**
     * Same in-place-or-create pattern as setTitle.
     */
    public void setArtistName(String artistNameString) {
        if (artistName != null) {
            artistName.setValue(artistNameString);
            artistName.setEditable(true);
        } else {
            setArtistNameNode(new StringValue(this, artistNameString));
        }
    }

    /**
     * Same position-keeping swap as setTitleNode, under the child name artistName.
     */
    public void setArtistNameNode(StringValue artistNameValue) {
        if (artistName != artistNameValue) {
            int nInsertionPoint = -1;
            if (artistName != null) {
                nInsertionPoint = getChildren().indexOf(artistName);
                removeChildAt(nInsertionPoint, "artistName");
            }
            artistName = artistNameValue;
            if (artistName != null) {
                artistName.setLegacyName("artistName");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, artistName, "artistName");
                } else {
                    addChild((Object) artistName, "artistName");
                }
            }
        }
    }

    public StringValue getArtistNameNode() {
        return artistName;
    }

    /**
     * Null when no artist id node exists.
     */
    public String getArtistId() {
        return artistId != null ? artistId.getValue() : null;
    }

    /**
     * Same in-place-or-create pattern as setTitle.
     */
    public void setArtistId(String artistIdString) {
        if (artistId != null) {
            artistId.setValue(artistIdString);
            artistId.setEditable(true);
        } else {
            setArtistIdNode(new StringValue(this, artistIdString));
        }
    }

    /**
     * Same position-keeping swap as setTitleNode, under the child name artistId.
     */
    public void setArtistIdNode(StringValue artistIdValue) {
        if (artistId != artistIdValue) {
            int nInsertionPoint = -1;
            if (artistId != null) {
                nInsertionPoint = getChildren().indexOf(artistId);
                removeChildAt(nInsertionPoint, "artistId");
            }
            artistId = artistIdValue;
            if (artistId != null) {
                artistId.setLegacyName("artistId");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, artistId, "artistId");
                } else {
                    addChild((Object) artistId, "artistId");
                }
            }
        }
    }

    public StringValue getArtistIdNode() {
        return artistId;
    }

}
