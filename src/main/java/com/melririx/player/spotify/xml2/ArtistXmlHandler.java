/*
 * Converts a SpotifyArtist to and from a dom4j element. toElement saves the common item data, adds
 * an "albums" child for the artist's album list, and writes the name, link, picture, numberAlbums,
 * radio and numberFans value nodes as attributes; parseArtist reads the same shape back. Parsing
 * removes the albums child and each known attribute from the source element, and only then lets
 * TableBinder.load read the common item data from what is left. propagate runs the inherited
 * propagation first and then copyState.
 */
package com.melririx.player.spotify.xml2;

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

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.ModelNode;
import app.model.value.IntValue;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.spotify.SpotifyArtist;
import com.melririx.player.spotify.SpotifyAlbums;
import com.melririx.player.spotify.SpotifyItem;
import com.melririx.player.xml.binding.source.media.table.TableBinder;

/**
 * Reads and writes {@link SpotifyArtist} nodes as XML.
 */
public class ArtistXmlHandler extends SpotifyArtist {
    /**
     * Passes the backing element to the SpotifyArtist constructor; reading and writing are done by
     * the static methods below, which take the artist as an argument.
     */
    public ArtistXmlHandler(GenericElement model) {
        super(model);
    }

    /**
     * Returns an XML representation of the @from artist, suitable for storing
     * them on the XML file.
     */
    public static Element toElement(SpotifyArtist from, Element to, String path) {
        // Read before the save replaces to; the type attribute is added only when the caller
        // passed in an existing element.
        boolean existingElement = (to != null);
        // Save the common item data.
        to = TableBinder.save((SpotifyItem) from, to, path);
        if (existingElement) {
            // Add a special attribute to represent the class name.
            from.addTypeAttribute(to, from.getDefaultQName().getName());
        }

        // Process SpotifyAlbums list, also in a copied list
        List<? extends ModelNode> content1 = new LinkedList<>(from.getChildren());
        SpotifyAlbums albumList = null;
        Iterator childIterator = content1.iterator();

        Iterator<? extends ModelNode> iterator;
        Namespace ns1 = to.getNamespace();

        // Children are matched to the album list by identity; if getAlbums() is not among
        // getChildren(), no albums element is written.
        while(childIterator.hasNext()) {
            Object n = childIterator.next();

            albumList = from.getAlbums();
            if (albumList == n) {
                ModelNode trackList = (ModelNode)albumList;
                from.addComments(to, trackList);
                // The albums element is added before the QName check, so it is present even when
                // the list's default QName is not the SpotifyAlbums.TAG_NAME object; in that case
                // it gets no saved content.
                Element xn = to.addElement(new QName("albums", ns1));
                // The index is fixed at 0 because the artist holds one album list: path "artist"
                // gives "artist/[0]".
                String tp = path + "/" + "[" + 0 + "]";

                if (((XmlElementMapper)trackList).getDefaultQName() == SpotifyAlbums.TAG_NAME) {
                    TableBinder.save(albumList, xn, tp);
                    // An xsi:type on the albums element, if the nested save leaves one, is
                    // removed; parseArtist accepts an albums element without one.
                    Attribute xsiType = xn.attribute(XmlConstants.XSI_TYPE);
                    if (xsiType != null)
                        xn.remove(xsiType);
                }
            }
        }
        // Write the remaining child values as attributes.
        List<? extends ModelNode> content2 = new LinkedList<>(from.getChildren());
        // attributeName and attributeValue hold one pending attribute, written at the top of the
        // next pass or after the loop. With children [name, albums, radio], both values editable:
        // pass 1 holds name; pass 2 writes name, then albums matches nothing and clears it; pass 3
        // holds radio, which the code after the loop writes.
        String attributeName = null;
        String attributeValue = null;

        for(iterator = content2.iterator(); iterator.hasNext(); ) {
            if (attributeName != null && attributeValue != null) {
                // Create, and add the attribute now.
                QName q = new QName(attributeName, to.getNamespace());
                // An attribute of the same name already on the element is kept and joined with the
                // new value: existing "x" and new "y" give "x,y".
                String currentValue = to.attributeValue(q);
                if (currentValue != null)
                    attributeValue = currentValue + "," + attributeValue;
                to.addAttribute(q, attributeValue);
            }
            Object n = iterator.next();
            // Each value node is found by identity and held only if isEditable(); a match that is
            // not editable falls through to the reset below.
            if (from.getNameNode() == n) {
                ModelNode mn = (ModelNode)n;
                if (((ValueNode)n).isEditable()) {
                    attributeName = "name";
                    attributeValue = ((ValueNode)n).toText();
                    continue;
                }
            } else if (from.getLinkNode() == n) {
                ModelNode mn = (ModelNode)n;
                if (((ValueNode)n).isEditable()) {
                    attributeName = "link";
                    attributeValue = ((ValueNode)n).toText();
                    continue;
                }
            } else if (from.getPictureNode() == n) {
                ModelNode mn = (ModelNode)n;
                if (((ValueNode)n).isEditable()) {
                    attributeName = "picture";
                    attributeValue = ((ValueNode)n).toText();
                    continue;
                }
            } else if (from.getNumberAlbums() == n) {
                ModelNode mn = (ModelNode)n;
                if (((ValueNode)n).isEditable()) {
                    attributeName = "numberAlbums";
                    attributeValue = ((ValueNode)n).toText();
                    continue;
                }
            } else if (from.getRadio() == n) {
                ModelNode mn = (ModelNode)n;
                if (((ValueNode)n).isEditable()) {
                    attributeName = "radio";
                    attributeValue = ((ValueNode)n).toText();
                    continue;
                }
            } else if (from.getNumberFans() == n) {
                ModelNode mn = (ModelNode)n;
                if (((ValueNode)n).isEditable()) {
                    attributeName = "numberFans";
                    attributeValue = ((ValueNode)n).toText();
                    continue;
                }
            }
            // Reached for a child that matched no value node or was not editable, so nothing is
            // written on the next pass.
            attributeName = null;
        }

        // Add the last attribute.
        if (attributeName != null) {
            // Writes the pending attribute from the final pass by plain name, with the same comma
            // joining; if the last child cleared attributeName, nothing is added.
            String currentValue = to.attributeValue(attributeName);
            to.addAttribute(attributeName, (currentValue != null) ? currentValue + "," + attributeValue : attributeValue);
        }

        return to;
    }

    @Override
    public void propagate(NodeLocator source, NodeLocator self) {
        // The inherited propagation runs before copyState, so IdentifierItemXml.propagate sees the
        // node after it.
        super.propagate(source, self);

        copyState(source, self, this);
    }

    public static final void copyState(NodeLocator source, NodeLocator target, SpotifyArtist node) {
        IdentifierItemXml.propagate(source, target, node);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void parseArtist(SpotifyArtist model, Element source, String nodeName) {
        // A null model is replaced by a new artist created with no parent; the method returns
        // nothing, so that artist lives only in this call.
        if (model == null) {
            model = TableBinder.createArtist(null);
        }
        // Take all contained elements and store in a dedicated list (required.)
        List<Node> contents = new LinkedList<Node>(source.content());
        // Iterates a copy because accepted albums elements are removed from source inside the
        // loop.
        Iterator it = contents.iterator();
        // Holds the comments seen since the last element; an accepted albums list takes them, and
        // any element other than albums clears them.
        Collection<Comment> treeComments = new LinkedList<>();
        Map<String, Integer> indexes = new HashMap<>();

        String spotifyUri = model.getDefaultNamespace().getURI();
        while (it.hasNext()) {
            Node n = (Node) it.next();
            if (n instanceof Comment)
                treeComments.add((Comment)n);
            else if (n instanceof Element) {
                Element c = (Element)n;
                String localName = c.getName();
                String namespaceUri = c.getNamespaceURI();

                Integer integer = indexes.get(localName);
                int idx = integer != null ? integer.intValue() : 0;
                indexes.put(localName, ++idx);

                String path = nodeName + "/@" + localName;

                String xsiType = c.attributeValue(XmlConstants.XSI_TYPE);
                // Keeps the part after the first colon: "sp:SpotifyAlbums" gives "SpotifyAlbums";
                // with no colon, indexOf returns -1, so the whole value is kept.
                String typeName = (xsiType != null) ? xsiType.substring(xsiType.indexOf(":") + 1) : null;

                // An element is taken only if its local name is albums and its namespace URI
                // equals the model's default one; any other element stays in source.
                if (localName.equals("albums") && namespaceUri.equals(spotifyUri)) {
                    // Reject a mismatching xsi:type
                    if (typeName != null && !typeName.equals("SpotifyAlbums")) {
                        // A rejected albums element stays in source and the pending comments are
                        // kept, so a later albums element can take them.
                        System.out.println("!!! Invalid xsi:type -" + typeName + "- at " + nodeName);
                        continue;
                    }
					SpotifyAlbums implied = TableBinder.createAlbums(model);
					TableBinder.load(implied, c, path);
					model.setAlbums(implied);

                    // Also, copy all comments at this level in the list.
                    XmlElementMapper.moveTextTo(treeComments, implied);
                    // Remove the XML node.
                    source.remove(n);
                } else
                    // Reset tree level comments
                    treeComments.clear();
            }
        }

        // Copied because each recognised attribute is removed from source during the loop;
        // unrecognised ones, xsi:type included, stay.
        List<Attribute> attributes = new LinkedList<>(source.attributes());
        // Process all remaining attributes.
        for (Attribute a : attributes) {
            QName cQName = a.getQName();
            String localName = qualifiedName(cQName);
            String value = a.getText();

            // Called for attributes, with attribute's value.
            if (localName.equals("name")){
                // name, link and picture become StringValue, numberAlbums and numberFans IntValue,
                // and radio BooleanValue, each built from the raw attribute text.
                model.setNameNode(new StringValue(model, value));
                source.remove(a);
            } else if (localName.equals("link")){
                model.setLinkNode(new StringValue(model, value));
                source.remove(a);
            } else if (localName.equals("picture")){
                model.setPictureNode(new StringValue(model, value));
                source.remove(a);
            } else if (localName.equals("numberAlbums")){
                model.setNumberAlbums(new IntValue(model, value));
                source.remove(a);
            } else if (localName.equals("radio")){
                model.setRadio(new BooleanValue(model, value));
                source.remove(a);
            } else if (localName.equals("numberFans")){
                model.setNumberFans(new IntValue(model, value));
                source.remove(a);
            }
            else if (a.getQName().equals(XmlConstants.XSI_TYPE)) {
                // xsi:type needs no further handling.
            }
        }
        // Load the common item data.
        SpotifyItem item = model;
        // Runs last, so the common item load sees only the attributes and child elements this
        // method did not consume.
        TableBinder.load(item, source, nodeName);
    }
}
