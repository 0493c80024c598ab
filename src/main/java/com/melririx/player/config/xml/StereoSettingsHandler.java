/*
 * Moves a speaker model's "stereo" setting between the model and a dom4j element, in both
 * directions. readStereoAttributes takes the stereo attribute off the element and hands the
 * remaining element to ConfigElementLoader.read. writeStereoAttributes lets
 * ConfigElementLoader.write build the element, then appends the stereo value when the model's
 * stereo child is editable. propagate runs the inherited propagation first and then relinks
 * references through ChannelXml.
 */
package com.melririx.player.config.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.xml.config.ConfigElementLoader;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class StereoSettingsHandler extends SpeakerModel {

	public StereoSettingsHandler(GenericElement genericElement) {
		super(genericElement);
	}

	/**
	 * Write SpeakerSettings
	 */
	public static Element writeStereoAttributes(SpeakerModel stereoSettings,
			Element element, String targetBranch) {
		// This is checked before the write call, so the type attribute below is added only when
		// the caller passed a non-null element.
		boolean elementExists = element != null;
		Element speakerSettingsElement = ConfigElementLoader.write(
				(AbstractSpeaker) stereoSettings, element, targetBranch);

		if (elementExists) {
		 stereoSettings.addTypeAttribute(speakerSettingsElement,
		 stereoSettings.getDefaultQName().getName());
		}

		// Export SpeakerSettings children
		String name = null;
		String value = null;
		// Iterates over a copy of the children. A matched child's name and value stay pending and
		// are written at the start of the next iteration, or after the loop if it was the last
		// child. Any child that is not the editable stereo node clears the pending name.
		for (Object stereo : new LinkedList(stereoSettings.getChildren())) {
			if ((name != null) && (value != null)) {
				QName qName = new QName(name, speakerSettingsElement
						.getNamespace());
				String oldValue = speakerSettingsElement.attributeValue(qName);
				// An existing attribute is extended, not replaced: old "true" plus new "false"
				// gives "true,false".
				if (oldValue != null) {
					value = oldValue + "," + value;
				}
				speakerSettingsElement.addAttribute(qName, value);
			}
			// The match is by identity, so only the exact node held by getStereo counts. A
			// non-editable stereo node falls through and clears the name.
			if (stereoSettings.getStereo() == stereo) {
				ModelNode node = (ModelNode) stereo;
				if (((ValueNode) stereo).isEditable()) {
					name = "stereo";
					value = ((ValueNode) stereo).toText();
					continue;
				}
			}

			name = null;
		}
		// Flushes the value when the stereo node was the last child, because no later iteration
		// wrote it.
		if (name != null) {
			String oldValue = speakerSettingsElement.attributeValue(name);
			if (oldValue != null) {
				value = oldValue + "," + value;
			}
			speakerSettingsElement.addAttribute(name, value);
		}
		return speakerSettingsElement;
	}

	@Override
	public void propagate(NodeLocator oldLocator, NodeLocator newLocator) {
		// Inherited propagation runs before the settings references are relinked.
		super.propagate(oldLocator, newLocator);

		attachSettings(oldLocator, newLocator, this);
	}

	/**
	 * Delegates reference linking to ChannelXml.
	 */
	public static final void attachSettings(NodeLocator oldLocator,
			NodeLocator newLocator, SpeakerModel speakerSettings) {
		ChannelXml.linkReferences(oldLocator, newLocator,
				speakerSettings);
	}

	public static void readStereoAttributes(SpeakerModel stereoSettings,
			Element element, String targetFile) {
		SpeakerModel stereo = stereoSettings;
		if (stereo == null) {
			stereo = ConfigElementLoader.createSpeakerModel(null);
		}

		// Read attributes
		List attrs = new LinkedList(element.attributes());
		// The attributes were copied first, so element.remove inside the loop does not change the
		// list being iterated.
		for (Iterator i = attrs.iterator(); i.hasNext();) {
			Attribute attr = (Attribute) i.next();

			String attrName = qualifiedName(attr.getQName());
			String attrValue = attr.getText();
			if(attrName.equals("stereo")) {
				stereo.setStereo(new BooleanValue(stereo, attrValue));
				// Removed so that ConfigElementLoader.read below sees only the attributes not
				// handled here. xsi:type and any other attribute stay on the element.
				element.remove(attr);
			} else if (attr.getQName().equals(XmlConstants.XSI_TYPE)) {
				continue;
			}
		}
		ConfigElementLoader.read((AbstractSpeaker) stereo, element,
				targetFile);
	}
}
