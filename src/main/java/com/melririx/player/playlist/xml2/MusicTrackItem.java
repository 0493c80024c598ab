/*
 * Converts a music track entry between its model children and dom4j attributes. writeItem lets
 * PlaylistBinder build the element and then turns each editable title, artist, artwork, album and
 * protocolInfo child into an attribute of the same name. readItem does the reverse: it turns those
 * attributes into StringValue fields and removes them before PlaylistBinder reads the rest of the
 * element. Propagation runs the superclass step first and then IdentifiedBase.propagate.
 */
package com.melririx.player.playlist.xml2;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.SoundCloudItem;

import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public abstract class MusicTrackItem extends SoundCloudItem {
	public MusicTrackItem(GenericElement node) {
		super(node);
	}

	public static Element writeItem(SoundCloudItem node, Element parent,
			String nodeName) {
		boolean nested = parent != null;
		Element element = PlaylistBinder.write((AbstractPlaylistEntry) node,
				parent, nodeName);
		if (nested)
			node.addTypeAttribute(element, node.getDefaultQName().getName());
		String vName = null;
		String value = null;
		// A pending attribute is written when the next child is reached;
		// values for an existing attribute are joined with commas.
		for (Object t : new LinkedList<>(node.getChildren())) {
			// Example: if the children are title and then artist, with texts A and B, title=A is
			// written when the artist child is reached, and artist=B stays pending for the block
			// after the loop.
			if (vName != null && value != null) {
				QName qn = new QName(vName,
						element.getNamespace());
				String s = element.attributeValue(qn);
				if (s != null)
					value = s + "," + value;
				element.addAttribute(qn, value);
			}
			// Clearing the name on every pass means that a child which matches no field, or is not
			// editable, leaves nothing pending. The value itself is not cleared.
			vName = null;
			// Children are matched by identity against the field getters, so only the exact
			// current field objects qualify.
			if (node.getTitle() == t) {
				ModelNode item = (ModelNode) t;
				if (((ValueNode) item).isEditable()) {
					value = ((ValueNode) item).toText();
					vName = "title";
				}
			} else if (node.getArtist() == t) {
				ModelNode item = (ModelNode) t;
				if (((ValueNode) item).isEditable()) {
					value = ((ValueNode) item).toText();
					vName = "artist";
				}
			} else if (node.getArtwork() == t) {
				ModelNode item = (ModelNode) t;
				if (((ValueNode) item).isEditable()) {
					value = ((ValueNode) item).toText();
					vName = "artwork";
				}
			} else if (node.getAlbum() == t) {
				ModelNode item = (ModelNode) t;
				if (((ValueNode) item).isEditable()) {
					value = ((ValueNode) item).toText();
					vName = "album";
				}
			} else if (node.getProtocolInfo() == t) {
				ModelNode item = (ModelNode) t;
				if (((ValueNode) item).isEditable()) {
					value = ((ValueNode) item).toText();
					vName = "protocolInfo";
				}
			}
		}
		// The value set by the last matching child is still pending here. It is written under its
		// plain name, with the same comma joining.
		if (vName != null) {
			String s = element.attributeValue(vName);
			if (s != null)
				value = s + "," + value;
			element.addAttribute(vName, value);
		}
		return element;
	}

	@Override
	public void propagate(NodeLocator source, NodeLocator target) {
		super.propagate(source, target);
		MusicTrackItem.resolveReferences(source, target, this);
	}

	public static final void resolveReferences(NodeLocator source,
			NodeLocator target, SoundCloudItem item) {
		IdentifiedBase.propagate(source, target, item);
	}

	public static void readItem(SoundCloudItem item, Element element,
			String nodeName) {
		if (item == null)
			item = PlaylistBinder.createSoundCloudItem(null);
		// A copy of the attribute list is iterated because matched attributes are removed from the
		// element inside the loop.
		for (Attribute attr : new LinkedList<>(element.attributes())) {
			String lName = qualifiedName(attr
					.getQName());
			String value = attr.getText();
			if (lName.equals("title")) {
				item.setTitle(new StringValue(item, value));
				// Removing each consumed attribute means the PlaylistBinder.read call below sees
				// only the attributes that were not handled here.
				element.remove(attr);
			} else if (lName.equals("artist")) {
				item.setArtist(new StringValue(item, value));
				element.remove(attr);
			} else if (lName.equals("artwork")) {
				item.setArtwork(new StringValue(item, value));
				element.remove(attr);
			} else if (lName.equals("album")) {
				item.setAlbum(new StringValue(item, value));
				element.remove(attr);
			} else if (lName.equals("protocolInfo")) {
				item.setProtocolInfo(new StringValue(item, value));
				element.remove(attr);
			} else if (attr
					.getQName()
					.equals(XmlConstants.XSI_TYPE)) {
			}
		}
		// Runs after the loop, so the track fields are already set when the generic read starts.
		PlaylistBinder.read((AbstractPlaylistEntry) item, element,
				nodeName);
	}
}
