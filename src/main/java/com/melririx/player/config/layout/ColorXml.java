/*
 * Converts the red, green, blue and alpha channels of a ColorSettings model to and from attributes
 * on an XML element. ensureElement gets its element from OperationAwareModel.ensureElement and
 * adds one attribute for each editable channel child. loadColor parses the channel attributes into
 * IntValue children and strips them before OperationAwareModel.applyName runs. Both loops walk
 * copied lists, which lets loadColor remove attributes while iterating.
 */
package com.melririx.player.config.layout;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.IntValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.mapper.settings.ListXmlMapper;
import com.melririx.player.settings.ColorSettings;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class ColorXml extends ColorSettings {

	public ColorXml(GenericElement parent_) {
		super(parent_);
	}

	public static Element ensureElement(final ColorSettings settings, Element element_,
			final String path) {
		final Element retval = OperationAwareModel.ensureElement(settings, element_, path);
		// Children are matched by reference against the four channel getters; any other child
		// clears the pending name and writes nothing.
		final Iterator i = new LinkedList(settings.getChildren()).iterator();
		String pName = null, pValue = null;

		while (i.hasNext()) {
			// A pair picked in one iteration is written at the top of the next. If the attribute
			// already exists, the new text is appended after a comma: an existing red of 10 plus a
			// new 20 becomes 10,20.
			if (pName != null && pValue != null) {
				final QName pQName = new QName(pName, retval.getNamespace());
				final String old = retval.attributeValue(pQName);
				if (old != null) {
					pValue = old + "," + pValue;
				}
				retval.addAttribute(pQName, pValue);
			}

			final Object childObject = i.next();

			if (settings.getRed() == childObject) {
				final ValueNode propertyWrapper = (ValueNode) childObject;
				// A read-only channel nulls pName, which is enough to suppress its write.
				if (propertyWrapper.isEditable()) {
					pName = "red";
					pValue = propertyWrapper.toText();
				} else {
					pName = null;
				}
			} else if (settings.getGreen() == childObject) {
				final ValueNode propertyWrapper = (ValueNode) childObject;
				if (propertyWrapper.isEditable()) {
					pName = "green";
					pValue = propertyWrapper.toText();
				} else {
					pName = null;
				}
			} else if (settings.getBlue() == childObject) {
				final ValueNode propertyWrapper = (ValueNode) childObject;
				if (propertyWrapper.isEditable()) {
					pName = "blue";
					pValue = propertyWrapper.toText();
				} else {
					pName = null;
				}
			} else if (settings.getAlpha() == childObject) {
				final ValueNode propertyWrapper = (ValueNode) childObject;
				if (propertyWrapper.isEditable()) {
					pName = "alpha";
					pValue = propertyWrapper.toText();
				} else {
					pName = null;
				}
			} else {
				pName = null;
			}
		}

		// The last pending pair is written here under its plain name. With no children the loop
		// never runs, pName stays null and nothing is added.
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
	 * Recognized channel attributes are removed from the element, so applyName, called last, only
	 * sees what is left.
	 */
	public static void loadColor(ColorSettings settings, Element element_,
			final String path) {
		// A null settings is replaced by a fresh ColorSettings with no parent, so the loop and
		// applyName still have a target.
		if (settings == null) {
			settings = ListXmlMapper.createColorSettings(null);
		}

		final Iterator attributes = new LinkedList(element_.attributes())
				.iterator();
		while (attributes.hasNext()) {
			final Attribute attribute = (Attribute) attributes.next();
			final QName pQName = attribute.getQName();
			final String pName = qualifiedName(pQName);
			final String pValue = attribute.getText();

			// The text is wrapped in an IntValue parented to settings, which does any conversion
			// to a number.
			if (pName.equals("red")) {
				settings.setRed(new IntValue(settings, pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("green")) {
				settings.setGreen(new IntValue(settings, pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("blue")) {
				settings.setBlue(new IntValue(settings, pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("alpha")) {
				settings.setAlpha(new IntValue(settings, pValue));
				element_.remove(attribute);
				continue;
			}

			// Unknown attributes other than xsi:type are printed to standard output and stay on
			// the element.
			if (!attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
				System.out.println(settings.getClass() + " !!! Unknown attribute -"
						+ pName + "- at " + path);
			}
		}
		OperationAwareModel.applyName(settings, element_, path);
	}

}
