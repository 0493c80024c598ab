/*
 * Abstract model node for an album with six named children: title, link, cover, artistName and
 * artistId as StringValue nodes, plus a TidalTracks node. Each child is held both in its own field
 * and in the inherited child list under a fixed name. The setters keep the two in step by
 * replacing an old child at its current position, and nameFor maps a held node back to its name.
 * The *Value helpers read or write the text without the caller handling nodes.
 */
package com.melririx.player.tidal;

import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;

public abstract class TidalAlbum extends TidalItem {

    /**
     * Element name for albums, in the namespace inherited from TidalItem.
     */
    public static final QName QNAME = new QName("TidalAlbum", TidalItem.genNamespace);
    private StringValue title;

    private StringValue link;

    private StringValue cover;

    private TidalTracks tracks;

    private StringValue artistName;

    private StringValue artistId;

    public TidalAlbum(GenericElement aElement) {
        super(aElement);
    }

    @Override
    public Class getType() {
        return TidalAlbum.class;
    }

    /**
     * Compares by identity against each field in turn. Any node that matches none of them is named
     * by the superclass.
     */
    @Override
    public String nameFor(ModelNode n) {
        if (getTitle() == n) {
            return "title";
        }
        if (getLink() == n) {
            return "link";
        }
        if (getCover() == n) {
            return "cover";
        }
        if (getTracks() == n) {
            return "tracks";
        }
        if (getArtistName() == n) {
            return "artistName";
        }
        if (getArtistId() == n) {
            return "artistId";
        }
        return super.nameFor(n);
    }

    @Override
    public QName getDefaultQName() {
        return QNAME;
    }

    /**
     * Concatenating with "" means the result is never null; a missing identifier prints as the
     * text "null".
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
     * An attached album shows its display name; a detached one falls back to the inherited text.
     */
    @Override
    public String getUnresolvedText(ModelNode child) {
        if (!isDetached()) {
            return getDisplayName();
        }
        return super.getUnresolvedText(child);
    }

    /**
     * Creates a tracks node via ChartBinder with this album as its parent, installs it as the
     * tracks child in place of any earlier one, and returns it.
     */
    public TidalTracks newTracks() {
        TidalTracks v = ChartBinder.createTracks(this);
        setTracks(v);
        return v;
    }

    @Override
    public void propagate(NodeLocator oldLocator, NodeLocator newLocator) {
        super.propagate(oldLocator, newLocator);
    }

    /**
     * Returns null, not an empty string, when no title node is set.
     */
    public String getTitleValue() {
        return title != null ? title.getValue() : null;
    }

    /**
     * An existing node is reused, which keeps its place in the child list, and is marked editable.
     * Otherwise a new node is created and attached through setTitle.
     */
    public void setTitleValue(String value) {
        if (title != null) {
            title.setValue(value);
            title.setEditable(true);
        } else {
            setTitle(new StringValue(this, value));
        }
    }

    /**
     * Replaces the title child while keeping its position. If the old title sits at child index 2,
     * the new one is inserted at 2; a first title is appended at the end. Passing null removes the
     * child, and passing the current node does nothing.
     */
    public void setTitle(StringValue v) {
        if (title != v) {
            int index = -1;
            if (title != null) {
                index = getChildren().indexOf(title);
                removeChildAt(index, "title");
            }

            title = v;

            if (title != null) {
                title.setLegacyName("title");
                if (index > -1)
                    insertChild(index, title, "title");
                else
                    addChild(title, "title");
            }
        }
    }

    public StringValue getTitle() {
        return title;
    }

    /**
     * Same reuse-or-create rule as setTitleValue; no getter for the link text is defined here.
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
     * Same position-keeping replacement as setTitle.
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

    public String getCoverValue() {
        return cover != null ? cover.getValue() : null;
    }

    /**
     * Same reuse-or-create rule, marking a reused node editable.
     */
    public void setCoverValue(String value) {
        if (cover != null) {
            cover.setValue(value);
            cover.setEditable(true);
        } else {
            setCover(new StringValue(this, value));
        }
    }

    /**
     * Same position-keeping replacement as setTitle.
     */
    public void setCover(StringValue v) {
        if (cover != v) {
            int index = -1;
            if (cover != null) {
                index = getChildren().indexOf(cover);
                removeChildAt(index, "cover");
            }

            cover = v;

            if (cover != null) {
                cover.setLegacyName("cover");
                if (index > -1)
                    insertChild(index, cover, "cover");
                else
                    addChild(cover, "cover");
            }
        }
    }

    public StringValue getCover() {
        return cover;
    }

    /**
     * Unlike the StringValue setters, this assigns the field before the old child is removed. The
     * insert step runs whatever the new value is, with no null check and no legacy name set.
     */
    public void setTracks(TidalTracks aTracks) {

        if (tracks != aTracks) {
            int index = -1;
            if (tracks != null) {
                index = getChildren().indexOf(tracks);
                tracks = aTracks;
                removeChildAt(index, "tracks");
            } else {
                tracks = aTracks;
            }

            if (index > -1)
                insertChild(index, tracks, "tracks");
            else
                addChild(tracks, "tracks");
        }
    }

    public TidalTracks getTracks() {
        return tracks;
    }

    /**
     * Null when no artist name node is set.
     */
    public String getArtistNameValue() {
        return artistName != null ? artistName.getValue() : null;
    }

    public void setArtistNameValue(String value) {
        if (artistName != null) {
            artistName.setValue(value);
            artistName.setEditable(true);
        } else {
            setArtistName(new StringValue(this, value));
        }
    }

    /**
     * Same position-keeping replacement as setTitle.
     */
    public void setArtistName(StringValue v) {
        if (artistName != v) {
            int index = -1;
            if (artistName != null) {
                index = getChildren().indexOf(artistName);
                removeChildAt(index, "artistName");
            }

            artistName = v;

            if (artistName != null) {
                artistName.setLegacyName("artistName");
                if (index > -1)
                    insertChild(index, artistName, "artistName");
                else
                    addChild(artistName, "artistName");
            }
        }
    }

    public StringValue getArtistName() {
        return artistName;
    }

    public String getArtistIdValue() {
        return artistId != null ? artistId.getValue() : null;
    }

    /**
     * Same reuse-or-create rule as the other text setters.
     */
    public void setArtistIdValue(String value) {
        if (artistId != null) {
            artistId.setValue(value);
            artistId.setEditable(true);
        } else {
            setArtistId(new StringValue(this, value));
        }
    }

    /**
     * Same position-keeping replacement as setTitle.
     */
    public void setArtistId(StringValue v) {
        if (artistId != v) {
            int index = -1;
            if (artistId != null) {
                index = getChildren().indexOf(artistId);
                removeChildAt(index, "artistId");
            }

            artistId = v;

            if (artistId != null) {
                artistId.setLegacyName("artistId");
                if (index > -1)
                    insertChild(index, artistId, "artistId");
                else
                    addChild(artistId, "artistId");
            }
        }
    }

    public StringValue getArtistId() {
        return artistId;
    }
    }
