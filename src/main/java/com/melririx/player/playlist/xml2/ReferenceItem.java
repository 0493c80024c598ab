/*
 * Converts a reference entry's data source between the model and a dom4j dataSource attribute, and
 * links it to the real node after loading. readItem stores the attribute text on a new detached
 * AbstractDataSource. propagate later calls resolveReferences, which looks that text up through
 * the target locator and then either installs the found node or logs a missing reference.
 * writeItem turns the data source back into text, prefixing a resolved location when the source
 * lives under another root.
 */
package com.melririx.player.playlist.xml2;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.model.SampleEntry;

import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public abstract class ReferenceItem extends SampleEntry {
	public ReferenceItem(GenericElement node) {
		super(node);
	}

	public static Element writeItem(SampleEntry node, Element parent,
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
			// A pending dataSource value is written when the next child is reached, in the
			// element's namespace.
			if (vName != null && value != null) {
				QName qn = new QName(vName,
						element.getNamespace());
				String s = element.attributeValue(qn);
				if (s != null)
					value = s + "," + value;
				element.addAttribute(qn, value);
			}
			vName = null;
			// Only the child that is identically the current data source is written.
			if (node.getDataSource() == t) {
				ModelNode item = (ModelNode) t;
				value = item.getUnresolvedText(node);
				ModelNode target = item.getRoot();
				// A source under a different root whose text has no '#' or starts with one gets
				// item.resolve(node) prefixed. For example, '#s1' becomes the resolved prefix
				// followed by 's1', while 'doc#s1' (where '#' is at index 3) is kept as is.
				if (node.getRoot() != target && value.indexOf("#") < 1) {
					if (value.indexOf("#") == 0)
						value = value.substring(1);
					value = item.resolve(node) + value;
				}
				// A leading '#' is dropped here too, so '#s1' under the same root is written as
				// 's1'.
				if (value.indexOf("#") == 0)
					value = value.substring(1);
				vName = "dataSource";
			}
		}
		// The data source found in the loop is written here by plain name; an existing value is
		// joined with a comma.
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
		ReferenceItem.resolveReferences(source, target, this);
	}

	public static final void resolveReferences(NodeLocator source,
			NodeLocator target, SampleEntry item) {
		// Detached data source references are looked up by their text.
		for (Object child : new LinkedList<>(item.getChildren())) {
			if (child instanceof ModelNode) {
				ModelNode c = (ModelNode) child;
				// Value nodes are skipped. Only a detached child that is also the current data
				// source is looked up by its stored text.
				if (c instanceof ValueNode)
					continue;
				if (c.isDetached() && item.getDataSource() == c) {
					String value = c.getUnresolvedText(item);
					GenericElement container = (GenericElement) target
							.findNode(value, source, c.getType(), item);
					// A failed lookup leaves the detached source in place and adds a log entry
					// under the child's attribute name, naming the text and type.
					if (container == null)
						item.getLogger().addLogEntry(
								item,
								c.getAttributeName(),
								"Reference "
										+ value
										+ " ("
										+ c.getType()
										+ ") not found...");
					else
						item.setDataSource((AbstractDataSource)container);
				}
			}
		}
		// Operation and identity propagation run only after the data source has been settled.
		OperationAwareModel.propagate(source, target, item);
		IdentifiedBase.propagate(source, target, item);
	}

	public static void readItem(SampleEntry item, Element element,
			String nodeName) {
		if (item == null)
			item = PlaylistBinder.createSampleEntry(null);
		// A copy of the attribute list is iterated because handled attributes are removed from the
		// element inside the loop.
		for (Attribute attr : new LinkedList<>(element.attributes())) {
			String lName = qualifiedName(attr
					.getQName());
			String value = attr.getText();
			if (lName.equals("dataSource")) {
				AbstractDataSource source = ElementBinders
						.createAbstractDataSource(item);
				source.setUnresolvedText(value);
				// Marking the source detached is what makes resolveReferences look it up during
				// propagation.
				source.setDetached(true);
				item.setDataSource(source);
				element.remove(attr);
			} else if (attr
					.getQName()
					.equals(XmlConstants.XSI_TYPE)) {
			}
		}
		// The dataSource attribute has already been removed, so this generic read sees only the
		// remaining attributes.
		PlaylistBinder.read((AbstractPlaylistEntry) item, element,
				nodeName);
	}
}
