/*
 * Converts a Spotify user model to and from a dom4j element. toElement lets TableBinder write the
 * element, then adds the user's eight editable value children as attributes. fromElement does the
 * reverse: it turns those attributes into new StringValue children and removes them before
 * TableBinder.load handles the rest. propagate runs the inherited propagation and then mergeInto,
 * which passes the locator change on to IdentifierItemXml.propagate.
 */
package com.melririx.player.spotify.xml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.spotify.SpotifyItem;
import com.melririx.player.spotify.SpotifyUser;
import com.melririx.player.xml.binding.source.media.table.TableBinder;

public class UserXml extends SpotifyUser {

	
	public UserXml(GenericElement parent) {
		super(parent);
	}

	/**
	 * Builds the element for user under parent. A type attribute naming the user's default QName
	 * is added only when a parent element is given.
	 */
	public static Element toElement(SpotifyUser user, Element parent, String name) {
		boolean setType = null != parent;
		Element element = TableBinder.save((SpotifyItem) user, parent, name);

		if (setType) {
			user.addTypeAttribute(element, user.getDefaultQName().getName());
		}

		// A copy of the children list is iterated. attributeName and attributeValue hold at most
		// one pending attribute between passes.
		List children = new LinkedList(user.getChildren());
		String attributeName = null;
		String attributeValue = null;

		// Each editable value child is written as an attribute when the next child is reached;
		// an attribute that already exists gets the new value appended after a comma.
		for (Iterator iter = children.iterator(); iter.hasNext();) {
			// Writes the attribute matched on the previous pass. attributeValue returns null when
			// the attribute is absent, so the join happens only when the element already has one.
			// For example, an existing name="a" plus a pending "b" gives name="a,b".
			if (attributeName != null && attributeValue != null) {
				QName attrQName = new QName(attributeName, element.getNamespace());
				String previousText = element.attributeValue(attrQName);

				if (previousText != null) {
					attributeValue = previousText + "," + attributeValue;
				}

				element.addAttribute(attrQName, attributeValue);
			}
			Object o = iter.next();
			// Identity comparison, so only the exact node the user holds for that field matches. A
			// matched node that isn't editable falls through like an unmatched one.
			if (user.getNameNode() == o) {
				ModelNode n = (ModelNode) o;

				if (((ValueNode) n).isEditable()) {
					attributeName = "name";
					attributeValue = ((ValueNode) n).toText();
					continue;
				}
			} else if (user.getLastName() == o) {
				ModelNode n = (ModelNode) o;

				if (((ValueNode) n).isEditable()) {
					attributeName = "lastName";
					attributeValue = ((ValueNode) n).toText();
					continue;
				}
			} else if (user.getFirstName() == o) {
				ModelNode n = (ModelNode) o;

				if (((ValueNode) n).isEditable()) {
					attributeName = "firstName";
					attributeValue = ((ValueNode) n).toText();
					continue;
				}
			} else if (user.getEmail() == o) {
				ModelNode n = (ModelNode) o;

				if (((ValueNode) n).isEditable()) {
					attributeName = "email";
					attributeValue = ((ValueNode) n).toText();
					continue;
				}
			} else if (user.getStatus() == o) {
				ModelNode n = (ModelNode) o;

				if (((ValueNode) n).isEditable()) {
					attributeName = "status";
					attributeValue = ((ValueNode) n).toText();
					continue;
				}
			} else if (user.getPicture() == o) {
				ModelNode n = (ModelNode) o;

				if (((ValueNode) n).isEditable()) {
					attributeName = "picture";
					attributeValue = ((ValueNode) n).toText();
					continue;
				}
			} else if (user.getSubscriptionType() == o) {
				ModelNode n = (ModelNode) o;

				if (((ValueNode) n).isEditable()) {
					attributeName = "subscriptionType";
					attributeValue = ((ValueNode) n).toText();
					continue;
				}
			} else if (user.getHighestSoundQuality() == o) {
				ModelNode n = (ModelNode) o;

				if (((ValueNode) n).isEditable()) {
					attributeName = "highestSoundQuality";
					attributeValue = ((ValueNode) n).toText();
					continue;
				}
			}

			// A child that isn't a matched editable field clears the pending name. The write at
			// the top of the next pass is then skipped, so no attribute is written twice.
			attributeName = null;
		}

		// The last matched child has no following pass to write it, so it is written here with the
		// same comma join. This check tests only the name, and the lookup uses the plain attribute
		// name.
		if (attributeName != null) {
			String previousText = element.attributeValue(attributeName);

			if (previousText != null) {
				attributeValue = previousText + "," + attributeValue;
			}

			element.addAttribute(attributeName, attributeValue);
		}

		return element;
	}
	@Override
	public void propagate(NodeLocator oldLocator, NodeLocator newLocator) {

		super.propagate(oldLocator, newLocator);

		mergeInto(oldLocator, newLocator, this);

	}

	public static final void mergeInto(NodeLocator oldLocator, NodeLocator newLocator, SpotifyUser object) {
		IdentifierItemXml.propagate(oldLocator, newLocator,  object);
		
	}
	/**
	 * Reads the recognised attributes into user. When user is null, TableBinder.createUser makes
	 * one so the loading has a target; that object stays local to this call.
	 */
	public static void fromElement(SpotifyUser user, Element element, String name) {
		if (null == user) {
			user = TableBinder.createUser(null);
		}

		// A copy is iterated because matched attributes are removed from the element inside the
		// loop.
		List attributes = new LinkedList(element.attributes());

		for (Iterator iter = attributes.iterator(); iter.hasNext();) {
			Attribute attr = (Attribute) iter.next();
			String attrName = qualifiedName(attr.getQName());
			String attrValue = attr.getText();

			// Each recognised attribute becomes a new StringValue owned by user and is removed
			// from the element, so TableBinder.load sees only what this loop didn't consume.
			// Unrecognised attributes, xsi:type included, stay on the element.
			if (attrName.equals("name")) {
				user.setName(new StringValue(user, attrValue));
				element.remove(attr);
			} else if (attrName.equals("lastName")) {
				user.setLastName(new StringValue(user, attrValue));
				element.remove(attr);
			} else if (attrName.equals("firstName")) {
				user.setFirstName(new StringValue(user, attrValue));
				element.remove(attr);
			} else if (attrName.equals("email")) {
				user.setEmail(new StringValue(user, attrValue));
				element.remove(attr);
			} else if (attrName.equals("status")) {
				user.setStatus(new StringValue(user, attrValue));
				element.remove(attr);
			} else if (attrName.equals("picture")) {
				user.setPicture(new StringValue(user, attrValue));
				element.remove(attr);
			} else if (attrName.equals("subscriptionType")) {
				user.setSubscriptionType(new StringValue(user, attrValue));
				element.remove(attr);
			} else if (attrName.equals("highestSoundQuality")) {
				user.setHighestSoundQuality(new StringValue(user, attrValue));
				element.remove(attr);
			} else {
				if (attr.getQName().equals(XmlConstants.XSI_TYPE)) {
				} else {
				}
			}
		}

		TableBinder.load((SpotifyItem) user, element, name);
	}

}
