/*
 * Maps a favorites list to and from XML, storing each favorite as a reference string rather than
 * as full station data. Reading turns every accepted favorite element into a detached
 * RadioStation2 placeholder that holds the raw text. Propagation later swaps each placeholder for
 * the station the resolvers find under that text. Writing walks the children in model order and
 * emits one favorite element for each child that is also in the favorites list. It rewrites each
 * reference so that it still resolves from this list's root.
 */
package com.melririx.player.playlist.xml;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.bralavio.model.RadioFavorites;
import com.melririx.player.bralavio.model.RadioStation2;
import com.melririx.player.xml.model.ModelElementLoader;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class FavoriteXml extends RadioFavorites {

	public FavoriteXml(GenericElement model) {
		super(model);
	}
	
	public static org.dom4j.Element writeFavorites(RadioFavorites value, org.dom4j.Element parent, String path) {
		Element written = OperationAwareModel.ensureElement(value, parent, path);
		// Output order follows getChildren, not getFavorites. The inner loop only tests membership
		// by identity, so a child that is not a favorite produces no element.
		Iterator iterator = new LinkedList(value.getChildren()).iterator();
		Iterator subiterator;
		Namespace ns = written.getNamespace();
		int index = 0;
		while (iterator.hasNext()) {
			Object node = iterator.next();
			index = 0;
			subiterator = value.getFavorites().iterator();
			while (subiterator.hasNext()) {
				Object subnode = subiterator.next();
				if (subnode == node) {
					ModelNode modelnode = (ModelNode) subnode;
					org.dom4j.Element childelement = written.addElement(new QName("favorite", ns));
					String childpath = path + "/" + "[" + index + "]";
					String childvalue = modelnode.getUnresolvedText(value);
					ModelNode childroot = modelnode.getRoot();
					// indexOf("#") < 1 holds when there is no "#" or when "#" is the first
					// character. For a favorite under a different root, text "#x" becomes the
					// resolved prefix plus "x", and text "x" becomes the prefix plus "x".
					if ((value.getRoot() != childroot) && (childvalue.indexOf("#") < 1)) {
						// References into another root get that root's relative path as prefix
						if (childvalue.indexOf("#") == 0) childvalue = modelnode.resolve(value) + childvalue.substring(1);
						else childvalue = modelnode.resolve(value) + childvalue;
					} else {
						// With the same root, or with a "#" further into the text, only a leading
						// "#" is dropped: "#x" becomes "x" and "a#b" is kept unchanged.
						if (childvalue.indexOf("#") == 0) childvalue = childvalue.substring(1);
					}
					childelement.setText(childvalue);
					break;
				}
				index++;
			}
		}
		return written;
	}
	
	/**
	 * Keeps the favorites list and the child list in step. In each list the replacement takes the
	 * source's position, or is appended when the source is absent, so an unknown source grows both
	 * lists.
	 */
	protected final static void replaceItem(RadioFavorites container, RadioStation2 source, RadioStation2 replacement) {
		int index = container.getFavorites().indexOf(source);
		if (index > -1) {
			container.getFavorites().remove(source);
			container.getFavorites().add(index, replacement);
		} else {
			container.getFavorites().add(replacement);
		}
		List node_set = container.getChildren(); 
		index = node_set.indexOf(source);
		if (index > -1) {
			node_set.remove(index);
			node_set.add(index, replacement);
		} else {
			node_set.add(replacement);
		}
	}
	
	@Override
	public void propagate(NodeLocator rootResolver, NodeLocator parentResolver) {
		super.propagate(rootResolver, parentResolver);
		resolveReferences(rootResolver, parentResolver, this);
	}
	
	public final static void resolveReferences(NodeLocator rootResolver, NodeLocator parentResolver, RadioFavorites value) {
		// Iterating a copy matters because replaceItem edits the child list while this loop runs.
		Iterator iterator = new LinkedList(value.getChildren()).iterator();
		while (iterator.hasNext()) {
			Object node = iterator.next();
			if (node instanceof ModelNode) {
				ModelNode subnode = (ModelNode) node;
				// Only detached nodes that are still favorites are looked up; value nodes and
				// attached nodes are passed over unchanged.
				if ((node instanceof ValueNode) || (!subnode.isDetached()) || (!value.getFavorites().contains(subnode))) {
					continue;
				}
				String refstring = subnode.getUnresolvedText(value);
				OperationAwareModel refnode = (OperationAwareModel) parentResolver.findNode(refstring, rootResolver, subnode.getType(), value);
				// A missing target is logged under the placeholder's attribute name, and the
				// placeholder stays in both lists.
				if (refnode == null) {
					value.getLogger().addLogEntry(value, subnode.getAttributeName(), "Reference " + refstring + " (" + subnode.getType() + ") not found...");
					continue;
				}
				// Both casts throw ClassCastException if the placeholder or the found node is not
				// a RadioStation2.
				replaceItem(value, (RadioStation2) subnode, (RadioStation2) refnode);
			}
		}
		// Runs after the swaps, so propagation reaches the resolved stations instead of the
		// placeholders they replaced.
		OperationAwareModel.propagate(rootResolver, parentResolver, value);
	}
	
	public static void readFavorites(RadioFavorites value, org.dom4j.Element parent, String path) {
		if (value == null) value = ModelElementLoader.createRadioFavorites(null);
		// Works on a copy because accepted elements are removed from parent during the loop;
		// whatever remains in parent afterwards was not consumed here.
		Iterator iterator = (new LinkedList(parent.content())).iterator();
		Collection comments = new LinkedList();
		java.util.Map counters = new HashMap();
		String namespace = value.getDefaultNamespace().getURI();
		String tagname;
		while (iterator.hasNext()) {
			Node node = (Node) iterator.next();
			// Comments are held until the next accepted favorite and then moved onto it by
			// moveTextTo.
			if (node instanceof Comment) {
				comments.add((Comment) node);
				continue;
			}
			if (node instanceof org.dom4j.Element) {
				org.dom4j.Element element = (org.dom4j.Element) node;
				String elementname = element.getName();
				String elementns = element.getNamespaceURI();
				Integer count = (Integer) counters.get(elementname);
				int intcount;
				if (count != null) intcount = ((Integer) count).intValue();
				else intcount = 0;
				counters.put(elementname, new Integer(++intcount));
				String childpath = path + "/@" + elementname;
				tagname = element.attributeValue(XmlConstants.XSI_TYPE);
				if (tagname != null) {
					// Drops the namespace prefix, so "x:RadioStation" becomes "RadioStation". A
					// value without a colon is kept whole, because indexOf returns -1 and
					// substring(0) is used.
					tagname = tagname.substring(tagname.indexOf(":") + 1);
				}
				if (elementname.equals("favorite") && elementns.equals(namespace)) {
					if ((tagname == null) || (tagname.equals("RadioStation"))) {
						// Favorites are stored as references and resolved later
						RadioStation2 subvalue = ModelElementLoader.createRadioStation2(value);
						String txt = element.getText();
						subvalue.setUnresolvedText(txt);
						// The detached flag is what resolveReferences checks before it looks up
						// the stored text.
						subvalue.setDetached(true);
						value.addFavorite(subvalue);
						XmlElementMapper.moveTextTo(comments, subvalue);
						parent.remove(node);
						continue;
					}
					// A favorite with a different xsi:type is only printed to standard output and
					// stays in parent.
					System.out.println("!!! Invalid xsi:type -" + tagname + "- at " + path);
					continue;
				}
				System.out.println(value.getClass() + " !!! Unknown subelement -" + elementname + "- at " + path);
			}
		}
		OperationAwareModel.applyName(value, parent, path);
	}
	
}
