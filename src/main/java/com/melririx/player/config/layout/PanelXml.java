/*
 * Adds a background attribute to the shared dialog mapping for a HelpDialogSettings. On write,
 * ListXmlMapper.saveDialogSettings fills the element before background is appended. On read,
 * background is taken first and the remainder goes to loadDialogSettings. propagate calls the
 * parent version and then applyState, which passes the locators and this object to
 * WindowXml.propagate.
 */
package com.melririx.player.config.layout;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.config.mapper.settings.ListXmlMapper;
import com.melririx.player.settings.AbstractDialogSettings;
import com.melririx.player.settings.HelpDialogSettings;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class PanelXml extends HelpDialogSettings {

	public PanelXml(GenericElement parent_) {
		super(parent_);
	}

	public static Element writeElement(HelpDialogSettings settings, Element element_,
			final String path) {
		// The type attribute is added only when the caller passed in an element to fill.
		final boolean isPolymorp = (element_ != null);
		final Element retval = ListXmlMapper.saveDialogSettings(
				(AbstractDialogSettings) settings, element_, path);
		if (isPolymorp) {
			settings.addTypeAttribute(retval, settings.getDefaultQName().getName());
		}
		final Iterator i2 = new LinkedList(settings.getChildren()).iterator();
		String pName = null, pValue = null;
		// Each pending name and value are written at the start of the following iteration. A value
		// already on the element is joined to the new one with a comma.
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
			} else {
				pName = null;
			}
		}

		// A background that was the last child is written here, using the plain attribute name.
		if (pName != null) {
			final String old = retval.attributeValue(pName);
			if (old != null) {
				pValue = old + "," + pValue;
			}
			retval.addAttribute(pName, pValue);
		}
		return retval;
	}

	@Override
	public void propagate(NodeLocator locator1, NodeLocator locator2) {
		super.propagate(locator1, locator2);
		applyState(locator1, locator2, this);
	}

	public final static void applyState(NodeLocator locator1, NodeLocator locator2,
			final HelpDialogSettings settings) {
		WindowXml.propagate(locator1, locator2, settings);
	}

	public static void readElement(HelpDialogSettings settings, Element element_,
			final String path) {
		// Without settings, a new HelpDialogSettings with no parent is loaded instead.
		if (settings == null) {
			settings = ListXmlMapper.createHelpDialogSettings(null);
		}

		// Iterating a copy allows background to be removed during the walk.
		final Iterator i = new LinkedList(element_.attributes()).iterator();
		while (i.hasNext()) {
			final Attribute element = (Attribute) i.next();
			final QName pQName = element.getQName();
			final String pName = qualifiedName(pQName);
			final String pValue = element.getText();

			if (pName.equals("background")) {
				settings.setBackground(new StringValue(settings, pValue));
				element_.remove(element);
				continue;
			}

			element.getQName().equals(XmlConstants.XSI_TYPE);
		}
		// Called last so the base loader sees the element without background.
		ListXmlMapper.loadDialogSettings((AbstractDialogSettings) settings, element_, path);
	}

}
