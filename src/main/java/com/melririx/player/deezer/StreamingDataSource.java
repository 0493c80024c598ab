/*
 * Specialises ContinuousStreamDataSource with its own element name and type and adds no fields.
 * nameFor and propagate pass straight to the superclass, toString prints the identifier value, and
 * getUnresolvedText shows the display name while attached and defers to the superclass only when
 * detached.
 */
package com.melririx.player.deezer;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import com.melririx.player.media.model.ContinuousStreamDataSource;

import org.dom4j.QName;

/**
    Holds the data for a StreamingDataSource item
**/

public abstract class StreamingDataSource extends ContinuousStreamDataSource
{
    /**
     * Element name returned by getDefaultQName, in the namespace inherited from
     * ContinuousStreamDataSource.
     */
    public static final QName xmlName = new QName( "DeezerStreamingDataSource", ContinuousStreamDataSource.genNamespace );


//[-------------------------------------------------------
    
    public StreamingDataSource( GenericElement e )
    {
        super( e );
    }


    public Class
    getType( )
    {
        return StreamingDataSource.class;
    }


    public String
    nameFor( ModelNode which )
    {
        return super.nameFor( which );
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
        // The concatenation turns a null identifier value into the text "null", so s itself is
        // never null.
        String s =  "" + this.getIdentifierValue( );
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
    
}
