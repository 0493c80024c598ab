/*
 * Converts a genre model to and from a dom4j element, carrying identifier, title and artwork as
 * attributes. The writing method, applyName, gets its element from
 * OperationAwareModel.ensureElement and adds one attribute per editable value, writing each value
 * one loop step after it is found. fromElement reads the same three attributes into StringValue
 * children and removes them from the element. It passes over xsi:type, reports any other attribute
 * on standard output, and then calls OperationAwareModel.applyName.
 */
package com.melririx.player.playlist.xml;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.bralavio.model.Genre;
import com.melririx.player.xml.model.ModelElementLoader;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class GenreXml extends Genre
{

    public GenreXml( GenericElement xmlElement )
    {
        super(xmlElement);
    }


	/** This creates a XML representation of that node; the simple children are written as attributes. */
	public static Element applyName( Genre modelItem, Element xmlParent, String index )
	{
		// Despite its name, this method builds the element; only attributes are added to it.
		Element xe_return = OperationAwareModel.ensureElement( modelItem, xmlParent, index );
		
		{
			// Create an enumeration from the collection;
			Iterator<Object> io_childrenEnum = new LinkedList<Object>( ((Genre)modelItem).getChildren() ).iterator();
			// Attributes in the end to dedect doubles
			String s_elementName = null;
			String s_childText = null;
	    	// Children come from a LinkedList copy and are matched by identity against
	    	// getIdentifier, getTitle and getArtwork. An editable match records a pending name and
	    	// text; a non-editable match or any other child clears them.
	    	while( io_childrenEnum.hasNext() )
	    	{
	    		// Do we have the default element stored? 
	    		if( s_elementName != null && s_childText != null )
	    		{
	    	    	// The pending value from the previous child is written, qualified with the
	    	    	// element's namespace, before the next child is taken.
	    	    	QName elementQName = new QName( s_elementName, xe_return.getNamespace() );
	    			String s_oldValue = xe_return.attributeValue( elementQName );
	    			if( s_oldValue != null )
	    			{
	    				// A repeated attribute name accumulates values: an existing "pop" and a
	    				// new "rock" give "pop,rock".
	    				s_childText = s_oldValue+","+s_childText;
	    			}
	    			xe_return.addAttribute( elementQName, s_childText );
	    		}
	    		
	    		Object o_child = io_childrenEnum.next();
	    		if( ((Genre)modelItem).getIdentifier() == o_child )
	    		{
	    			ModelNode c_child = (ModelNode) o_child;
	    			if( ((ValueNode)o_child).isEditable() )
	        		{
	        			s_elementName = "identifier"; 
	        			s_childText = ((ValueNode)o_child).toText(); 
	        		}
	        		else
	        		{
	        			s_elementName = null; 
	        			s_childText = null; 
	        		}
	    		}
	    		else if( ((Genre)modelItem).getTitle() == o_child )
	    		{
	    			ModelNode c_child = (ModelNode) o_child;
	    			if( ((ValueNode)o_child).isEditable() )
	        		{
	        			s_elementName = "title"; 
	        			s_childText = ((ValueNode)o_child).toText(); 
	        		}
	        		else
	        		{
	        			s_elementName = null; 
	        			s_childText = null; 
	        		}
	    		}
	    		else if( ((Genre)modelItem).getArtwork() == o_child )
	    		{
	    			ModelNode c_child = (ModelNode) o_child;
	    			if( ((ValueNode)o_child).isEditable() )
	        		{
	        			s_elementName = "artwork"; 
	        			s_childText = ((ValueNode)o_child).toText(); 
	        		}
	        		else
	        		{
	        			s_elementName = null; 
	        			s_childText = null; 
	        		}
	    		}
	    		else
	    		{
	    			s_elementName = null; 
	    			s_childText = null; 
	    		}
	    	}
			// Do we have the default element stored? 
			if( s_elementName != null )
			{
				// The final pending value is written by its plain name, since the loop only writes
				// a value when the next child arrives.
				String s_oldValue = xe_return.attributeValue( s_elementName );
				if( s_oldValue != null )
				{
					s_childText = s_oldValue+","+s_childText;
				}
				xe_return.addAttribute( s_elementName, s_childText );
			}
		}
		
		return xe_return;
	} // applyName()


	/** Initializes modelItem from XML element. */
	public static void fromElement( Genre modelItem, Element xmlElement, String nodePath )
	{
        // A null modelItem is replaced by a new genre before the attributes are applied.
        if( modelItem == null ) modelItem = ModelElementLoader.createGenre(null);
        
		// Attributes are copied because matched ones are removed from xmlElement inside the loop.
		Iterator<Object> i = new LinkedList<Object>( xmlElement.attributes() ).iterator();
    	while( i.hasNext() )
    	{
	        Attribute xmlAttribute = (Attribute)i.next();
    		String s_elementName = qualifiedName(xmlAttribute.getQName()); 
    		String s_childText = xmlAttribute.getText();
    		if( s_elementName.equals( "identifier" ) )
    		{
    			// Each recognised attribute becomes a StringValue owned by the genre and is then
    			// removed from the element.
    			modelItem.setIdentifier( new StringValue( modelItem, s_childText ) );
    			xmlElement.remove( xmlAttribute );
    		}
    		else if( s_elementName.equals( "title" ) )
    		{
    			modelItem.setTitle( new StringValue( modelItem, s_childText ) );
    			xmlElement.remove( xmlAttribute );
    		}
    		else if( s_elementName.equals( "artwork" ) )
    		{
    			modelItem.setArtwork( new StringValue( modelItem, s_childText ) );
    			xmlElement.remove( xmlAttribute );
    		}
    		else
    		{
    			// xsi:type is skipped silently; every other unknown attribute is printed together
    			// with the model class and node path.
    			if( ! xmlAttribute.getQName().equals( XmlConstants.XSI_TYPE ) )
    			{
    				System.out.println( modelItem.getClass() + 
    							" !!! Unknown attribute -"+s_elementName+"- at "+nodePath );
    			}
    		}
    	}
    	
    	// Called only after all attributes have been handled.
    	OperationAwareModel.applyName( (ModelNode) modelItem, xmlElement, nodePath );
	} // fromElement()


} // class GenreXml
