/*
 * Converts a SpotifyAlbum to and from a dom4j element. toElement saves the common item data, adds
 * a "tracks" child for the album's track list, and writes the title, link, cover, artistName and
 * artistId value nodes as attributes; parseTracks reads that shape back. Parsing removes the
 * tracks child and each known attribute from the source element before TableBinder.load reads the
 * common item data from what is left. propagate runs the inherited propagation first and then
 * copyState, which forwards to IdentifierItemXml.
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
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.spotify.SpotifyAlbum;
import com.melririx.player.spotify.SpotifyItem;
import com.melririx.player.spotify.SpotifyTracks;
import com.melririx.player.xml.binding.source.media.table.TableBinder;

/**
 * Reads and writes {@link SpotifyAlbum} nodes as XML.
 */
public class TrackXmlHandler extends SpotifyAlbum {
    /**
     * Passes the backing element to the SpotifyAlbum constructor; the static methods do the
     * reading and writing and take the album as an argument.
     */
    public TrackXmlHandler(GenericElement model) {
        super(model);
    }

    /**
     * Returns an XML representation of the @from album, suitable for storing
     * them on the XML file.
     */
    public static Element toElement(SpotifyAlbum from, Element to, String path) {
        // Read before the save replaces to; the type attribute is added only when the caller
        // passed in an existing element.
        boolean existingElement = (to != null);
        // Save the common item data.
        to = TableBinder.save((SpotifyItem) from, to, path);
        if (existingElement) {
            // Add a special attribute to represent the class name.
            from.addTypeAttribute(to, from.getDefaultQName().getName());
        }

        // Process SpotifyTracks list, also in a copied list
        List<? extends ModelNode> content1 = new LinkedList<>(from.getChildren());
        SpotifyTracks trackList = null;
        Iterator childIterator = content1.iterator();

        Iterator<? extends ModelNode> iterator;
        Namespace ns1 = to.getNamespace();

        // Children are compared with getTracks() by identity; if the track list is not among
        // getChildren(), no tracks element is written.
        while(childIterator.hasNext()) {
            Object n = childIterator.next();

            trackList = from.getTracks();
            if (trackList == n) {
                ModelNode tl = (ModelNode)trackList;
                from.addComments(to, tl);
                // The tracks element is added before the QName check, so it exists even when the
                // list's default QName is not the SpotifyTracks.TRACKS_QNAME object; it then has
                // no saved content.
                Element xn = to.addElement(new QName("tracks", ns1));
                // Index 0 is fixed since an album holds one track list: path "album" gives
                // "album/[0]".
                String tp = path + "/" + "[" + 0 + "]";

                if (((XmlElementMapper)tl).getDefaultQName() == SpotifyTracks.TRACKS_QNAME) {
                    TableBinder.save(trackList, xn, tp);
                    // An xsi:type left on the tracks element by the nested save is dropped;
                    // parseTracks accepts a tracks element without one.
                    Attribute xsiType = xn.attribute(XmlConstants.XSI_TYPE);
                    if (xsiType != null)
                        xn.remove(xsiType);
                }
            }
        }

        // Write the remaining child values as attributes.
        List<? extends ModelNode> content2 = new LinkedList<>(from.getChildren());
        // Holds one pending attribute, written at the top of the next pass or after the loop. For
        // children [title, tracks, cover], both values editable: pass 1 holds title, pass 2 writes
        // it and clears, pass 3 holds cover, and the code after the loop writes cover.
        String attributeName = null;
        String attributeValue = null;

        for(iterator = content2.iterator(); iterator.hasNext(); ) {
            if (attributeName != null && attributeValue != null) {
                // Create, and add the attribute now.
                QName q = new QName(attributeName, to.getNamespace());
                // An attribute already present, from the item save or a repeated name, is joined with a
                // comma: existing "a" plus new "b" gives "a,b".
                String currentValue = to.attributeValue(q);
                if (currentValue != null)
                    attributeValue = currentValue + "," + attributeValue;
                to.addAttribute(q, attributeValue);
            }
            Object n = iterator.next();
            // Each value node is found by identity and held only if isEditable(); a non-editable
            // match falls through to the reset.
            if (from.getTitleNode() == n) {
                ModelNode mn = (ModelNode)n;
                if (((ValueNode)n).isEditable()) {
                    attributeName = "title";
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
            } else if (from.getCoverNode() == n) {
                ModelNode mn = (ModelNode)n;
                if (((ValueNode)n).isEditable()) {
                    attributeName = "cover";
                    attributeValue = ((ValueNode)n).toText();
                    continue;
                }
            } else if (from.getArtistNameNode() == n) {
                ModelNode mn = (ModelNode)n;
                if (((ValueNode)n).isEditable()) {
                    attributeName = "artistName";
                    attributeValue = ((ValueNode)n).toText();
                    continue;
                }
            } else if (from.getArtistIdNode() == n) {
                ModelNode mn = (ModelNode)n;
                if (((ValueNode)n).isEditable()) {
                    attributeName = "artistId";
                    attributeValue = ((ValueNode)n).toText();
                    continue;
                }
            }
            // No matching editable value node, so nothing is pending for the next pass.
            attributeName = null;
        }

        // Add the last attribute.
        if (attributeName != null) {
            // The final pass's attribute is written here by plain name, with the same comma
            // joining; nothing is added if the last child cleared attributeName.
            String currentValue = to.attributeValue(attributeName);
            to.addAttribute(attributeName, (currentValue != null) ? currentValue + "," + attributeValue : attributeValue);
        }

        return to;
    }

    @Override
    public void propagate(NodeLocator source, NodeLocator self) {
        // The inherited propagation runs before copyState, so IdentifierItemXml.propagate sees its
        // result.
        super.propagate(source, self);

        copyState(source, self, this);
    }

    /**
     * Static so any SpotifyAlbum can be passed; it forwards the locators and node to
     * IdentifierItemXml.propagate.
     */
    public static final void copyState(NodeLocator source, NodeLocator target, SpotifyAlbum node) {
        IdentifierItemXml.propagate(source, target, node);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void parseTracks(SpotifyAlbum model, Element source, String nodeName) {
        // A null model becomes a new album with no parent, which exists only inside this call.
        if (model == null) {
            model = TableBinder.create(null);
        }
        // Take all contained elements and store in a dedicated list (required.)
        List<Node> contents = new LinkedList<Node>(source.content());
        // Iterates a copy because accepted tracks elements are removed from source inside the
        // loop.
        Iterator<Node> it = contents.iterator();
        // Comments since the last element; an accepted tracks list takes them, and any element
        // other than tracks clears them.
        Collection<Comment> treeComments = new LinkedList<Comment>();
        Map<String, Integer> indexes = new HashMap<String, Integer>();

        String spotifyUri = model.getDefaultNamespace().getURI();

        while (it.hasNext()) {
            Node n = it.next();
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
                // The part after the first colon: "sp:SpotifyTracks" gives "SpotifyTracks";
                // without a colon, the whole value is kept.
                String typeName = (xsiType != null) ? xsiType.substring(xsiType.indexOf(":") + 1) : null;

                // Only a tracks element in the model's default namespace URI is taken; other
                // elements stay in source for the common load.
                if (localName.equals("tracks") && namespaceUri.equals(spotifyUri)) {
                    // Reject a mismatching xsi:type
                    if (typeName != null && !typeName.equals("SpotifyTracks")) {
                        // The rejected element stays in source, and the pending comments are kept
                        // for a later tracks element.
                        System.out.println("!!! Invalid xsi:type -" + typeName + "- at " + nodeName);
                        continue;
                    }
					// The track list is created with the album as parent, loaded from the child
					// element, then set on the album.
					SpotifyTracks implied = TableBinder.createTracks(model);
                    TableBinder.load(implied, c, path);
					model.setTracks(implied);

                    // Also, copy all comments at this level in the list.
                    XmlElementMapper.moveTextTo(treeComments, implied);
                    // Remove the XML node.
                    source.remove(n);
                } else
                    // Reset tree level comments
                    treeComments.clear();
            }
        }

        // Copied because recognised attributes are removed during the loop; xsi:type and unknown
        // ones remain.
        List<Attribute> attributes = new LinkedList<>(source.attributes());
        // Process all remaining attributes.
        for (Attribute a : attributes) {
            QName cQName = a.getQName();
            String localName = qualifiedName(cQName);
            String value = a.getText();

            // Called for attributes, with attribute's value.
            if (localName.equals("title")){
                // All five recognised attributes become StringValue nodes built from the raw
                // attribute text.
                model.setTitleNode(new StringValue(model, value));
                source.remove(a);
            } else if (localName.equals("link")){
                model.setLinkNode(new StringValue(model, value));
                source.remove(a);
            } else if (localName.equals("cover")){
                model.setCoverNode(new StringValue(model, value));
                source.remove(a);
            } else if (localName.equals("artistName")){
                model.setArtistNameNode(new StringValue(model, value));
                source.remove(a);
            } else if (localName.equals("artistId")){
                model.setArtistIdNode(new StringValue(model, value));
                source.remove(a);
            }
            else if (a.getQName().equals(XmlConstants.XSI_TYPE)) {
                // xsi:type needs no further handling.
            }
        }
        // Load the common item data.
        SpotifyItem item = model;
        // Runs last, so the common item load sees only what this method did not consume.
        TableBinder.load(item, source, nodeName);
    }
}
