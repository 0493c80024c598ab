/*
 * Converts a Skin model to and from a dom4j element. writeLayout adds a skin element under
 * element, then writes one child element for each of seven settings objects among the skin's
 * children: stage, container, playlist, help, shop, trackinfo and itunes. It hands their contents
 * to the ListXmlMapper save methods, then writes the editable name, skinId, screenWidth and
 * screenHeight values as attributes. readLayout works in reverse: it loads each recognised child
 * element and attribute into the skin through ListXmlMapper and the skin's setters, removes what
 * it consumed from element, and then passes the rest to OperationAwareModel.applyName. Both
 * methods are static and share no state.
 */
package com.melririx.player.config.layout;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.IntValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.mapper.settings.ListXmlMapper;
import com.melririx.player.settings.ContainerSettings;
import com.melririx.player.settings.HelpDialogSettings;
import com.melririx.player.settings.ITunesDialogSettings;
import com.melririx.player.settings.PlaylistSettings;
import com.melririx.player.settings.RowContext;
import com.melririx.player.settings.Skin;
import com.melririx.player.settings.StageSettings;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

@SuppressWarnings("unchecked")
public class SkinLayoutXml extends Skin {

    /**
     * Only passes parent to the Skin constructor; both static methods take their Skin as an
     * argument and create no instance of this class.
     */
    public SkinLayoutXml(GenericElement parent) {
        super(parent);
    }

    /**
     * Returns the element obtained from OperationAwareModel.ensureElement after filling it with
     * child elements in getChildren() order, then with attributes.
     */
    public static Element writeLayout(Skin skin, Element element, String path) {
        Element skinElement = OperationAwareModel.ensureElement(skin, element, path);

        // Each child is compared by reference (==) with the seven settings getters, so at most one
        // branch runs per child, and a child that matches none writes nothing here.
        for (Iterator childIterator = new LinkedList(skin.getChildren()).iterator(); childIterator.hasNext();) {
            Object child = childIterator.next();
            ModelNode node;
            Element childElement;
            String childPath;
            Attribute typeAttribute;
            // The stage branch shows the pattern every branch repeats: addComments runs for the
            // node, then a new element named after the slot is added in the skin's namespace, then
            // the save call runs only if the node's default QName is the same object as the
            // expected constant. If it is not, the element is left empty.
            if (skin.getStage() == child) {
                node = (ModelNode) child;
                skin.addComments(skinElement, node);
                childElement = skinElement.addElement(new QName("stage", skinElement.getNamespace()));
                // The child path is path plus "/[0]"; for a path of "skins/[2]" it becomes
                // "skins/[2]/[0]".
                childPath = path + "/" + "[" + 0 + "]";
                if (((XmlElementMapper) node)
                    .getDefaultQName() == StageSettings.QNAME) {
                    ListXmlMapper.saveStageSettings((StageSettings) child, childElement, childPath);
                    // After saving, any xsi:type attribute on the new element is removed, so the
                    // element is written without one; attribute returns null when none is present
                    // and the remove is skipped.
                    typeAttribute = childElement.attribute(XmlConstants.XSI_TYPE);
                    if (typeAttribute != null) {
                        childElement.remove(typeAttribute);
                    }
                }
            } else if (skin.getContainer() == child) {
                node = (ModelNode) child;
                skin.addComments(skinElement, node);
                childElement = skinElement.addElement(new QName("container", skinElement.getNamespace()));
                childPath = path + "/" + "[" + 0 + "]";
                if (((XmlElementMapper) node)
                    .getDefaultQName() == ContainerSettings.QNAME) {
                    ListXmlMapper.saveContainerSettings((ContainerSettings) child, childElement, childPath);
                    typeAttribute = childElement.attribute(XmlConstants.XSI_TYPE);
                    if (typeAttribute != null) {
                        childElement.remove(typeAttribute);
                    }
                }
            } else if (skin.getPlaylist() == child) {
                node = (ModelNode) child;
                skin.addComments(skinElement, node);
                childElement = skinElement.addElement(new QName("playlist", skinElement.getNamespace()));
                childPath = path + "/" + "[" + 0 + "]";
                if (((XmlElementMapper) node)
                    .getDefaultQName() == PlaylistSettings.PLAYLIST_SETTINGS_QNAME) {
                    ListXmlMapper.savePlaylistSettings((PlaylistSettings) child, childElement, childPath);
                    typeAttribute = childElement.attribute(XmlConstants.XSI_TYPE);
                    if (typeAttribute != null) {
                        childElement.remove(typeAttribute);
                    }
                }
            } else if (skin.getHelp() == child) {
                node = (ModelNode) child;
                skin.addComments(skinElement, node);
                childElement = skinElement.addElement(new QName("help", skinElement.getNamespace()));
                childPath = path + "/" + "[" + 0 + "]";
                if (((XmlElementMapper) node)
                    .getDefaultQName() == HelpDialogSettings.HELP_DIALOG_QNAME) {
                    ListXmlMapper.saveHelpDialogSettings((HelpDialogSettings) child, childElement, childPath);
                    typeAttribute = childElement.attribute(XmlConstants.XSI_TYPE);
                    if (typeAttribute != null) {
                        childElement.remove(typeAttribute);
                    }
                }
            } else if (skin.getShop() == child) {
                node = (ModelNode) child;
                skin.addComments(skinElement, node);
                childElement = skinElement.addElement(new QName("shop", skinElement.getNamespace()));
                childPath = path + "/" + "[" + 0 + "]";
                if (((XmlElementMapper) node)
                    .getDefaultQName() == RowContext.QNAME) {
                    ListXmlMapper.saveShopDialogSettings((RowContext) child, childElement, childPath);
                    typeAttribute = childElement.attribute(XmlConstants.XSI_TYPE);
                    if (typeAttribute != null) {
                        childElement.remove(typeAttribute);
                    }
                }
            } else if (skin.getTrackinfo() == child) {
                node = (ModelNode) child;
                skin.addComments(skinElement, node);
                childElement = skinElement.addElement(new QName("trackinfo", skinElement.getNamespace()));
                childPath = path + "/" + "[" + 0 + "]";
                if (((XmlElementMapper) node)
                    .getDefaultQName() == HelpDialogSettings.HELP_DIALOG_QNAME) {
                    ListXmlMapper.saveHelpDialogSettings((HelpDialogSettings) child, childElement, childPath);
                    typeAttribute = childElement.attribute(XmlConstants.XSI_TYPE);
                    if (typeAttribute != null) {
                        childElement.remove(typeAttribute);
                    }
                }
            } else if (skin.getItunes() == child) {
                node = (ModelNode) child;
                skin.addComments(skinElement, node);
                childElement = skinElement.addElement(new QName("itunes", skinElement.getNamespace()));
                childPath = path + "/" + "[" + 0 + "]";
                if (((XmlElementMapper) node)
                    .getDefaultQName() == ITunesDialogSettings.ITUNES_DIALOG_QNAME) {
                    ListXmlMapper.saveITunesDialogSettings((ITunesDialogSettings) child, childElement, childPath);
                    typeAttribute = childElement.attribute(XmlConstants.XSI_TYPE);
                    if (typeAttribute != null) {
                        childElement.remove(typeAttribute);
                    }
                }
            }
        }

        // Editable value children become attributes; an attribute already present gets the new value appended after a comma
        String attributeName = null;
        String attributeValue = null;
        // Writing is deferred by one step: a matching child only records attributeName and
        // attributeValue and continues, and that pair is written at the top of the next pass
        // before the next child is read. For example, with children name (editable, "Dark"), stage
        // and skinId (editable), name is recorded on pass one and written as name="Dark" on pass
        // two. Stage then clears the pending name, and skinId is recorded on pass three and left
        // for the block after the loop.
        for (Iterator childIterator = new LinkedList(skin.getChildren()).iterator(); childIterator.hasNext();) {
            if (attributeName != null && attributeValue != null) {
                QName qName = new QName(attributeName, skinElement.getNamespace());
                // For example, if skinElement already has name="A" and the pending value is "B",
                // the attribute becomes "A,B".
                String existingValue = skinElement.attributeValue(qName);
                if (existingValue != null) {
                    attributeValue = existingValue + "," + attributeValue;
                }
                skinElement.addAttribute(qName, attributeValue);
            }

            Object child = childIterator.next();
            // A child that matches a getter but is not editable falls through to the reset below,
            // so it produces no attribute.
            if (skin.getName() == child) {
                if (((ValueNode) child).isEditable()) {
                    attributeName = "name";
                    attributeValue = ((ValueNode) child).toText();
                    continue;
                }
            }
            else if (skin.getSkinId() == child) {
                if (((ValueNode) child).isEditable()) {
                    attributeName = "skinId";
                    attributeValue = ((ValueNode) child).toText();
                    continue;
                }
            }
            else if (skin.getScreenWidth() == child) {
                if (((ValueNode) child).isEditable()) {
                    attributeName = "screenWidth";
                    attributeValue = ((ValueNode) child).toText();
                    continue;
                }
            }
            else if (skin.getScreenHeight() == child) {
                if (((ValueNode) child).isEditable()) {
                    attributeName = "screenHeight";
                    attributeValue = ((ValueNode) child).toText();
                    continue;
                }
            }
            // Reached by every child that did not record a pair, including matches that are not
            // editable, so the next pass writes nothing for it.
            attributeName = null;
        }

        // When the last child recorded a pair, no further pass runs to write it, so it is written
        // here with the same comma merge.
        if (attributeName != null) {
            String existingValue = skinElement.attributeValue(attributeName);
            if (existingValue != null) {
                attributeValue = existingValue + "," + attributeValue;
            }
            skinElement.addAttribute(attributeName, attributeValue);
        }
        return skinElement;
    }

    /**
     * Fills skin from element. Every child element and attribute it maps is removed from element,
     * and whatever is left is passed to OperationAwareModel.applyName.
     */
    public static void readLayout(Skin skin, Element element, String path) {
        // A null skin is replaced with one from ListXmlMapper.createSkin(null), and the rest of
        // the method fills that one.
        if (skin == null) {
            skin = ListXmlMapper.createSkin(null);
        }
        // Comment nodes are gathered in document order, and the collection is passed to
        // XmlElementMapper.moveTextTo along with each settings object as that object is loaded.
        Collection comments = new LinkedList();
        Map counts = new HashMap();
        // A child element is recognised only when both its local name and its namespace URI match;
        // for example, a stage element in another namespace goes to the unknown-subelement branch.
        String skinNamespace = skin.getDefaultNamespace().getURI();
        // Iterating over a copy of content() lets the branches call element.remove on this same
        // element without disturbing the loop.
        for (Iterator contentIterator = new LinkedList(element.content()).iterator(); contentIterator.hasNext();) {
            Object child = contentIterator.next();
            if ((child instanceof Comment)) {
                comments.add((Comment) child);
            }
            else if ((child instanceof Element)) {
                Element childElement = (Element) child;
                String name = childElement.getName();
                String elementNamespace = childElement.getNamespaceURI();
                Integer count = (Integer) counts.get(name);
                int index = count != null ? count.intValue() : 0;
                int nextIndex = index + 1;
                counts.put(name, Integer.valueOf(nextIndex));
                // For a path of "skin" and a stage child, childPath is "skin/@stage".
                String childPath = path + "/@" + name;
                String type = childElement.attributeValue(XmlConstants.XSI_TYPE);
                if (type != null) {
                    // Keeps only the text after the first colon, so "p:StageSettings" becomes
                    // "StageSettings"; a value with no colon gives indexOf -1, and substring(0)
                    // keeps the whole value.
                    type = type.substring(type.indexOf(":") + 1);
                }
                if ((name.equals("stage")) && (elementNamespace.equals(skinNamespace))) {
                    // A missing xsi:type is accepted. A different one is only logged, and the
                    // element stays in place for applyName.
                    if ((type != null) && (!type.equals("StageSettings"))) {
                        System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
                    }
                    else {
                        // Each branch follows the same sequence: create the settings object with
                        // skin as its parent, load it from childElement, attach it with the
                        // setter, pass it the gathered comments, and then remove the element.
                        StageSettings stage = ListXmlMapper.createStageSettings(skin);
                        ListXmlMapper.loadStageSettings(stage, childElement, childPath);
                        skin.setStage(stage);
                        XmlElementMapper.moveTextTo(comments, stage);
                        // Removing the element marks it as consumed, so applyName does not see
                        // it again.
                        element.remove((Node) child);
                    }
                }
                else if ((name.equals("container")) && (elementNamespace.equals(skinNamespace))) {
                    if ((type != null) && (!type.equals("ContainerSettings"))) {
                        System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
                    }
                    else {
                        ContainerSettings container = ListXmlMapper.createContainerSettings(skin);
                        ListXmlMapper.loadContainerSettings(container, childElement, childPath);
                        skin.setContainer(container);
                        XmlElementMapper.moveTextTo(comments, container);
                        element.remove((Node) child);
                    }
                }
                else if ((name.equals("playlist")) && (elementNamespace.equals(skinNamespace))) {
                    if ((type != null) && (!type.equals("PlaylistSettings"))) {
                        System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
                    }
                    else {
                        PlaylistSettings playlist = ListXmlMapper.createPlaylistSettings(skin);
                        ListXmlMapper.loadPlaylistSettings(playlist, childElement, childPath);
                        skin.setPlaylist(playlist);
                        XmlElementMapper.moveTextTo(comments, playlist);
                        element.remove((Node) child);
                    }
                }
                else if ((name.equals("help")) && (elementNamespace.equals(skinNamespace))) {
                    if ((type != null) && (!type.equals("HelpDialog"))) {
                        System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
                    }
                    else {
                        HelpDialogSettings help = ListXmlMapper.createHelpDialogSettings(skin);
                        ListXmlMapper.loadHelpDialogSettings(help, childElement, childPath);
                        skin.setHelp(help);
                        XmlElementMapper.moveTextTo(comments, help);
                        element.remove((Node) child);
                    }
                }
                else if ((name.equals("shop")) && (elementNamespace.equals(skinNamespace))) {
                    if ((type != null) && (!type.equals("ShopDialog"))) {
                        System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
                    }
                    else {
                        RowContext shop = ListXmlMapper.createShopDialogSettings(skin);
                        ListXmlMapper.loadShopDialogSettings(shop, childElement, childPath);
                        skin.setShop(shop);
                        XmlElementMapper.moveTextTo(comments, shop);
                        element.remove((Node) child);
                    }
                }
                else if ((name.equals("trackinfo")) && (elementNamespace.equals(skinNamespace))) {
                    if ((type != null) && (!type.equals("HelpDialog"))) {
                        System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
                    }
                    else {
                        HelpDialogSettings trackInfo = ListXmlMapper.createHelpDialogSettings(skin);
                        ListXmlMapper.loadHelpDialogSettings(trackInfo, childElement, childPath);
                        skin.setTrackinfo(trackInfo);
                        XmlElementMapper.moveTextTo(comments, trackInfo);
                        element.remove((Node) child);
                    }
                }
                else if ((name.equals("itunes")) && (elementNamespace.equals(skinNamespace))) {
                    if ((type != null) && (!type.equals("ITunesDialog"))) {
                        System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
                    }
                    else {
                        ITunesDialogSettings itunes = ListXmlMapper.createITunesDialogSettings(skin);
                        ListXmlMapper.loadITunesDialogSettings(itunes, childElement, childPath);
                        skin.setItunes(itunes);
                        XmlElementMapper.moveTextTo(comments, itunes);
                        element.remove((Node) child);
                    }
                }
                else {
                    // An unrecognised element is only logged; it stays in element and so reaches
                    // applyName.
                    System.out.println(skin.getClass() + " !!! Unknown subelement -" + name + "- at " + path);
                }
            }
        }
        // Attributes are matched on the string from qualifiedName, again over a copy, so matched
        // attributes can be removed during the loop.
        for (Iterator attributeIterator = new LinkedList(element.attributes()).iterator(); attributeIterator.hasNext();) {
            Attribute attribute = (Attribute) attributeIterator.next();
            String attributeName = qualifiedName(attribute.getQName());
            String text = attribute.getText();
            if (attributeName.equals("name")) {
                skin.setName(new StringValue(skin, text));
                element.remove(attribute);
            }
            else if (attributeName.equals("skinId")) {
                skin.setSkinId(new StringValue(skin, text));
                element.remove(attribute);
            }
            else if (attributeName.equals("screenWidth")) {
                // screenWidth and screenHeight are wrapped in IntValue from the raw attribute
                // text, whereas name and skinId become StringValue.
                skin.setScreenWidth(new IntValue(skin, text));
                element.remove(attribute);
            }
            else if (attributeName.equals("screenHeight")) {
                skin.setScreenHeight(new IntValue(skin, text));
                element.remove(attribute);
            }
            else if (!attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
                System.out.println(skin.getClass() + " !!! Unknown attribute -" + attributeName + "- at " + path);
            }
        }
        // applyName runs last, so it sees only the content and attributes that the branches above
        // did not remove.
        OperationAwareModel.applyName(skin, element, path);
    }
}
