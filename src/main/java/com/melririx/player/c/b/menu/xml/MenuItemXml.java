/*
 * Reads and writes a menu item element. Reading cannot resolve the action yet, so it stores a
 * detached placeholder holding the reference text. Later, propagate calls resolveActionReferences,
 * which looks the reference up and swaps the placeholder for the real action node. Writing turns
 * the action back into reference text, prefixed when it points into another tree.
 */
package com.melririx.player.c.b.menu.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.action.AbstractAction;
import com.melririx.player.config.settings.SettingsXmlFactory;
import com.melririx.player.data.binding.settings.menu.MenuBinder;
import com.melririx.player.c.b.menu.MenuItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * XML mapping for MenuItem: text, actionText and action are all written as attributes of the item
 * element.
 */
public class MenuItemXml extends MenuItem {
	public MenuItemXml(GenericElement parent) {
		super(parent);
	}

	/**
	 * Attributes follow the order of the item's children, using the same pending-attribute scheme
	 * as MenuBarXml.write. A value that is not editable is skipped.
	 */
	public static Element write(MenuItem menuItem, Element parent, String path) {
		Element e = ensureElement(menuItem, parent, path);
		List<ModelNode> list = new LinkedList<ModelNode>(menuItem.getChildren());
		Iterator<ModelNode> iter = list.iterator();
		String attributeName = null;
		String attributeValue = null;
		// a pending attribute is written when the next child is reached; repeated names are joined with commas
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
			if (menuItem.getText() == p) {
				if (((ValueNode) p).isEditable()) {
					attributeName = "text";
					attributeValue = ((ValueNode) p).toText();
				} else {
					attributeName = null;
				}
			} else if (menuItem.getActionText() == p) {
				if (((ValueNode) p).isEditable()) {
					attributeName = "actionText";
					attributeValue = ((ValueNode) p).toText();
				} else {
					attributeName = null;
				}
			} else if (menuItem.getAction() == p) {
				ModelNode te = (ModelNode) p;
				attributeValue = te.getUnresolvedText(menuItem);
				ModelNode rp = ((ModelNode) p).getRoot();
				// a reference into another tree gets that tree's prefix
				if (menuItem.getRoot() != rp && attributeValue.indexOf("#") < 1) {
					if (attributeValue.indexOf("#") == 0) {
						attributeValue = attributeValue.substring(1);
					}
					attributeValue = te.resolve(menuItem) + attributeValue;
				}
				// This drops a leading "#" left over in the same-tree case.
				if (attributeValue.indexOf("#") == 0) {
					attributeValue = attributeValue.substring(1);
				}
				attributeName = "action";
			} else {
				attributeName = null;
			}
		}
		if (attributeName != null) {
			String old = e.attributeValue(attributeName);
			if (old != null) {
				attributeValue = old + "," + attributeValue;
			}
			e.addAttribute(attributeName, attributeValue);
		}
		return e;
	}

	@Override
	public void propagate(NodeLocator source, NodeLocator target) {
		super.propagate(source, target);
		// resolveActionReferences ends by calling OperationAwareModel.propagate, so this single
		// call both resolves the action and passes propagation on to the children.
		resolveActionReferences(source, target, this);
	}

	public static final void resolveActionReferences(NodeLocator source, NodeLocator target, MenuItem menuItem) {
		// The loop works on a copy because setAction removes and inserts children while it runs.
		List<ModelNode> children = new LinkedList<ModelNode>(menuItem.getChildren());
		for (Object element : children) {
			if (element instanceof ModelNode) {
				ModelNode m = (ModelNode) element;
				if (!(m instanceof ValueNode)) {
					// Only detached, non-value children are candidates, and only the one that is
					// the current action gets resolved.
					if (m.isDetached()) {
						if (menuItem.getAction() == m) {
							String att = m.getUnresolvedText(menuItem);
							GenericElement ce = (GenericElement) target
									.findNode(att, source, m.getType(), menuItem);
							// A failed lookup is logged against the item and leaves the
							// placeholder in place.
							if (ce == null) {
								menuItem.getLogger().addLogEntry(
										menuItem,
										m.getAttributeName(),
										"Reference " + att + " (" + m.getType() + ") not found...");
							} else {
								// setAction puts the found action at the placeholder's child
								// index.
								menuItem.setAction((AbstractAction) ce);
							}
						}
					}
				}
			}
		}
		OperationAwareModel.propagate(source, target, menuItem);
	}

	/**
	 * Each recognised attribute is removed from el, unknown ones are printed and left, and
	 * xsi:type is ignored. The loop runs over a copy of the attributes because it removes from el.
	 */
	public static void read(MenuItem menuItem, Element el, String defaultPath) {
		if (menuItem == null) {
			menuItem = MenuBinder.createMenuItem(null);
		}
		List atts = new LinkedList(el.attributes());
		Iterator ait = atts.iterator();
		while (ait.hasNext()) {
			Attribute att = (Attribute) ait.next();
			String fn = qualifiedName(att.getQName());
			String txt = att.getText();
			if (fn.equals("text")) {
				menuItem.setText(new StringValue(menuItem, txt));
				el.remove(att);
			} else if (fn.equals("actionText")) {
				menuItem.setActionText(new StringValue(menuItem, txt));
				el.remove(att);
			} else if (fn.equals("action")) {
				// the action is resolved later from its reference text
				AbstractAction action = SettingsXmlFactory.create(menuItem);
				action.setUnresolvedText(txt);
				// resolveActionReferences looks for the detached flag, so without it the
				// placeholder would never be replaced.
				action.setDetached(true);
				menuItem.setAction(action);
				el.remove(att);
			} else if (!att.getQName().equals(XmlConstants.XSI_TYPE)) {
				System.out.println(menuItem.getClass() + " !!! Unknown attribute -" + fn + "- at " + defaultPath);
			}
		}
		OperationAwareModel.applyName(menuItem, el, defaultPath);
	}

}
