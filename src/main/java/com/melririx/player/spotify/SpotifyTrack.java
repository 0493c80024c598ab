/*
 * Models one playlist entry for a track as a node in the app model tree. It holds nine StringValue
 * children (title, link, download URL, album name and id, artist name and id, cover, preview URL)
 * and a BooleanValue favourite flag. Each setter swaps its child into the old child's slot in the
 * inherited child list, or appends it on first set. nameFor can therefore map a child back to its
 * key by reference. The text setters update an existing value in place, or create one through the
 * setter. Download URL and favourite have only getters in this class, so nothing here assigns
 * them.
 */
package com.melririx.player.spotify;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;

import com.melririx.player.model.AbstractPlaylistEntry;

import org.dom4j.QName;

public abstract class SpotifyTrack extends AbstractPlaylistEntry
{

    /**
     * Element name returned by getDefaultQName, in the namespace inherited from the superclass.
     */
    public static final QName TRACK_QNAME = new QName("SpotifyTrack", genNamespace);

    public SpotifyTrack(GenericElement parent)
    {
        super(parent);
    }

    @Override
    public Class getType()
    {
        return SpotifyTrack.class;
    }

    @Override
    public String nameFor(ModelNode node)
    {
        // Reference comparison against ten fields in the listed order; the first match gives the
        // key. Any other node is named by the superclass. Each key equals the name its setter
        // passes to addChild or insertChild.
        return getTitle() == node ? "title" : getLink() == node ? "link"
                : getDownloadUrl() == node ? "downloadUrl"
                : getAlbumName() == node ? "albumName"
                : getAlbumId() == node ? "albumId"
                : getArtistName() == node ? "artistName"
                : getArtistId() == node ? "artistId"
                : getCover() == node ? "cover"
                : getPreviewUrl() == node ? "previewUrl"
                : getFavorite() == node ? "favorite" : super.nameFor(node);
    }

    @Override
    public QName getDefaultQName()
    {
        return TRACK_QNAME;
    }

    @Override
    public String toString()
    {
        // Empty text when the id text is null; otherwise the id text itself, for example abc gives
        // abc.
        String idString = getIdText() + "";
        return getIdText() == null ? "" : idString;
    }

    @Override
    public String getUnresolvedText(ModelNode child)
    {
        // An attached track shows its display name for any child; a detached one asks the
        // superclass.
        return !isDetached() ? getDisplayName() : super.getUnresolvedText(child);
    }

    @Override
    public void propagate(NodeLocator aOldLocator,
            NodeLocator aNewLocator)
    {
        // No extra work beyond the inherited locator update.
        super.propagate(aOldLocator, aNewLocator);
    }

    // ***********************************************************
    // STRING.VALUE ATTRIBUTES KEYS: 9
    // ***********************************************************

    private StringValue title;
    private StringValue link;
    private StringValue downloadUrl;
    private StringValue albumName;
    private StringValue albumId;
    private StringValue artistName;
    private StringValue artistId;
    private StringValue cover;
    private StringValue previewUrl;
    private BooleanValue favorite;

    // -----------------------------
    // TITLE
    // -----------------------------
    public String getTitleText()
    {
        // Null, not empty text, when no title child exists.
        return title != null ? title.toText() : null;
    }

    public void setTitleText(String value)
    {
        // Updating in place keeps the title's position among the children and marks it editable.
        if (title != null)
        {
            title.setValue(value);
            title.setEditable(true);
        }
        else
        {
            // The first write builds the value with this track as parent and passes it to
            // setTitle, so it is added as the child named title.
            setTitle(new StringValue(this, value));
        }
    }

    public void setTitle(StringValue aStringValue)
    {
        // Passing the value already held is a no-op, so the child is not removed and re-added.
        if (title != aStringValue)
        {
            int index = -1;
            if (title != null)
            {
                // The old index is kept so the replacement lands in the same slot. Example: with
                // children [title, link, cover], a new title is removed from index 0 and the new
                // one is inserted at 0, so the order stays the same.
                index = getChildren().indexOf(title);
                removeChildAt(index, "title");
            }
            title = aStringValue;
            // A null argument only removes the old child and clears the field.
            if (title != null)
            {
                title.setLegacyName("title");
                if (index > -1)
                {
                    insertChild(index, title, "title");
                }
                else
                {
                    // There was no previous title, so the new one goes after every existing child.
                    addChild(title, "title");
                }
            }
        }
    }

    public StringValue getTitle()
    {
        return title;
    }

    // -----------------------------
    // LINK
    // -----------------------------
    public String getLinkText()
    {
        // Null when no link child has been set.
        return link != null ? link.toText() : null;
    }

    public void setLinkText(String value)
    {
        // Same in-place update as setTitleText; on first write, setLink registers the new value.
        if (link != null)
        {
            link.setValue(value);
            link.setEditable(true);
        }
        else
        {
            setLink(new StringValue(this, value));
        }
    }

    public void setLink(StringValue aStringValue)
    {
        // Same replace-in-slot steps as setTitle, under the key link.
        if (link != aStringValue)
        {
            int index = -1;
            if (link != null)
            {
                index = getChildren().indexOf(link);
                removeChildAt(index, "link");
            }
            link = aStringValue;
            if (link != null)
            {
                link.setLegacyName("link");
                if (index > -1)
                {
                    insertChild(index, link, "link");
                }
                else
                {
                    addChild(link, "link");
                }
            }
        }
    }

    public StringValue getLink()
    {
        return link;
    }

    // -----------------------------
    // DOWNLOADURL
    // -----------------------------

    public StringValue getDownloadUrl()
    {
        // Only accessor for this field in the class; nameFor compares against it as downloadUrl.
        return downloadUrl;
    }
    // -----------------------------
    // ALBUMNAME
    // -----------------------------

    public String getAlbumNameText()
    {
        // Null when no album name child exists.
        return albumName != null ? albumName.toText() : null;
    }

    public void setAlbumNameText(String value)
    {
        // Updates in place and marks editable; on first write, setAlbumName creates the child.
        if (albumName != null)
        {
            albumName.setValue(value);
            albumName.setEditable(true);
        }
        else
        {
            setAlbumName(new StringValue(this, value));
        }
    }

    public void setAlbumName(StringValue aStringValue)
    {
        // Same replace-in-slot steps as setTitle, under the key albumName.
        if (albumName != aStringValue)
        {
            int index = -1;
            if (albumName != null)
            {
                index = getChildren().indexOf(albumName);
                removeChildAt(index, "albumName");
            }
            albumName = aStringValue;
            if (albumName != null)
            {
                albumName.setLegacyName("albumName");
                if (index > -1)
                {
                    insertChild(index, albumName, "albumName");
                }
                else
                {
                    addChild(albumName, "albumName");
                }
            }
        }
    }

    public StringValue getAlbumName()
    {
        return albumName;
    }

    // -----------------------------
    // ALBUMID
    // -----------------------------
    public String getAlbumIdText()
    {
        // Null when no album id child exists.
        return albumId != null ? albumId.toText() : null;
    }

    public void setAlbumIdText(String value)
    {
        // Updates in place and marks editable; on first write, setAlbumId creates the child.
        if (albumId != null)
        {
            albumId.setValue(value);
            albumId.setEditable(true);
        }
        else
        {
            setAlbumId(new StringValue(this, value));
        }
    }

    public void setAlbumId(StringValue aStringValue)
    {
        // Same replace-in-slot steps as setTitle, under the key albumId.
        if (albumId != aStringValue)
        {
            int index = -1;
            if (albumId != null)
            {
                index = getChildren().indexOf(albumId);
                removeChildAt(index, "albumId");
            }
            albumId = aStringValue;
            if (albumId != null)
            {
                albumId.setLegacyName("albumId");
                if (index > -1)
                {
                    insertChild(index, albumId, "albumId");
                }
                else
                {
                    addChild(albumId, "albumId");
                }
            }
        }
    }

    public StringValue getAlbumId()
    {
        return albumId;
    }

    // -----------------------------
    // ARTISTNAME
    // -----------------------------

    public String getArtistNameText()
    {
        // Null when no artist name child exists.
        return artistName != null ? artistName.toText() : null;
    }

    public void setArtistNameText(String value)
    {
        // Updates in place and marks editable; on first write, setArtistName creates the child.
        if (artistName != null)
        {
            artistName.setValue(value);
            artistName.setEditable(true);
        }
        else
        {
            setArtistName(new StringValue(this, value));
        }
    }

    public void setArtistName(StringValue aStringValue)
    {
        // Same replace-in-slot steps as setTitle, under the key artistName.
        if (artistName != aStringValue)
        {
            int index = -1;
            if (artistName != null)
            {
                index = getChildren().indexOf(artistName);
                removeChildAt(index, "artistName");
            }
            artistName = aStringValue;
            if (artistName != null)
            {
                artistName.setLegacyName("artistName");
                if (index > -1)
                {
                    insertChild(index, artistName, "artistName");
                }
                else
                {
                    addChild(artistName, "artistName");
                }
            }
        }
    }

    public StringValue getArtistName()
    {
        return artistName;
    }

    public void setArtistIdText(String value)
    {
        // Updates in place and marks editable; on first write, setArtistId creates the child.
        if (artistId != null)
        {
            artistId.setValue(value);
            artistId.setEditable(true);
        }
        else
        {
            setArtistId(new StringValue(this, value));
        }
    }

    // -----------------------------
    // ARTISTID
    // -----------------------------
    public void setArtistId(StringValue aStringValue)
    {
        // Same replace-in-slot steps as setTitle, under the key artistId.
        if (artistId != aStringValue)
        {
            int index = -1;
            if (artistId != null)
            {
                index = getChildren().indexOf(artistId);
                removeChildAt(index, "artistId");
            }
            artistId = aStringValue;
            if (artistId != null)
            {
                artistId.setLegacyName("artistId");
                if (index > -1)
                {
                    insertChild(index, artistId, "artistId");
                }
                else
                {
                    addChild(artistId, "artistId");
                }
            }
        }
    }

    public StringValue getArtistId()
    {
        return artistId;
    }

    public String getCoverText()
    {
        // Null when no cover child exists.
        return cover != null ? cover.toText() : null;
    }

    // -----------------------------
    // COVER
    // -----------------------------
    public void setCoverText(String value)
    {
        // Updates in place and marks editable; on first write, setCover creates the child.
        if (cover != null)
        {
            cover.setValue(value);
            cover.setEditable(true);
        }
        else
        {
            setCover(new StringValue(this, value));
        }
    }

    public void setCover(StringValue aStringValue)
    {
        // Same replace-in-slot steps as setTitle, under the key cover.
        if (cover != aStringValue)
        {
            int index = -1;
            if (cover != null)
            {
                index = getChildren().indexOf(cover);
                removeChildAt(index, "cover");
            }
            cover = aStringValue;
            if (cover != null)
            {
                cover.setLegacyName("cover");
                if (index > -1)
                {
                    insertChild(index, cover, "cover");
                }
                else
                {
                    addChild(cover, "cover");
                }
            }
        }
    }

    public StringValue getCover()
    {
        return cover;
    }

    // -----------------------------
    // PREVIEWURL
    // -----------------------------
    public void setPreviewUrl(StringValue aStringValue)
    {
        // Same replace-in-slot steps as setTitle, under the key previewUrl.
        if (previewUrl != aStringValue)
        {
            int index = -1;
            if (previewUrl != null)
            {
                index = getChildren().indexOf(previewUrl);
                removeChildAt(index, "previewUrl");
            }
            previewUrl = aStringValue;
            if (previewUrl != null)
            {
                previewUrl.setLegacyName("previewUrl");
                if (index > -1)
                {
                    insertChild(index, previewUrl, "previewUrl");
                }
                else
                {
                    addChild(previewUrl, "previewUrl");
                }
            }
        }
    }

    public StringValue getPreviewUrl()
    {
        return previewUrl;
    }

    // -----------------------------
    // FAVORITE
    // -----------------------------
    public BooleanValue getFavorite()
    {
        // The favourite flag is a BooleanValue, unlike the other children; nameFor names it
        // favorite.
        return favorite;
    }

}
