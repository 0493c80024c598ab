/*
 * Models a genre as a tree node that holds title, link and cover string-value children plus a list
 * of radios, on top of the identifier and favorite fields it inherits from Item. Each StringValue
 * setter keeps its field and the child list in step: it removes the old node, puts the new one at
 * the same index and tags it with a fixed name. nameFor maps those same nodes back to their names
 * by identity. Radios are kept in a list that is created on first use, and addRadio passes new
 * radios through that list.
 */
package com.melririx.player.deezer;

import java.util.LinkedList;
import java.util.List;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import org.dom4j.QName;

/**
    Holds the data for a Genre item
**/

public abstract class Genre extends Item
{
    /**
     * Default element name returned by getDefaultQName, in the namespace this class inherits from
     * Item.
     */
    public static final QName xmlName2 = new QName( "DeezerGenre", Item.genNamespace );
    private StringValue title;
    private StringValue link;
    private StringValue cover;
    private List<Radio> radios;


//[-------------------------------------------------------
    
    public Genre( GenericElement e )
    {
        super( e );
    }


    public Class
    getType( )
    {
        return Genre.class;
    }


    public String
    nameFor( ModelNode which )
    {
        // Compares by identity, so only the exact node held in a field matches; the checks run in
        // order and the first hit wins. Radios are checked with List.contains, which uses equals,
        // and getRadios creates the list if needed, so this never meets a null list. Anything
        // unmatched goes to the superclass.
        return (this.getTitleNode( ) == which? "title" :
            this.getLinkNode( ) == which? "link" :
            this.getCoverNode( ) == which? "cover" :
            this.getRadios( ).contains( which )? "radio" :
            super.nameFor( which ));
    }
//-------------------------------------------------------]

//[-------------------------------------------------------

    public QName
    getDefaultQName( )
    {
        return xmlName2;
    }


    public String
    toString( )
    {
        // Concatenating with an empty string makes s non-null, so a genre without an identifier
        // node prints as the empty string that getIdentifier returns.
        String s =  "" + this.getIdentifier( );
        return (s==null? "" : s);
    }
//-------------------------------------------------------]


//[-------------------------------------------------------
    

    public String
    getUnresolvedText( ModelNode caller )
    {
        // While attached the display name is shown; only a detached node falls back to the
        // superclass text.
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
        // Returns null, not an empty string, when no title node has been installed.
        return (this.title != null? this.title.getValue( ) : null);
    }


    public void
    setTitle( String newValue )
    {
        // Edits an existing node in place and marks it editable; without one, a new StringValue
        // owned by this genre is created and installed through the node setter.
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
        // Replacing a node keeps its position: with children [identifier, title, link], indexOf
        // gives 1, the old title is removed there and the new one is inserted at 1. A node
        // installed for the first time is appended, passing null removes the old node and installs
        // nothing, and passing the current node changes nothing.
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
                // The name tag is set before the node joins the children, matching the name
                // nameFor reports for it.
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
    

    // Assumes ownership of newValue
    public void
    setLink( StringValue newValue )
    {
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
    

    // Assumes ownership of newValue
    public void
    setCover( StringValue newValue )
    {
        // Same index-preserving swap as setTitle, tagged "cover"; the caller's node becomes this
        // genre's child.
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


    public List<Radio>
    getRadios( )
    {
        // Created lazily on first call, so callers always get a non-null, modifiable list.
        if (this.radios == null)
            this.radios = new LinkedList<Radio>( );
        return this.radios;
    }


    public void
    addRadio( Radio p )
    {
        // getRadios is called here so the list passed on already exists.
        this.addUnique( this, p, this.getRadios( ), "radio" );
    }
//-------------------------------------------------------]
    
}
