/*
 * Serialises a country's identifier, title and artwork as attributes of a dom4j element and reads
 * them back. toElement walks the model's children and records a value only for editable matches,
 * writing each value one iteration later. fromElement turns each known attribute into a
 * StringValue, removes it from the element, ignores xsi:type and reports any other attribute on
 * standard output. It then ends with OperationAwareModel.applyName.
 */
package com.melririx.player.playlist.xml;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.bralavio.model.Country;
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

public class CountryXml extends Country
{

    public CountryXml( GenericElement xmlElement )
    {
        super(xmlElement);
    }


	public static Element toElement( Country modelItem, Element xmlParent, String index )
	{
		// The element is obtained from OperationAwareModel.ensureElement, and only attributes are
		// added to it.
		Element xe_return = OperationAwareModel.ensureElement( modelItem, xmlParent, index );
		String s_elementName = null;
		String s_childText = null;
		// We won't add an encapsulation element...
    	Iterator<Object> io_childrenEnum = new LinkedList<Object>( ((Country)modelItem).getChildren() ).iterator();
    	// Each child is compared by identity with the three getters. An editable match sets the
    	// pending name and text; a non-editable match or any other child clears them, so that
    	// child produces no attribute.
    	while( io_childrenEnum.hasNext() )
    	{
    		// Do we have the default element stored? 
    		if( s_elementName != null && s_childText != null )
    		{
    	    	// This writes the value held from the previous child before the next child is
    	    	// read; the last child's value is written after the loop.
    	    	QName elementQName = new QName( s_elementName, xe_return.getNamespace() );
    			String s_oldValue = xe_return.attributeValue( elementQName );
    			if( s_oldValue != null )
    			{
    				// An existing attribute with that name is appended to after a comma: "x" and
    				// then "y" gives "x,y".
    				s_childText = s_oldValue+","+s_childText;
    			}
    			xe_return.addAttribute( elementQName, s_childText );
    		}
    		
    		Object o_child = io_childrenEnum.next();
    		if( ((Country)modelItem).getIdentifier() == o_child )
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
    		else if( ((Country)modelItem).getTitle() == o_child )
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
    		else if( ((Country)modelItem).getArtwork() == o_child )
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
			// Unlike the write inside the loop, this one uses the unqualified attribute name.
			String s_oldValue = xe_return.attributeValue( s_elementName );
			if( s_oldValue != null )
			{
				s_childText = s_oldValue+","+s_childText;
			}
			xe_return.addAttribute( s_elementName, s_childText );
		}
    	
		return xe_return;
	} // toElement()


	public static void fromElement( Country modelItem, Element xmlElement, String nodePath )
	{
        // A null modelItem is replaced by a new country from ModelElementLoader.
        if( modelItem == null ) modelItem = ModelElementLoader.createCountry(null);
        
		// Attributes are copied first, because consumed ones are removed from xmlElement during
		// the loop.
		Iterator<Object> i = new LinkedList<Object>( xmlElement.attributes() ).iterator();
    	while( i.hasNext() )
    	{
	        Attribute xmlAttribute = (Attribute)i.next();
    		String s_elementName = qualifiedName(xmlAttribute.getQName()); 
    		String s_childText = xmlAttribute.getText();
    		if( s_elementName.equals( "identifier" ) )
    		{
    			// Each value is wrapped in a StringValue owned by the model item.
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
    			// xsi:type is expected on the element and is ignored silently; any other name is
    			// printed.
    			if( ! xmlAttribute.getQName().equals( XmlConstants.XSI_TYPE ) )
    			{
    				System.out.println( modelItem.getClass() + 
    							" !!! Unknown attribute -"+s_elementName+"- at "+nodePath );
    			}
    		}
    	}
    	
    	// Runs after every attribute has been examined.
    	OperationAwareModel.applyName( (ModelNode) modelItem, xmlElement, nodePath );
	} // fromElement()


} // class CountryXml
