/*
 * Converts a web radio data source to and from a dom4j element. serializeFavorites writes the
 * favorites object and the custom stations as child elements, and the three editable flags as
 * attributes. readFavorites rebuilds them from an element. Both directions handle child nodes
 * first and attributes second. Reading consumes what it recognizes by removing it from the
 * element, so the closing ElementBinders.load call receives only the leftovers. propagate adds
 * GroupXml linking after the base propagation.
 */
package com.melririx.player.playlist.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.bralavio.model.CustomRadioStation;
import com.melririx.player.bralavio.model.RadioFavorites;
import com.melririx.player.bralavio.model.WebRadioDataSource;
import com.melririx.player.dataexport.GroupXml;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.model.ModelElementLoader;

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

public class RadioFavoritesXml extends WebRadioDataSource
{
	public RadioFavoritesXml(GenericElement tag)
	{
		super(tag);
	}

	static public Element serializeFavorites(WebRadioDataSource element, Element parent, String xpath)
	{
		// A type attribute carrying the default QName's local name is added only when a parent
		// element is given.
		final boolean normalizeRequested = (parent != null);
		
		WebRadioDataSource _this = element;		
		// ELEMENT CUSTOM SERIALIZATION
		Element thisElement = ElementBinders.save(element, parent, xpath);
		
		if (normalizeRequested) _this.addTypeAttribute(thisElement, _this.getDefaultQName().getName());

		// start with the sub-elements and process the attributes later.
		Iterator childs = new LinkedList(element.getChildren()).iterator();		
		Namespace namespace = thisElement.getNamespace();
		
		// 1) Process sub-elements of this element
		int predecessorPos = 0;
		while (childs.hasNext())
		{						
			Object child = childs.next();
			// This is reset for every child. For a custom station it ends as that station's
			// position in getCustomStations, so the third station gets subpath "[2]"; favorites
			// always gets "[0]".
			predecessorPos = 0;
			
			RadioFavorites favorites = element.getFavorites();
			
			if (favorites == child)			
			{
				// comments write
				ModelNode _child = (ModelNode)favorites;
				element.addComments(thisElement, _child);	

				// write element
				Element el = thisElement.addElement(new QName("favorites", namespace));

				String subpath = xpath + "/" + "[" + predecessorPos + "]";
				// serialize 'radioFavorites' element

				if (((XmlElementMapper)_child).getDefaultQName() == RadioFavorites.TAG)
				{
					// This is reached only when the child's default QName is the very same object
					// as RadioFavorites.TAG; otherwise the favorites element added above stays
					// empty.
					ModelElementLoader.write(favorites, el, subpath);
					
					// Reading accepts a child without xsi:type, so any type attribute the nested
					// writer added is stripped.
					Attribute elxsi = el.attribute(XmlConstants.XSI_TYPE);
					if (elxsi != null) el.remove(elxsi);
				}
				continue;
			}
				
			Iterator index_iter = element.getCustomStations().iterator();			
			while(index_iter.hasNext())
			{			
				Object child2 = index_iter.next();
				if (child2 == child)
				{
					// comments write
					ModelNode _child = (ModelNode)child2;
					element.addComments(thisElement, _child);	
	
					// write element
					Element el = thisElement.addElement(new QName("customStation", namespace));
	
					String subpath = xpath + "/" + "[" + predecessorPos + "]";
					// serialize 'customRadioStation' element
					
					if (((XmlElementMapper)_child).getDefaultQName() == CustomRadioStation.QNAME2)
					{
						ModelElementLoader.write((CustomRadioStation)child2, el, subpath);
						Attribute elxsi = el.attribute(XmlConstants.XSI_TYPE);
						if (elxsi != null) el.remove(elxsi);
					}
					// Scanning stops at the matching station. A child that is neither the
					// favorites object nor any custom station produces no element.
					break;
				}				
				else { predecessorPos++; }	
			}
		}
		
		// 2) Write the editable values as attributes; a pending value is written once the next child is reached
		childs = new LinkedList(element.getChildren()).iterator();
		// An editable flag is held as pending and written at the top of the next iteration, or
		// after the loop if it was the last child. With flag text "true" and an existing attribute
		// "false", the attribute becomes "false,true".
		String pendingArrayKey = null;
		String pendingArrayChild = null;
		while (childs.hasNext())
		{							
			if (pendingArrayKey != null && pendingArrayChild != null)
			{
				QName qnameLocal = new QName(pendingArrayKey, thisElement.getNamespace());
				String val = thisElement.attributeValue(qnameLocal);				
				String valv = pendingArrayChild;
				if (val != null) valv = (val + ","+valv);

				thisElement.addAttribute(qnameLocal, valv);
				
				pendingArrayKey = null;
				pendingArrayChild = null;
			}
			
			Object child = childs.next();

			if (element.getShowUpdateHint() == child)
			{
				// A flag that is not editable falls through to the reset below and is never
				// written.
				if (((ValueNode)child).isEditable())
				{
					pendingArrayKey = "showUpdateHint";
					pendingArrayChild = ((ValueNode)child).toText();
					continue;
				}
			}
		
			else if (element.getShowAsOld() == child)
			{
				if (((ValueNode)child).isEditable())
				{
					pendingArrayKey = "showAsOld";
					pendingArrayChild = ((ValueNode)child).toText();
					continue;
				}
			}
		
			else if (element.getShowOnlyIfPurchased() == child)
			{
				if (((ValueNode)child).isEditable())
				{
					pendingArrayKey = "showOnlyIfPurchased";
					pendingArrayChild = ((ValueNode)child).toText();
					continue;
				}
			}
			// This also drops a key whose text was null, since the flush at the top of the loop
			// needs both key and text.
			pendingArrayKey = null;
		}
		
		// This flushes a flag that was the last child. Here the existing attribute is looked up by
		// plain name rather than by namespaced QName.
		if (pendingArrayKey != null)
		{
			String pendingArrayChildStr = pendingArrayChild;
			String existing = thisElement.attributeValue(pendingArrayKey);
			if (existing != null)
			{
				pendingArrayChildStr = existing +"," + pendingArrayChildStr;
			}				
			thisElement.addAttribute(pendingArrayKey, pendingArrayChildStr);
		}

		return thisElement;
	}
	
	@Override
	public void propagate(NodeLocator parent, NodeLocator child)	
	{
		// Base propagation runs first, then syncFavorites links the two locators through
		// GroupXml.linkAll.
		super.propagate(parent, child);
		
		syncFavorites(parent, child, this);
	}
	
	public static final void syncFavorites(NodeLocator parent, NodeLocator child, WebRadioDataSource favoritesDataSource)
	{
		GroupXml.linkAll(parent, child, favoritesDataSource);
	}
	
	public static void readFavorites(WebRadioDataSource element, Element el, String xpath)
	{
		// A null target is replaced by a fresh data source created with no parent.
		if (element == null) element = ModelElementLoader.createWebRadioDataSource(null);
		
		// The content list is copied because recognized children are removed from el inside this
		// loop.
		Iterator childs = new LinkedList(el.content()).iterator();
		
		// Comments collect here until the next recognized element takes them via moveTextTo; an
		// unrecognized element discards them.
		Collection<Comment> pendingComments = new LinkedList<Comment>();
		Map<String, Integer> index_map = new HashMap<String, Integer>();
		
		final String reserved_ns = element.getDefaultNamespace().getURI();
		
		while (childs.hasNext())
		{			
			Node child_node = (Node)childs.next();
			if (child_node instanceof Comment)
			{
				pendingComments.add((Comment)child_node);
				continue;
			}
			else if (!(child_node instanceof Element)) continue;

			Element child = (Element)child_node;				
			String name = child.getName();
			String ns = child.getNamespaceURI();
			
			// Occurrences are counted per element name. The first customStation gets 1, so its
			// path suffix is ".0"; the second gets ".1".
			Integer lastIndex = index_map.get(name);
			int lastIndexNew = ((lastIndex != null) ? lastIndex : 0);			
			index_map.put(name, (lastIndexNew = lastIndexNew + 1));
			String el_xpath = xpath + "/" + "@" + name;
			
			String xsi = child.attributeValue(XmlConstants.XSI_TYPE);
			// This keeps the part after the prefix, so "x:RadioFavorites" becomes
			// "RadioFavorites". With no colon, indexOf gives -1 and the whole value is kept.
			if (xsi != null) xsi = xsi.substring(xsi.indexOf(":")+1);
			
			// Only elements in the data source's default namespace match; a same-named element in
			// another namespace counts as unrecognized.
			if (name.equals("favorites") && ns.equals(reserved_ns))
			{
				if (xsi != null && !xsi.equals("RadioFavorites"))
				{
					// A mismatched type is reported and the child skipped. It stays in el, and the
					// pending comments are kept for the next match.
					System.out.println("!!! Invalid xsi:type -"+xsi+"- at "+ xpath);
					continue;
				}

				RadioFavorites instance = ModelElementLoader.createRadioFavorites(element);

				ModelElementLoader.read(instance, child, el_xpath);
				element.setFavorites(instance);
				XmlElementMapper.moveTextTo(pendingComments, instance);
				
				// Removing the consumed child keeps it from being handed to ElementBinders.load.
				el.remove(child_node);
			}
			else if (name.equals("customStation") && ns.equals(reserved_ns))
			{
				if (xsi != null && !xsi.equals("CustomRadioStation"))
				{
					System.out.println("!!! Invalid xsi:type -"+xsi+"- at "+ xpath);
					continue;
				}

				CustomRadioStation instance = ModelElementLoader.createCustomRadioStation(element);

				ModelElementLoader.read(instance, child, el_xpath + "." +	(lastIndexNew-1));

				element.addCustomStation(instance);
				
				XmlElementMapper.moveTextTo(pendingComments, instance);
				el.remove(child_node);				
			}
			else
			{
				pendingComments.clear();
			}
		}
		
		// The attributes are copied for the same reason: matched attributes are removed inside the
		// loop.
		childs = new LinkedList(el.attributes()).iterator();
		while (childs.hasNext())
		{
			Attribute attr = (Attribute)childs.next();
			
			String tag = qualifiedName(attr.getQName());
			String tagValue = attr.getText();

			if (tag.equals("showUpdateHint"))
			{
				// Each flag's text is parsed into a BooleanValue owned by the data source, and the
				// attribute is removed.
				element.setShowUpdateHint(new BooleanValue(element, tagValue));
				el.remove(attr);
				continue;
			}

			else if (tag.equals("showAsOld"))
			{
				element.setShowAsOld(new BooleanValue(element, tagValue));
				el.remove(attr);
				continue;
			}

			else if (tag.equals("showOnlyIfPurchased"))
			{
				element.setShowOnlyIfPurchased(new BooleanValue(element, tagValue));
				el.remove(attr);
				continue;
			}

			// unknown attributes are ignored
			attr.getQName().equals(XmlConstants.XSI_TYPE);
		}
		
		// This runs last, on el with the consumed children and flag attributes already removed.
		ElementBinders.load(element, el, xpath);
	}
}
