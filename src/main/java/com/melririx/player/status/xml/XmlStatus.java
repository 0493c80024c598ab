/*
 * XML form of Status. writeStatus gets the status element from ensureElement and adds a
 * wirelessLan element for the wireless LAN child. That child is serialized through StatusBinder
 * only when its default QName is WirelessLanStatus.TYPE_NAME, and any xsi:type attribute is
 * stripped. readStatus walks the element's content and builds a WirelessLanStatus from each
 * wirelessLan element in the status namespace. It attaches the collected comments to that child,
 * removes the element from the tree, and prints unknown elements to standard output before
 * applyName runs.
 */
package com.melririx.player.status.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.app.binding.status.StatusBinder;
import com.melririx.player.status.Status;
import com.melririx.player.status.WirelessLanStatus;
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

/**
 * XML binding of the Status bean: writes and reads its "wirelessLan" child element.
 */
public class XmlStatus extends Status {

	public XmlStatus(GenericElement shadowElement) {
		super(shadowElement);
	}

	/**
	 * Only the wireless LAN child produces an element; other children are skipped. Returns the
	 * element from ensureElement.
	 */
	public static Element writeStatus(Status status, Element parent, String logCtx) {
		Element result = ensureElement(status, parent, logCtx);
		// Iterates a snapshot of the child list instead of the live list.
		LinkedList<ModelNode> children = new LinkedList<ModelNode>( status.getChildren() );
		Iterator<ModelNode> iter = children.iterator();
		String tag = null;
		Namespace namespace = result.getNamespace();
		while( iter.hasNext() )
		{
			ModelNode child = iter.next();
			WirelessLanStatus wli = status.getWirelessLanStatus();
			if ( wli == child )
			{
				status.addComments(result, wli);
				tag = "wirelessLan";
				Element lanElement = result.addElement( new QName(tag, namespace) );
				// dummy index: only one "wirelessLan" element
				String locator = logCtx + '/' + '[' + 0 + ']';
				// Reference comparison: for a child whose default QName is a different object, the
				// wirelessLan element is still added but is left empty.
				if ( ((XmlElementMapper) wli).getDefaultQName() == WirelessLanStatus.TYPE_NAME )
				{
					StatusBinder.serialize(wli, lanElement, locator);
					// Leaves the written element with no xsi:type attribute.
					Attribute xsiType = lanElement.attribute(XmlConstants.XSI_TYPE);
					if ( xsiType != null )
					{
						lanElement.remove(xsiType);
					}
				}
			}

		}
		return result;
	}

	public static void readStatus(Status status, Element element, String logCtx) {
		if ( status == null )
		{
			status = StatusBinder.create(null);
		}

		// Iterating a copy lets the loop remove matched elements from element without disturbing
		// its own iteration.
		LinkedList<Node> copyOfContent = new LinkedList<Node>( element.content() );
		Iterator<Node> iter = copyOfContent.iterator();
		String name = null;
		String nsURI = null;
		Collection<Comment> comments = new LinkedList<Comment>();
		Map<String, Integer> nameCount = new HashMap<String, Integer>();
		Integer count = 0;
		String signature = null;
		String xsiType = null;
		String namespace = status.getDefaultNamespace().getURI();
		while( iter.hasNext() )
		{
			Node node = iter.next();
			if ( node instanceof Comment )
			{
				comments.add( (Comment)node );
			} else if ( node instanceof Element )
			{
				Element sub = (Element)node;
				name = sub.getName();
				nsURI = sub.getNamespaceURI();
				// Counts occurrences per element name: the first "wirelessLan" stores 1, the
				// second stores 2.
				count = nameCount.get(name);
				int idx = count != null ? count : 0;
				nameCount.put(name, ++idx);
				signature = logCtx + '/' + "@" + name;
				xsiType = sub.attributeValue(XmlConstants.XSI_TYPE);
				if ( xsiType != null )
				{
					// Drops a prefix: "ns:WirelessLanStatus" becomes "WirelessLanStatus"; with no
					// colon, indexOf gives -1 and the whole value stays.
					xsiType = xsiType.substring( xsiType.indexOf(":") + 1 );
				}

				if ( name.equals("wirelessLan") && nsURI.equals(namespace) )
				{
					// A missing xsi:type is accepted. Only a different type name is rejected, and
					// that element stays in the tree.
					if ( xsiType != null && !xsiType.equals("WirelessLanStatus") )
					{
						System.out.println( "!!! Invalid xsi:type -" + xsiType + "- at " + logCtx );
					} else
					{
						WirelessLanStatus newObj = StatusBinder.createWirelessLanStatus(status);
						StatusBinder.populate((WirelessLanStatus)newObj, sub, signature);
						// Each matching element replaces the previous child, so the last one read
						// wins.
						status.setWirelessLanStatus((WirelessLanStatus)newObj);
						// Comments collected so far go to the new child through moveTextTo.
						XmlElementMapper.moveTextTo(comments, (ModelNode)newObj);
						element.remove(node);
					}
				} else
				{
					System.out.println( status.getClass() + " !!! Unknown subelement -" + name + "- at " + logCtx );
				}
			}
		}
		applyName(status, element, logCtx);
	}
}
