/*
 * Binds a container playlist entry to and from dom4j elements through PlaylistBinder, and resolves
 * its references after loading. Writing adds a type attribute, taken from the default QName's
 * local name, only when the element is nested under a parent. Propagation runs the superclass step
 * first and then copies item fields through AbstractMediaEntry.copyItemFields.
 */
package com.melririx.player.playlist.xml2;

import app.model.GenericElement;
import app.model.NodeLocator;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.model.RadioItem;
import com.melririx.player.model.BralaVioItem;

import org.dom4j.Element;

public abstract class ContainerItem extends BralaVioItem {
	public ContainerItem(GenericElement node) {
		super(node);
	}

	public static Element writeContainer(BralaVioItem node, Element parent,
			String nodeName) {
		boolean nested = parent != null;
		// The node must also be a RadioItem, or this cast throws ClassCastException.
		Element element = PlaylistBinder.write((RadioItem) node,
				parent, nodeName);
		if (nested)
			node.addTypeAttribute(element, node.getDefaultQName().getName());
		return element;
	}

	@Override
	public void propagate(NodeLocator source, NodeLocator target) {
		super.propagate(source, target);
		ContainerItem.resolveReferences(source, target, this);
	}

	public static final void resolveReferences(NodeLocator source,
			NodeLocator target, BralaVioItem item) {
		AbstractMediaEntry.copyItemFields(source,
				target, item);
	}

	public static void readContainer(BralaVioItem item, Element element,
			String nodeName) {
		// A null item is replaced by a new one from PlaylistBinder before the read.
		if (item == null)
			item = PlaylistBinder.createBralaVioItem(null);
		PlaylistBinder.read((RadioItem) item, element,
				nodeName);
	}
}
