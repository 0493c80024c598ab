/*
 * Maps a Radio model to and from a dom4j element. toElement first writes the base part through
 * PlaylistBinder. It then adds currentTrack and actualTrack child elements, whose content comes
 * from ModelBinders.save, and writes cover, title and artistId as attributes. fromElement consumes
 * those children and attributes, removing each from the passed element, so the later
 * PlaylistBinder.read call sees only what is left. The propagate override runs the superclass
 * first and then copyState, which hands the work to BaseAction.linkReferences.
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
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.Radio;
import com.melririx.player.playlist.xml2.BaseAction;
import com.melririx.player.xml.binding.model.ModelBinders;

/**
 * The static methods receive the model as an argument; the constructor only forwards the element
 * to Radio.
 */
abstract public class AbstractPlayerStateXmlSerializer extends Radio {

    public AbstractPlayerStateXmlSerializer(GenericElement element) {
        super(element);
    }

    /**
     * Writes the radio part through PlaylistBinder, then the two track elements in child order, then
     * the attributes.
     */
    public static Element toElement(Radio model, Element element, String path) {
        // The type attribute is added only when the caller passed a non-null element; with null,
        // the element returned by PlaylistBinder.write gets no type attribute here.
        final boolean create = element != null;
        Element result = PlaylistBinder.write(model, element, path);
        if (create) {
            model.addTypeAttribute(result, model.getDefaultQName().getName());
        }
        // Iterating a copy of the children keeps the output in model child order; each child is
        // matched by identity against the current and actual track, so a track element appears
        // where that track sits among the children.
        List children = new LinkedList(model.getChildren());

        Iterator it = children.iterator();
        final Namespace namespace = result.getNamespace();
        while (it.hasNext()) {
            Object child = it.next();
            DeezerTrack currentTrack = model.getCurrentTrack();
            if (currentTrack == child) {
                ModelNode node = (ModelNode) currentTrack;
                model.addComments(result, node);
                // The index is fixed at zero, so with path "/state" the sub-path is "/state/[0]"
                // for either track.
                final int i = 0;
                Element subElement = result.addElement(new QName("currentTrack", namespace));
                String subPath = path + "/" + "[" + i + "]";
                // The QName is compared by reference: only a node whose default QName is that
                // exact DeezerTrack.trackQName instance is saved, and any other node leaves the
                // sub-element empty. After saving, an xsi:type on the sub-element is removed so
                // the element name alone identifies it.
                if (((XmlElementMapper) node).getDefaultQName() == DeezerTrack.trackQName) {
                    ModelBinders.save((DeezerTrack) currentTrack, subElement, subPath);
                    Attribute attribute = subElement.attribute(XmlConstants.XSI_TYPE);
                    if (attribute != null) {
                        subElement.remove(attribute);
                    }
                }
                // Skips the actualTrack check, so an object that is both current and actual track
                // is written once, as currentTrack.
                continue;
            }
            DeezerTrack actualTrack = model.getActualTrack();
            if (actualTrack == child) {
                ModelNode node = (ModelNode) actualTrack;
                model.addComments(result, node);
                final int i = 0;
                Element subElement = result.addElement(new QName("actualTrack", namespace));
                String subPath = path + "/" + "[" + i + "]";
                if (((XmlElementMapper) node).getDefaultQName() == DeezerTrack.trackQName) {
                    ModelBinders.save((DeezerTrack) actualTrack, subElement, subPath);
                    Attribute attribute = subElement.attribute(XmlConstants.XSI_TYPE);
                    if (attribute != null) {
                        subElement.remove(attribute);
                    }
                }
            }

        }

        // Second pass over a fresh copy: each matching editable value node sets name and value,
        // and that pair is written at the start of the next iteration or, for the last child,
        // after the loop. A non-editable or unmatched child sets name to null, so nothing is
        // written for it.
        it = new LinkedList(model.getChildren()).iterator();
        String name = null;
        String value = null;
        while (it.hasNext()) {
            // Write the attribute collected from the previous child
            if (name != null && value != null) {
                final QName attributeName = new QName(name, result.getNamespace());
                final String currentValue = result.attributeValue(attributeName);
                // An attribute already present is extended after a comma, e.g. an existing title
                // "A" plus value "B" gives "A,B".
                final String resultingValue = currentValue != null ? currentValue + "," + value : value;
                result.addAttribute(attributeName, resultingValue);
            }
            Object child = it.next();
            if (model.getCoverNode() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) node).isEditable()) {
                   name = "cover";
                   value = ((ValueNode) node).toText();
               } else {
                   name = null;
               }
            } else if (model.getTitleNode() == child) {
                ModelNode node = (ModelNode) child;
                if (((ValueNode) node).isEditable()) {
                    name = "title";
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
        // The pending pair from the last child is written here by its plain name rather than a
        // namespaced QName, and only name is tested, not value.
        if (name != null) {
            final String currentValue = result.attributeValue(name);
            final String resultingValue = currentValue != null ? currentValue + "," + value : value;
            result.addAttribute(name, resultingValue);
        }

        return result;
    }


    /**
     * Passes the three arguments to BaseAction.linkReferences in the order received.
     */
    static final public void copyState(NodeLocator source, NodeLocator parent, Radio target)
    {
        BaseAction.linkReferences(source, parent, target);
    }

    @Override
    public void propagate(NodeLocator parent, NodeLocator source) {
        // After the superclass step, this node's parent goes into copyState's first position and
        // source into its second.
        super.propagate(parent, source);
        AbstractPlayerStateXmlSerializer.copyState(parent, source, this);
    }


    /**
     * Loads the two tracks and the three attributes into the model, removing each consumed node,
     * then passes the rest to PlaylistBinder.read.
     */
    public static void fromElement(Radio model, Element element, String path) {
        if (model == null) {
            model = ModelBinders.createRadio(null);
        }

        // Walking a copy of the content list lets element.remove(child) drop consumed children
        // without disturbing the iteration.
        List children = new LinkedList(element.content());
        Iterator it = children.iterator();
        // Comments preceding the next mapped child element
        List commentsSequence = new LinkedList();
        Map namesIndexMap = new HashMap();
        final String namespaceURI = model.getDefaultNamespace().getURI();
        while (it.hasNext()) {
            Node child = (Node) it.next();
            // Comments pile up until an element is reached; a consumed track element receives them
            // through moveTextTo, and any other element clears them.
            if (child instanceof Comment) {
                commentsSequence.add((Comment) child);
                continue;
            } else if (child instanceof Element) {
                Element subelement = (Element) child;
                final String name = subelement.getName();
                final String ns = subelement.getNamespaceURI();
                // Counts how often each element name has occurred; the count is stored after
                // incrementing, so the first currentTrack records 1.
                Integer i = (Integer) namesIndexMap.get(name);
                if (i == null) {
                    i = 0;
                }
                i++;
                namesIndexMap.put(name, i);
                String path2 = path + "/" + "@" + name;
                // Only the part after the first colon is compared: "p:DeezerTrack" has its colon
                // at index 1 and becomes "DeezerTrack", while a value with no colon gives index -1
                // and is kept whole.
                String xsitype = subelement.attributeValue(XmlConstants.XSI_TYPE);
                if (xsitype != null) {
                    int k = xsitype.indexOf(":");
                    xsitype = xsitype.substring(k + 1);
                }
                // A child matches only when its local name and its namespace URI both agree; the
                // same name in another namespace falls through and clears the pending comments.
                if (name.equals("currentTrack") && ns.equals(namespaceURI)) {
                    if (xsitype == null || xsitype.equals("DeezerTrack")) {
                        DeezerTrack result = ModelBinders.createDeezerTrack(model);
                        ModelBinders.load((DeezerTrack) result, subelement, path2);
                        model.setCurrentTrack(result);
                        XmlElementMapper.moveTextTo(commentsSequence, result);
                        // Remove node
                        element.remove(child);
                        continue;
                    } else {
                        // With another xsi:type the element is reported, left in place for
                        // PlaylistBinder.read, and the pending comments carry over to the next
                        // element.
                        System.out.println("!!! Invalid xsi:type -" + xsitype + "- at " + path);
                        continue;
                    }
                } else if (name.equals("actualTrack") && ns.equals(namespaceURI)) {
                    if (xsitype == null || xsitype.equals("DeezerTrack")) {
                        DeezerTrack result = ModelBinders.createDeezerTrack(model);
                        ModelBinders.load((DeezerTrack) result, subelement, path2);
                        model.setActualTrack(result);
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
        // Unmatched attributes, including xsi:type, are left on the element for
        // PlaylistBinder.read.
        List attributes = new LinkedList(element.attributes());
        // Attributes are also walked on a copy, so a matched one can be removed mid-loop; cover,
        // title and artistId become StringValue children of the model.
        it = attributes.iterator();
        while (it.hasNext()) {
            Attribute attribute = (Attribute) it.next();
            String name = qualifiedName(attribute.getQName());
            String value = attribute.getText();
            if (name.equals("cover")) {
                model.setCover(new StringValue(model, value));
                element.remove(attribute);
            } else if (name.equals("title")) {
                model.setTitle(new StringValue(model, value));
                element.remove(attribute);
            } else if (name.equals("artistId")) {
                model.setArtistId(new StringValue(model, value));
                element.remove(attribute);
            } else if (attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
                // Allowed, but ignored
            }

        }
        // Runs last, on the element stripped of the track children and the three attributes.
        PlaylistBinder.read(model, element, path);
    }

}
