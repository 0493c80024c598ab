/*
 * Abstract playlist entry carrying track metadata: title, artist, album, artwork and a mid field,
 * each as an optional string child node. Every property has a plain getter that returns null when
 * the node is absent, a node getter, a string setter that edits the present node in place or
 * creates one, and a node setter that swaps the child at the old index. nameFor maps each node
 * back to its element name by reference, and the mid field is stored as "mID".
 */
package com.melririx.player.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class IPodEntry extends AbstractPlaylistEntry {
    /**
     * "IPodPE" in the shared namespace, returned by getDefaultQName.
     */
    public static final QName IPOD_NAME =
            new QName("IPodPE", AbstractPlaylistEntry.genNamespace);
    private StringValue title;
    private StringValue artist;
    private StringValue album;
    private StringValue artwork;
    /**
     * Stored and named as "mID" in the element tree, not "mid".
     */
    private StringValue mid;

    // <editor-fold defaultstate="collapsed" desc="Generated Methods">
    public IPodEntry(GenericElement element) {
        super(element);
    }

    public Class getType() {
        return IPodEntry.class;
    }

    /**
     * Reference checks in field order; a child matching none falls through to the parent's ID and
     * flag names.
     */
    public String nameFor(ModelNode child) {
        if (this.getTitleNode() == child) return "title";
        if (this.getArtistNode() == child) return "artist";
        if (this.getAlbumNode() == child) return "album";
        if (this.getArtworkNode() == child) return "artwork";
        if (this.getMidNode() == child) return "mID";
        return super.nameFor(child);
    }

    public QName getDefaultQName() {
        return IPOD_NAME;
    }

    public String toString() {
        return "" + this.getIdText();
    }

    public String getUnresolvedText(ModelNode child) {
        if (!isDetached()) return this.getDisplayName();
        return super.getUnresolvedText(child);
    }

    public void propagate(NodeLocator addressProvider, NodeLocator newParentLocator) {
        super.propagate(addressProvider, newParentLocator);
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Getter methods for IPodEntry">
    public String getTitle() {
        // Null both when no title node exists and when the node holds null; the two cases are not
        // told apart here.
        return title != null ? title.getValue() : null;

    }

    public StringValue getTitleNode() {
        return title;
    }

    public String getArtist() {
        return artist != null ? artist.getValue() : null;

    }

    public StringValue getArtistNode() {
        return artist;
    }

    public String getAlbum() {
        return album != null ? album.getValue() : null;

    }

    public StringValue getAlbumNode() {
        return album;
    }

    public String getArtwork() {
        return artwork != null ? artwork.getValue() : null;

    }

    public StringValue getArtworkNode() {
        return artwork;
    }

    public String getMid() {
        return mid != null ? mid.getValue() : null;

    }

    public StringValue getMidNode() {
        return mid;
    }
// </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Setter methods for IPodEntry">

    public void setTitle(String newTitle) {
        // Reusing the existing node keeps its position among siblings and marks it editable; only
        // a first call creates a node.
        if (null != title) {
            title.setValue(newTitle);
            title.setEditable(true);
        } else {
            this.setTitleNode(new StringValue(this, newTitle));
        }
    }

    public void setTitleNode(StringValue newTitle) {
        // Example: a title at index 0 is removed and the new node is inserted back at 0; a null
        // argument only removes the old node.
        if (title != newTitle) {
            int insertPosition = -1;
            if (null != title) {
                insertPosition = this.getChildren().indexOf(title);
                this.removeChildAt(insertPosition, "title");
            }
            title = newTitle;
            if (null != title) {
                // Naming comes before insertion, so the node carries "title" when it is attached.
                title.setLegacyName("title");
                if (insertPosition > -1) {
                    this.insertChild(insertPosition, title, "title");
                } else {
                    this.addChild(title, "title");
                }
            }
        }
    }

    /**
     * Same in-place or create path as setTitle, for the artist node.
     */
    public void setArtist(String newArtist) {
        if (null != artist) {
            artist.setValue(newArtist);
            artist.setEditable(true);
        } else {
            this.setArtistNode(new StringValue(this, newArtist));
        }
    }

    public void setArtistNode(StringValue newArtist) {
        if (artist != newArtist) {
            int insertPosition = -1;
            if (null != artist) {
                insertPosition = this.getChildren().indexOf(artist);
                this.removeChildAt(insertPosition, "artist");
            }
            artist = newArtist;
            if (null != artist) {
                artist.setLegacyName("artist");
                if (insertPosition > -1) {
                    this.insertChild(insertPosition, artist, "artist");
                } else {
                    this.addChild(artist, "artist");
                }
            }
        }
    }

    /**
     * Same in-place or create path, for the album node.
     */
    public void setAlbum(String newAlbum) {
        if (null != album) {
            album.setValue(newAlbum);
            album.setEditable(true);
        } else {
            this.setAlbumNode(new StringValue(this, newAlbum));
        }
    }

    public void setAlbumNode(StringValue newAlbum) {
        if (album != newAlbum) {
            int insertPosition = -1;
            if (null != album) {
                insertPosition = this.getChildren().indexOf(album);
                this.removeChildAt(insertPosition, "album");
            }
            album = newAlbum;
            if (null != album) {
                album.setLegacyName("album");
                if (insertPosition > -1) {
                    this.insertChild(insertPosition, album, "album");
                } else {
                    this.addChild(album, "album");
                }
            }
        }
    }

    /**
     * Same in-place or create path, for the artwork node.
     */
    public void setArtwork(String newArtwork) {
        if (null != artwork) {
            artwork.setValue(newArtwork);
            artwork.setEditable(true);
        } else {
            this.setArtworkNode(new StringValue(this, newArtwork));
        }
    }

    public void setArtworkNode(StringValue newArtwork) {
        if (artwork != newArtwork) {
            int insertPosition = -1;
            if (null != artwork) {
                insertPosition = this.getChildren().indexOf(artwork);
                this.removeChildAt(insertPosition, "artwork");
            }
            artwork = newArtwork;
            if (null != artwork) {
                artwork.setLegacyName("artwork");
                if (insertPosition > -1) {
                    this.insertChild(insertPosition, artwork, "artwork");
                } else {
                    this.addChild(artwork, "artwork");
                }
            }
        }
    }

    /**
     * Same in-place or create path; a new node is attached through setMidNode.
     */
    public void setMid(String newMid) {
        if (null != mid) {
            mid.setValue(newMid);
            mid.setEditable(true);
        } else {
            this.setMidNode(new StringValue(this, newMid));
        }
    }

    /**
     * Same replace-at-index scheme; both the legacy name and the child name are "mID", matching
     * nameFor.
     */
    public void setMidNode(StringValue newMid) {
        if (mid != newMid) {
            int insertPosition = -1;
            if (null != mid) {
                insertPosition = this.getChildren().indexOf(mid);
                this.removeChildAt(insertPosition, "mID");
            }
            mid = newMid;
            if (null != mid) {
                mid.setLegacyName("mID");
                if (insertPosition > -1) {
                    this.insertChild(insertPosition, mid, "mID");
                } else {
                    this.addChild(mid, "mID");
                }
            }
        }
    }
// </editor-fold>
}
