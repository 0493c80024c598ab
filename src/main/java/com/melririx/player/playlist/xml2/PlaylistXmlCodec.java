/*
 * Converts a playlist model to and from a dom4j element. Each entry becomes an <entry> child whose
 * concrete type decides which binder handles it, and the playlist name travels as a name
 * attribute. toElement picks the binder for each entry by comparing its default QName
 * (ModelBinders, ParserElementLoader, ChartBinder, TableBinder or PlaylistBinder), then writes the
 * name. fromElement walks the element's content in document order and builds each entry from its
 * xsi:type with the matching factory and binder. It removes the XML it consumed and passes along
 * the comments collected before each entry. Attributes are read after entries, and
 * OperationAwareModel.applyName runs last.
 */
package com.melririx.player.playlist.xml2;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.AggregatePlaylistEntry;
import com.melririx.player.model.AirPlayEntry;
import com.melririx.player.model.AudioBusEntry;
import com.melririx.player.model.DatasourceRelatedEntry;
import com.melririx.player.model.IPodEntry;
import com.melririx.player.model.Playlist;
import com.melririx.player.model.RadioItem;
import com.melririx.player.model.SampleEntry;
import com.melririx.player.model.SoundCloudItem;
import com.melririx.player.model.UpnpItem;
import com.melririx.player.model.BralaVioItem;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.Radio;
import com.melririx.player.spotify.SpotifyTrack;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.player.bralavio.BralaVioFavoriteStation;
import com.melririx.player.bralavio.BralaVioStation;
import com.melririx.player.xml.binding.model.ModelBinders;
import com.melririx.player.xml.binding.source.media.table.TableBinder;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;
import com.melririx.player.xml.parser.ParserElementLoader;
import com.melririx.player.data.binding.playlist.PlaylistBinder;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.ModelNode;
import app.model.value.ValueNode;
import app.model.value.StringValue;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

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

public class PlaylistXmlCodec extends Playlist {
	public PlaylistXmlCodec(GenericElement aParent) {
		super(aParent);
	}

	// A codec without this override would not reach its children: the model chain ends in
	// GenericElement.propagate, which does nothing.
	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
		OperationAwareModel.propagate(from, to, this);
	}

	/**
	 * OperationAwareModel.ensureElement supplies the root element. Entry elements are appended
	 * first, then the name attribute is set, and the same root is returned.
	 */
	public static Element toElement(Playlist aNode, Element anElement,
			String anXmlPath) {
		Element root = OperationAwareModel
				.ensureElement(aNode, anElement, anXmlPath);
		/***
		 * Write values <entry xsi:type=""> with xsi:type attr
		 */
		int indexEntry = 0;
		// Every entry element is created in root's namespace. fromElement accepts only <entry>
		// elements whose namespace URI equals the playlist's default namespace URI.
		Namespace namespace = root.getNamespace();
		// Children are walked in order and each one is looked up among getEntries by identity.
		// Children that are not entries produce no XML in this pass. The snapshot copy keeps the
		// walk independent of later changes to the child list.
		for (Iterator iterator = new LinkedList(aNode.getChildren()).iterator(); iterator
				.hasNext();) {
			Object childNode = iterator.next();
			// Reset for each child, so it ends up as the matched entry's position in getEntries.
			// With entries [a, b, c] and child b, it stops at 1 and the path becomes anXmlPath +
			// "/[1]".
			indexEntry = 0;

			for (Iterator e = aNode.getEntries().iterator(); e.hasNext();) {
				Object entry = e.next();
				if (entry == childNode) {
					ModelNode entryElement = (ModelNode) entry;
					// Called before addElement, so anything it adds to root lands ahead of the new
					// entry element in document order.
					aNode.addComments(root, entryElement);
					Element entryXmlElement = root.addElement(new QName(
							"entry", namespace));
					String entryXmlPath = anXmlPath + "/" + "[" + indexEntry
							+ "]";
					// Type dispatch compares QName references with ==, so an entry matches only
					// when getDefaultQName returns the very constant object, and the first
					// matching branch wins. Each branch casts to the concrete type and passes the
					// fresh <entry> element and indexed path to that type's binder.
					if (((XmlElementMapper) entryElement).getDefaultQName() == DeezerTrack.trackQName) {
						ModelBinders.save((DeezerTrack) entry, entryXmlElement,
								entryXmlPath);
					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == Radio.xmlName) {
						ModelBinders.save((Radio) entry, entryXmlElement,
								entryXmlPath);
					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == BralaVioFavoriteStation.bralaVioFavoriteStationName) {
						ParserElementLoader.write(
								(BralaVioFavoriteStation) entry, entryXmlElement,
								entryXmlPath);
					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == BralaVioStation.customBralaVioStationName) {
						ParserElementLoader.write((BralaVioStation) entry,
								entryXmlElement, entryXmlPath);
					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == TidalTrack.TRACK_QNAME) {
						ChartBinder.save((TidalTrack) entry, entryXmlElement,
								entryXmlPath);
					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == SpotifyTrack.TRACK_QNAME) {
						TableBinder.save((SpotifyTrack) entry,
								entryXmlElement, entryXmlPath);
					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == AbstractPlaylistEntry.TYPE_NAME) {
						// Plain entries are written without xsi:type. fromElement maps a missing
						// xsi:type back to this same type, so the pair round-trips.
						PlaylistBinder.write((AbstractPlaylistEntry) entry,
								entryXmlElement, entryXmlPath);
						Attribute xsiType = entryXmlElement
								.attribute(XmlConstants.XSI_TYPE);
						if (xsiType != null)
							entryXmlElement.remove(xsiType);

					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == IPodEntry.IPOD_NAME) {
						PlaylistBinder.write((IPodEntry) entry,
								entryXmlElement, entryXmlPath);
					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == SampleEntry.xmlName) {
						PlaylistBinder.write((SampleEntry) entry,
								entryXmlElement, entryXmlPath);
					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == DatasourceRelatedEntry.DATASOURCE_NAME) {
						PlaylistBinder.write(
								(DatasourceRelatedEntry) entry,
								entryXmlElement, entryXmlPath);
					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == UpnpItem.upnpXmlName) {
						PlaylistBinder.write((UpnpItem) entry,
								entryXmlElement, entryXmlPath);
					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == RadioItem.radioXmlName) {
						PlaylistBinder.write((RadioItem) entry,
								entryXmlElement, entryXmlPath);
					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == SoundCloudItem.soundCloudXmlName) {
						PlaylistBinder.write((SoundCloudItem) entry,
								entryXmlElement, entryXmlPath);
					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == AggregatePlaylistEntry.AGGREGATE_NAME) {
						PlaylistBinder.write((AggregatePlaylistEntry) entry,
								entryXmlElement, entryXmlPath);
					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == AudioBusEntry.AUDIO_BUS_NAME) {
						PlaylistBinder.write((AudioBusEntry) entry,
								entryXmlElement, entryXmlPath);
					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == AirPlayEntry.AIRPLAY_NAME) {
						PlaylistBinder.write((AirPlayEntry) entry,
								entryXmlElement, entryXmlPath);
					} else if (((XmlElementMapper) entryElement)
							.getDefaultQName() == BralaVioItem.bralavioXmlName) {
						PlaylistBinder.write((BralaVioItem) entry,
								entryXmlElement, entryXmlPath);
					}
					// Ends the search once the child is found, leaving indexEntry at its position.
					// The increment below runs only for entries that did not match.
					break;
				}
				// the index advances on every entry before the current child
				indexEntry += 1;
			}
		}

		// Same pending-pair scheme as for entries, applied to the single name field. A matched
		// editable name is written at the head of the next iteration, as a QName in root's
		// namespace, or after the loop by plain string. An existing value is comma-joined: name
		// "A" plus field text "B" gives "A,B".
		String fieldAttrName = null;
		String fieldAttrValue = null;
		for (Iterator iterator = new LinkedList(aNode.getChildren()).iterator(); iterator
				.hasNext();) {
			if (fieldAttrName != null && fieldAttrValue != null) {
				QName name = new QName(fieldAttrName, root.getNamespace());
				String oldVal = root.attributeValue(name);
				if (oldVal != null) {
					fieldAttrValue = oldVal + "," + fieldAttrValue;
				}
				root.addAttribute(name, fieldAttrValue);
			}
			Object childNode = iterator.next();
			if (aNode.getNameField() == childNode) {
				ModelNode childElement = (ModelNode) childNode;
				if (((ValueNode) childNode).isEditable()) {
					fieldAttrName = "name";
					fieldAttrValue = ((ValueNode) childNode).toText();
					continue;
				}
			}
			// Any other child, or a non-editable name field, drops the pending name, so only an
			// editable name is written.
			fieldAttrName = null;
		}
		// Flushes a name that came from the last child, which the in-loop write never reached.
		if (fieldAttrName != null) {
			String oldVal = root.attributeValue(fieldAttrName);
			if (oldVal == null) {
				root.addAttribute(fieldAttrName, fieldAttrValue);
			} else {
				root.addAttribute(fieldAttrName, oldVal + "," + fieldAttrValue);
			}
		}

		return root;

	}

	/**
	 * Mutates anElement: consumed entry elements and the name attribute are removed, while
	 * unrecognised elements, unknown attributes, xsi:type and comment nodes stay. A null node is
	 * replaced by a playlist from PlaylistBinder.createPlaylist.
	 */
	public static void fromElement(Playlist aNode, Element anElement,
			String anXmlPath) {
		if (aNode == null)
			aNode = PlaylistBinder.createPlaylist(null);

		/***
		 * Read entries <entry />
		 */
		Collection comments = new LinkedList();
		// Counter per name of node of current level
		Map<String, Integer> countersByName = new HashMap<String, Integer>();

		// The accepted entry namespace comes from the model's default namespace, not from
		// anElement, so entries in any other namespace are treated as unknown subelements.
		String rootNamespaceUri = aNode.getDefaultNamespace().getURI();

		// The loop iterates a copy of the content because matched entry elements are removed from
		// anElement inside it.
		Iterator iter2 = new LinkedList(anElement.content()).iterator();
		while (iter2.hasNext()) {
			Node childXmlNode_ = (Node) iter2.next();
			if (childXmlNode_ instanceof Comment) {
				Comment xmlComment = (Comment) childXmlNode_;
				// Comments accumulate here and are handed to the next entry that is built, through
				// XmlElementMapper.moveTextTo.
				comments.add(xmlComment);
			} else if (childXmlNode_ instanceof Element) {
				Element childXmlNode = (Element) childXmlNode_;
				String qName = childXmlNode.getName();
				String nameNs = childXmlNode.getNamespaceURI();

				// Counters are kept per element name across all children, and rejected elements
				// advance them too. For example, the third <entry> gets index 2 and the load path
				// anXmlPath + "/@entry.2".
				Integer counter = countersByName.get(qName);
				int index = 0;
				if (counter != null)
					index = counter;
				countersByName.put(qName, index + 1);

				String xmlElementPathForChild = anXmlPath + "/" + "@" + qName;

				// Drops any namespace prefix. "p:TidalTrack" has its colon at 1 and yields
				// "TidalTrack". A value without a colon gives indexOf -1, so substring(0) keeps it
				// whole.
				String entryXsiType = childXmlNode
						.attributeValue(XmlConstants.XSI_TYPE);
				if (entryXsiType != null) {
					entryXsiType = entryXsiType.substring(entryXsiType
							.indexOf(":") + 1);
				}
				// Only elements named entry in the playlist's namespace are decoded; any other
				// element is reported and left in place.
				if (qName.equals("entry") && nameNs.equals(rootNamespaceUri)) {

					// Type names are compared exactly after the prefix is removed. Each branch
					// creates the entry with aNode as parent and loads it from the element. It
					// then appends the entry, passes the collected comments and removes the
					// consumed element.
					if (entryXsiType != null
							&& entryXsiType.equals("DeezerTrack")) {
						DeezerTrack childNode2 = ModelBinders
								.createDeezerTrack(aNode);
						ModelBinders
								.load(childNode2, childXmlNode,
										xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType != null
							&& entryXsiType.equals("DeezerRadio")) {
						Radio childNode2 = ModelBinders
								.createRadio(aNode);
						ModelBinders
								.load(childNode2, childXmlNode,
										xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType != null
							&& entryXsiType.equals("BralaVioFavoriteStation")) {
						BralaVioFavoriteStation childNode2 = ParserElementLoader
								.createBralaVioFavoriteStation(aNode);
						ParserElementLoader.read(childNode2, childXmlNode,
								xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType != null
							&& entryXsiType.equals("CustomBralaVioStation")) {
						BralaVioStation childNode2 = ParserElementLoader
								.createBralaVioStation(aNode);
						ParserElementLoader.read(childNode2, childXmlNode,
								xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType != null
							&& entryXsiType.equals("TidalTrack")) {
						TidalTrack childNode2 = ChartBinder
								.createTrack(aNode);
						ChartBinder.load(childNode2, childXmlNode,
								xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType != null
							&& entryXsiType.equals("SpotifyTrack")) {
						SpotifyTrack childNode2 = TableBinder
								.createTrack(aNode);
						TableBinder.load(childNode2, childXmlNode,
								xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType == null
							|| entryXsiType
									.equals("AbstractPlaylistEntry")) { // abstract
																		// media
																		// item
																		// or
																		// playlist
																		// entry
						AbstractPlaylistEntry childNode2 = PlaylistBinder
								.createAbstractPlaylistEntry(aNode);
						// A missing xsi:type lands here, because every earlier branch requires a
						// non-null value. This matches toElement, which strips xsi:type from plain
						// entries.
						PlaylistBinder.read(childNode2, childXmlNode,
								xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType != null
							&& entryXsiType.equals("IPodPE")) {
						IPodEntry childNode2 = PlaylistBinder
								.createIPodEntry(aNode);
						PlaylistBinder.read(childNode2, childXmlNode,
								xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType != null
							&& entryXsiType.equals("SamplePlaylistEntry")) {
						SampleEntry childNode2 = PlaylistBinder
								.createSampleEntry(aNode);
						PlaylistBinder.read(childNode2, childXmlNode,
								xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType != null
							&& entryXsiType.equals("DatasourceRelatedPE")) {
						DatasourceRelatedEntry childNode2 = PlaylistBinder
								.createDatasourceRelatedEntry(aNode);
						PlaylistBinder.read(childNode2, childXmlNode,
								xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType != null
							&& entryXsiType.equals("UpnpPE")) {
						UpnpItem childNode2 = PlaylistBinder
								.createUpnpItem(aNode);
						PlaylistBinder.read(childNode2, childXmlNode,
								xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType != null
							&& entryXsiType.equals("RadioPE")) {
						RadioItem childNode2 = PlaylistBinder
								.createRadioItem(aNode);
						PlaylistBinder.read(childNode2, childXmlNode,
								xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType != null
							&& entryXsiType.equals("SoundCloudPE")) {
						SoundCloudItem childNode2 = PlaylistBinder
								.createSoundCloudItem(aNode);
						PlaylistBinder.read(childNode2, childXmlNode,
								xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType != null
							&& entryXsiType.equals("AggregatePlaylistEntry")) {
						AggregatePlaylistEntry childNode2 = PlaylistBinder
								.createAggregatePlaylistEntry(aNode);
						PlaylistBinder.read(childNode2, childXmlNode,
								xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType != null
							&& entryXsiType.equals("AudioBusPE")) {
						AudioBusEntry childNode2 = PlaylistBinder
								.createAudioBusEntry(aNode);
						PlaylistBinder.read(childNode2, childXmlNode,
								xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType != null
							&& entryXsiType.equals("AirPlayPE")) {
						AirPlayEntry childNode2 = PlaylistBinder
								.createAirPlayEntry(aNode);
						PlaylistBinder.read(childNode2, childXmlNode,
								xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else if (entryXsiType != null
							&& entryXsiType.equals("BralaVioPE")) {
						BralaVioItem childNode2 = PlaylistBinder
								.createBralaVioItem(aNode);
						PlaylistBinder.read(childNode2, childXmlNode,
								xmlElementPathForChild + "." + index);
						aNode.addEntry(childNode2);
						XmlElementMapper.moveTextTo(comments, childNode2);
						anElement.remove(childXmlNode_);
					} else {
						// An unrecognised type is only reported on standard output; no entry is
						// added and the element stays in anElement.
						System.out.println("!!! Invalid xsi:type -"
								+ entryXsiType + "- at " + anXmlPath);
					}
				} else {
					// Elements that are not playlist entries are reported with the node's class
					// and left untouched.
					System.out.println(aNode.getClass() + " !!! Unknown subelement -"
							+ qName + "- at " + anXmlPath);
				}

			}
		}

		/***
		 * Read attributes
		 */
		LinkedList attributes = new LinkedList(anElement.attributes());
		// Attributes are read only after all entries, over a copy because the name attribute is
		// removed inside the loop.
		for (Iterator iter = attributes.iterator(); iter.hasNext();) {
			Attribute attr = (Attribute) iter.next();
			String qName = qualifiedName(attr.getQName());
			String attrValue = attr.getText();
			// The name attribute becomes the playlist's name as a StringValue and is removed from
			// the element.
			if (qName.equals("name")) {
				aNode.setName(new StringValue(aNode, attrValue));
				anElement.remove(attr);
			} else if (attr.getQName().equals(XmlConstants.XSI_TYPE)) {

			} else {
				// Unknown attributes are reported but not removed; xsi:type is skipped silently by
				// the empty branch above.
				System.out.println(aNode.getClass() + " !!! Unknown attribute -" + qName + "- at "
						+ anXmlPath);
			}
		}
		// Runs last, on an element already stripped of the consumed entries and the name
		// attribute.
		OperationAwareModel.applyName(aNode, anElement, anXmlPath);

	}

}
