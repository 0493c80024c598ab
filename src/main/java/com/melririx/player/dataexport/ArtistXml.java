/*
 * Maps an Album's artist reference and track count to XML attributes and back, then resolves that
 * reference after loading. toElement writes the artist as reference text, and the editable track
 * count as text, onto the element from ElementBinders.save. fromElement turns an artist attribute
 * into a detached placeholder Artist that holds the raw reference text. linkAll later swaps that
 * placeholder for the node found through the target locator, or logs a miss. linkAll acts only on
 * detached artists, so resolution depends on fromElement having created the placeholder first.
 */
package com.melririx.player.dataexport;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.IntValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.media.model.AbstractMediaItem;
import com.melririx.player.media.model.Album;
import com.melririx.player.media.model.Artist;

public class ArtistXml extends Album {

	public ArtistXml(GenericElement newGenericElement) {
		super(newGenericElement);
	}

	public static org.dom4j.Element toElement(
			Album album0,
			org.dom4j.Element templateElement,
			java.lang.String xpathExpression0) {
		// Only a supplied template element triggers the type attribute added below.
		boolean isSkeletonRequested0 = templateElement != null;
		org.dom4j.Element rootElement = ElementBinders
				.save(
						(AbstractMediaItem) album0,
						templateElement, xpathExpression0);
		if(isSkeletonRequested0) {
			album0.addTypeAttribute(rootElement, album0.getDefaultQName()
					.getName());
		}
		java.util.List children0 = new java.util.LinkedList(album0
				.getChildren());
		java.util.Iterator iter0 = children0.iterator();
		java.lang.String lastAttributeName = null;
		java.lang.String lastAttributeValue = null;
		// As in the other writers, a matched child is recorded here and written on the next pass
		// or after the loop.
		while(iter0.hasNext()) {
			// write the attribute collected in the previous step, appending to an existing value
			if(lastAttributeName != null && lastAttributeValue != null) {
				org.dom4j.QName newAttributeName = new org.dom4j.QName(
						lastAttributeName, rootElement.getNamespace());
				java.lang.String oldValue = rootElement
						.attributeValue(newAttributeName);
				if(oldValue != null) {
					lastAttributeValue = oldValue + "," + lastAttributeValue;
				}
				rootElement.addAttribute(newAttributeName, lastAttributeValue);
			}
			Object child = iter0.next();
			// The artist child is written whether or not it is editable, and as its unresolved
			// reference text rather than through toText.
			if(album0.getArtist() == child) {
				ModelNode named0 = (ModelNode) child;
				lastAttributeValue = named0.getUnresolvedText(album0);
				ModelNode nr0 = named0.getRoot();
				// references from another root are prefixed unless they already contain an inner '#'
				if(album0.getRoot() != nr0
						&& lastAttributeValue.indexOf("#") < 1) {
					if(lastAttributeValue.indexOf("#") == 0) {
						lastAttributeValue = lastAttributeValue.substring(1);
					}
					lastAttributeValue = named0.resolve(album0)
							+ lastAttributeValue;
				}
				// A same-root reference "#a1" is written as "a1", so a leading '#' never reaches
				// the attribute.
				if(lastAttributeValue.indexOf("#") == 0) {
					lastAttributeValue = lastAttributeValue.substring(1);
				}
				lastAttributeName = "artist";
			} else if(album0.getNumberOfTracks() == child
					&& ((ValueNode) child).isEditable()) {
				lastAttributeValue = ((ValueNode) child)
						.toText();
				lastAttributeName = "numberOfTracks";
			} else {
				// Clearing the name is enough to skip this child, since writes check the name
				// before the value.
				lastAttributeName = null;
			}
		}
		// The child handled last is written here, because the loop only writes on the following
		// pass.
		if(lastAttributeName != null) {
			java.lang.String oldValue = rootElement
					.attributeValue(lastAttributeName);
			java.lang.String newValue = oldValue != null ? oldValue + ","
					+ lastAttributeValue : lastAttributeValue;
			rootElement.addAttribute(lastAttributeName, newValue);
		}
		return rootElement;
	}

	@Override
	public void propagate(NodeLocator source, NodeLocator target) {
		super.propagate(source, target);
		linkAll(source, target, this);
	}

	public static final void linkAll(NodeLocator source,
			NodeLocator target,
			Album album0) {
		// Walks a copy because setArtist can replace the artist child while the loop runs.
		java.util.List children0 = new java.util.LinkedList(album0
				.getChildren());
		java.util.Iterator iter0 = children0.iterator();
		while(iter0.hasNext()) {
			Object child0 = iter0.next();
			// Value nodes are skipped. Of the rest, only the album's current artist is relinked,
			// and only while it is detached, as the placeholder from fromElement is.
			if(child0 instanceof ModelNode
					&& !(child0 instanceof ValueNode)) {
				ModelNode namedNode0 = (ModelNode) child0;
				if(namedNode0.isDetached() && album0.getArtist() == namedNode0) {
					java.lang.String aRef0 = namedNode0
							.getUnresolvedText(album0);
					// The lookup uses the stored reference text and the node's type, with source
					// and album0 as context.
					GenericElement tM0 = (GenericElement) target.findNode(aRef0,
							source, namedNode0.getType(), album0);
					// On a miss the placeholder stays in place, and the log entry is filed under
					// the node's attribute name.
					if(tM0 == null) {
						album0.getLogger().addLogEntry(album0,
								namedNode0.getAttributeName(),
								"Reference " + aRef0 + " (" + namedNode0.getType()
										+ ") " + "not found...");
					} else {
						album0.setArtist((Artist) tM0);
					}
				}
			}
		}
		// These run after the artist is relinked, so they already see the resolved artist.
		OperationAwareModel.propagate(source, target, album0);
		TrackXml.propagate(source, target, album0);
	}

	public static void fromElement(
			Album currentModel,
			org.dom4j.Element rootElement, java.lang.String xpathExpression0) {
		if(currentModel == null) {
			// A null model is replaced by a new Album, which receives the parsed values.
			currentModel = ElementBinders.createAlbum(null);
		}
		java.util.List attributes0 = new java.util.LinkedList(rootElement
				.attributes());
		java.util.Iterator iter0 = attributes0.iterator();
		while(iter0.hasNext()) {
			org.dom4j.Attribute attribute0 = (org.dom4j.Attribute) iter0
					.next();
			java.lang.String name0 = qualifiedName(attribute0.getQName());
			java.lang.String value0 = attribute0.getText();
			if(name0.equals("artist")) {
				// The placeholder is parented to the album and marked detached, so linkAll will
				// later replace it with the real node.
				Artist reference = ElementBinders.createArtistSummary(currentModel);
				reference.setUnresolvedText(value0);
				reference.setDetached(true);
				currentModel.setArtist(reference);
				rootElement.remove(attribute0);
			} else if(name0.equals("numberOfTracks")) {
				currentModel.setNumberOfTracks(new IntValue(currentModel,
						value0));
				rootElement.remove(attribute0);
			} else if(attribute0.getQName().equals(
					XmlConstants.XSI_TYPE)) {
			}
		}
		ElementBinders
				.load(
						(AbstractMediaItem) currentModel,
						rootElement, xpathExpression0);
	}
}
