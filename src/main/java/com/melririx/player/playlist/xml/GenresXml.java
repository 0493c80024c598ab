/*
 * Reads and writes a genre list as XML, nesting each genre in full under a genre element and
 * carrying the default artwork as an attribute of the list element. Reading consumes genre
 * children and the defaultArtwork attribute, removing what it accepts from the source element and
 * printing anything it does not recognize. Writing follows the model's child order and places each
 * genre's pending comments just before its element.
 */
package com.melririx.player.playlist.xml;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.bralavio.model.Genre;
import com.melririx.player.bralavio.model.Genres;
import com.melririx.player.xml.model.ModelElementLoader;

import app.model.GenericElement;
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

public class GenresXml extends Genres {
	
	public GenresXml(GenericElement genericElement) {
		super(genericElement);
	}

	public static org.dom4j.Element writeGenres(Genres value, org.dom4j.Element parent, String path) {
		Element written = OperationAwareModel.ensureElement(value, parent, path);
		Iterator iterator = new LinkedList(value.getChildren()).iterator();
		Iterator subiterator;
		Namespace ns = written.getNamespace();
		int index = 0;
		while (iterator.hasNext()) {
			Object node = iterator.next();
			index = 0;
			subiterator = value.getGenres().iterator();
			while (subiterator.hasNext()) {
				Object subnode = subiterator.next();
				if (subnode == node) {
					ModelNode modelnode = (ModelNode) subnode;
					// Comments are added before the genre element is created, so they land
					// immediately ahead of it in the list element.
					value.addComments(written, modelnode);
					org.dom4j.Element childelement = written.addElement(new QName("genre", ns));
					String childpath = path + "/[" + index + "]";
					// The QName is compared by identity; a genre whose default QName is any other
					// instance gets an empty genre element.
					if (((XmlElementMapper) modelnode).getDefaultQName() == Genre.TAG) {
						ModelElementLoader.write((Genre) subnode, childelement, childpath);
						Attribute tattr = childelement.attribute(XmlConstants.XSI_TYPE);
						// Any xsi:type left by write is removed. On reading, a genre element
						// without xsi:type is accepted as a Genre.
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
			// The artwork attribute is written at the start of the following iteration. For
			// children [a, art, b], the step on art sets attrname, the step that reaches b writes
			// the attribute and then clears attrname. An existing value of that attribute gets the
			// new one appended after a comma.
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
		// When the artwork is the last child, the loop ends before writing it, so this block
		// writes it under the plain name instead of a namespaced QName.
		if (attrname != null) {
			String oldValue = written.attributeValue(attrname);
			if (oldValue != null) attrvalue = oldValue + "," + attrvalue;
			written.addAttribute(attrname, attrvalue);
		}
		return written;
	}

	public static void readGenres(Genres value, org.dom4j.Element parent, String path) {
		if (value == null) value = ModelElementLoader.createGenres(null);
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
				// intcount keeps the count before this element, so path suffixes start at 0: the
				// second genre under path "p" is read at "p/@genre.1".
				counters.put(elementname, new Integer(intcount + 1));
				String childpath = path + "/@" + elementname;
				tagname = element.attributeValue(XmlConstants.XSI_TYPE);
				if (tagname != null) {
					tagname = tagname.substring(tagname.indexOf(":") + 1);
				}
				if (elementname.equals("genre") && elementns.equals(namespace)) {
					if ((tagname == null) || (tagname.equals("Genre"))) {
						Genre subvalue = ModelElementLoader.createGenre(value);
						ModelElementLoader.read(subvalue, element, childpath + "." + intcount);
						value.addGenre(subvalue);
						XmlElementMapper.moveTextTo(comments, subvalue);
						parent.remove(node);
						continue;
					}
					System.out.println("!!! Invalid xsi:type -" + tagname + "- at " + path);
					continue;
				}
				System.out.println(value.getClass() + " !!! Unknown subelement -" + elementname + "- at " + path);
			}
		}
		// Iterates a copy because accepted attributes are removed from parent inside the loop.
		iterator = new LinkedList(parent.attributes()).iterator();
		while (iterator.hasNext()) {
			Attribute attribute = (Attribute) iterator.next();
			String attrname = qualifiedName(attribute.getQName());
			String attrvalue = attribute.getText();
			if (attrname.equals("defaultArtwork")) {
				value.setDefaultArtwork(new StringValue(value, attrvalue));
				parent.remove(attribute);
				continue;
			}
			// xsi:type is left on the element without a message; any other unknown attribute is
			// printed and kept.
			if (attribute.getQName().equals(XmlConstants.XSI_TYPE)) continue;
			System.out.println(value.getClass() + " !!! Unknown attribute -" + attrname + "- at " + path);
		}
		OperationAwareModel.applyName(value, parent, path);
	}
}
