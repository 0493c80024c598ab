/*
 * Reads and writes a menu as XML, mirroring MenuBarXml without any attribute handling. write emits
 * one element per item in the order of the menu's children. read turns each matching child element
 * into a MenuItem through MenuBinder, adds it to the menu and removes it from the source element.
 */
package com.melririx.player.c.b.menu.xml;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.ModelNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.data.binding.settings.menu.MenuBinder;
import com.melririx.player.c.b.menu.Menu;
import com.melririx.player.c.b.menu.MenuItem;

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

/**
 * XML mapping for Menu: each item becomes an "item" child element. A menu has no attributes of
 * its own.
 */
public class MenuXml extends Menu {
	public MenuXml(GenericElement parent) {
		super(parent);
	}

	// A codec without this override would not reach its children: the model chain ends in
	// GenericElement.propagate, which does nothing.
	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
		OperationAwareModel.propagate(from, to, this);
	}

	public static Element write(Menu menu, Element parent, String path) {
		Element e = ensureElement(menu, parent, path);
		List<ModelNode> list = new LinkedList<ModelNode>(menu.getChildren());
		Iterator<ModelNode> iter = list.iterator();
		int i = 0;
		Namespace nmspc = e.getNamespace();
		while (iter.hasNext()) {
			ModelNode p = iter.next();
			// i is the item's position in getItems(), which can differ from its position among all
			// children. It becomes the "[i]" in the sub-path, for example path/[2] for the third
			// item.
			i = 0;
			Iterator<MenuItem> over = menu.getItems().iterator();
			while (over.hasNext()) {
				MenuItem te = over.next();
				if (te != p) {
					i++;
				} else {
					menu.addComments(e, te);
					Element ne = e.addElement(new QName("item", nmspc));
					String subPath = path + "/" + "[" + i + "]";
					XmlElementMapper om = (XmlElementMapper) te;
					// Only items whose default QName is the MenuItem one itself are filled by the
					// binder. The "item" element is added either way, and any xsi:type on it is
					// then removed.
					if (om.getDefaultQName() == MenuItem.MENU_ITEM_QNAME) {
						MenuBinder.write(te, ne, subPath);
						Attribute att = ne.attribute(XmlConstants.XSI_TYPE);
						if (att != null) {
							ne.remove(att);
						}
					}
					break;
				}
			}
		}
		return e;
	}

	public static void read(Menu menu, Element el, String defaultPath) {
		if (menu == null) {
			menu = MenuBinder.createMenu(null);
		}
		// A copy of the content is iterated because handled elements are removed from el.
		List content = new LinkedList(el.content());
		Iterator cit = content.iterator();
		Collection<Comment> comments = new LinkedList<Comment>();
		Map<String, Integer> subEIdx = new HashMap<String, Integer>();
		String defaultURI = menu.getDefaultNamespace().getURI();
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
				// This is a per-name counter: the second "item" gets idx 1 and the path
				// defaultPath/@item.1.
				subEIdx.put(seName, idx + 1);
				String parentPath = defaultPath + "/@" + seName;
				String myType = subE.attributeValue(XmlConstants.XSI_TYPE);
				if (myType != null) {
					myType = myType.substring(myType.indexOf(":") + 1);
				}
				if (seName.equals("item")) {
					if (seNs.equals(defaultURI)) {
						// An absent xsi:type passes. A prefixed one such as "x:MenuItem" has
						// already been cut to "MenuItem" above.
						if (myType != null && !myType.equals("MenuItem")) {
							System.out.println("!!! Invalid xsi:type -" + myType + "- at " + defaultPath);
							continue;
						}
						MenuItem item = MenuBinder.createMenuItem(menu);
						MenuBinder.read(item, subE, parentPath + "." + idx);
						menu.addItem(item);
						// The comments collected so far go to moveTextTo together with the new
						// item.
						XmlElementMapper.moveTextTo(comments, item);
						el.remove(sub);
						continue;
					}
				}
				// Elements other than "item", and items outside the default namespace, are
				// reported here and stay in el.
				System.out.println(menu.getClass() + " !!! Unknown subelement -" + seName + "- at " + defaultPath);
			}
		}
		OperationAwareModel.applyName(menu, el, defaultPath);
	}

}
