/*
 * Reads and writes a menu bar as an XML element. Each menu becomes a "menu" child element filled
 * by MenuBinder, and the background image becomes a "backgroundImage" attribute. write walks the
 * model's children in order. read walks the element's content, consumes each part it understands
 * by removing it from the element, and prints a message for unknown subelements and attributes.
 */
package com.melririx.player.c.b.menu.xml;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.ModelNode;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.data.binding.settings.menu.MenuBinder;
import com.melririx.player.c.b.menu.Menu;
import com.melririx.player.c.b.menu.MenuBar;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class MenuBarXml extends MenuBar {
	public MenuBarXml(GenericElement parent) {
		super(parent);
	}

	// A codec without this override would not reach its children: the model chain ends in
	// GenericElement.propagate, which does nothing.
	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
		OperationAwareModel.propagate(from, to, this);
	}

	/**
	 * The outer loop fixes the output order by the model's child order. For each child, the inner
	 * loop finds its position among the menus, which becomes the "[i]" in the sub-path. Children
	 * that are not menus write no element here.
	 */
	public static Element write(MenuBar mb, Element parent, String path) {
		Element e = ensureElement(mb, parent, path);
		List<ModelNode> list = new LinkedList<ModelNode>(mb.getChildren());
		Iterator<ModelNode> iter = list.iterator();
		int i = 0;
		Namespace nmspc = e.getNamespace();
		while (iter.hasNext()) {
			ModelNode p = iter.next();
			i = 0;
			Iterator<Menu> over = mb.getMenus().iterator();
			while (over.hasNext()) {
				Menu te = over.next();
				if (te != p) {
					i++;
				} else {
					mb.addComments(e, te);
					Element ne = e.addElement(new QName("menu", nmspc));
					String subPath = path + "/" + "[" + i + "]";
					XmlElementMapper om = (XmlElementMapper) te;
					// The menu element is added before this test, but MenuBinder fills it only
					// when the menu's default QName is the Menu one itself.
					if (om.getDefaultQName() == Menu.MENU_QNAME) {
						MenuBinder.write(te, ne, subPath);
						// Any xsi:type attribute the binder put on the child is removed, so
						// written menu elements carry none.
						Attribute att = ne.attribute(XmlConstants.XSI_TYPE);
						if (att != null) {
							ne.remove(att);
						}
					}
					break;
				}
			}
		}
		// a pending attribute is written when the next child is reached; repeated names are joined with commas
		iter = new LinkedList<ModelNode>(mb.getChildren()).iterator();
		String attributeName = null;
		String attributeValue = null;
		while (iter.hasNext()) {
			if (attributeName != null && attributeValue != null) {
				QName attQN = new QName(attributeName, e.getNamespace());
				String old = e.attributeValue(attQN);
				if (old != null) {
					attributeValue = old + "," + attributeValue;
				}
				e.addAttribute(attQN, attributeValue);
			}
			ModelNode p = iter.next();
			if (mb.getBackgroundImage() == p) {
				// A non-editable image sets no pending attribute, so it is not written.
				if (((ValueNode) p).isEditable()) {
					attributeName = "backgroundImage";
					attributeValue = ((ValueNode) p).toText();
				} else {
					attributeName = null;
				}
			} else {
				attributeName = null;
			}
		}
		// This flushes the value from the last child, which the loop never gets back to. It uses
		// the plain name rather than a namespaced QName.
		if (attributeName != null) {
			String old = e.attributeValue(attributeName);
			if (old != null) {
				attributeValue = old + "," + attributeValue;
			}
			e.addAttribute(attributeName, attributeValue);
		}
		return e;
	}

	public static void read(MenuBar mb, Element el, String defaultPath) {
		if (mb == null) {
			mb = MenuBinder.createMenuBar(null);
		}
		// Content and attributes are copied before iterating because recognised nodes are removed
		// from el inside the loops.
		List content = new LinkedList(el.content());
		Iterator cit = content.iterator();
		Collection<Comment> comments = new LinkedList<Comment>();
		Map<String, Integer> subEIdx = new HashMap<String, Integer>();
		String defaultURI = mb.getDefaultNamespace().getURI();
		while (cit.hasNext()) {
			Node sub = (Node) cit.next();
			if (sub instanceof Comment) {
				comments.add((Comment) sub);
			} else if (sub instanceof Element) {
				Element subE = (Element) sub;
				String seName = subE.getName();
				String seNs = subE.getNamespaceURI();
				Integer ni = subEIdx.get(seName);
				int idx = ni != null ? ni.intValue() : 0;
				// Occurrences are counted per element name: the third "menu" gets idx 2 and the
				// path defaultPath/@menu.2. The counter advances before the type check, so a
				// rejected element still uses up an index.
				subEIdx.put(seName, idx + 1);
				String parentPath = defaultPath + "/@" + seName;
				String myType = subE.attributeValue(XmlConstants.XSI_TYPE);
				if (myType != null) {
					// Any prefix is stripped: "x:Menu" becomes "Menu". With no colon, indexOf
					// gives -1, so the whole value is kept.
					myType = myType.substring(myType.indexOf(":") + 1);
				}
				if (seName.equals("menu")) {
					if (seNs.equals(defaultURI)) {
						if (myType != null && !myType.equals("Menu")) {
							System.out.println("!!! Invalid xsi:type -" + myType + "- at " + defaultPath);
							continue;
						}
						Menu menu = MenuBinder.createMenu(mb);
						MenuBinder.read(menu, subE, parentPath + "." + idx);
						mb.addMenu(menu);
						// The comments collected so far are passed to moveTextTo together with the
						// new menu.
						XmlElementMapper.moveTextTo(comments, menu);
						el.remove(sub);
						continue;
					}
				}
				// Any element that is not a "menu" in the model's default namespace reaches this
				// line and stays in el.
				System.out.println(mb.getClass() + " !!! Unknown subelement -" + seName + "- at " + defaultPath);
			}
		}
		List atts = new LinkedList(el.attributes());
		Iterator ait = atts.iterator();
		while (ait.hasNext()) {
			Attribute att = (Attribute) ait.next();
			String fn = qualifiedName(att.getQName());
			String txt = att.getText();
			if (fn.equals("backgroundImage")) {
				mb.setBackgroundImage(new StringValue(mb, txt));
				el.remove(att);
			} else if (!att.getQName().equals(XmlConstants.XSI_TYPE)) {
				System.out.println(mb.getClass() + " !!! Unknown attribute -" + fn + "- at " + defaultPath);
			}
		}
		OperationAwareModel.applyName(mb, el, defaultPath);
	}

}
