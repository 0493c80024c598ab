/*
 * Reads and writes a network configuration as XML and resolves its current-network reference after
 * loading. Reading turns each "network" child element into a model of the kind named by its
 * xsi:type. It turns the "currentWirelessNetwork" attribute into a detached placeholder holding
 * only the reference text, which propagate later swaps for the node found through the second
 * locator. Writing emits one "network" element per list entry, then the current network's
 * reference as an attribute.
 */
package com.melririx.player.network.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.airplay.network.AbstractNetwork;
import com.melririx.player.airplay.network.NetworkConfiguration;
import com.melririx.player.airplay.network.TestLabNetwork;
import com.melririx.player.airplay.network.WirelessLanNetwork;
import com.melririx.player.data.binding.settings.network.NetworkBinder;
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

public class NetworkConfigurationXml extends NetworkConfiguration {

    public NetworkConfigurationXml(GenericElement parent) {
        super(parent);
    }

    @SuppressWarnings("unchecked")
    public static Element ensureElement(NetworkConfiguration node, Element parent, String path) {
        Namespace namespace;
        Element element = OperationAwareModel.ensureElement(node, parent, path);
        namespace = element.getNamespace();
        // Iterating a copy of the children writes entries in child order, not list order; the
        // inner loop finds each child in the network list and counts its position there.
        List<Object> children = new LinkedList<Object>( node.getChildren() );
        int i = 0;
        for (Object next : children) {
            i = 0;
            for (Object o_child : node.getNetworks()) {
                if (o_child == next) {
                    ModelNode child = (ModelNode) o_child;
                    node.addComments(element, child);
                    Element targetElement = element.addElement( new QName(
                        "network", namespace ) );
                    // For the third network under path "cfg" the subpath is "cfg/[2]", since i
                    // counts from zero along the network list.
                    String subpath = path + "/" + "[" + i + "]";
                    // The kind is chosen by identity of the default QName constant, so each
                    // subclass reporting its own constant takes its own branch. A network matching
                    // none of the three gets an empty "network" element.
                    if (((XmlElementMapper)child).getDefaultQName() == AbstractNetwork.ABSTRACT_NETWORK_NAME) {
                        NetworkBinder.write((AbstractNetwork) o_child, targetElement, subpath );
                        // Dropping the type attribute does not change what is read back, since a
                        // missing xsi:type is read as AbstractNetwork.
                        Attribute typeAttribute = targetElement.attribute(XmlConstants.XSI_TYPE);
                        if (typeAttribute != null) {
                            targetElement.remove(typeAttribute);
                        }
                    } else if (((XmlElementMapper)child).getDefaultQName() == WirelessLanNetwork.WIRELESS_LAN_NETWORK_NAME) {
                        NetworkBinder.write((WirelessLanNetwork) o_child, targetElement, subpath );
                    } else if (((XmlElementMapper)child).getDefaultQName() == TestLabNetwork.TEST_LAB_NETWORK_NAME) {
                        NetworkBinder.write((TestLabNetwork) o_child, targetElement, subpath );
                    }
                    break;
                }
                i++;
            }
        }
        String name = null;
        Object v = null;
        // The pending name and value from one child are written at the start of the next
        // iteration, or after the loop for the last child. An attribute that already has text gets
        // the new value appended after a comma, so "a" then "b" gives "a,b".
        for (Object next : new LinkedList<Object>( node.getChildren() )) {
            if (name != null && v != null) {
                QName qName = new QName(name, element.getNamespace());
                String string = element.attributeValue(qName);
                String xx = (string != null ? string + "," + v : v.toString());
                element.addAttribute(qName, xx);
                name = null;
                v = null;
            }
            if (node.getCurrentWirelessNetwork() == next) {
                ModelNode child = (ModelNode) next;
                v = child.getUnresolvedText(node);
                // a reference to a node under another root gets that node's resolved prefix
                ModelNode child_root = child.getRoot();
                Object root = node.getRoot();
                // An indexOf below 1 means the text has no '#' or starts with one; a text like
                // "x#y", with '#' further in, is kept as it stands.
                if (root != child_root && v.toString().indexOf("#") < 1) {
                    String localId = v.toString();
                    if (localId.indexOf("#") == 0) {
                        localId = localId.substring(1);
                    }
                    // With a leading '#', as in "#lab", the '#' is dropped before the resolved
                    // prefix is put in front.
                    v = child.resolve(node) + localId;
                }
                // A leading '#' is never written into the attribute, so "#lab" under the same root
                // is written as "lab".
                if (v.toString().indexOf("#") == 0) {
                    v = v.toString().substring(1);
                }
                name = "currentWirelessNetwork";
                continue;
            }
            name = null;
        }
        if (name != null) {
            String str = element.attributeValue(name);
            String xx = (str != null ? str + "," + v.toString() : v.toString());
            element.addAttribute(name, xx);
        }
        return element;
    }

    @Override
    public void propagate(NodeLocator first, NodeLocator second) {
        super.propagate(first, second);
        resolveNetworkReferences(first, second, this);
    }

    @SuppressWarnings("unchecked")
    public static final void resolveNetworkReferences(NodeLocator first, NodeLocator second, NetworkConfiguration model) {
        // A copy is iterated because setCurrentWirelessNetwork removes and inserts children while
        // the loop runs.
        List<Object> children = new LinkedList<Object>( model.getChildren() );
        for (Object o_child : children) {
            if (o_child instanceof ModelNode) {
                ModelNode child = (ModelNode) o_child;
                if (child instanceof ValueNode) {
                    continue;
                }
                // Only a detached current network is a placeholder from reading; a current network
                // already set to a real node is left alone.
                if (child.isDetached() && model.getCurrentWirelessNetwork() == child) {
                    String id = child.getUnresolvedText(model);
                    GenericElement resolved = (GenericElement) second.findNode(
                            id, first, child.getType(), model);
                    // When the reference cannot be found, a log entry is added and the detached
                    // placeholder stays as the current network.
                    if (resolved == null) {
                        model.getLogger().addLogEntry(model,
                                child.getAttributeName(),
                                "Reference " + id + " (" + child.getType() + ")"
                                        + " not found...");
                        continue;
                    }
                    model.setCurrentWirelessNetwork( (WirelessLanNetwork) resolved );
                }
            }
        }
        propagate( first, second, model );
    }

    @SuppressWarnings({ "unchecked" })
    public static void readNetworkConfiguration(NetworkConfiguration node, Element parent, String path) {
        NetworkConfiguration model = node == null ? NetworkBinder.create(null) : node;
        // Content is copied first because matched elements are removed from parent while the loop
        // runs.
        List<Node> ff = new LinkedList<Node>( parent.content() );
        // Comments seen before an element are gathered here and handed through moveTextTo to the
        // next network read.
        List<Comment> cc = new LinkedList<Comment>();
        Map<String, Integer> elementCount = new HashMap<String, Integer>();
        String defaultNamespaceURI = model.getDefaultNamespace().getURI();
        for (Iterator<Node> ff_it = ff.iterator(); ff_it.hasNext();) {
            Node f = ff_it.next();
            if (f instanceof Comment) {
                cc.add( (Comment) f );
            } else if (f instanceof Element) {
                Element child = (Element) f;
                String name = child.getName();
                String namespaceURI = child.getNamespaceURI();
                // Elements are counted per name, so the third "network" element under path "cfg"
                // reads with subpath "cfg/@network.2".
                Integer count = elementCount.get( name );
                int index = (count != null ? count : 0);
                elementCount.put( name, index + 1 );
                String subpath = (path + "/@" + name);
                String xsi_type = child.attributeValue(XmlConstants.XSI_TYPE);
                if (xsi_type != null) {
                    // The prefix is cut off at the first colon, so "x:TestLabNetwork" gives
                    // "TestLabNetwork". With no colon, indexOf gives -1, the substring starts at 0
                    // and the text is kept whole.
                    xsi_type = xsi_type.substring(xsi_type.indexOf( ":" ) + 1);
                }
                // Only "network" elements in the model's default namespace are read; any other
                // element is reported on standard output and left in the parent.
                if (name.equals( "network" )
                    && namespaceURI.equals( defaultNamespaceURI )) {
                    if (xsi_type == null || xsi_type.equals("AbstractNetwork")) {
                        AbstractNetwork item = NetworkBinder.createAbstractNetwork( model );
                        NetworkBinder.read( item, child, subpath + "." + index );
                        model.addNetwork( item );
                        XmlElementMapper.moveTextTo(cc, item);
                        parent.remove( f );
                    } else if (xsi_type != null && xsi_type.equals("WirelessLanNetwork")) {
                        WirelessLanNetwork item = NetworkBinder.createWirelessLanNetwork( model );
                        NetworkBinder.read( item, child, subpath + "." + index );
                        model.addNetwork( item );
                        XmlElementMapper.moveTextTo(cc, item);
                        parent.remove( f );
                    } else if (xsi_type != null && xsi_type.equals("TestLabNetwork")) {
                        TestLabNetwork item = NetworkBinder.createTestLabNetwork( model );
                        NetworkBinder.read( item, child, subpath + "." + index );
                        model.addNetwork( item );
                        XmlElementMapper.moveTextTo(cc, item);
                        parent.remove( f );
                    } else {
                        // An unknown type is only reported; the element stays in parent and no
                        // network is added.
                        System.out.println( "!!! Invalid xsi:type -" + xsi_type + "- at "
                                + path );
                    }
                } else {
                    System.out.println( model.getClass() + " !!! Unknown subelement -" + name + "- at "
                            + path );
                }
            }
        }
        // Attributes are also copied, since the reference attribute is removed from parent during
        // the loop.
        ff = new LinkedList<Node>( parent.attributes() );
        for (Iterator<Node> ff_it = ff.iterator(); ff_it.hasNext();) {
            Node f = ff_it.next();
            Attribute currentAttribute = (Attribute) f;
            String name = qualifiedName( currentAttribute.getQName() );
            String attributeValue = currentAttribute.getText();
            if (name.equals( "currentWirelessNetwork" )) {
                // The attribute becomes a detached placeholder carrying the raw reference text,
                // and resolveNetworkReferences later replaces it with the node it names.
                WirelessLanNetwork value = NetworkBinder.createWirelessLanNetwork( model );
                value.setUnresolvedText(attributeValue);
                value.setDetached( true );
                model.setCurrentWirelessNetwork( value );
                parent.remove( currentAttribute );
            } else if (!currentAttribute.getQName().equals(XmlConstants.XSI_TYPE)) {
                System.out.println(model.getClass() + " !!! Unknown attribute -" + name + "- at "
                                + path);
            }
        }
        applyName(model, parent, path);
    }

}
