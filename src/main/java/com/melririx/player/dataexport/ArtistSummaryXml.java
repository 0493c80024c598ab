/*
 * Converts an Artist's track and album counts to and from XML attributes. These attributes sit on
 * top of the element that ElementBinders builds or reads for the item as an AbstractMediaItem.
 * toElement saves the item, adds a type attribute when a template element is given, then writes
 * each editable count as an attribute. fromElement turns those attributes back into IntValue
 * children, removes them, and passes what remains to ElementBinders.load. propagate runs the
 * inherited linking first, then linkAll.
 */
package com.melririx.player.dataexport;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.value.IntValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.media.model.AbstractMediaItem;
import com.melririx.player.media.model.Artist;

public class ArtistSummaryXml extends Artist {

	public ArtistSummaryXml(GenericElement newGenericElement) {
		super(newGenericElement);
	}

	public static org.dom4j.Element toElement(
			Artist artist0,
			org.dom4j.Element templateElement,
			java.lang.String xpathExpression0) {
		// A template element means a skeleton is being filled, and that is the only case that gets
		// the type attribute below.
		boolean isSkeletonRequested0 = templateElement != null;
		org.dom4j.Element rootElement = ElementBinders
				.save(
						(AbstractMediaItem) artist0,
						templateElement, xpathExpression0);
		if(isSkeletonRequested0) {
			artist0.addTypeAttribute(rootElement, artist0
					.getDefaultQName().getName());
		}
		java.util.List children0 = new java.util.LinkedList(artist0
				.getChildren());
		java.util.Iterator iter0 = children0.iterator();
		// A matched child is only recorded on its own pass and written at the start of the next
		// pass or after the loop, so each matched child is written exactly once.
		java.lang.String lastAttributeName = null;
		java.lang.String lastAttributeValue = null;
		while(iter0.hasNext()) {
			// write the attribute collected in the previous step, appending to an existing value
			if(lastAttributeName != null && lastAttributeValue != null) {
				// Joining with a comma means an existing numberOfTracks of "3" and a new text of
				// "5" give "3,5".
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
			// Identity comparison picks out the model's own count node. The ValueNode cast only
			// runs after that match, so other kinds of children are never cast, and counts that
			// are not editable are skipped.
			if(artist0.getNumberOfTracks() == child
					&& ((ValueNode) child).isEditable()) {
				lastAttributeName = "numberOfTracks";
				lastAttributeValue = ((ValueNode) child)
						.toText();
			} else if(artist0.getNumberOfAlbums() == child
					&& ((ValueNode) child).isEditable()) {
				lastAttributeName = "numberOfAlbums";
				lastAttributeValue = ((ValueNode) child)
						.toText();
			} else {
				// Only the name is cleared; the old value left behind is never written, because
				// every write checks the name first.
				lastAttributeName = null;
			}
		}
		// The loop writes a child only on the following pass, so the last matched child is written
		// here; with numberOfAlbums as the only child, this is the only write.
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
			Artist artist0) {
		TrackXml.propagate(source, target, artist0);
	}

	public static void fromElement(
			Artist currentModel,
			org.dom4j.Element rootElement, java.lang.String xpathExpression0) {
		// With no model passed in, a fresh one from createArtistSummary receives the parsed
		// values.
		if(currentModel == null) {
			currentModel = ElementBinders.createArtistSummary(null);
		}
		// Iterates a copy because matched attributes are removed from the element inside the loop.
		java.util.List attributes0 = new java.util.LinkedList(rootElement
				.attributes());
		java.util.Iterator iter0 = attributes0.iterator();
		while(iter0.hasNext()) {
			org.dom4j.Attribute attribute0 = (org.dom4j.Attribute) iter0
					.next();
			java.lang.String name0 = qualifiedName(attribute0.getQName());
			java.lang.String value0 = attribute0.getText();
			if(name0.equals("numberOfTracks")) {
				currentModel.setNumberOfTracks(new IntValue(currentModel,
						value0));
				// Removing the consumed attribute keeps it out of the element that
				// ElementBinders.load reads below.
				rootElement.remove(attribute0);
			} else if(name0.equals("numberOfAlbums")) {
				currentModel.setNumberOfAlbums(new IntValue(currentModel,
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
