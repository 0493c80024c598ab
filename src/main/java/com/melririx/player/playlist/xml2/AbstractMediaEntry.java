/*
 * Maps the scalar fields of a radio item to XML attributes on a dom4j element, layered on top of
 * the generic playlist-entry mapping in PlaylistBinder. writeItemFields lets PlaylistBinder.write
 * produce or fill the element first, then adds one attribute for each editable field child it
 * recognises. readItemFields goes the other way: it turns matching attributes into typed value
 * nodes and removes them, then hands what is left of the element to PlaylistBinder.read. propagate
 * runs the inherited propagation and then the shared item-field step.
 */
package com.melririx.player.playlist.xml2;

import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.RadioItem;
import com.melririx.player.data.binding.playlist.PlaylistBinder;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.model.ModelNode;
import app.xml.XmlConstants;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public abstract class AbstractMediaEntry extends RadioItem {
	public AbstractMediaEntry(GenericElement aParent) {
		super(aParent);
	}

	/**
	 * The field attributes are added to the element returned by PlaylistBinder.write, and that
	 * same element is returned, so callers should use the return value rather than anElement.
	 */
	public static Element writeItemFields(RadioItem aNode, Element anElement,
			String anXmlPath) {

		// Captured before the write call, because the test depends on whether the caller passed an
		// element, not on what PlaylistBinder.write returns. Only a caller-supplied element gets
		// the extra type attribute with the node's default local name.
		boolean isExtensionElement = anElement != null;

		Element root = PlaylistBinder.write((AbstractPlaylistEntry) aNode, anElement,
				anXmlPath);

		if (isExtensionElement) {
			aNode.addTypeAttribute(root, aNode.getDefaultQName().getName());
		}

		// The pair holds one pending attribute. A matched editable field fills it and continues,
		// and the attribute is written at the head of the next iteration or after the loop. The
		// loop walks a snapshot of the children, so changes to the live child list do not affect
		// it.
		String fieldAttrName = null;
		String fieldAttrValue = null;
		for (Iterator iterator = new LinkedList(aNode.getChildren()).iterator(); iterator
				.hasNext();) {
			// If root already has this attribute, for example one written by PlaylistBinder.write,
			// the values are joined with a comma: an existing title "A" and field text "B" give
			// title="A,B".
			if (fieldAttrName != null && fieldAttrValue != null) {
				QName name = new QName(fieldAttrName);
				String oldVal = root.attributeValue(name);
				if (oldVal != null) {
					fieldAttrValue = oldVal + "," + fieldAttrValue;
				}
				root.addAttribute(name, fieldAttrValue);
			}
			Object childNode = iterator.next();
			if (aNode.getTitleField() == childNode) {
				ModelNode childElement = (ModelNode) childNode;
				if (((ValueNode) childNode).isEditable()) {
					fieldAttrName = "title";
					fieldAttrValue = ((ValueNode) childNode).toText();
					continue;
				}
			} else if (aNode.getArtworkField() == childNode) {
				ModelNode childElement = (ModelNode) childNode;
				if (((ValueNode) childNode).isEditable()) {
					fieldAttrName = "artwork";
					fieldAttrValue = ((ValueNode) childNode).toText();
					continue;
				}
			} else if (aNode.getCountryField() == childNode) {
				ModelNode childElement = (ModelNode) childNode;
				if (((ValueNode) childNode).isEditable()) {
					fieldAttrName = "country";
					fieldAttrValue = ((ValueNode) childNode).toText();
					continue;
				}
			} else if (aNode.getGenreField() == childNode) {
				ModelNode childElement = (ModelNode) childNode;
				if (((ValueNode) childNode).isEditable()) {
					fieldAttrName = "genre";
					fieldAttrValue = ((ValueNode) childNode).toText();
					continue;
				}
			} else if (aNode.getLinkToStream() == childNode) {
				ModelNode childElement = (ModelNode) childNode;
				if (((ValueNode) childNode).isEditable()) {
					fieldAttrName = "isLinkToStream";
					fieldAttrValue = ((ValueNode) childNode).toText();
					continue;
				}
			} else if (aNode.getLinkToPlaylist() == childNode) {
				ModelNode childElement = (ModelNode) childNode;
				if (((ValueNode) childNode).isEditable()) {
					fieldAttrName = "isLinkToPlaylist";
					fieldAttrValue = ((ValueNode) childNode).toText();
					continue;
				}
			} else if (aNode.getUrlField() == childNode) {
				ModelNode childElement = (ModelNode) childNode;
				if (((ValueNode) childNode).isEditable()) {
					fieldAttrName = "url";
					fieldAttrValue = ((ValueNode) childNode).toText();
					continue;
				}
			} else if (aNode.getMimeTypeField() == childNode) {
				ModelNode childElement = (ModelNode) childNode;
				if (((ValueNode) childNode).isEditable()) {
					fieldAttrName = "mimeType";
					fieldAttrValue = ((ValueNode) childNode).toText();
					continue;
				}
			}
			// Reached for non-editable fields and for children that match no field getter.
			// Clearing only the name is enough, because the write step needs both the name and the
			// value to be non-null.
			fieldAttrName = null;
		}
		// Flushes the pair left by the last child. This path looks the attribute up and adds it by
		// plain name string, while the in-loop path uses an unqualified QName.
		if (fieldAttrName != null) {
			String oldVal = root.attributeValue(fieldAttrName);
			if (oldVal == null) {
				root.addAttribute(fieldAttrName, fieldAttrValue);
			} else {
				root.addAttribute(fieldAttrName, oldVal + "," + fieldAttrValue);
			}
		}

		return root;
	}

	/**
	 * The inherited propagation runs first, then the item-field copy for this node.
	 */
	@Override
	public void propagate(NodeLocator aS, NodeLocator aP) {
		super.propagate(aS, aP);
		copyItemFields(aS, aP, this);
	}

	/**
	 * Static and given the node explicitly, so it applies to any RadioItem; all the work is
	 * delegated to IdentifiedBase.propagate.
	 */
	public static final void copyItemFields(NodeLocator aS, NodeLocator aP,
			RadioItem aNode) {
		IdentifiedBase.propagate(aS, aP, aNode);
	}

	/**
	 * With a null node, a fresh item from PlaylistBinder.createRadioItem receives the values.
	 * Attributes are consumed before PlaylistBinder.read runs, so the binder sees the element
	 * without them.
	 */
	public static void readItemFields(RadioItem aNode, Element anElement,
			String anXmlPath) {
		if (aNode == null)
			aNode = PlaylistBinder.createRadioItem(null);

		/***
		 * Read attributes
		 */
		LinkedList attributes = new LinkedList(anElement.attributes());
		// The loop runs over a copy, because matched attributes are removed from anElement inside
		// it and the live attribute list would otherwise change under the iterator.
		for (Iterator iter = attributes.iterator(); iter.hasNext();) {
			Attribute attr = (Attribute) iter.next();
			String qName = qualifiedName(attr.getQName());
			String attrValue = attr.getText();

			// Names are compared after qualifiedName converts the QName, and each match is removed
			// so it is not processed a second time downstream.
			if (qName.equals("title")) { // string
				aNode.setTitle(new StringValue(aNode, attrValue));
				anElement.remove(attr);
			} else if (qName.equals("artwork")) { // string
				aNode.setArtwork(new StringValue(aNode, attrValue));
				anElement.remove(attr);
			} else if (qName.equals("country")) { // string
				aNode.setCountry(new StringValue(aNode, attrValue));
				anElement.remove(attr);
			} else if (qName.equals("genre")) { // string
				aNode.setGenre(new StringValue(aNode, attrValue));
				anElement.remove(attr);
			} else if (qName.equals("isLinkToStream")) { // boolean
				// The two link flags are built as BooleanValue from the raw attribute text; the
				// other fields become StringValue.
				aNode.setLinkToStream(new BooleanValue(aNode, attrValue));
				anElement.remove(attr);
			} else if (qName.equals("isLinkToPlaylist")) { // boolean
				aNode.setLinkToPlaylist(new BooleanValue(aNode, attrValue));
				anElement.remove(attr);
			} else if (qName.equals("url")) { // string
				aNode.setUrl(new StringValue(aNode, attrValue));
				anElement.remove(attr);
			} else if (qName.equals("mimeType")) { // string
				aNode.setMimeType(new StringValue(aNode, attrValue));
				anElement.remove(attr);
			} else if (attr.getQName().equals(XmlConstants.XSI_TYPE)) {

			}
		}

		// Runs last, with xsi:type and any unmatched attributes still on the element.
		PlaylistBinder.read((AbstractPlaylistEntry) aNode, anElement,
				anXmlPath);
	}

}
