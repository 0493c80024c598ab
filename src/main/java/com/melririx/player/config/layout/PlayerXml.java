/*
 * Maps a ContainerSettings to and from XML: its fontColor as a child element and twelve scalar
 * layout properties as attributes. writeElement makes two passes over copies of the children. The
 * first emits the fontColor sub-element with its comments; the second writes each attribute one
 * iteration after its child matches. readElement mirrors this by scanning the content for
 * fontColor and then turning known attributes into typed value nodes, removing each consumed node
 * so applyName sees only leftovers. orientation and showTitles are written with toString and read
 * back with fromLabel, so those strings must match the labels fromLabel accepts.
 */
package com.melririx.player.config.layout;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.BooleanValue;
import app.model.value.DoubleValue;
import app.model.value.IntValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.mapper.settings.ListXmlMapper;
import com.melririx.player.settings.ColorSettings;
import com.melririx.player.settings.ContainerSettings;
import com.melririx.player.settings.Flag;
import com.melririx.player.settings.Orientation;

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

public class PlayerXml extends ContainerSettings {

	public PlayerXml(GenericElement parent_) {
		super(parent_);
	}

	public static Element writeElement(final ContainerSettings settings,
			Element element_, final String path) {
		final Element retval = OperationAwareModel
				.ensureElement(settings, element_, path);
		// The first pass only looks for fontColor, comparing each child by reference with
		// getFontColor.
		final Iterator i = new LinkedList(settings.getChildren()).iterator();
		final Namespace namespace = retval.getNamespace();

		while (i.hasNext()) {
			final Object object = i.next();
			final ColorSettings fontColor = settings.getFontColor();
			if (fontColor == object) {
				// sub element
				final ModelNode node = (ModelNode) fontColor;
				// addComments is called before the fontColor element is appended to retval.
				settings.addComments(retval, node);
				final Element sub = retval
						.addElement(new QName("fontColor", namespace));
				// For a path of /player this gives /player/[0] as the path passed to
				// saveColorSettings.
				final String f2 = path + "/" + "[" + 0 + "]";
				// Only a node whose default QName is the very ColorSettings.QNAME object is saved.
				// For any other node the fontColor element is still added but left empty.
				if (((XmlElementMapper) node).getDefaultQName() == ColorSettings.QNAME) {
					ListXmlMapper.saveColorSettings((ColorSettings) fontColor, sub, f2);
					// The type attribute is dropped because readElement accepts a fontColor with no
					// xsi:type as a Color.
					final Attribute typeAttribute = sub.attribute(XmlConstants.XSI_TYPE);
					if (typeAttribute != null) {
						sub.remove(typeAttribute);
					}
				}
			}
		}

		// The second pass writes attributes with a one-iteration lag. A value already present is
		// merged with the new one as old,new.
		final Iterator i2 = new LinkedList(settings.getChildren()).iterator();
		String pName = null, pValue = null;
		while (i2.hasNext()) {
			if (pName != null && pValue != null) {
				final QName pQName = new QName(pName, retval.getNamespace());
				final String old = retval.attributeValue(pQName);
				if (old != null) {
					pValue = old + "," + pValue;
				}
				retval.addAttribute(pQName, pValue);
			}

			final Object object2 = i2.next();

			if (settings.getBackground() == object2) {
				final ValueNode propertyWrapper = (ValueNode) object2;
				if (propertyWrapper.isEditable()) {
					pName = "background";
					pValue = propertyWrapper.toText();
				} else {
					pName = null;
				}
			} else if (settings.getSize() == object2) {
				final ValueNode propertyWrapper = (ValueNode) object2;
				if (propertyWrapper.isEditable()) {
					pName = "size";
					pValue = propertyWrapper.toText();
				} else {
					pName = null;
				}
			} else if (settings.getOrientation() == object2) {
				final ModelNode propertyWrapper = (ModelNode) object2;
				pName = "orientation";
				pValue = object2.toString();
			} else if (settings.getScale() == object2) {
				final ValueNode propertyWrapper = (ValueNode) object2;
				if (propertyWrapper.isEditable()) {
					pName = "scale";
					pValue = propertyWrapper.toText();
				} else {
					pName = null;
				}
			} else if (settings.getMenuIndicator() == object2) {
				final ValueNode propertyWrapper = (ValueNode) object2;
				if (propertyWrapper.isEditable()) {
					pName = "menuIndicator";
					pValue = propertyWrapper.toText();
				} else {
					pName = null;
				}
			} else if (settings.getMenuPositionX() == object2) {
				final ValueNode propertyWrapper = (ValueNode) object2;
				if (propertyWrapper.isEditable()) {
					pName = "menuPositionX";
					pValue = propertyWrapper.toText();
				} else {
					pName = null;
				}
			} else if (settings.getMenuPositionY() == object2) {
				final ValueNode propertyWrapper = (ValueNode) object2;
				if (propertyWrapper.isEditable()) {
					pName = "menuPositionY";
					pValue = propertyWrapper.toText();
				} else {
					pName = null;
				}
			} else if (settings.getMenuSizeWidth() == object2) {
				final ValueNode propertyWrapper = (ValueNode) object2;
				if (propertyWrapper.isEditable()) {
					pName = "menuSizeWidth";
					pValue = propertyWrapper.toText();
				} else {
					pName = null;
				}
			} else if (settings.getMenuSizeHeight() == object2) {
				final ValueNode propertyWrapper = (ValueNode) object2;
				if (propertyWrapper.isEditable()) {
					pName = "menuSizeHeight";
					pValue = propertyWrapper.toText();
				} else {
					pName = null;
				}
			} else if (settings.getMenuItemOffset() == object2) {
				final ValueNode propertyWrapper = (ValueNode) object2;
				if (propertyWrapper.isEditable()) {
					pName = "menuItemOffset";
					pValue = propertyWrapper.toText();
				} else {
					pName = null;
				}
			} else if (settings.getShowTitles() == object2) {
				final ModelNode propertyWrapper = (ModelNode) object2;
				pName = "showTitles";
				pValue = object2.toString();
			} else if (settings.getSpeakerSymbolAllowed() == object2) {
				final ValueNode propertyWrapper = (ValueNode) object2;
				if (propertyWrapper.isEditable()) {
					pName = "speakerSymbolAllowed";
					pValue = propertyWrapper.toText();
				} else {
					pName = null;
				}
			} else {
				pName = null;
			}
		}

		// The last matched property is flushed here under its plain name. An empty child list
		// leaves pName null and adds nothing.
		if (pName != null) {
			final String old = retval.attributeValue(pName);
			if (old != null) {
				pValue = old + "," + pValue;
			}
			retval.addAttribute(pName, pValue);
		}

		return retval;
	}

	/**
	 * Reads fontColor from child elements, then the known attributes, and passes what remains to
	 * applyName. Everything consumed is removed from element_ before that call.
	 */
	public static void readElement(ContainerSettings settings, Element element_,
			final String path) {
		// A null settings is replaced by a new ContainerSettings with no parent.
		if (settings == null) {
			settings = ListXmlMapper.createContainerSettings(null);
		}

		// element_.content() mixes comments, elements and other nodes. Walking a copy lets matched
		// children be removed in the loop.
		final Iterator i = new LinkedList(element_.content()).iterator();
		// Counts occurrences per child name: the first fontColor stores 1, a second stores 2.
		final Map child_Element_counts = new HashMap();
		final Collection comments = new LinkedList();
		// A child counts as fontColor only if its namespace URI equals the settings' default
		// namespace.
		final String n = settings.getDefaultNamespace().getURI();

		while (i.hasNext()) {
			final Node element = (Node) i.next();

			if (element instanceof Comment) {
				comments.add((Comment) element);
				continue;
			}

			if (element instanceof Element) {
				final Element childElement = (Element) element;
				final String child_Element_Name = childElement.getName();
				final String child_Element_Namespace = childElement.getNamespaceURI();
				final int elementCount = (child_Element_counts
						.get(child_Element_Name) != null) ? (1 + ((Integer) child_Element_counts
						.get(child_Element_Name)).intValue()) : 1;
				child_Element_counts.put(child_Element_Name, new Integer(
						elementCount));
				// For a path of /player this yields /player/@fontColor, which is passed to
				// loadColorSettings.
				final String f2 = path + "/" + "@" + child_Element_Name;
				String xsiType = childElement.attributeValue(XmlConstants.XSI_TYPE);
				// Strips any prefix: xs:Color becomes Color. Without a colon, indexOf returns -1
				// and substring(0) keeps the whole value.
				if (xsiType != null) {
					xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
				}

				if (child_Element_Name.equals("fontColor")
						&& child_Element_Namespace.equals(n)) {
					// A missing xsi:type is accepted as Color, which matches writeElement removing
					// the type attribute from fontColor.
					if ((xsiType) == null
							|| (xsiType.equals("Color"))) {
						// The new ColorSettings is parented to settings. Comments gathered so far
						// are moved to it, and the child is removed so applyName does not see it.
						final ColorSettings fontColor = ListXmlMapper.createColorSettings(settings);
						ListXmlMapper.loadColorSettings(fontColor, childElement, f2);
						settings.setFontColor(fontColor);
						XmlElementMapper.moveTextTo(comments, fontColor);
						element_.remove(element);
						continue;
					} else {
						// A fontColor with another xsi:type is reported and left on element_.
						System.out.println("!!! Invalid xsi:type -" + xsiType
								+ "- at " + path);
						continue;
					}
				} else {
					// Other child elements, including a fontColor in a different namespace, are
					// reported and left in place. Text and other node kinds are ignored.
					System.out.println(settings.getClass()
							+ " !!! Unknown subelement -" + child_Element_Name
							+ "- at " + path);
				}
			}
		}

		// The attributes are also walked through a copy because matches are removed inside the
		// loop.
		final Iterator attributes = new LinkedList(element_.attributes())
				.iterator();
		while (attributes.hasNext()) {
			final Attribute attribute = (Attribute) attributes.next();
			final QName pQName = attribute.getQName();
			final String pName = qualifiedName(pQName);
			final String pValue = attribute.getText();

			// Each text is wrapped in the type its setter takes. background is a StringValue; size
			// and the menu positions and sizes are IntValue; scale and menuItemOffset are
			// DoubleValue; the two flags are BooleanValue; orientation and showTitles use
			// fromLabel lookups.
			if (pName.equals("background")) {
				settings.setBackground(new StringValue(settings, pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("size")) {
				settings.setSize(new IntValue(settings, pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("orientation")) {
				settings.setOrientation(Orientation.fromLabel(pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("scale")) {
				settings.setScale(new DoubleValue(settings, pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("menuIndicator")) {
				settings.setMenuIndicator(new BooleanValue(settings, pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("menuPositionX")) {
				settings.setMenuPositionX(new IntValue(settings, pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("menuPositionY")) {
				settings.setMenuPositionY(new IntValue(settings, pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("menuSizeWidth")) {
				settings.setMenuSizeWidth(new IntValue(settings, pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("menuSizeHeight")) {
				settings.setMenuSizeHeight(new IntValue(settings, pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("menuItemOffset")) {
				settings.setMenuItemOffset(new DoubleValue(settings, pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("showTitles")) {
				settings.setShowTitles(Flag.fromLabel(pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("speakerSymbolAllowed")) {
				settings.setSpeakerSymbolAllowed(new BooleanValue(settings, pValue));
				element_.remove(attribute);
				continue;
			}

			// xsi:type is skipped silently. Other unknown attributes are printed and left for
			// applyName.
			if (!attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
				System.out.println(settings.getClass() + " !!! Unknown attribute -"
						+ pName + "- at " + path);
			}
		}
		// Runs last, after fontColor and every known attribute have been removed.
		OperationAwareModel.applyName(settings, element_, path);
	}

}
