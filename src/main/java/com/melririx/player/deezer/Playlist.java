/*
 * Models a playlist node with title, link, cover, artist name and artist id string values plus a
 * DeezerTracks child, on top of the identifier inherited from Item. The string-value fields follow
 * one pattern: a string setter edits the current node or creates a new one owned by this playlist,
 * and a node setter swaps the child at its old position and tags it with a fixed name. nameFor
 * reverses that mapping by identity for every field, so the names used in the setters and in
 * nameFor must match. The tracks child uses the same swap, but without a name tag and with its
 * field assigned before removal.
 */
package com.melririx.player.deezer;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import org.dom4j.QName;

/**
    Holds the data for a Playlist item
**/

public abstract class Playlist extends Item
{
    /**
     * Element name for playlists, returned by getDefaultQName.
     */
    public static final QName xmlName3 = new QName( "DeezerPlaylist", Item.genNamespace );
    private StringValue title;
    private StringValue link;
    private StringValue cover;
    private DeezerTracks tracks;
    private StringValue artistName;
    private StringValue artistId;


//[-------------------------------------------------------
    
    public Playlist( GenericElement e )
    {
        super( e );
    }


    public Class
    getType( )
    {
        return Playlist.class;
    }


    public String
    nameFor( ModelNode which )
    {
        // Each getter is compared by identity in this order, and unmatched nodes go to Item. While
        // several fields are still null, a null argument resolves to the first of them, for
        // example "title" when no title is set.
        return (this.getTitleNode( ) == which? "title" :
            this.getLinkNode( ) == which? "link" :
            this.getCoverNode( ) == which? "cover" :
            this.getTracks( ) == which? "tracks" :
            this.getArtistNameNode( ) == which? "artistName" :
            this.getArtistIdNode( ) == which? "artistId" :
            super.nameFor( which ));
    }
//-------------------------------------------------------]

//[-------------------------------------------------------

    public QName
    getDefaultQName( )
    {
        return xmlName3;
    }


    public String
    toString( )
    {
        // Prints the inherited identifier, or an empty string when none is set.
        String s =  "" + this.getIdentifier( );
        return (s==null? "" : s);
    }
//-------------------------------------------------------]


//[-------------------------------------------------------
    

    public String
    getUnresolvedText( ModelNode caller )
    {
        // While attached the display name is shown; only a detached node defers to the superclass.
        if (!this.isDetached( ))
            return this.getDisplayName( );
        return super.getUnresolvedText( caller );
    }


    public void
    propagate( NodeLocator oldLoc, NodeLocator newLoc )
    {
        super.propagate( oldLoc, newLoc );
    }
//-------------------------------------------------------]

//[-------------------------------------------------------
    

    public String
    getTitle( )
    {
        // Returns null when no title node exists, unlike the empty string from getIdentifier.
        return (this.title != null? this.title.getValue( ) : null);
    }


    public void
    setTitle( String newValue )
    {
        // Reuses the existing node so its position among the children is kept; only a missing node
        // goes through the node setter.
        if (this.title != null)
        {
            this.title.setValue( newValue );
            this.title.setEditable( true );
        }
        else
            this.setTitle( new StringValue( this, newValue ) );
    }


    public void
    setTitle( StringValue newValue )
    {
        // Example: with children [identifier, title, tracks], the old title sits at 1, is removed
        // there, and the new one is inserted at 1, so the order is unchanged. With no old title
        // the index stays -1 and the node is appended.
        if (this.title != newValue)
        {
            int oldValueIndex = -1;
            if (this.title != null)
            {
                oldValueIndex = this.getChildren( ).indexOf( this.title );
                this.removeChildAt( oldValueIndex, "title" );
            }
            this.title = newValue;
            if (this.title != null)
            {
                this.title.setLegacyName("title");
                if ( oldValueIndex > -1)
                    this.insertChild( oldValueIndex, this.title, "title" );
                else
                    this.addChild( this.title, "title" );
            }
        }
    }


    public StringValue
    getTitleNode( ) { return this.title; }
//-------------------------------------------------------]

//[-------------------------------------------------------
    

    public void
    setLink( String newValue )
    {
        // Same in-place edit as setTitle(String), applied to the link node.
        if (this.link != null)
        {
            this.link.setValue( newValue );
            this.link.setEditable( true );
        }
        else
            this.setLink( new StringValue( this, newValue ) );
    }


    // Assumes ownership of newValue
    public void
    setLink( StringValue newValue )
    {
        // Passing null detaches the current link and leaves the field empty; passing the same node
        // is a no-op.
        if (this.link != newValue)
        {
            int oldValueIndex = -1;
            if (this.link != null)
            {
                oldValueIndex = this.getChildren( ).indexOf( this.link );
                this.removeChildAt( oldValueIndex, "link" );
            }
            this.link = newValue;
            if (this.link != null)
            {
                this.link.setLegacyName("link");
                if ( oldValueIndex > -1)
                    this.insertChild( oldValueIndex, this.link, "link" );
                else
                    this.addChild( this.link, "link" );
            }
        }
    }


    public StringValue
    getLinkNode( ) { return this.link; }
//-------------------------------------------------------]

//[-------------------------------------------------------
    

    public String
    getCover( )
    {
        // Returns null when no cover node exists.
        return (this.cover != null? this.cover.getValue( ) : null);
    }


    public void
    setCover( String newValue )
    {
        // Edits the existing cover in place and marks it editable; otherwise a new node owned by
        // this playlist is created and installed.
        if (this.cover != null)
        {
            this.cover.setValue( newValue );
            this.cover.setEditable( true );
        }
        else
            this.setCover( new StringValue( this, newValue ) );
    }


    // Assumes ownership of newValue
    public void
    setCover( StringValue newValue )
    {
        // Same index-preserving swap as setTitle, tagged "cover" to match nameFor.
        if (this.cover != newValue)
        {
            int oldValueIndex = -1;
            if (this.cover != null)
            {
                oldValueIndex = this.getChildren( ).indexOf( this.cover );
                this.removeChildAt( oldValueIndex, "cover" );
            }
            this.cover = newValue;
            if (this.cover != null)
            {
                this.cover.setLegacyName("cover");
                if ( oldValueIndex > -1)
                    this.insertChild( oldValueIndex, this.cover, "cover" );
                else
                    this.addChild( this.cover, "cover" );
            }
        }
    }


    public StringValue
    getCoverNode( ) { return this.cover; }
//-------------------------------------------------------]

//[-------------------------------------------------------
    

    public DeezerTracks
    getTracks( ) { return this.tracks; }


    public void
    setTracks( DeezerTracks newValue )
    {
        // The field is assigned before removeChildAt runs, so during removal it already refers to
        // newValue. The insert or append that follows runs whether or not newValue is null, and no
        // name tag is set on the tracks node.
        if (this.tracks != newValue)
        {
            int oldValueIndex = -1;
            if (this.tracks != null)
            {
                oldValueIndex = this.getChildren( ).indexOf( this.tracks );
                this.tracks = newValue;
                this.removeChildAt( oldValueIndex, "tracks" );
            }
            else
                this.tracks = newValue;
            if ( oldValueIndex > -1)
                this.insertChild( oldValueIndex, this.tracks, "tracks" );
            else
                this.addChild( this.tracks, "tracks" );
        }
    }
//-------------------------------------------------------]

//[-------------------------------------------------------
    

    // Assumes ownership of newValue
    public void
    setArtistName( StringValue newValue )
    {
        // Values arrive as ready-made StringValue nodes: the old node is removed at its index, and
        // the new one is tagged "artistName" and inserted there, or appended when there was none.
        if (this.artistName != newValue)
        {
            int oldValueIndex = -1;
            if (this.artistName != null)
            {
                oldValueIndex = this.getChildren( ).indexOf( this.artistName );
                this.removeChildAt( oldValueIndex, "artistName" );
            }
            this.artistName = newValue;
            if (this.artistName != null)
            {
                this.artistName.setLegacyName("artistName");
                if ( oldValueIndex > -1)
                    this.insertChild( oldValueIndex, this.artistName, "artistName" );
                else
                    this.addChild( this.artistName, "artistName" );
            }
        }
    }


    public StringValue
    getArtistNameNode( ) { return this.artistName; }
//-------------------------------------------------------]

//[-------------------------------------------------------
    

    // Assumes ownership of newValue
    public void
    setArtistId( StringValue newValue )
    {
        // Same index-preserving swap for the artist id, tagged "artistId" to match nameFor.
        if (this.artistId != newValue)
        {
            int oldValueIndex = -1;
            if (this.artistId != null)
            {
                oldValueIndex = this.getChildren( ).indexOf( this.artistId );
                this.removeChildAt( oldValueIndex, "artistId" );
            }
            this.artistId = newValue;
            if (this.artistId != null)
            {
                this.artistId.setLegacyName("artistId");
                if ( oldValueIndex > -1)
                    this.insertChild( oldValueIndex, this.artistId, "artistId" );
                else
                    this.addChild( this.artistId, "artistId" );
            }
        }
    }


    public StringValue
    getArtistIdNode( ) { return this.artistId; }
//-------------------------------------------------------]
    
}
