/*
 * Converts a country list model to and from a dom4j element. Each country becomes a nested
 * "country" child element, and the default artwork becomes a "defaultArtwork" attribute.
 * ensureElement writes the child elements first and the attributes after them, and hands each
 * country's content to ModelElementLoader.write. fromElement reads country children through
 * ModelElementLoader.read and then the attributes, removing each consumed node from the element,
 * and finishes with OperationAwareModel.applyName. Elements and attributes it does not recognise
 * are reported on standard output and left in place.
 */
package com.melririx.player.playlist.xml;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.bralavio.model.Country;
import com.melririx.player.bralavio.model.CountryList;
import com.melririx.player.xml.model.ModelElementLoader;

import app.model.ModelNode;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

import app.model.GenericElement;

public class AlbumXml extends CountryList
{

    public AlbumXml( GenericElement xmlElement )
    {
        super(xmlElement);
    }


	/** This creates a XML representation of that node.
	 *  First the country child elements will be added, then the attributes.
	 */
	public static Element ensureElement( CountryList modelItem, Element xmlParent, String index )
	{
		// The element comes from OperationAwareModel.ensureElement; both blocks below only add to
		// it, and it is returned unchanged otherwise.
		Element xe_return = OperationAwareModel.ensureElement( modelItem, xmlParent, index );
		
		// List of country elements - for serialization as sub-element
		int i_counter = 0;
		{
			// Create an enumeration from the collection;
			Iterator<Object> io_childrenEnum = new LinkedList<Object>( ((CountryList)modelItem).getChildren() ).iterator();
			Namespace i_namespace = xe_return.getNamespace();
	    	while( io_childrenEnum.hasNext() )
	    	{
    			Object o_child = io_childrenEnum.next();
    	    	// Reset for every child so the counter gives the match position in getCountries()
    	    	// rather than a running total over all scans.
    	    	i_counter = 0;
    	    	Iterator<?> io_countriesEnum = modelItem.getCountries().iterator();
    	    	while( io_countriesEnum.hasNext() )
    	    	{
	        		Object o_countryGroup = io_countriesEnum.next();
	        		// Matching is by instance identity, not equals.
	        		if( o_countryGroup != o_child )
	        		{
		        		// Next child
	        			i_counter++;
	        			// i_counter counts the countries before the match, giving the country's
	        			// position, and is only used in the child node path.
	        			continue;
	        		}
	    	 		ModelNode c_child = (ModelNode) o_countryGroup;
    	    		// Called before the country element is added to xe_return.
    	    		modelItem.addComments( xe_return, c_child );
    	    		Element xe_child = xe_return.addElement( new QName( "country", i_namespace ) );
    	    		// For index "list" and a country at position 2 in getCountries(), the path is
    	    		// "list/[2]".
    	    		String s_childNodePath = index+"/"+"["+i_counter+"]"; 
        			// Content is written only when the child's default QName is the same instance
        			// as Country.QNAME; otherwise the element added above stays empty.
        			if( ((XmlElementMapper)c_child).getDefaultQName() == Country.QNAME )
        			{
        				ModelElementLoader.write( ((Country)o_countryGroup), xe_child, s_childNodePath );
        				// The country element is written without the xsi:type attribute
        				Attribute xa_type = xe_child.attribute( XmlConstants.XSI_TYPE );
        				if( xa_type != null )
        				{
        					xe_child.remove( xa_type );
        				}
        			}
        			// Ends the scan at the first match, so each child yields at most one country
        			// element.
        			break;
        		}
	    	}
		}	
		
		{
			// Create an enumeration from the collection;
			Iterator<Object> io_childrenEnum = new LinkedList<Object>( ((CountryList)modelItem).getChildren() ).iterator();
			// Attributes in the end to dedect doubles
			String s_elementName = null;
			// A value is held in these two variables and written at the start of the next
			// iteration; the last one is written after the loop. Only the default artwork child
			// records a value, and only when it is editable; every other child clears the pending
			// pair.
			String s_childText = null;
	    	while( io_childrenEnum.hasNext() )
	    	{
	    		// Do we have the default element stored? 
	    		if( s_elementName != null && s_childText != null )
	    		{
	    	    	// Inside the loop the attribute name is qualified with the element's own
	    	    	// namespace.
	    	    	QName elementQName = new QName( s_elementName, xe_return.getNamespace() );
	    			String s_oldValue = xe_return.attributeValue( elementQName );
	    			if( s_oldValue != null )
	    			{
	    				// An existing attribute with the same name is extended rather than
	    				// replaced: an existing "a" followed by "b" gives "a,b".
	    				s_childText = s_oldValue+","+s_childText;
	    			}
	    			xe_return.addAttribute( elementQName, s_childText );
	    		}
	    		
	    		Object o_child = io_childrenEnum.next();
	    		if( ((CountryList)modelItem).getDefaultArtwork() == o_child )
	    		{
	    			ModelNode c_child = (ModelNode) o_child;
	    			if( ((ValueNode)o_child).isEditable() )
	        		{
	        			s_elementName = "defaultArtwork"; 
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
				// This final write uses the plain name rather than the namespaced QName used
				// inside the loop, and only checks the name for null.
				String s_oldValue = xe_return.attributeValue( s_elementName );
				if( s_oldValue != null )
				{
					s_childText = s_oldValue+","+s_childText;
				}
				xe_return.addAttribute( s_elementName, s_childText );
			}
		}
		
		return xe_return;
	} // ensureElement()


	/** Initializes modelItem from XML element. */
	public static void fromElement( CountryList modelItem, Element xmlElement, String nodePath )
	{
        // A null argument is replaced by a new list from ModelElementLoader, so the rest of the
        // method always has a target.
        if( modelItem == null ) modelItem = ModelElementLoader.createCountryList(null);
        
		// The content is copied because read countries are removed from xmlElement while this loop
		// runs.
		Iterator i = new LinkedList<Node>( xmlElement.content() ).iterator();
		// Comments are collected until a country is read; they are then passed to that country by
		// XmlElementMapper.moveTextTo.
		Collection<Comment> c_comments = new LinkedList();
		String s_templateName = null;
		// Counts occurrences per element name. The first "country" is read with path suffix ".0",
		// the second with ".1", and so on.
		Map<String, Integer> i_childCounts = new HashMap<String, Integer>();
		String s_countryNSpace = modelItem.getDefaultNamespace().getURI(); 
    	while( i.hasNext() )
    	{
    		Node xn_child = (Node)i.next();
    		if( xn_child instanceof Comment )
    		{
    			c_comments.add( (Comment)xn_child );
    		}
    		else if( xn_child instanceof Element )
    		{
    			Element xe_child = (Element) xn_child;
    			s_templateName = xe_child.getName();
    			String s_childNamespace = xe_child.getNamespaceURI();
    	    	Integer i_index = i_childCounts.get( s_templateName );
    	    	int i_maxIndex = i_index != null ? i_index.intValue() : 0; 
    	    	i_childCounts.put( s_templateName, i_maxIndex+1 );
    			String s_nodePath = nodePath + "/@" + s_templateName;
    			// Check whether the element has a type attribute
    			String s_type = xe_child.attributeValue( XmlConstants.XSI_TYPE );
    			if( s_type != null )
    			{
    				// Keeps only the part after the prefix, so "ns:Country" becomes "Country".
    				// Without a colon, indexOf returns -1 and the whole value is kept.
    				s_type = s_type.substring( s_type.indexOf(":")+1 );
    			}
    			// An element is accepted by local name and by a namespace URI equal to the list's
    			// default namespace; the prefix plays no part.
    			if( s_templateName.equals("country") && s_childNamespace.equals(s_countryNSpace) )
    			{
    				// .. correct type?
    				if( s_type == null || s_type.equals( "Country" ) )
    				{
	    				Country c_country = 
	    					ModelElementLoader.createCountry(modelItem);
	    				ModelElementLoader.read(
	                			c_country,
	                			(Element)xn_child,
	                			s_nodePath+ "." +i_maxIndex );
	    				modelItem.addCountry( c_country );
	    				// Pick up comments
	    				XmlElementMapper.moveTextTo( c_comments, c_country );
	    				// Now we can remove...
	    				xmlElement.remove( xn_child );
    				}
    				else
    				{
    	        		System.out.println( "!!! Invalid xsi:type -"+s_type+"- at "+nodePath );
    				}
    			}
    			else
    			{
    				System.out.println( modelItem.getClass() + 
    							" !!! Unknown subelement -"+s_templateName+"- at "+nodePath );
    			}
    		}
    	}
    	    	
    	// Attributes are copied for the same reason as the content: consumed ones are removed
    	// inside the loop.
    	Iterator<Object> io_attributes = new LinkedList<Object>( xmlElement.attributes() ).iterator();
    	while( io_attributes.hasNext() )
    	{
	        Attribute xmlAttribute = (Attribute)io_attributes.next();
    		String s_elementName = qualifiedName(xmlAttribute.getQName()); 
    		String s_childText = xmlAttribute.getText();
    		if( s_elementName.equals( "defaultArtwork" ) )
    		{
    			modelItem.setDefaultArtwork( new StringValue( modelItem, s_childText ) );
    			// Now we can remove...
    			xmlElement.remove( xmlAttribute );
    		}
    		else
    		{
    			// xsi:type is skipped silently; any other unknown attribute is printed.
    			if( ! xmlAttribute.getQName().equals( XmlConstants.XSI_TYPE ) )
    			{
    				System.out.println( modelItem.getClass() + 
    							" !!! Unknown attribute -"+s_elementName+"- at "+nodePath );
    			}
    		}
    	}
    	
    	// Runs only after all children and attributes have been consumed.
    	OperationAwareModel.applyName( (ModelNode) modelItem, xmlElement, nodePath );
	} // fromElement()


} // class AlbumXml
