/*
 * Converts a web radio configuration to and from a dom4j element, following the same two-phase
 * scheme as the favorites codec. The configuration has three single children (stations, countries,
 * genres) and one editable integer attribute, version. Writing starts from
 * OperationAwareModel.ensureElement. Reading ends with OperationAwareModel.applyName on whatever
 * remains after recognized children and attributes are removed. Unrecognized children and
 * attributes are printed to standard output and left on the element.
 */
package com.melririx.player.playlist.xml;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.ModelNode;
import app.model.value.IntValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.bralavio.model.CountryList;
import com.melririx.player.bralavio.model.Genres;
import com.melririx.player.bralavio.model.RadioStations;
import com.melririx.player.bralavio.model.WebRadioConfig;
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

public class RadioStationsXml extends WebRadioConfig
{

	public RadioStationsXml(GenericElement tag)
	{
		super(tag);
	}

	// A codec without this override would not reach its children: the model chain ends in
	// GenericElement.propagate, which does nothing.
	@Override
	public void propagate(NodeLocator from, NodeLocator to)
	{
		super.propagate(from, to);
		OperationAwareModel.propagate(from, to, this);
	}
	
	/**
	 * Unlike the favorites codec, no type attribute is added here; the element comes from
	 * OperationAwareModel.ensureElement.
	 */
	public static Element serializeStations(WebRadioConfig element, Element parent, String xpath)
	{
		// ELEMENT CUSTOM SERIALIZATION
		Element thisElement = OperationAwareModel.ensureElement(element, parent, xpath);
		
		// start with the sub-elements and process the attributes later.
		Iterator childs = new LinkedList(element.getChildren()).iterator();		
		Namespace namespace = thisElement.getNamespace();
		
		// 1) Process sub-elements of this element
		while (childs.hasNext())
		{						
			Object child = childs.next();
			
			// The getters are read again for each child and compared by identity, so a child that
			// is none of the three writes nothing.
			RadioStations stations = element.getStations();
			
			if (stations == child)			
			{
				// comments write
				ModelNode _child = (ModelNode)stations;
				element.addComments(thisElement, _child);	

				// write element
				Element el = thisElement.addElement(new QName("stations", namespace));

				// Each of the three children occurs at most once, so the position in the subpath
				// is fixed at 0.
				String subpath = xpath + "/" + "[" + 0 + "]";
				// serialize 'radioStations' element

				if (((XmlElementMapper)_child).getDefaultQName() == RadioStations.TAG)
				{
					// This is reached only when the child's default QName is the same object as
					// RadioStations.TAG; otherwise the stations element stays empty.
					ModelElementLoader.write(stations, el, subpath);
					
					// The reader accepts a child without xsi:type, so the type attribute from the
					// nested writer is stripped.
					Attribute elxsi = el.attribute(XmlConstants.XSI_TYPE);
					if (elxsi != null) el.remove(elxsi);
				}
				continue;
			}
				
			CountryList child2 = element.getCountries();
			if (child2 == child)
			{
				// comments write
				ModelNode _child = (ModelNode)child2;
				element.addComments(thisElement, _child);	

				// write element
				Element el = thisElement.addElement(new QName("countries", namespace));

				String subpath = xpath + "/" + "[" + 0 + "]";
				// serialize 'countryList' element
				
				if (((XmlElementMapper)_child).getDefaultQName() == CountryList.QNAME)
				{
					ModelElementLoader.write(child2, el, subpath);
					Attribute elxsi = el.attribute(XmlConstants.XSI_TYPE);
					if (elxsi != null) el.remove(elxsi);
				}
				continue;					
			}
			
			Genres child3 = element.getGenres();
			if (child3 == child)
			{
				// comments write
				ModelNode _child = (ModelNode)child3;
				element.addComments(thisElement, _child);	

				// write element
				Element el = thisElement.addElement(new QName("genres", namespace));

				String subpath = xpath + "/" + "[" + 0 + "]";
				// serialize 'genres' element

				if (((XmlElementMapper)_child).getDefaultQName() == Genres.TAG)
				{
					ModelElementLoader.write(child3, el, subpath);
					Attribute elxsi = el.attribute(XmlConstants.XSI_TYPE);
					if (elxsi != null) el.remove(elxsi);
				}
				continue;					
			}
		}
		
		// 2) Write the editable values as attributes; a pending value is written once the next child is reached
		childs = new LinkedList(element.getChildren()).iterator();
		// Only version qualifies here. An editable version with text "3" becomes version="3", or
		// "2,3" if the attribute already held "2".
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

			// A version that is not editable falls through to the reset and is not written.
			if (element.getVersion() == child)
			{
				if (((ValueNode)child).isEditable())
				{
					pendingArrayKey = "version";
					pendingArrayChild = ((ValueNode)child).toText();
					continue;
				}
			}
			pendingArrayKey = null;
		}
		
		// This writes version when it was the last child, looking the existing attribute up by
		// plain name.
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
	
	public static void readStations(WebRadioConfig element, Element el, String xpath)
	{
		if (element == null) element = ModelElementLoader.createWebRadioConfig(null);
		
		// The content list is copied because recognized children are removed from el inside the
		// loop.
		Iterator childs = new LinkedList(el.content()).iterator();
		
		// Comments wait here for the next recognized child. An unknown element does not clear
		// them, so they pass on to the following match.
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
			
			Integer lastIndex = index_map.get(name);
			int lastIndexNew = ((lastIndex != null) ? lastIndex : 0);			
			index_map.put(name, (lastIndexNew = lastIndexNew + 1));
			// Child paths have the form xpath + "/@" + name, with no index suffix.
			String el_xpath = xpath + "/" + "@" + name;
			
			String xsi = child.attributeValue(XmlConstants.XSI_TYPE);
			// This strips any prefix, so "x:Genres" becomes "Genres"; a value without a colon is
			// kept whole.
			if (xsi != null) xsi = xsi.substring(xsi.indexOf(":")+1);
			
			if (name.equals("stations") && ns.equals(reserved_ns))
			{
				if (xsi != null && !xsi.equals("RadioStations"))
				{
					System.out.println("!!! Invalid xsi:type -"+xsi+"- at "+ xpath);
					continue;
				}

				RadioStations instance = ModelElementLoader.createRadioStations(element);

				ModelElementLoader.read(instance, child, el_xpath);
				element.setStations(instance);
				XmlElementMapper.moveTextTo(pendingComments, instance);
				
				el.remove(child_node);
			}
			else if (name.equals("countries") && ns.equals(reserved_ns))
			{
				// The type name accepted for countries is "Countries", not the class name
				// CountryList.
				if (xsi != null && !xsi.equals("Countries"))
				{
					System.out.println("!!! Invalid xsi:type -"+xsi+"- at "+ xpath);
					continue;
				}

				CountryList instance = ModelElementLoader.createCountryList(element);

				ModelElementLoader.read(instance, child, el_xpath);
				element.setCountries(instance);
				
				XmlElementMapper.moveTextTo(pendingComments, instance);
				el.remove(child_node);
			}
			else if (name.equals("genres") && ns.equals(reserved_ns))
			{
				if (xsi != null && !xsi.equals("Genres"))
				{
					System.out.println("!!! Invalid xsi:type -"+xsi+"- at "+ xpath);
					continue;
				}

				Genres instance = ModelElementLoader.createGenres(element);

				ModelElementLoader.read(instance, child, el_xpath);
				element.setGenres(instance);
				
				XmlElementMapper.moveTextTo(pendingComments, instance);
				el.remove(child_node);
			}
			else
			{
				// Unknown children are only reported; they remain in el when applyName runs.
				System.out.println(element.getClass() + " !!! Unknown subelement -"+name+"- at "+ xpath);
			}
		}
		
		// The attributes are copied because the version attribute is removed during the loop.
		childs = new LinkedList(el.attributes()).iterator();
		while (childs.hasNext())
		{
			Attribute attr = (Attribute)childs.next();
			
			String tag = qualifiedName(attr.getQName());
			String tagValue = attr.getText();

			if (tag.equals("version"))
			{
				// The text is parsed by IntValue, with the configuration as owner.
				element.setVersion(new IntValue(element, tagValue));
				el.remove(attr);
				continue;
			}

			else if (!attr.getQName().equals(XmlConstants.XSI_TYPE))
			{
				// xsi:type is tolerated silently; any other attribute is reported and left on el.
				System.out.println(element.getClass() + " !!! Unknown attribute -"+tag+"- at "+ xpath);
			}			
		}
		
		// This runs on el after the consumed children and the version attribute were removed.
		OperationAwareModel.applyName(element, el, xpath);
	}
}
