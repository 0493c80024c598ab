/*
 * Reads and writes a station list as XML, nesting each RadioStation2 in full under a station
 * element and carrying the default artwork as an attribute of the list element. Reading walks the
 * source element in order and moves preceding comments onto the next station. It removes each
 * accepted child and attribute from the source element. Writing follows child order and emits
 * pending comments before each station. Propagation runs the inherited step and then the shared
 * OperationAwareModel pass over this list.
 */
package com.melririx.player.playlist.xml;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.bralavio.model.RadioStation2;
import com.melririx.player.bralavio.model.RadioStations;
import com.melririx.player.xml.model.ModelElementLoader;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.ModelNode;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class StationXml extends RadioStations {

	public StationXml(GenericElement model) {
		super(model);
	}

	// A codec without this override would not reach its children: the model chain ends in
	// GenericElement.propagate, which does nothing.
	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
		OperationAwareModel.propagate(from, to, this);
	}
	
	public static org.dom4j.Element writeStations(RadioStations value, org.dom4j.Element parent, String path) {
		Element written = OperationAwareModel.ensureElement(value, parent, path);
		// Stations come out in child order. The identity test in the inner loop skips children
		// that are not in the station list, such as the default artwork node.
		Iterator iterator = new LinkedList(value.getChildren()).iterator();
		Iterator subiterator;
		Namespace ns = written.getNamespace();
		int index = 0;
		while (iterator.hasNext()) {
			Object node = iterator.next();
			index = 0;
			subiterator = value.getStations().iterator();
			while (subiterator.hasNext()) {
				Object subnode = subiterator.next();
				if (subnode == node) {
					ModelNode modelnode = (ModelNode) subnode;
					value.addComments(written, modelnode);
					org.dom4j.Element childelement = written.addElement(new QName("station", ns));
					String childpath = path + "/" + "[" + index + "]";
					// Only a station whose default QName is the very instance RadioStation2.TAG
					// has its content written; any other station leaves an empty station element.
					if (((XmlElementMapper) modelnode).getDefaultQName() == RadioStation2.TAG) {
						ModelElementLoader.write((RadioStation2) subnode, childelement, childpath);
						Attribute tattr = childelement.attribute(XmlConstants.XSI_TYPE);
						// The xsi:type written by the loader is dropped, because reading treats a
						// station element without xsi:type as a RadioStation.
						if (tattr != null) childelement.remove(tattr);
					}
					break;
				}
				index++;
			}
		}
		String attrname = null;
		String attrvalue = null;
		iterator = new LinkedList(value.getChildren()).iterator();
		while (iterator.hasNext()) {
			// Writing is deferred by one step: the iteration after an editable artwork node writes
			// the attribute in the element's namespace. If the attribute already has a value, the
			// new one is joined after a comma, giving "old,new".
			if ((attrname != null) && (attrvalue != null)) {
				QName attrQName = new QName(attrname, written.getNamespace());
				String oldValue = written.attributeValue(attrQName);
				if (oldValue != null) attrvalue = oldValue + "," + attrvalue;
				written.addAttribute(attrQName, attrvalue);
			}
			Object node = iterator.next();
			if (value.getDefaultArtwork() == node) {
				if (((ValueNode) node).isEditable()) {
					attrname = "defaultArtwork";
					attrvalue = ((ValueNode) node).toText();
					continue;
				}
			}
			attrname = null;
		}
		// Covers an artwork node that is the last child, which the deferred write in the loop
		// never reaches. Here the plain attribute name is used instead of the namespaced QName.
		if (attrname != null) {
			String oldValue = written.attributeValue(attrname);
			if (oldValue != null) attrvalue = oldValue + "," + attrvalue;
			written.addAttribute(attrname, attrvalue);
		}
		return written;
	}

	public static void readStations(RadioStations value, org.dom4j.Element parent, String path) {
		if (value == null) value = ModelElementLoader.createRadioStations(null);
		// A copy is needed because accepted station elements are removed from parent while
		// iterating.
		Iterator iterator = (new LinkedList(parent.content())).iterator();
		Collection comments = new LinkedList();
		java.util.Map counters = new HashMap();
		String namespace = value.getDefaultNamespace().getURI();
		String tagname;
		while (iterator.hasNext()) {
			Node node = (Node) iterator.next();
			if (node instanceof Comment) {
				comments.add((Comment) node);
				continue;
			}
			if (node instanceof org.dom4j.Element) {
				org.dom4j.Element element = (org.dom4j.Element) node;
				String elementname = element.getName();
				String elementns = element.getNamespaceURI();
				Integer count = (Integer) counters.get(elementname);
				int intcount;
				if (count != null) intcount = ((Integer) count).intValue();
				else intcount = 0;
				// The suffix uses the count before this element, so under path "p" the first
				// station is read at "p/@station.0" and the third at "p/@station.2".
				counters.put(elementname, new Integer(intcount + 1));
				String childpath = path + "/@" + elementname;
				tagname = element.attributeValue(XmlConstants.XSI_TYPE);
				if (tagname != null) {
					tagname = tagname.substring(tagname.indexOf(":") + 1);
				}
				if (elementname.equals("station") && elementns.equals(namespace)) {
					if ((tagname == null) || (tagname.equals("RadioStation"))) {
						RadioStation2 subvalue = ModelElementLoader.createRadioStation2(value);
						// The station's own content is read before it is added to the list, and
						// the collected comments are attached only after it is added.
						ModelElementLoader.read(subvalue, element, childpath + "." + intcount);
						value.addStation(subvalue);
						XmlElementMapper.moveTextTo(comments, subvalue);
						parent.remove(node);
						continue;
					}
					// A station element with a different xsi:type is printed and left in parent,
					// and the comments collected so far stay pending for the next accepted
					// station.
					System.out.println("!!! Invalid xsi:type -" + tagname + "- at " + path);
					continue;
				}
				System.out.println(value.getClass() + " !!! Unknown subelement -" + elementname + "- at " + path);
			}
		}
		iterator = new LinkedList(parent.attributes()).iterator();
		while (iterator.hasNext()) {
			Attribute attribute = (Attribute) iterator.next();
			String attrname = qualifiedName(attribute.getQName());
			String attrvalue = attribute.getText();
			if (attrname.equals("defaultArtwork")) {
				// The artwork attribute becomes a StringValue owned by this list and is removed
				// from parent. The xsi:type attribute is skipped without a message.
				value.setDefaultArtwork(new StringValue(value, attrvalue));
				parent.remove(attribute);
				continue;
			}
			if (attribute.getQName().equals(XmlConstants.XSI_TYPE)) continue;
			System.out.println(value.getClass() + " !!! Unknown attribute -" + attrname + "- at " + path);
		}
		OperationAwareModel.applyName(value, parent, path);
	}
}
