/*
 * Maps 27 boolean flags and 2 text settings of a MigrationSettings model onto attributes of a
 * dom4j element. Reading walks the element's attributes, stores each one it recognises in the
 * model, and removes it from the element. OperationAwareModel.applyName then receives what is
 * left. Writing starts from the element returned by OperationAwareModel.ensureElement and walks
 * the model's children in their own order. For each editable child that is one of the same 29
 * settings, it emits an attribute with the same name used when reading.
 */
package com.melririx.player.config.xml2;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.migration.MigrationSettings;
import com.melririx.player.config.playback.PlaybackXmlFactory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class HintSettingsHandler extends MigrationSettings {
    public HintSettingsHandler(GenericElement genericElement) {
        super(genericElement);
    }

    /**
     * Stores each recognised attribute in settings0, or in a new model from PlaybackXmlFactory
     * when settings0 is null. It then passes the reduced element to
     * OperationAwareModel.applyName.
     */
    public static void readHintAttributes(MigrationSettings settings0, Element element, String targetFile) {
        // With no model passed in, a fresh one from PlaybackXmlFactory receives the parsed values.
        MigrationSettings settings = settings0;
        if (settings == null) {
            settings = PlaybackXmlFactory.createMigrationSettings(null);
        }

        // Read attributes
        List<Attribute> attrs = new LinkedList<Attribute>(element.attributes());
        for (Iterator<Attribute> iterator = attrs.iterator(); iterator.hasNext(); ) {
            Attribute attr = iterator.next();

            // Names are matched with String.equals, so the match is exact and case-sensitive.
            // "HintForSwipeForBack" would fall to the unknown-attribute branch.
            String attrName = qualifiedName(attr.getQName());
            String attrValue = attr.getText();

            // Each recognised name is stored as a new value owned by settings, built from the raw
            // attribute text. The attribute is then removed, so applyName never sees it.
            if (attrName.equals("hiddenIPodOldSource")) {
                settings.setHiddenIPodOldSource(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("iPhoneToBigMenuText")) {
                settings.setIPhoneToBigMenuText(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("showedVolumeInfoOnIpod")) {
                settings.setShowedVolumeInfoOnIpod(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("iPadToBigMenuText")) {
                settings.setIPadToBigMenuText(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("hintForSwipeForBack")) {
                settings.setHintForSwipeForBack(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("hintForSwipeForVolumeControl")) {
                settings.setHintForSwipeForVolumeControl(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("hintForSwipeForPlaylistView")) {
                settings.setHintForSwipeForPlaylistView(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("hintForSwipeForPlayButton")) {
                settings.setHintForSwipeForPlayButton(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("hintForSwipeForSkipAndNextButton")) {
                settings.setHintForSwipeForSkipAndNextButton(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("welcomeDeezer")) {
                settings.setWelcomeDeezer(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("hintForDeactivateSpeaker")) {
                settings.setHintForDeactivateSpeaker(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("askForRatingOf_1_5_0")) {
                // The askForRatingOf_* flags are handled like every other flag here: one exact
                // name and one setter per attribute.
                settings.setAskForRatingOf_1_5_0(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("hintForVolumeControlSetting")) {
                settings.setHintForVolumeControlSetting(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("switchedOnCloseAppWhenOtherAppPlaysMusic")) {
                settings.setSwitchedOnCloseAppWhenOtherAppPlaysMusic(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("askForRatingOf_1_5_3")) {
                settings.setAskForRatingOf_1_5_3(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("askForRatingOf_1_6_0")) {
                settings.setAskForRatingOf_1_6_0(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("deactivatedMelririxSourceOnIphone")) {
                settings.setDeactivatedMelririxSourceOnIphone(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("askForRatingOf_1_6_2")) {
                settings.setAskForRatingOf_1_6_2(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("askForRatingOf_1_6_3")) {
                settings.setAskForRatingOf_1_6_3(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("askForRatingOf_1_6_4")) {
                settings.setAskForRatingOf_1_6_4(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("askForRatingOf_1_6_5")) {
                settings.setAskForRatingOf_1_6_5(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("askForRatingOf_1_6_6")) {
                settings.setAskForRatingOf_1_6_6(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("askForRatingOf_1_7_0")) {
                settings.setAskForRatingOf_1_7_0(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("newFeatureName")) {
                // newFeatureName and newFeatureLink are the only attributes stored as StringValue.
                // All other recognised attributes become BooleanValue.
                settings.setNewFeatureName(new StringValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("newFeatureLink")) {
                settings.setNewFeatureLink(new StringValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("askForRatingOf_1_7_1")) {
                settings.setAskForRatingOf_1_7_1(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("newFeatureIsImprovement")) {
                settings.setNewFeatureIsImprovement(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("changesIn_1_8_0")) {
                settings.setChangesIn_1_8_0(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attrName.equals("deactivatePhoneCallSetting")) {
                settings.setDeactivatePhoneCallSetting(new BooleanValue(settings, attrValue));
                element.remove(attr);
            } else if (attr.getQName().equals(XmlConstants.XSI_TYPE)) {
                continue;
            } else {
                // Any other attribute is only printed to standard output together with the target
                // file. It remains on the element.
                System.out.println(settings.getClass() + " !!! Unknown attribute -" + attrName + "- at " + targetFile);
            }
        }

        // Runs after the loop, so applyName sees the element with every recognised attribute
        // already removed.
        OperationAwareModel.applyName(settings, element, targetFile);
    }

    /**
     * Takes the element returned by OperationAwareModel.ensureElement and adds one attribute for each
     * editable child value found below. It returns that element.
     */
    public static Element ensureElement(MigrationSettings settings, Element element, String targetFile) {
        // The attributes below are added to this element, whether it was passed in or supplied by
        // ensureElement.
        Element migrationSettingsElement = OperationAwareModel.ensureElement(settings, element, targetFile);

        // Pending state between iterations: a matched child sets name and value, and the next
        // iteration or the final block writes them. A null name means nothing is pending.
        String name = null;
        String value = null;
        // Iterates over a copy of the child list. Attributes therefore come out in the model's
        // child order, not in the order of the if-chain below.
        for (Object child : new LinkedList(settings.getChildren())) {

            // Writes the previous iteration's match before this child is examined. A child that
            // matched nothing cleared name, so nothing is written twice.
            if ((name != null) && (value != null)) {
                QName qName = new QName(name, migrationSettingsElement.getNamespace());
                String oldValue = migrationSettingsElement.attributeValue(qName);
                // An existing attribute is extended, not replaced: hintForSwipeForBack="true" plus
                // a child text "false" gives "true,false".
                if (oldValue != null) {
                    value = oldValue + "," + value;
                }
                // In the loop the attribute is addressed by a QName in the element's own
                // namespace.
                migrationSettingsElement.addAttribute(qName, value);
            }

            // Every branch compares by identity with the node held by the getter. A separate node
            // with equal content does not match, and a getter returning null matches no child.
            if (settings.getHiddenIPodOldSource() == child) {
                ModelNode node = (ModelNode) child;
                // Only editable nodes are written. A matching non-editable node skips the continue
                // and reaches the reset at the bottom.
                if (((ValueNode) child).isEditable()) {
                    name = "hiddenIPodOldSource";
                    value = ((ValueNode) child).toText();
                    // The continue skips the reset, so the name and value survive until the next
                    // iteration or the final block.
                    continue;
                }
            } else if (settings.getIPhoneToBigMenuText() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "iPhoneToBigMenuText";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getShowedVolumeInfoOnIpod() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "showedVolumeInfoOnIpod";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getIPadToBigMenuText() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "iPadToBigMenuText";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getHintForSwipeForBack() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "hintForSwipeForBack";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getHintForSwipeForVolumeControl() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "hintForSwipeForVolumeControl";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getHintForSwipeForPlaylistView() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "hintForSwipeForPlaylistView";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getHintForSwipeForPlayButton() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "hintForSwipeForPlayButton";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getHintForSwipeForSkipAndNextButton() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "hintForSwipeForSkipAndNextButton";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getWelcomeDeezer() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "welcomeDeezer";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getHintForDeactivateSpeaker() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "hintForDeactivateSpeaker";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getAskForRatingOf_1_5_0() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "askForRatingOf_1_5_0";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getHintForVolumeControlSetting() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "hintForVolumeControlSetting";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getSwitchedOnCloseAppWhenOtherAppPlaysMusic() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "switchedOnCloseAppWhenOtherAppPlaysMusic";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getAskForRatingOf_1_5_3() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "askForRatingOf_1_5_3";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getAskForRatingOf_1_6_0() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "askForRatingOf_1_6_0";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getDeactivatedMelririxSourceOnIphone() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "deactivatedMelririxSourceOnIphone";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getAskForRatingOf_1_6_2() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "askForRatingOf_1_6_2";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getAskForRatingOf_1_6_3() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "askForRatingOf_1_6_3";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getAskForRatingOf_1_6_4() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "askForRatingOf_1_6_4";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getAskForRatingOf_1_6_5() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "askForRatingOf_1_6_5";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getAskForRatingOf_1_6_6() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "askForRatingOf_1_6_6";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getAskForRatingOf_1_7_0() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "askForRatingOf_1_7_0";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getNewFeatureName() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "newFeatureName";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getNewFeatureLink() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "newFeatureLink";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getAskForRatingOf_1_7_1() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "askForRatingOf_1_7_1";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getNewFeatureIsImprovement() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "newFeatureIsImprovement";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getChangesIn_1_8_0() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "changesIn_1_8_0";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            } else if (settings.getDeactivatePhoneCallSetting() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) child).isEditable()) {
                    name = "deactivatePhoneCallSetting";
                    value = ((ValueNode) child).toText();
                    continue;
                }
            }

            // Reached for unmatched children and for matched but non-editable ones, so no stale
            // value is written on the next iteration.
            name = null;
        }
        // Flushes the pending value when the last child matched, since no later iteration could
        // write it. Here the attribute is addressed by its plain name, not by the namespaced QName
        // used inside the loop.
        if (name != null) {
            String oldValue = migrationSettingsElement.attributeValue(name);
            if (oldValue != null) {
                value = oldValue + "," + value;
            }
            migrationSettingsElement.addAttribute(name, value);
        }

        // The same element that ensureElement returned is returned, now carrying the added
        // attributes.
        return migrationSettingsElement;
    }
}
