/*
 * Reads and writes the single "activatedCompressAudio" flag of a CompressAudioMigration as an
 * attribute of a dom4j element. readCompressAudio takes the flag off the element, prints a notice
 * for any other attribute except xsi:type, and passes the reduced element to
 * OperationAwareModel.applyName. writeCompressAudio gets its element from
 * OperationAwareModel.ensureElement and adds the flag only when the model's child for it is
 * editable.
 */
package com.melririx.player.config.xml2;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.BooleanValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.migration.CompressAudioMigration;
import com.melririx.player.config.playback.PlaybackXmlFactory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class CompressAudioSettingsHandler extends CompressAudioMigration {
    public CompressAudioSettingsHandler(GenericElement genericElement) {
        super(genericElement);
    }

    public static void readCompressAudio(CompressAudioMigration migration0, Element element, String targetFile) {
        CompressAudioMigration migration = migration0;
        // With no model given, a new one from PlaybackXmlFactory receives the parsed value.
        if (migration == null) {
            migration = PlaybackXmlFactory.createCompressAudioMigration(null);
        }

        // Read attributes
        List<Attribute> attrs = new LinkedList<Attribute>(element.attributes());
        for (Iterator<Attribute> iterator = attrs.iterator(); iterator.hasNext(); ) {
            Attribute attr = iterator.next();

            String attrName = qualifiedName(attr.getQName());
            String attrValue = attr.getText();
            if (attrName.equals("activatedCompressAudio")) {
                migration.setActivatedCompressAudio(new BooleanValue(migration, attrValue));
                // Removed so OperationAwareModel.applyName sees only the attributes not handled
                // here.
                element.remove(attr);
            } else if (attr.getQName().equals(XmlConstants.XSI_TYPE)) {
                continue;
            } else {
                // Unknown attributes are only reported on standard output. They stay on the
                // element and still reach applyName.
                System.out.println(migration.getClass() + " !!! Unknown attribute -" + attrName + "- at " + targetFile);
            }
        }

        OperationAwareModel.applyName(migration, element, targetFile);
    }

    public static Element writeCompressAudio(CompressAudioMigration migration, Element element, String targetFile) {
        Element playerElement = OperationAwareModel.ensureElement(migration, element, targetFile);

        String name = null;
        String value = null;
        // A matched child's name and value are written on the following iteration, or after the
        // loop when it is the last child. If the element already has the attribute, the values are
        // comma-joined, for example "true" then "false" gives "true,false".
        for (Object child : new LinkedList(migration.getChildren())) {

            if ((name != null) && (value != null)) {
                QName qName = new QName(name, playerElement.getNamespace());
                String oldValue = playerElement.attributeValue(qName);
                if (oldValue != null) {
                    value = oldValue + "," + value;
                }
                playerElement.addAttribute(qName, value);
            }

            // The comparison is by identity with the node from getActivatedCompressAudio. A
            // non-editable node falls through to the reset below, so nothing is written for it.
            if (migration.getActivatedCompressAudio() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "activatedCompressAudio";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            }

            name = null;
        }
        // Writes the flag when its node was the last child, since no later iteration flushed it.
        if (name != null) {
            String oldValue = playerElement.attributeValue(name);
            if (oldValue != null) {
                value = oldValue + "," + value;
            }
            playerElement.addAttribute(name, value);
        }

        return playerElement;
    }
}
