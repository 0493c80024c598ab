/*
 * Adds a background attribute to the dialog attributes that ListXmlMapper handles for an
 * ITunesDialogSettings. writeElement lets saveDialogSettings build the element first and then
 * appends background. readElement consumes background first and passes the rest to
 * loadDialogSettings, so the two run in opposite order. propagate runs the inherited propagation
 * and then applyState, which hands the same locators to WindowXml.propagate.
 */
package com.melririx.player.config.layout;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.config.mapper.settings.ListXmlMapper;
import com.melririx.player.settings.AbstractDialogSettings;
import com.melririx.player.settings.ITunesDialogSettings;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class FrameXml extends ITunesDialogSettings {

	public FrameXml(GenericElement parent_) {
		super(parent_);
	}

	public static Element writeElement(ITunesDialogSettings settings, Element element_,
			final String path) {
		// A caller-supplied element marks polymorphic output, and only then is a type attribute
		// with the default QName's local name added.
		final boolean isPolymorp = (element_ != null);
		final Element retval = ListXmlMapper.saveDialogSettings(
				(AbstractDialogSettings) settings, element_, path);
		if (isPolymorp) {
			settings.addTypeAttribute(retval, settings.getDefaultQName().getName());
		}
		final Iterator i2 = new LinkedList(settings.getChildren()).iterator();
		String pName = null, pValue = null;
		// background is written one iteration after it is matched, or after the loop if it is the
		// last child. An existing value gets the new text appended after a comma.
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

		// The final pending write uses the plain name rather than a namespaced QName.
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
			final ITunesDialogSettings settings) {
		WindowXml.propagate(locator1, locator2, settings);
	}

	public static void readElement(ITunesDialogSettings settings, Element element_,
			final String path) {
		// A null settings gets a fresh ITunesDialogSettings with no parent.
		if (settings == null) {
			settings = ListXmlMapper.createITunesDialogSettings(null);
		}

		// The copy allows the background attribute to be removed mid-loop, which keeps
		// loadDialogSettings from seeing it.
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
		// Runs after background is removed, so the base loader receives only the attributes not
		// handled above.
		ListXmlMapper.loadDialogSettings((AbstractDialogSettings) settings, element_, path);
	}

}
