/*
 * Converts a favorites data source to and from a dom4j element. ensureElement lets ElementBinders
 * save the base content, appends one favorites element for each child that is also in the
 * favorites list, and then writes each editable boolean setting as an attribute. readFavorites
 * reverses this. It builds stations from matching favorites elements and attaches the comments
 * before them. It also turns the five setting attributes into BooleanValue children, removes what
 * it consumed and passes the rest to ElementBinders.load. propagate runs the superclass step
 * before GroupXml links the locators.
 */
package com.melririx.player.bralavio.favorites;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import com.melririx.player.dataexport.GroupXml;
import com.melririx.player.bralavio.BralaVioDataSource;
import com.melririx.player.bralavio.BralaVioFavoriteStation;
import com.melririx.player.bralavio.BralaVioStation;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.parser.ParserElementLoader;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class FavoritesSerializer extends BralaVioDataSource {
	
	public FavoritesSerializer(GenericElement prototype) {
		super(prototype);
	}

	public static Element ensureElement(BralaVioDataSource instance,
			Element e, String fullyQualifiedNodeName) {
		// Checked before save reassigns e; the type attribute is added only when the caller passed
		// a non-null element.
		boolean createAttr = (e != null);
		e = ElementBinders.save(instance, e, fullyQualifiedNodeName);
		if (createAttr)
			instance.addTypeAttribute(e, instance.getDefaultQName().getName());

		// counts the favorites passed over while searching for the current child; used as path index
		int groupCnt = 0;
		// Output follows child order; children that are not in the favorites list produce no
		// element.
		List<ModelNode> children = new LinkedList<ModelNode>(
				instance.getChildren());
		for (Iterator<ModelNode> i = children.iterator(); i.hasNext();) {
			ModelNode child = i.next();
			// Reset per child, groupCnt ends as the child's index in the favorites list, e.g.
			// favorites [A, B, C] and child C give 2 and path root/[2].
			groupCnt = 0;
			for (Iterator<?> j = instance.getFavorites().iterator(); j
					.hasNext();) {
				Object obj = j.next();
				if (obj != child) {
					groupCnt++;
					continue;
				}
				ModelNode fc = (ModelNode) obj;
				instance.addComments(e, fc);

				Namespace ns = e.getNamespace();
				Element fe = e.addElement(new QName("favorites", ns));
				String fqn = fullyQualifiedNodeName + "/" + "[" + groupCnt
						+ "]";
				// QNames are compared by reference; a child matching neither constant still gets
				// its comments and an empty favorites element.
				if (((XmlElementMapper) fc).getDefaultQName() == BralaVioFavoriteStation.bralaVioFavoriteStationName) {
					ParserElementLoader.write((BralaVioFavoriteStation) obj,
							fe, fqn);
					// Plain favorites are written without xsi:type, which readFavorites treats as
					// BralaVioFavoriteStation; custom stations keep theirs, since reading needs
					// CustomBralaVioStation to tell them apart.
					Attribute xsb = fe.attribute(XmlConstants.XSI_TYPE);
					if (xsb != null) {
						fe.remove(xsb);
					}
				} else if (((XmlElementMapper) fc).getDefaultQName() == BralaVioStation.customBralaVioStationName) {
					ParserElementLoader.write((BralaVioStation) obj, fe,
							fqn);
				}
				// Matching is by identity and stops at the first identical entry.
				break;
			}
		}

		// name and value hold the setting taken from the previous child; it is written at the top
		// of the next iteration, and the last one after the loop.
		String name = null;
		String value = null;
		for (Iterator<ModelNode> i = new LinkedList<ModelNode>(
				instance.getChildren()).iterator(); i.hasNext();) {
			if (name != null && value != null) {
				QName qn = new QName(name, e.getNamespace());
				// An existing attribute is extended with a comma, e.g. "true" then "false" gives
				// "true,false".
				String oValue = e.attributeValue(qn);
				if (oValue != null)
					value = oValue + "," + value;
				e.addAttribute(qn, value);
			}

			Object o = i.next();
			if (instance.getShowUnsupportedStations() == o) {
				ModelNode m = (ModelNode) o;
				// Settings that are not editable produce no attribute.
				if (((ValueNode) o).isEditable()) {
					name = "showUnsupportedStations";
					value = ((ValueNode) o).toText();
				} else {
					name = null;
				}
			} else if (instance.getStrictSearch() == o) {
				ModelNode m = (ModelNode) o;
				if (((ValueNode) o).isEditable()) {
					name = "strictSearch";
					value = ((ValueNode) o).toText();
				} else {
					name = null;
				}
			} else if (instance.getShowBitrate() == o) {
				ModelNode m = (ModelNode) o;
				if (((ValueNode) o).isEditable()) {
					name = "showBitrate";
					value = ((ValueNode) o).toText();
				} else {
					name = null;
				}
			} else if (instance.getAllowToEditFavorites() == o) {
				ModelNode m = (ModelNode) o;
				if (((ValueNode) o).isEditable()) {
					name = "allowToEditFavorites";
					value = ((ValueNode) o).toText();
				} else {
					name = null;
				}
			} else if (instance.getSortStationsByName() == o) {
				ModelNode m = (ModelNode) o;
				if (((ValueNode) o).isEditable()) {
					name = "sortStationsByName";
					value = ((ValueNode) o).toText();
				} else {
					name = null;
				}
			} else {
				// Any child other than the five settings clears the pending name, so nothing is
				// written for it.
				name = null;
			}
		}

		// Writes the setting from the last child, which no later iteration could flush.
		if (name != null) {
			String oValue = e.attributeValue(name);
			e.addAttribute(name, (oValue != null) ? oValue + "," + value
					: value);
		}
		return e;
	}
	
	@Override
	public void propagate(NodeLocator oldValue, NodeLocator newValue) {
		super.propagate(oldValue, newValue);
		applyFavorites(oldValue, newValue, this);
	}

	public static final void applyFavorites(NodeLocator oldValue,
			NodeLocator newValue, BralaVioDataSource instance) {
		GroupXml.linkAll(oldValue, newValue, instance);
	}
	
	public static void readFavorites(BralaVioDataSource instance, Element e,
			String fullyQualifiedNodeName) {
		// A null instance is replaced by a new data source created with a null argument before
		// parsing.
		if (instance == null)
			instance = ParserElementLoader.createBralaVioDataSource(null);

		// Comments seen since the last non-favorites element; they are moved onto the next
		// favorites station read.
		Collection<Comment> competions = new LinkedList<Comment>();
		// Counts elements per local name, so gcnt is a zero-based occurrence index: the third
		// favorites element gets path root/@favorites.2.
		Map<String, Integer> m = new HashMap<String, Integer>();
		String namespace = instance.getDefaultNamespace().getURI();

		// Iterates a copy because handled elements are removed from e inside the loop.
		for (Iterator<Node> i = new LinkedList<Node>(e.content()).iterator(); i
				.hasNext();) {
			Node n = i.next();
			if (n instanceof Comment) {
				competions.add((Comment) n);
				continue;
			}
			if (n instanceof Element) {
				Element ce = (Element) n;
				String cen = ce.getName();
				String ens = ce.getNamespaceURI();
				Integer in = m.get(cen);
				int gcnt = (in != null) ? in.intValue() : 0;
				m.put(cen, gcnt + 1);
				String fqn = fullyQualifiedNodeName + "/@" + cen;

				String xst = ce.attributeValue(XmlConstants.XSI_TYPE);
				// Drops the prefix, e.g. "ns:CustomBralaVioStation" becomes "CustomBralaVioStation".
				// Without a colon, indexOf gives -1 and the whole value is kept.
				if (xst != null)
					xst = xst.substring(xst.indexOf(":") + 1);

				// Only favorites elements in the data source's default namespace are parsed; any
				// other element clears the collected comments.
				if (cen.equals("favorites") && ens.equals(namespace)) {
					if (xst == null
							|| xst.equals("BralaVioFavoriteStation")) {
						BralaVioFavoriteStation fs = ParserElementLoader
								.createBralaVioFavoriteStation(instance);
						ParserElementLoader.read(fs, ce, fqn + "." + gcnt);
						instance.addFavorite(fs);
						XmlElementMapper.moveTextTo(competions, fs);
						e.remove(n);
					} else if (xst != null
							&& xst.equals("CustomBralaVioStation")) {
						BralaVioStation fs = ParserElementLoader
								.createBralaVioStation(instance);
						ParserElementLoader.read(fs, ce, fqn + "." + gcnt);
						instance.addFavorite(fs);
						XmlElementMapper.moveTextTo(competions, fs);
						e.remove(n);
					} else {
						// An unknown type is only printed; the element stays in e and reaches
						// ElementBinders.load.
						System.out.println("!!! Invalid xsi:type -" + xst
								+ "- at " + fullyQualifiedNodeName);
					}
				} else {
					competions.clear();
				}
			}
		}
		// A copy again, since matched attributes are removed while iterating.
		for (Iterator<Attribute> i = new LinkedList<Attribute>(e.attributes())
				.iterator(); i.hasNext();) {
			Attribute a = (Attribute) i.next();
			String key = BralaVioDataSource.qualifiedName(a.getQName());
			String value = a.getText();
			// Each known setting becomes a BooleanValue child and its attribute is removed;
			// xsi:type and unknown attributes stay.
			if (key.equals("showUnsupportedStations")) {
				instance.setShowUnsupportedStations(new BooleanValue(instance,
						value));
				e.remove(a);
			} else if (key.equals("strictSearch")) {
				instance.setStrictSearch(new BooleanValue(instance, value));
				e.remove(a);
			} else if (key.equals("showBitrate")) {
				instance.setShowBitrate(new BooleanValue(instance, value));
				e.remove(a);
			} else if (key.equals("allowToEditFavorites")) {
				instance.setAllowToEditFavorites(new BooleanValue(instance,
						value));
				e.remove(a);
			} else if (key.equals("sortStationsByName")) {
				instance.setSortStationsByName(new BooleanValue(instance, value));
				e.remove(a);
			} else if (a.getQName().equals(XmlConstants.XSI_TYPE)) {

			}
		}
		// Runs last, so the generic loader sees only the content the loops above did not consume.
		ElementBinders.load(instance, e, fullyQualifiedNodeName);
	}
}
