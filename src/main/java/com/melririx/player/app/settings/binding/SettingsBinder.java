/*
 * Maps the player settings model to and from a dom4j element. toElement writes up to five child
 * models as named child elements (configuration, stages, playlists, purchases, status) in the
 * order the model lists its children, then writes its editable flags as attributes. fromElement
 * works the other way: it walks the element's content, builds each recognized child model,
 * attaches the preceding comments to it and removes what it consumed, then parses five known
 * attributes. Anything else is reported on standard output and left in the element, and
 * OperationAwareModel supplies element creation and naming on both sides.
 */
package com.melririx.player.app.settings.binding;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.ModelNode;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.purchase.Purchases;
import com.melririx.player.config2.PlayerXmlFactory;
import com.melririx.player.config.mapper.features.purchase.AttributeXmlMapper;
import com.melririx.player.config.playback.PlaybackXmlFactory;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.app.binding.status.StatusBinder;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.layout.StageList;
import com.melririx.player.model.PlaylistContainer;
import com.melririx.player.status.Status;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class SettingsBinder extends AirSuiteModel {
	public SettingsBinder(GenericElement importTarget) {
		super(importTarget);
	}

	// A codec without this override would not reach its children: the model chain ends in
	// GenericElement.propagate, which does nothing.
	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		// The inherited propagation runs first, then OperationAwareModel.propagate receives the
		// same locators together with this model.
		super.propagate(from, to);
		OperationAwareModel.propagate(from, to, this);
	}

	/**
	 * Returns the element obtained from ensureElement, with child elements and then attributes
	 * appended to it.
	 */
	public static Element toElement(AirSuiteModel settings, Element parent, String path) {
		Element element = OperationAwareModel.ensureElement(settings, parent, path);
		// Iterates a copy of the child list, so the loop is not disturbed even if writing a child
		// changes the model's children.
		Iterator childIterator = new LinkedList<>(settings.getChildren()).iterator();
		Namespace namespace = element.getNamespace();
		while (childIterator.hasNext()) {
			Object node = childIterator.next();
			// Each child is matched by identity against the five getters in turn, and the getters
			// are read again on every pass; a child matching none of them writes nothing.
			AbstractSettings configuration = settings.getConfiguration();
			if (configuration == node) {
				ModelNode configurationNode = (ModelNode) configuration;
				// Comments kept for the child are added to the parent before the child element
				// itself is appended.
				settings.addComments(element, configurationNode);
				Element configurationElement = element.addElement(new QName("configuration", namespace));
				// Every child gets the same path, the parent path plus "/[0]": path "settings"
				// gives "settings/[0]", and a null path gives "null/[0]".
				String uri = String.valueOf(path) + "/" + "[" + 0 + "]";

				// This is a reference comparison of QNames; when the node reports another default
				// name, the child element stays empty.
				if (((XmlElementMapper) configurationNode).getDefaultQName() == AbstractSettings.configurationName) {
					PlaybackXmlFactory.save(configuration, configurationElement, uri);
					// Any xsi:type the save added is taken off, so the written element carries no
					// explicit type; the reader accepts a missing xsi:type.
					Attribute xsiTypeAttribute = configurationElement.attribute(XmlConstants.XSI_TYPE);
					if (xsiTypeAttribute != null) {
						configurationElement.remove(xsiTypeAttribute);
					}
				}
			} else
			{
				StageList forms = settings.getStages();
				// Stages, playlists, purchases and status follow the same steps as configuration,
				// each with its own element name, saver and expected QName.
				if (forms == node) {
					ModelNode formsNode = (ModelNode) forms;
					settings.addComments(element, formsNode);
					Element formsElement = element.addElement(new QName("stages", namespace));
					String uri = String.valueOf(path) + "/" + "[" + 0 + "]";

					if (((XmlElementMapper) formsNode).getDefaultQName() == StageList.stagesName) {
						FormXmlMapper.saveStageList(forms, formsElement, uri);
						Attribute xsiTypeAttribute = formsElement.attribute(XmlConstants.XSI_TYPE);
						if (xsiTypeAttribute != null) {
							formsElement.remove(xsiTypeAttribute);
						}
					}
				} else
				{
					PlaylistContainer playlists = settings.getPlaylists();
					if (playlists == node) {
						ModelNode playlistsNode = (ModelNode) playlists;
						settings.addComments(element, playlistsNode);
						Element playlistsElement = element.addElement(new QName("playlists", namespace));
						String uri = String.valueOf(path) + "/" + "[" + 0 + "]";

						if (((XmlElementMapper) playlistsNode).getDefaultQName() == PlaylistContainer.playlistsXmlName) {
							PlaylistBinder.write(playlists, playlistsElement, uri);
							Attribute xsiTypeAttribute = playlistsElement.attribute(XmlConstants.XSI_TYPE);
							if (xsiTypeAttribute != null) {
								playlistsElement.remove(xsiTypeAttribute);
							}
						}
					} else
					{
						Purchases purchases = settings.getPurchases();
						if (purchases == node) {
							ModelNode purchasesNode = (ModelNode) purchases;
							settings.addComments(element, purchasesNode);
							Element purchasesElement = element.addElement(new QName("purchases", namespace));
							String uri = String.valueOf(path) + "/" + "[" + 0 + "]";

							if (((XmlElementMapper) purchasesNode).getDefaultQName() == Purchases.PURCHASES_QNAME) {
								AttributeXmlMapper.saveAttribute(purchases, purchasesElement, uri);
								Attribute xsiTypeAttribute = purchasesElement.attribute(XmlConstants.XSI_TYPE);
								if (xsiTypeAttribute != null) {
									purchasesElement.remove(xsiTypeAttribute);
								}
							}
						} else
						{
							Status status = settings.getStatus();
							if (status == node) {
								ModelNode statusNode = (ModelNode) status;
								settings.addComments(element, statusNode);
								Element statusElement = element.addElement(new QName("status", namespace));
								String uri = String.valueOf(path) + "/" + "[" + 0 + "]";

								if (((XmlElementMapper) statusNode).getDefaultQName() == Status.TYPE_NAME) {
									StatusBinder.serialize(status, statusElement, uri);
									Attribute xsiTypeAttribute = statusElement.attribute(XmlConstants.XSI_TYPE);
									if (xsiTypeAttribute != null) {
										statusElement.remove(xsiTypeAttribute);
									}
								}
							}
						}
					}
				}
			}
		}
		// The second pass over a fresh copy of the children writes attributes one step late: a
		// matching editable value node only records key and value, and the pair is written at the
		// top of the next iteration or, for the last child, after the loop.
		Object node;
		Iterator attributeIterator = new LinkedList<>(settings.getChildren()).iterator();
		String key = null;
		String value = null;
		while (attributeIterator.hasNext()) {
			// Write the attribute found in the previous step, appending to any value already present
			if (key != null && value != null) {
				QName qName = new QName(key, element.getNamespace());
				String oldValue = element.attributeValue(qName);
				// An existing value is kept and the new one is appended after a comma: an existing
				// showWelcome of "true" plus "false" becomes "true,false".
				if (oldValue != null) {
					value = String.valueOf(oldValue) + "," + value;
				}
				element.addAttribute(qName, value);
			}
			node = attributeIterator.next();
			// Only these five value nodes are written, and only while editable; a non-editable one
			// falls through to clearing key, just like an unrelated child.
			if (settings.getShowWelcome() == node) {
				ModelNode showWelcomeNode = (ModelNode) node;
				if (((ValueNode) showWelcomeNode).isEditable()) {
					key = "showWelcome";
					value = ((ValueNode) showWelcomeNode).toText();
					continue;
				}
			} else if (settings.getIsUpdate() == node) {
				ModelNode isUpdateNode = (ModelNode) node;
				if (((ValueNode) isUpdateNode).isEditable()) {
					key = "isUpdate";
					value = ((ValueNode) isUpdateNode).toText();
					continue;
				}
			} else if (settings.getAskForAppRate() == node) {
				ModelNode askForAppRateNode = (ModelNode) node;
				if (((ValueNode) askForAppRateNode).isEditable()) {
					key = "askForAppRate";
					value = ((ValueNode) askForAppRateNode).toText();
					continue;
				}
			} else if (settings.getShowLimitHint() == node) {
				ModelNode showLimitHintNode = (ModelNode) node;
				if (((ValueNode) showLimitHintNode).isEditable()) {
					key = "showLimitHint";
					value = ((ValueNode) showLimitHintNode).toText();
					continue;
				}
			} else if (settings.getSetupDone() == node) {
				ModelNode setupDoneNode = (ModelNode) node;
				if (((ValueNode) setupDoneNode).isEditable()) {
					key = "setupDone";
					value = ((ValueNode) setupDoneNode).toText();
					continue;
				}
			}
			// Clears the pair already written at the top of this pass, so it is not written again
			// on the next one.
			key = null;
		}
		// Writes the pair left by the final child; this branch looks the attribute up and adds it
		// by plain name, not by a QName in the element's namespace.
		if (key != null) {
			String oldValue = element.attributeValue(key);
			if (oldValue != null) {
				value = String.valueOf(oldValue) + "," + value;
			}
			element.addAttribute(key, value);
		}
		return element;
	}

	/**
	 * Reads element into settings and removes from element every child and attribute it consumes,
	 * so only unrecognized content remains; a null settings is replaced by a new instance from
	 * PlayerXmlFactory.
	 */
	public static void fromElement(AirSuiteModel settings, Element element, String fromXml) {
		if (settings == null) {
			settings = PlayerXmlFactory.create(null);
		}
		// Works on a copy of the content list, because recognized children are removed from
		// element inside the loop.
		Iterator<Node> contentIterator = new LinkedList<Node>(element.content()).iterator();
		// Comments met before a child are queued and handed to moveTextTo with the next recognized
		// child model.
		LinkedList<Comment> comments = new LinkedList<Comment>();
		// Counts how often each child name has appeared: the first stages child sets its count to
		// 1, and a second one sets it to 2.
		final HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
		String namespace = settings.getDefaultNamespace().getURI();

		while (contentIterator.hasNext()) {
			Node node = contentIterator.next();
			if (node instanceof Comment) {
				comments.add((Comment) node);
				continue;
			}
			if (!(node instanceof Element)) continue;
			Element childElement = (Element) node;
			String subname = childElement.getName();
			String subnamespace = childElement.getNamespaceURI();
			Integer value = indexMap.get(subname);
			int index = value != null ? value : 0;
			indexMap.put(subname, ++index);
			// The child path is fromXml plus "/@" and the name, so "/settings" and "stages" give
			// "/settings/@stages".
			String subPath = String.valueOf(fromXml) + "/@" + subname;

			String stype = childElement.attributeValue(XmlConstants.XSI_TYPE);
			if (stype != null) {
				// Drops a prefix from xsi:type, so "p:Status" becomes "Status"; without a colon,
				// indexOf gives -1 and the whole value is kept.
				stype = stype.substring(stype.indexOf(":") + 1);
			}
			// A child is recognized only when both its name and its namespace URI match; the same
			// name in another namespace falls through to the unknown-subelement report.
			if (subname.equals("configuration") && subnamespace.equals(namespace)) {
				// A missing xsi:type is accepted; a different one is reported, and the child is
				// neither loaded nor removed.
				if (stype != null && !stype.equals("Configuration")) {
					System.out.println("!!! Invalid xsi:type -" + stype + "- at " + fromXml);
				} else
				{
					// The new configuration gets settings as its import target, is filled from the
					// child element, and is set on settings before the queued comments are moved
					// to it.
					AbstractSettings configuration = PlaybackXmlFactory.create(settings);
					PlaybackXmlFactory.load(configuration, childElement, subPath);
					settings.setConfiguration(configuration);
					XmlElementMapper.moveTextTo(comments, configuration);
					// Removing the consumed child leaves only unprocessed nodes in element; the
					// other four branches end the same way.
					element.remove(node);
				}
			} else
			{
				// Stages, playlists, purchases and status repeat the configuration steps, with
				// expected types Stages, PlayLists, Purchases and Status.
				if (subname.equals("stages") && subnamespace.equals(namespace)) {
					if (stype != null && !stype.equals("Stages")) {
						System.out.println("!!! Invalid xsi:type -" + stype + "- at " + fromXml);
					} else
					{
						StageList stages = FormXmlMapper.createStageList(settings);
						FormXmlMapper.loadStageList(stages, childElement, subPath);
						settings.setStages(stages);
						XmlElementMapper.moveTextTo(comments, stages);
						element.remove(node);
					}
				} else
				{
					if (subname.equals("playlists") && subnamespace.equals(namespace)) {
						if (stype != null && !stype.equals("PlayLists")) {
							System.out.println("!!! Invalid xsi:type -" + stype + "- at " + fromXml);
						} else
						{
							PlaylistContainer playlists = PlaylistBinder.createPlaylistContainer(settings);
							PlaylistBinder.read(playlists, childElement, subPath);
							settings.setPlaylists(playlists);
							XmlElementMapper.moveTextTo(comments, playlists);
							element.remove(node);
						}
					} else
					{
						if (subname.equals("purchases") && subnamespace.equals(namespace)) {
							if (stype != null && !stype.equals("Purchases")) {
								System.out.println("!!! Invalid xsi:type -" + stype + "- at " + fromXml);
							} else
							{
								Purchases purchases = AttributeXmlMapper.createAttribute(settings);
								AttributeXmlMapper.loadAttribute(purchases, childElement, subPath);
								settings.setPurchases(purchases);
								XmlElementMapper.moveTextTo(comments, purchases);
								element.remove(node);
							}
						} else
						{
							if (subname.equals("status") && subnamespace.equals(namespace)) {
								if (stype != null && !stype.equals("Status")) {
									System.out.println("!!! Invalid xsi:type -" + stype + "- at " + fromXml);
								} else
								{
									Status mstatus = StatusBinder.create(settings);
									StatusBinder.populate(mstatus, childElement, subPath);
									settings.setStatus(mstatus);
									XmlElementMapper.moveTextTo(comments, mstatus);
									element.remove(node);
								}
							} else
							{
								// Unrecognized children are only reported and stay in element.
								System.out.println(String.valueOf(settings.getClass()) + " !!! Unknown subelement -" + subname + "- at " + fromXml);
							}
						}
					}
				}
			}
		}
		// Another copy, since matched attributes are removed while iterating.
		Iterator<Attribute> attributeIterator = new LinkedList<Attribute>(element.attributes()).iterator();

		while (attributeIterator.hasNext()) {
			Attribute attribute = attributeIterator.next();
			String aname = qualifiedName(attribute.getQName());
			String value = attribute.getText();
			// Attribute text is wrapped in a value object owned by settings: askForAppRate becomes
			// an IntValue, and the other four become BooleanValues.
			if (aname.equals("showWelcome")) {
				settings.setShowWelcome(new BooleanValue(settings, value));
				element.remove(attribute);
				continue;
			}
			if (aname.equals("isUpdate")) {
				settings.setIsUpdate(new BooleanValue(settings, value));
				element.remove(attribute);
				continue;
			}
			if (aname.equals("askForAppRate")) {
				settings.setAskForAppRate(new IntValue(settings, value));
				element.remove(attribute);
				continue;
			}
			if (aname.equals("showLimitHint")) {
				settings.setShowLimitHint(new BooleanValue(settings, value));
				element.remove(attribute);
				continue;
			}
			if (aname.equals("setupDone")) {
				settings.setSetupDone(new BooleanValue(settings, value));
				element.remove(attribute);
				continue;
			}
			// xsi:type is skipped silently and left on element; every other unmatched attribute is
			// reported and also kept.
			if (attribute.getQName().equals(XmlConstants.XSI_TYPE)) continue;

			System.out.println(String.valueOf(settings.getClass()) + " !!! Unknown attribute -" + aname + "- at " + fromXml);
		}
		// Runs only after all known children and attributes have been removed from element.
		OperationAwareModel.applyName(settings, element, fromXml);
	}
}
