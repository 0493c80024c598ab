/*
 * Maps the position, size and orientation of an AbstractDialogSettings to dialogPosition,
 * dialogSize and orientation attributes. writeElement takes its element from
 * OperationAwareModel.ensureElement and writes dialogSize only while editable, but always writes
 * position and orientation through toString. readElement turns those three attributes back into
 * DialogPosition, IntValue and Orientation values, removes each one it consumes, and hands the
 * element to OperationAwareModel.applyName.
 */
package com.melririx.player.config.layout;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.IntValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.mapper.settings.ListXmlMapper;
import com.melririx.player.settings.AbstractDialogSettings;
import com.melririx.player.settings.DialogPosition;
import com.melririx.player.settings.Orientation;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class WindowXml extends AbstractDialogSettings {

	public WindowXml(GenericElement parent_) {
		super(parent_);
	}

	/**
	 * Writes the dialog's position, size and orientation as attributes on the element returned by
	 * ensureElement. Each attribute is written one iteration after its child is matched, and the
	 * last one after the loop.
	 */
	public static Element writeElement(final AbstractDialogSettings settings,
			Element element_, final String path) {
		final Element retval = OperationAwareModel.ensureElement(settings, element_,
				path);
		// Children are compared by reference with the getters, so only those three objects produce
		// attributes.
		final Iterator i = new LinkedList(settings.getChildren()).iterator();
		String pName = null, pValue = null;

		while (i.hasNext()) {
			// When an attribute is already present, the pending value is appended to it after a
			// comma, such as 200 then 300 giving 200,300.
			if (pName != null && pValue != null) {
				final QName pQName = new QName(pName, retval.getNamespace());
				final String old = retval.attributeValue(pQName);
				if (old != null) {
					pValue = old + "," + pValue;
				}
				retval.addAttribute(pQName, pValue);
			}

			final Object object = i.next();

			// Position has no editability check and is always written from toString; readElement
			// parses it back with DialogPosition.fromLabel.
			if (settings.getPosition() == object) {
				final ModelNode propertyWrapper = (ModelNode) object;
				pName = "dialogPosition";
				pValue = object.toString();
			} else if (settings.getSize() == object) {
				final ValueNode propertyWrapper = (ValueNode) object;
				// A non-editable size clears pName, so no dialogSize attribute is written.
				if (propertyWrapper.isEditable()) {
					pName = "dialogSize";
					pValue = propertyWrapper.toText();
				} else {
					pName = null;
				}
			} else if (settings.getOrientation() == object) {
				final ModelNode propertyWrapper = (ModelNode) object;
				pName = "orientation";
				pValue = object.toString();
			} else {
				pName = null;
			}
		}

		// This final write uses the plain name rather than a QName in retval's namespace. An empty
		// child list writes nothing.
		if (pName != null) {
			final String old = retval.attributeValue(pName);
			if (old != null) {
				pValue = old + "," + pValue;
			}
			retval.addAttribute(pName, pValue);
		}

		return retval;
	}

	public static void readElement(AbstractDialogSettings settings, Element element_,
			final String path) {
		// A null settings is replaced by a new dialog settings object with no parent.
		if (settings == null) {
			settings = ListXmlMapper.createDialogSettings(null);
		}

		// The copy lets element_.remove run while iterating.
		final Iterator attributes = new LinkedList(element_.attributes())
				.iterator();
		while (attributes.hasNext()) {
			final Attribute attribute = (Attribute) attributes.next();
			final QName pQName = attribute.getQName();
			final String pName = qualifiedName(pQName);
			final String pValue = attribute.getText();

			// dialogPosition and orientation go through fromLabel lookups, while dialogSize is
			// wrapped in an IntValue owned by settings.
			if (pName.equals("dialogPosition")) {
				settings.setPosition(DialogPosition.fromLabel(pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("dialogSize")) {
				settings.setSize(new IntValue(settings, pValue));
				element_.remove(attribute);
				continue;
			} else if (pName.equals("orientation")) {
				settings.setOrientation(Orientation.fromLabel(pValue));
				element_.remove(attribute);
				continue;
			}

			// xsi:type passes silently; any other unknown attribute is printed and stays on the
			// element.
			if (!attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
				System.out.println(settings.getClass() + " !!! Unknown attribute -"
						+ pName + "- at " + path);
			}
		}
		// Called after the three recognised attributes are removed, so applyName sees only what
		// remains.
		OperationAwareModel.applyName(settings, element_, path);
	}

}
