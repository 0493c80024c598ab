/*
 * Models a radio as a playlist entry that holds a DeezerTracks child, two DeezerTrack children
 * named currentTrack and actualTrack, and cover, title and artist id string values. Every setter
 * keeps its field and the child list in step by removing the old child and putting the new one at
 * the same index, and nameFor maps the held nodes back to the names used there. createTracks
 * builds a tracks node through ModelBinders and installs it with setTracks. The track-valued
 * setters assign the field before removing the old child, while the string-value setters assign
 * after removal and tag the new node with a name.
 */
package com.melririx.player.deezer;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import com.melririx.player.model.AggregatePlaylistEntry;
import com.melririx.player.xml.binding.model.ModelBinders;

import org.dom4j.QName;

/**
    Holds the data for a Radio item
**/

public abstract class Radio extends AggregatePlaylistEntry
{
    /**
     * Element name for radios, in the namespace inherited from AggregatePlaylistEntry, returned by
     * getDefaultQName.
     */
    public static final QName xmlName = new QName( "DeezerRadio", AggregatePlaylistEntry.genNamespace );
    private DeezerTracks tracks;
    private DeezerTrack currentTrack;
    private StringValue cover;
    private StringValue title;
    private StringValue artistId;
    private DeezerTrack actualTrack;


//[-------------------------------------------------------
    
    public Radio( GenericElement e )
    {
        super( e );
    }


    public Class
    getType( )
    {
        return Radio.class;
    }


    public String
    nameFor( ModelNode which )
    {
        // Identity checks in field order, falling back to the superclass. If one track node were
        // held in both currentTrack and actualTrack, it would resolve to "currentTrack" because
        // that check comes first.
        return (this.getTracks( ) == which? "tracks" :
            this.getCurrentTrack( ) == which? "currentTrack" :
            this.getCoverNode( ) == which? "cover" :
            this.getTitleNode( ) == which? "title" :
            this.getArtistIdNode( ) == which? "artistId" :
            this.getActualTrack( ) == which? "actualTrack" :
            super.nameFor( which ));
    }
//-------------------------------------------------------]

//[-------------------------------------------------------

    public QName
    getDefaultQName( )
    {
        return xmlName;
    }


    public String
    toString( )
    {
        // Built from getIdText rather than the identifier used by the Item subclasses; if
        // getIdText returns null, the concatenation yields the text "null", not an empty string.
        String s =  "" + this.getIdText( );
        return (s==null? "" : s);
    }
//-------------------------------------------------------]


//[-------------------------------------------------------
    

    public String
    getUnresolvedText( ModelNode caller )
    {
        // While attached the display name is shown; only a detached radio defers to the
        // superclass.
        if (!this.isDetached( ))
            return this.getDisplayName( );
        return super.getUnresolvedText( caller );
    }


    public DeezerTracks
    createTracks( )
    {
        // The binder receives this radio, and setTracks then installs the result as a child,
        // replacing any existing tracks at its position; the caller gets the same instance that is
        // now held.
        DeezerTracks r = ModelBinders.createDeezerTracks( this );
        this.setTracks( r );
        return r;
    }


    public void
    propagate( NodeLocator oldLoc, NodeLocator newLoc )
    {
        super.propagate( oldLoc, newLoc );
    }
//-------------------------------------------------------]

//[-------------------------------------------------------
    

    public DeezerTracks
    getTracks( ) { return this.tracks; }


    public void
    setTracks( DeezerTracks newValue )
    {
        // Example: with children [tracks, title], replacing tracks gives index 0, so the new
        // tracks lands back at 0. The field is set before removal, and the insert or append runs
        // whether or not newValue is null.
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
    

    public DeezerTrack
    getCurrentTrack( ) { return this.currentTrack; }


    public void
    setCurrentTrack( DeezerTrack newValue )
    {
        // Same swap as setTracks; a first current track, with no old index, is appended to the end
        // of the children.
        if (this.currentTrack != newValue)
        {
            int oldValueIndex = -1;
            if (this.currentTrack != null)
            {
                oldValueIndex = this.getChildren( ).indexOf( this.currentTrack );
                this.currentTrack = newValue;
                this.removeChildAt( oldValueIndex, "currentTrack" );
            }
            else
                this.currentTrack = newValue;
            if ( oldValueIndex > -1)
                this.insertChild( oldValueIndex, this.currentTrack, "currentTrack" );
            else
                this.addChild( this.currentTrack, "currentTrack" );
        }
    }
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
        // this radio is created and installed.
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
        // Index-preserving swap tagged "cover"; null removes the old cover and installs nothing.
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
    

    public String
    getTitle( )
    {
        // Returns null when no title node exists.
        return (this.title != null? this.title.getValue( ) : null);
    }


    public void
    setTitle( String newValue )
    {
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
        // Replaces the title at the old title's index, or appends a first title; the new node is
        // tagged "title" before insertion.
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
    

    public String
    getArtistId( )
    {
        // Returns null when no artist id node exists.
        return (this.artistId != null? this.artistId.getValue( ) : null);
    }


    public void
    setArtistId( String newValue )
    {
        if (this.artistId != null)
        {
            this.artistId.setValue( newValue );
            this.artistId.setEditable( true );
        }
        else
            this.setArtistId( new StringValue( this, newValue ) );
    }


    // Assumes ownership of newValue
    public void
    setArtistId( StringValue newValue )
    {
        // Same swap pattern, tagged "artistId" to match nameFor.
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

//[-------------------------------------------------------
    

    public DeezerTrack
    getActualTrack( ) { return this.actualTrack; }


    public void
    setActualTrack( DeezerTrack newValue )
    {
        // Kept apart from currentTrack: each has its own child slot and name, so setting one does
        // not move or replace the other.
        if (this.actualTrack != newValue)
        {
            int oldValueIndex = -1;
            if (this.actualTrack != null)
            {
                oldValueIndex = this.getChildren( ).indexOf( this.actualTrack );
                this.actualTrack = newValue;
                this.removeChildAt( oldValueIndex, "actualTrack" );
            }
            else
                this.actualTrack = newValue;
            if ( oldValueIndex > -1)
                this.insertChild( oldValueIndex, this.actualTrack, "actualTrack" );
            else
                this.addChild( this.actualTrack, "actualTrack" );
        }
    }
//-------------------------------------------------------]

}
