/*
 * Maps a Playlist model to and from a dom4j element. The Item part goes through ModelBinders, the
 * DeezerTracks child becomes a tracks element, and title, link, cover, artistName and artistId
 * become attributes. fromElement consumes the tracks child and those five attributes, removing
 * each from the element, and then loads the remainder as an Item. propagate runs the superclass
 * step and then copyState, which forwards to IdentifierXmlSerializer.propagate.
 */
package com.melririx.player.deezer.model;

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

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.deezer.DeezerTracks;
import com.melririx.player.deezer.Item;
import com.melririx.player.deezer.Playlist;
import com.melririx.player.xml.binding.model.ModelBinders;

public class TracksXmlSerializer extends Playlist {

    public TracksXmlSerializer(GenericElement element) {
        super(element);
    }

    public static Element toElement(Playlist model, Element element, String path) {
        // The type attribute is written only when the caller passed a non-null element.
        final boolean create = element != null;
        Element result = ModelBinders.save((Item) model, element, path);
        if (create) {
            model.addTypeAttribute(result, model.getDefaultQName().getName());
        }
        List children = new LinkedList(model.getChildren());

        // Children are scanned in model order and matched by identity against getTracks(); only
        // that child yields a tracks element, always with the sub-path "path/[0]".
        Iterator it = children.iterator();
        final Namespace namespace = result.getNamespace();
        while (it.hasNext()) {
            Object child = it.next();
            DeezerTracks tracks = model.getTracks();
            if (tracks == child) {
                ModelNode node = (ModelNode) tracks;
                model.addComments(result, node);
                final int i = 0;
                Element subElement = result.addElement(new QName("tracks", namespace));
                String subPath = path + "/" + "[" + i + "]";
                // The tracks content is saved only when the node's default QName is the very
                // DeezerTracks.tracksQName instance. Any xsi:type the nested save leaves on the
                // sub-element is then dropped, so the element name alone marks it.
                if (((XmlElementMapper) node).getDefaultQName() == DeezerTracks.tracksQName) {
                    ModelBinders.save((DeezerTracks) tracks, subElement, subPath);
                    Attribute attribute = subElement.attribute(XmlConstants.XSI_TYPE);
                    if (attribute != null) {
                        subElement.remove(attribute);
                    }
                }
            }

        }

        // Second pass collecting five attributes: the pair set for a child is written when the
        // following child is reached, and a non-editable or unmatched child clears the pending
        // name.
        it = new LinkedList(model.getChildren()).iterator();
        String name = null;
        String value = null;
        while (it.hasNext()) {
            // Write the attribute collected from the previous child
            if (name != null && value != null) {
                final QName attributeName = new QName(name, result.getNamespace());
                final String currentValue = result.attributeValue(attributeName);
                final String resultingValue = currentValue != null ? currentValue + "," + value : value;
                // A repeated attribute is joined with a comma, e.g. an existing artistId "7" plus
                // "9" becomes "7,9".
                result.addAttribute(attributeName, resultingValue);
            }
            Object child = it.next();
            if (model.getTitleNode() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) node).isEditable()) {
                    name = "title";
                    value = ((ValueNode) node).toText();
                } else {
                    name = null;
                }
            } else if (model.getLinkNode() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) node).isEditable()) {
                    name = "link";
                    value = ((ValueNode) node).toText();
                } else {
                    name = null;
                }
            } else if (model.getCoverNode() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) node).isEditable()) {
                    name = "cover";
                    value = ((ValueNode) node).toText();
                } else {
                    name = null;
                }
            } else if (model.getArtistNameNode() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) node).isEditable()) {
                    name = "artistName";
                    value = ((ValueNode) node).toText();
                } else {
                    name = null;
                }
            } else if (model.getArtistIdNode() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) node).isEditable()) {
                    name = "artistId";
                    value = ((ValueNode) node).toText();
                } else {
                    name = null;
                }
            } else {
                name = null;
            }
        }
        // The pair from the last child is written after the loop by its plain name; only name is
        // tested here.
        if (name != null) {
            final String currentValue = result.attributeValue(name);
            final String resultingValue = currentValue != null ? currentValue + "," + value : value;
            result.addAttribute(name, resultingValue);
        }

        return result;
    }


    @Override
    public void propagate(NodeLocator parent, NodeLocator source)
    {
        super.propagate(parent, source);
        TracksXmlSerializer.copyState(parent, source, this);
    }

    /**
     * Forwards unchanged to IdentifierXmlSerializer.propagate; the override passes its parent in
     * the first position.
     */
    static final public void copyState(NodeLocator source, NodeLocator parent, Playlist target)
    {
        IdentifierXmlSerializer.propagate(source, parent, target);
    }

    public static void fromElement(Playlist model, Element element, String path) {
        if (model == null) {
            model = ModelBinders.createPlaylist(null);
        }

        // Iterating a copy of the content lets element.remove(child) drop the consumed tracks
        // element inside the loop.
        List children = new LinkedList(element.content());
        Iterator it = children.iterator();
        // Comments preceding the next mapped child element
        List commentsSequence = new LinkedList();
        Map namesIndexMap = new HashMap();
        final String namespaceURI = model.getDefaultNamespace().getURI();
        while (it.hasNext()) {
            Node child = (Node) it.next();
            // Comments collect until the next element; a consumed tracks element takes them
            // through moveTextTo, and any other element clears the list.
            if (child instanceof Comment) {
                commentsSequence.add((Comment) child);
                continue;
            } else if (child instanceof Element) {
                Element subelement = (Element) child;
                final String name = subelement.getName();
                final String ns = subelement.getNamespaceURI();
                Integer i = (Integer) namesIndexMap.get(name);
                if (i == null) {
                    i = 0;
                }
                i++;
                namesIndexMap.put(name, i);
                String path2 = path + "/" + "@" + name;
                String xsitype = subelement.attributeValue(XmlConstants.XSI_TYPE);
                // The xsi:type prefix is cut at the first colon, so "p:DeezerTracks" is compared
                // as "DeezerTracks"; a value without a colon is compared whole.
                if (xsitype != null) {
                    int k = xsitype.indexOf(":");
                    xsitype = xsitype.substring(k + 1);
                }
                // Both local name and namespace must match. A tracks element with another xsi:type
                // is reported, left on the element, and the pending comments carry over to the
                // next element.
                if (name.equals("tracks") && ns.equals(namespaceURI)) {
                    if (xsitype == null || xsitype.equals("DeezerTracks")) {
                        DeezerTracks result = ModelBinders.createDeezerTracks(model);
                        ModelBinders.load((DeezerTracks) result, subelement, path2);
                        model.setTracks(result);
                        XmlElementMapper.moveTextTo(commentsSequence, result);
                        // Remove node
                        element.remove(child);
                        continue;
                    } else {
                        System.out.println("!!! Invalid xsi:type -" + xsitype + "- at " + path);
                        continue;
                    }
                }
                commentsSequence.clear();
            }

        }
        // The five known attributes move into StringValue children of the model and are removed;
        // xsi:type and any other attribute remain for ModelBinders.load.
        List attributes = new LinkedList(element.attributes());
        it = attributes.iterator();
        while (it.hasNext()) {
            Attribute attribute = (Attribute) it.next();
            String name = qualifiedName(attribute.getQName());
            String value = attribute.getText();
            if (name.equals("title")) {
                model.setTitle(new StringValue(model, value));
                element.remove(attribute);
            } else if (name.equals("link")) {
                model.setLink(new StringValue(model, value));
                element.remove(attribute);
            } else if (name.equals("cover")) {
                model.setCover(new StringValue(model, value));
                element.remove(attribute);
            } else if (name.equals("artistName")) {
                model.setArtistName(new StringValue(model, value));
                element.remove(attribute);
            } else if (name.equals("artistId")) {
                model.setArtistId(new StringValue(model, value));
                element.remove(attribute);
            } else if (attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
                // Allowed, but ignored
            }

        }
        // Loads the Item part last, after the tracks child and the five attributes are gone.
        ModelBinders.load((Item) model, element, path);
    }

}
