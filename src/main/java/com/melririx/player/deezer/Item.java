/*
 * Base model node for the items in this package, holding an identifier string value and a favorite
 * boolean value as children of an OperationAwareModel. The string setter edits the current
 * identifier node or creates one, and the node setter swaps the child at its old index. nameFor
 * maps the identifier and favorite nodes back to their names, and subclasses check their own
 * fields first before falling back here.
 */
package com.melririx.player.deezer;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

/**
    Holds the data for a Item item
**/

public abstract class Item extends OperationAwareModel
{
    public static final QName xmlName = new QName( "DeezerItem", OperationAwareModel.genNamespace );
    private StringValue identifier;
    private BooleanValue favorite;


//[-------------------------------------------------------
    
    public Item( GenericElement e )
    {
        super( e );
    }


    public Class
    getType( )
    {
        return Item.class;
    }


    public String
    nameFor( ModelNode which )
    {
        // Identity comparison against the held nodes; a null argument matches whichever field is
        // still null, with identifier checked first.
        return (this.getIdentifierNode( ) == which? "identifier" :
            this.getFavorite( ) == which? "favorite" :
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
        // Because getIdentifier never returns null, this prints the identifier or an empty string.
        String s =  "" + this.getIdentifier( );
        return (s==null? "" : s);
    }
//-------------------------------------------------------]


//[-------------------------------------------------------
    

    public String
    getUnresolvedText( ModelNode caller )
    {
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
    getIdentifier( )
    {
        // Unlike the title getters in the subclasses, this returns an empty string rather than
        // null when no node is set.
        return (this.identifier != null? this.identifier.getValue( ) : "");
    }


    public void
    setIdentifier( String newValue )
    {
        // Reuses the existing node, so its position among the children is untouched; only a
        // missing node goes through the node setter.
        if (this.identifier != null)
        {
            this.identifier.setValue( newValue );
            this.identifier.setEditable( true );
        }
        else
            this.setIdentifier( new StringValue( this, newValue ) );
    }


    public void
    setIdentifier( StringValue newValue )
    {
        // A same-instance call does nothing. Otherwise the old node is removed at its index, and
        // the new one, once tagged "identifier", is inserted back at that index, or appended if
        // there was no old node, or left out if it is null.
        if (this.identifier != newValue)
        {
            int oldValueIndex = -1;
            if (this.identifier != null)
            {
                oldValueIndex = this.getChildren( ).indexOf( this.identifier );
                this.removeChildAt( oldValueIndex, "identifier" );
            }
            this.identifier = newValue;
            if (this.identifier != null)
            {
                this.identifier.setLegacyName("identifier");
                if ( oldValueIndex > -1)
                    this.insertChild( oldValueIndex, this.identifier, "identifier" );
                else
                    this.addChild( this.identifier, "identifier" );
            }
        }
    }


    public StringValue
    getIdentifierNode( ) { return this.identifier; }
//-------------------------------------------------------]

//[-------------------------------------------------------
    

    public BooleanValue
    getFavorite( ) { return this.favorite; }
//-------------------------------------------------------]
    
}
