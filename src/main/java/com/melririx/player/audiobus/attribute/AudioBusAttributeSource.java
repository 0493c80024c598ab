package com.melririx.player.audiobus.attribute;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.audiobus.AudioBusDataSource;
import com.melririx.player.dataexport.IconItemXml;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.mapping.MappingBinders;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Implementation class for the AudioBusDataSource model, that serializes the
 * ValueNode's as XML attributes. 
 */
public class AudioBusAttributeSource extends AudioBusDataSource {

	/**
	 * Constructor delegating to super.
	 */
	public AudioBusAttributeSource(GenericElement parent) {
		super(parent);
	}
	
	/**
	 * Builds an XML element from the model node, storing its editable
	 * boolean children as attributes. Repeated attributes are joined by commas.
	 */
	public static Element buildElement(AudioBusDataSource node, Element target, String tagName) {
		// The type attribute is added only when the caller passes an existing target element.
		boolean pushed = target != null;
		Element elem = ElementBinders.save(node, target, tagName);
		if (pushed)
			node.addTypeAttribute(elem, node.getDefaultQName().getName());
		// Iterates over a copy of the children list.
		Iterator iter = new LinkedList(node.getChildren()).iterator();
		String currentAttrName = null, valueText = null;
		while (iter.hasNext()) {
			// write the attribute collected in the previous iteration
			if (currentAttrName != null && valueText != null) {
				QName qname = new QName(currentAttrName, elem.getNamespace());
				String curVal = elem.attributeValue(qname);
				if (curVal != null)
					valueText = curVal + "," + valueText;
				elem.addAttribute(qname, valueText);
			}
			Object child = iter.next();
			if (node.getSelectionDialog() == child) {
				if (((ValueNode) child).isEditable()) {
					currentAttrName = "showSelectionDialog";
					valueText = ((ValueNode) child).toText();
					continue;
				}
			} else if (node.getSplitAudio() == child) {
				if (((ValueNode) child).isEditable()) {
					currentAttrName = "splitAudioIfNoDialog";
					valueText = ((ValueNode) child).toText();
					continue;
				}
			} else if (node.getDeactivateAudio() == child) {
				if (((ValueNode) child).isEditable()) {
					currentAttrName = "deactivateAudioEngineIfNotLaunchedFromAudiobus";
					valueText = ((ValueNode) child).toText();
					continue;
				}
			}
			// A child that is not one of the three, or is not editable, clears the pending name,
			// so nothing is written for it.
			currentAttrName = null;
		}
		// Writes the attribute still pending from the last matching child, since the loop ends
		// before writing it.
		if (currentAttrName != null) {
			String curVal = elem.attributeValue(currentAttrName);
			if (curVal != null)
				valueText = curVal + "," + valueText;
			elem.addAttribute(currentAttrName, valueText);
		}
		return elem;
	}

	@Override
	public void propagate(NodeLocator oldLoc, NodeLocator newLoc) {
		// Runs the parent's child-change handling first, then applies the state to this node.
		super.propagate(oldLoc, newLoc);
		applyStateTo(oldLoc, newLoc, this);
	}
	
	/**
	 * Applies the state change to the given node.
	 * @param oldLoc old state
	 * @param newLoc new state
	 * @param node node to apply the change to
	 */
	public static final void applyStateTo(NodeLocator oldLoc,
		NodeLocator newLoc, AudioBusDataSource node) {
		IconItemXml.propagate(oldLoc, newLoc, node);
	}
	
	/**
	 * Reads the known attributes of the element into the given node, creating
	 * a node if none is given, removes them from the element and loads the rest.
	 */
	public static void parseAttributes(AudioBusDataSource instance, Element element, String name) {
		AudioBusDataSource node = instance;
		// When no instance is given, a fresh node is created with MappingBinders.create(null).
		if (node == null)
			node = MappingBinders.create(null);
		// Works on a copy because element.remove(attr) below changes the element's own attribute
		// list during the loop.
		List attrs = new LinkedList(element.attributes());
		Iterator iter = attrs.iterator();
		while (iter.hasNext()) {
			Attribute attr = (Attribute) iter.next();
			String attrName = qualifiedName(attr.getQName());
			String value = attr.getText(); 
			if (attrName.equals("showSelectionDialog")) {
				node.setSelectionDialog(new BooleanValue(node, value));
				// Recognised attributes are removed so ElementBinders.load sees only the remaining
				// ones.
				element.remove(attr);
			} else if (attrName.equals("splitAudioIfNoDialog")) {
				node.setSplitAudio(new BooleanValue(node, value));
				element.remove(attr);
			} else if (attrName.equals("deactivateAudioEngineIfNotLaunchedFromAudiobus")) {
				node.setDeactivateAudio(new BooleanValue(node, value));
				element.remove(attr);
			} else if (attr.getQName().equals(XmlConstants.XSI_TYPE)) {
			}
		}
		ElementBinders.load(node, element, name);
	}
}
