/*
 * Models a playlist as a node in the app model tree: title, link, cover, artist name and artist id
 * are StringValue children, and the track list is a SpotifyTracks child. Every setter keeps its
 * field and the inherited child list in step. It removes the old child and puts the new one in the
 * same slot, or appends it when there was none. Because of this, nameFor can map any of these
 * children back to its key by reference. The text methods read or write the wrapped text, and the
 * first write creates the StringValue through the matching setter.
 */
package com.melririx.player.spotify;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class SpotifyPlaylist extends SpotifyItem
{

    /**
     * Element name returned by getDefaultQName, in the genNamespace namespace inherited from the
     * superclass.
     */
    public static final QName PLAYLIST_QNAME = new QName("SpotifyPlaylist", genNamespace);



    public SpotifyPlaylist(GenericElement parent)
    {
        super(parent);
    }

    @Override
    public Class getType()
    {
        return SpotifyPlaylist.class;
    }

    @Override
    public String nameFor(ModelNode node)
    {
        // Compares the node by reference against each field in the listed order and returns the
        // key of the first match. A node held by no field is named by the superclass. The keys are
        // the same names the setters pass to addChild and insertChild.
        return getTitle() == node ? "title" : getLink() == node ? "link"
                : getCover() == node ? "cover" : getTracks() == node ? "tracks"
                : getArtistName() == node ? "artistName"
                : getArtistId() == node ? "artistId" : super.nameFor(node);
    }

    @Override
    public QName getDefaultQName()
    {
        return PLAYLIST_QNAME;
    }

    @Override
    public String toString()
    {
        String idString = getIdentifier() + "";
        return idString == null ? "" : idString;
    }

    @Override
    public String getUnresolvedText(ModelNode child)
    {
        // While attached, the display name is returned whatever child is asked about; only a
        // detached playlist defers to the superclass.
        return !isDetached() ? getDisplayName() : super.getUnresolvedText(child);
    }

    @Override
    public void propagate(NodeLocator aOldLocator,
            NodeLocator aNewLocator)
    {
        // Adds nothing to the inherited locator handling.
        super.propagate(aOldLocator, aNewLocator);
    }

    // ***********************************************************
    // STRING.VALUE ATTRIBUTES KEYS: 5
    // ***********************************************************

    private StringValue title;
    private StringValue link;
    private StringValue cover;
    private SpotifyTracks tracks;
    private StringValue artistName;
    private StringValue artistId;

    // -----------------------------
    // TITLE
    // -----------------------------
    public String getTitleText()
    {
        // Gives null, not empty text, when no title child exists.
        return title != null ? title.toText() : null;
    }

    public void setTitleText(String value)
    {
        // An existing title is updated in place and marked editable, so its position among the
        // children does not change.
        if (title != null)
        {
            title.setValue(value);
            title.setEditable(true);
        }
        else
        {
            // The first write creates the value with this playlist as parent and routes it through
            // setTitle, so it is also registered as the child named title.
            setTitle(new StringValue(this, value));
        }
    }

    public void setTitle(StringValue aStringValue)
    {
        // Reference check: passing the value already held does nothing, so the child is not
        // removed and re-added.
        if (title != aStringValue)
        {
            int index = -1;
            if (title != null)
            {
                // Remembering the old index lets the replacement take the same slot. Example: with
                // children [title, link, cover], a new title finds index 0, removes the old one
                // and is inserted at 0. Title therefore stays first instead of moving behind
                // cover.
                index = getChildren().indexOf(title);
                removeChildAt(index, "title");
            }
            title = aStringValue;
            // Passing null leaves the field cleared and the old child removed, with nothing added
            // back.
            if (title != null)
            {
                title.setLegacyName("title");
                if (index > -1)
                {
                    insertChild(index, title, "title");
                }
                else
                {
                    // There was no earlier title, so the new one goes after all existing children.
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
    public void setLinkText(String value)
    {
        // Same in-place update as setTitleText; on first write, setLink registers the new value as
        // the link child.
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
    // COVER
    // -----------------------------
    public String getCoverText()
    {
        // Null when no cover child has been set.
        return cover != null ? cover.toText() : null;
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
    // TRACKS
    // -----------------------------
    public SpotifyTracks getTracks()
    {
        return tracks;
    }

    public void setTracks(SpotifyTracks aCollection)
    {
        // Unlike the string setters, this one assigns the field before the old collection is
        // removed and sets no legacy name on the collection.
        if (tracks != aCollection)
        {
            int index = -1;
            if (tracks != null)
            {
                index = getChildren().indexOf(tracks);
                tracks = aCollection;
                removeChildAt(index, "tracks");
            }
            else
            {
                tracks = aCollection;
            }
            // The new collection takes the old collection's slot, or is appended when no
            // collection was held before.
            if (index > -1)
            {
                insertChild(index, tracks, "tracks");
            }
            else
            {
                addChild(tracks, "tracks");
            }
        }
    }

    // -----------------------------
    // ARTISTNAME
    // -----------------------------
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

}
