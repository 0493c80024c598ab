/*
 * Maps a radio station to and from a dom4j element in which every property is an attribute.
 * toElement writes plain values only when they are editable, but always writes the genre and
 * country references as text, adding a resolved prefix when the target lives under another root.
 * fromElement stores genre and country as detached placeholders that hold the raw reference text.
 * linkReferences, run from propagate, replaces those placeholders with nodes found through
 * NodeLocator.findNode, or logs a missing reference, and then calls OperationAwareModel.propagate.
 */
package com.melririx.player.playlist.xml;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.bralavio.model.Country;
import com.melririx.player.bralavio.model.Genre;
import com.melririx.player.bralavio.model.RadioStation;
import com.melririx.player.xml.model.ModelElementLoader;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class TrackXml extends RadioStation
{

    public TrackXml( GenericElement xmlElement )
    {
        super(xmlElement);
    }


	public static Element toElement( RadioStation modelItem, Element xmlParent, String index )
	{
		// The element comes from OperationAwareModel.ensureElement, and all properties are added
		// as attributes.
		Element xe_return = OperationAwareModel.ensureElement( modelItem, xmlParent, index );
		String s_elementName = null;
		String s_childText = null;
		// We won't add an encapsulation element...
		Iterator<Object> io_childrenEnum = new LinkedList<Object>( ((RadioStation)modelItem).getChildren() ).iterator();
    	// Each child is matched by identity against the getters in turn. A match sets the pending
    	// name and text, which are written at the start of the next iteration or, for the last
    	// child, after the loop. A child that matches nothing clears the pending pair.
    	while( io_childrenEnum.hasNext() )
    	{
    		// Do we have the default element stored? 
    		if( s_elementName != null && s_childText != null )
    		{
    	    	// The pending attribute is qualified with the element's namespace here, but the
    	    	// write after the loop uses the plain name.
    	    	QName elementQName = new QName( s_elementName, xe_return.getNamespace() );
    			String s_oldValue = xe_return.attributeValue( elementQName );
    			if( s_oldValue != null )
    			{
    				// A repeated name accumulates values: an existing "a" and a new "b" give
    				// "a,b".
    				s_childText = s_oldValue+","+s_childText;
    			}
    			xe_return.addAttribute( elementQName, s_childText );
    		}
    		
    		Object o_child = io_childrenEnum.next();
    		if( ((RadioStation)modelItem).getIdentifier() == o_child )
    		{
    			ModelNode c_child = (ModelNode) o_child;
    			// Plain values are written only when editable; a non-editable value produces no
    			// attribute.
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
    		else if( ((RadioStation)modelItem).getTitle() == o_child )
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
    		else if( ((RadioStation)modelItem).getArtwork() == o_child )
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
    		else if( ((RadioStation)modelItem).getArtworkBig() == o_child )
    		{
    			ModelNode c_child = (ModelNode) o_child;
    			if( ((ValueNode)o_child).isEditable() )
        		{
        			s_elementName = "artworkBig"; 
        			s_childText = ((ValueNode)o_child).toText(); 
        		}
        		else
        		{
        			s_elementName = null; 
        			s_childText = null; 
        		}
    		}
    		else if( ((RadioStation)modelItem).getUrl() == o_child )
    		{
    			ModelNode c_child = (ModelNode) o_child;
    			if( ((ValueNode)o_child).isEditable() )
        		{
        			s_elementName = "url"; 
        			s_childText = ((ValueNode)o_child).toText(); 
        		}
        		else
        		{
        			s_elementName = null; 
        			s_childText = null; 
        		}
    		}
    		else if( ((RadioStation)modelItem).getGenre() == o_child )
    		{
    			ModelNode c_child = (ModelNode) o_child;
				// Unlike the plain values, the genre reference is written without an editable
				// check.
				s_elementName = "genre"; 
				// The stored reference text is read relative to this station.
				s_childText = (String)((ModelNode)o_child).getUnresolvedText( (ModelNode) modelItem );
    			ModelNode i_parentRoot = ((ModelNode)o_child).getRoot();
    			// Do we have to rebuild the reference?
    			if( ((ModelNode)modelItem).getRoot() != i_parentRoot && 
    					s_childText.indexOf("#") < 1 )
    			{
    				if( s_childText.indexOf("#") == 0 )
    				{
    					s_childText = s_childText.substring(1); 
    				}
    				s_childText = ((ModelNode)o_child).resolve( ((ModelNode) modelItem) )+
    						s_childText;
    			}
    			// A leading "#" is always dropped from the written value, so "#rock" with the same
    			// root is written as "rock".
    			if( s_childText.indexOf("#") == 0 )
				{
					s_childText = s_childText.substring(1); 
				}
    		}
    		else if( ((RadioStation)modelItem).getCountry() == o_child )
    		{
    			ModelNode c_child = (ModelNode) o_child;
				// The country reference follows the same rules as genre: no editable check, a
				// prefix added from resolve when the roots differ and "#" is absent or first, and
				// a leading "#" dropped at the end.
				s_elementName = "country"; 
				s_childText = (String)((ModelNode)o_child).getUnresolvedText( (ModelNode) modelItem );
    			ModelNode i_parentRoot = ((ModelNode)o_child).getRoot();
    			// Do we have to rebuild the reference?
    			if( ((ModelNode)modelItem).getRoot() != i_parentRoot && 
    					s_childText.indexOf("#") < 1 )
    			{
    				if( s_childText.indexOf("#") == 0 )
    				{
    					s_childText = s_childText.substring(1); 
    				}
    				s_childText = ((ModelNode)o_child).resolve( ((ModelNode) modelItem) )+
    						s_childText;
    			}
    			if( s_childText.indexOf("#") == 0 )
				{
					s_childText = s_childText.substring(1); 
				}
    		}
    		else if( ((RadioStation)modelItem).getLinkToStream() == o_child )
    		{
    			ModelNode c_child = (ModelNode) o_child;
    			if( ((ValueNode)o_child).isEditable() )
        		{
        			// The boolean flags are written by their toText form under the "is" names that
        			// fromElement reads back.
        			s_elementName = "isLinkToStream"; 
        			s_childText = ((ValueNode)o_child).toText(); 
        		}
        		else
        		{
        			s_elementName = null; 
        			s_childText = null; 
        		}
    		}
    		else if( ((RadioStation)modelItem).getLinkToPlaylist() == o_child )
    		{
    			ModelNode c_child = (ModelNode) o_child;
    			if( ((ValueNode)o_child).isEditable() )
        		{
        			s_elementName = "isLinkToPlaylist"; 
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
			// Only the name is checked here, so the last child's value is written even when its
			// text is null.
			String s_oldValue = xe_return.attributeValue( s_elementName );
			if( s_oldValue != null )
			{
				s_childText = s_oldValue+","+s_childText;
			}
			xe_return.addAttribute( s_elementName, s_childText );
		}
		return xe_return;
	} // toElement()


	@Override
	public void propagate( NodeLocator i_child, NodeLocator i_parent )
	{
		// The superclass propagates first, then pending references are linked; linkReferences
		// itself ends with OperationAwareModel.propagate.
		super.propagate( i_child, i_parent );
		linkReferences( i_child, i_parent, this);
	} // propagate()
	/** After load, the references are pending and must be set. */
	public final static void linkReferences( NodeLocator i_child, NodeLocator i_parent, RadioStation modelItem )
	{
	 	// Children...
	 	Iterator<Object> io_childrenEnum = new LinkedList<Object>( modelItem.getChildren() ).iterator();
      	// Children are walked over a LinkedList copy because resolving a reference may replace a
      	// child while the loop runs.
      	while( io_childrenEnum.hasNext() )
      	{
    		Object o_child = io_childrenEnum.next();
    		if( o_child instanceof ModelNode )
    		{
    			ModelNode c_child = (ModelNode) o_child;
    			// Do not to it on ValueNodes...
    			if( ! ( c_child instanceof ValueNode ) )
    			{
    				// Only detached children, the placeholders created in fromElement, are
    				// resolved; nodes already linked are left as they are.
    				if( c_child.isDetached() )
    				{
    	        		if( modelItem.getGenre() == c_child )
    	        		{
    	        			String s_unresolvedText = (String) c_child.getUnresolvedText(modelItem); 
    	        			// The raw reference text, the child locator, the node type and the
    	        			// station are passed to the parent locator to find the target.
    	        			GenericElement c_target = (GenericElement) i_parent.findNode( 
    	        					s_unresolvedText,
    	        					i_child,
    	        					c_child.getType(), 
    	        					modelItem );
    	        			// A missing target is logged against the child's attribute name, and
    	        			// the placeholder stays in place.
    	        			if( c_target == null )
    	        			{
    	        				modelItem.getLogger().addLogEntry( modelItem, c_child.getAttributeName(), 
    	        						"Reference " +s_unresolvedText+ " (" +c_child.getType()+ ") " +
    	        						"not found..." );
    	        			}
    	        			else
    	        			{
    	        				// nameFor is the same call fromElement uses to install the genre
    	        				// placeholder, so here it swaps the placeholder for the found
    	        				// genre.
    	        				modelItem.nameFor( (Genre)c_target );
    	        			}    	        			
    		        		
    	        		}
    	        		else if( modelItem.getCountry() == c_child )
    	        		{
    	        			String s_unresolvedText = (String) c_child.getUnresolvedText(modelItem); 
    	        			GenericElement c_target = (GenericElement) i_parent.findNode( 
    	        					s_unresolvedText,
    	        					i_child,
    	        					c_child.getType(), 
    	        					modelItem );
    	        			if( c_target == null )
    	        			{
    	        				modelItem.getLogger().addLogEntry( modelItem, c_child.getAttributeName(), 
    	        						"Reference " +s_unresolvedText+ " (" +c_child.getType()+ ") " +
    	        						"not found..." );
    	        			}
    	        			else
    	        			{
    	        				// The found country replaces the detached placeholder.
    	        				modelItem.setCountry( (Country)c_target );
    	        			}
    	        		}
    				}
    			}
    		}
    	}
      	// Runs even when some references could not be resolved.
      	OperationAwareModel.propagate( i_child, i_parent, modelItem );
	} // linkReferences()


	public static void fromElement( 
			RadioStation modelItem, 
			Element xmlElement,
			String nodePath )
	{
        // A null modelItem is replaced by a new radio station before the attributes are read.
        if( modelItem == null ) modelItem = ModelElementLoader.createRadioStation(null);

		// Attributes are copied because each recognised one is removed from xmlElement inside the
		// loop.
		Iterator<Object> i = new LinkedList<Object>( xmlElement.attributes() ).iterator();
    	while( i.hasNext() )
    	{
	        Attribute xmlAttribute = (Attribute)i.next();
    		String s_elementName = qualifiedName(xmlAttribute.getQName()); 
    		String s_childText = xmlAttribute.getText();
    		if( s_elementName.equals( "identifier" ) )
    		{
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
    		else if( s_elementName.equals( "artworkBig" ) )
    		{
    			modelItem.setArtworkBig( new StringValue( modelItem, s_childText ) );
    			xmlElement.remove( xmlAttribute );
    		}
    		else if( s_elementName.equals( "url" ) )
    		{
    			modelItem.setUrl( new StringValue( modelItem, s_childText ) );
    			xmlElement.remove( xmlAttribute );
    		}
    		else if( s_elementName.equals( "genre" ) )
    		{
    			// The genre cannot be looked up while parsing, so a detached genre holding the raw
    			// text is installed; linkReferences later resolves it via findNode.
    			Genre c_child = ModelElementLoader.createGenre(modelItem);
    			c_child.setUnresolvedText( s_childText );
    			c_child.setDetached( true );
    			modelItem.nameFor( c_child );
    			xmlElement.remove( xmlAttribute );
    		}
    		else if( s_elementName.equals( "country" ) )
    		{
    			// The country is likewise stored as a detached placeholder with unresolved text
    			// until linkReferences runs.
    			Country c_child = ModelElementLoader.createCountry(modelItem);
    			c_child.setUnresolvedText( s_childText );
    			c_child.setDetached( true );
    			modelItem.setCountry( c_child );
    			xmlElement.remove( xmlAttribute );
    		}
    		else if( s_elementName.equals( "isLinkToStream" ) )
    		{
    			// The flag text is handed to BooleanValue as it appears in the document.
    			modelItem.setLinkToStream( new BooleanValue( modelItem, s_childText ) );
    			xmlElement.remove( xmlAttribute );
    		}
    		else if( s_elementName.equals( "isLinkToPlaylist" ) )
    		{
    			modelItem.setLinkToPlaylist( new BooleanValue( modelItem, s_childText ) );
    			xmlElement.remove( xmlAttribute );
    		}
    		else
    		{
    			// xsi:type is skipped silently; any other unknown attribute is printed with the
    			// model class and node path.
    			if( ! xmlAttribute.getQName().equals( XmlConstants.XSI_TYPE ) )
    			{
    				System.out.println( modelItem.getClass() + 
    							" !!! Unknown attribute -"+s_elementName+"- at "+nodePath );
    			}
    		}
    	}
    	
    	// Called once every attribute has been examined.
    	OperationAwareModel.applyName( (ModelNode) modelItem, xmlElement, nodePath );
	} // fromElement()


} // class TrackXml
