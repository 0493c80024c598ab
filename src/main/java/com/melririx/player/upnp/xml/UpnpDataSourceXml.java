/*
 * Converts UPnP data-source options between model child nodes and attributes of an XML element.
 * buildElement saves the node through ElementBinders, then walks the children and writes each
 * editable option as an attribute named after it. readElement turns matching attributes back into
 * option nodes, removes them from the element and then passes the element to ElementBinders.load.
 * propagate runs the base handling and then IconItemXml on the source.
 */
package com.melririx.player.upnp.xml;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.dataexport.IconItemXml;
import com.melririx.player.upnp.UpnpDataSource;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.loader.ElementLoader;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class UpnpDataSourceXml extends UpnpDataSource {

	public UpnpDataSourceXml(GenericElement parent) {
		super(parent);
	}

	/**
	 * When a parent element is given, a type attribute with the default element's local name is
	 * added. Child attributes are written one step late: each pass first writes what the previous
	 * child collected, and the last one is written after the loop.
	 */
	public static Element buildElement( UpnpDataSource srcNode, Element parentNode, String alias ) {
		boolean isNew = parentNode != null;
		Element node = ElementBinders.save( srcNode, parentNode, alias );
		if (isNew) {
			srcNode.addTypeAttribute( node, srcNode.getDefaultQName().getName() );
		}

		String attribName = null;
		String attribValue = null;
		// The children are copied first so the walk runs over a fixed snapshot.
		for (Iterator it = new LinkedList( srcNode.getChildren() ).iterator(); it.hasNext();) {
			// write the attribute collected for the previous child
			if (attribName != null && attribValue != null) {
				// The attribute uses the saved element's namespace.
				QName qName = new QName( attribName, node.getNamespace() );
				String oldAttrVal = node.attributeValue( qName );
				// An existing attribute value is kept and the new one appended after a comma, e.g.
				// "10" and "20" give "10,20".
				if (oldAttrVal != null)
					attribValue = oldAttrVal + "," + attribValue;

				node.addAttribute( qName, attribValue );
			}

			Object child = it.next();
			// Children are matched by identity against the option getters; a non-editable option
			// node resets the name so nothing is written for it.
			if (srcNode.getLazyLoading() == child) {
				if (((ValueNode)child).isEditable()) {
					attribName = "lazyLoading";
					attribValue = ((ValueNode)child).toText();
				} else attribName = null;
			} else if (srcNode.getLimitItems() == child) {
				if (((ValueNode)child).isEditable()) {
					attribName = "limitItems";
					attribValue = ((ValueNode)child).toText();
				} else attribName = null;
			} else if (srcNode.getSupportSearching() == child) {
				if (((ValueNode)child).isEditable()) {
					attribName = "supportSearching";
					attribValue = ((ValueNode)child).toText();
				} else attribName = null;
			} else if (srcNode.getSuppressDuplicateTitles() == child) {
				if (((ValueNode)child).isEditable()) {
					attribName = "suppressDuplicateTitles";
					attribValue = ((ValueNode)child).toText();
				} else attribName = null;
			} else if (srcNode.getSortByOriginalTrackNumber() == child) {
				if (((ValueNode)child).isEditable()) {
					attribName = "sortByOriginalTrackNumber";
					attribValue = ((ValueNode)child).toText();
				} else attribName = null;
			} else if (srcNode.getAdaptInvalidResponseDocuments() == child) {
				if (((ValueNode)child).isEditable()) {
					attribName = "adaptInvalidResponseDocuments";
					attribValue = ((ValueNode)child).toText();
				} else attribName = null;
			} else if (srcNode.getLoadArtwork() == child) {
				if (((ValueNode)child).isEditable()) {
					attribName = "loadArtwork";
					attribValue = ((ValueNode)child).toText();
				} else attribName = null;
			} else if (srcNode.getSearchUsingMediaServerSearchCapability() == child) {
				if (((ValueNode)child).isEditable()) {
					attribName = "searchUsingMediaServerSearchCapability";
					attribValue = ((ValueNode)child).toText();
				} else attribName = null;
			} else {
				// Children that are not options also clear the name, so nothing carries over to
				// the next pass.
				attribName = null;
			}
		}
		// write the attribute collected for the last child
		if (attribName != null) {
			String oldAttrVal = node.attributeValue( attribName );
			if (oldAttrVal != null)
				attribValue = oldAttrVal + "," + attribValue;

			node.addAttribute( attribName, attribValue );
		}
		return node;
	}

	/**
	 * Runs the base child-change handling, then lets IconItemXml link this source.
	 */
	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
		applyOptions(from, to, this);
	}

	/**
	 * Static so the same step can be applied to any UpnpDataSource, not only this subclass.
	 */
	public static final void applyOptions(NodeLocator from, NodeLocator to, UpnpDataSource source) {
		IconItemXml.propagate(from, to, source);
	}

	public static void readElement(UpnpDataSource source, Element dataNode, String alias) {
		if (source == null) {
			// When no source is passed, a new one is created through ElementLoader and filled
			// here.
			source = ElementLoader.createUpnpDataSource(null);	
		}
		// Attributes are copied before the walk because matched ones are removed from the element
		// inside the loop, which would otherwise change the list being iterated.
		for (Iterator it = new LinkedList( dataNode.attributes() ).iterator(); it.hasNext();) {
			Attribute attrib = (Attribute)it.next();	
			String name = qualifiedName( attrib.getQName() );
			String value = attrib.getText();
			// Names go through qualifiedName before comparison; an xsi:type attribute matches no
			// acting branch and stays on the element.
			if (name.equals("lazyLoading")) {
				// Each attribute text is passed to a new value node owned by the source and set
				// through the replacing setter.
				source.setLazyLoading( new BooleanValue( source,  value ) );
				// Handled attributes are removed so only unmatched ones remain on the element for
				// ElementBinders.load.
				dataNode.remove( attrib );
			} else if (name.equals("limitItems")) {
				source.setLimitItems( new IntValue( source,  value ) );
				dataNode.remove( attrib );
			} else if (name.equals("supportSearching")) {
				source.setSupportSearching( new BooleanValue( source,  value ) );
				dataNode.remove( attrib );
			} else if (name.equals("suppressDuplicateTitles")) {
				source.setSuppressDuplicateTitles( new BooleanValue( source,  value ) );
				dataNode.remove( attrib );
			} else if (name.equals("sortByOriginalTrackNumber")) {
				source.setSortByOriginalTrackNumber( new BooleanValue( source,  value ) );
				dataNode.remove( attrib );
			} else if (name.equals("adaptInvalidResponseDocuments")) {
				source.setAdaptInvalidResponseDocuments( new BooleanValue( source,  value ) );
				dataNode.remove( attrib );
			} else if (name.equals("loadArtwork")) {
				source.setLoadArtwork( new BooleanValue( source,  value ) );
				dataNode.remove( attrib );
			} else if (name.equals("searchUsingMediaServerSearchCapability")) {
				source.setSearchUsingMediaServerSearchCapability( new BooleanValue( source,  value ) );
				dataNode.remove( attrib );
			} else if (attrib.getQName().equals( XmlConstants.XSI_TYPE )) {
			}
		}
		ElementBinders.load( source, dataNode, alias );
	}

}
