package com.melririx.player.spotify.xml2;

import com.melririx.player.config.OperationAwareModel;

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
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.spotify.SpotifyAlbum;
import com.melririx.player.spotify.SpotifyAlbums;
import com.melririx.player.xml.binding.source.media.table.TableBinder;

/**
 * Reads and writes {@link SpotifyAlbums} nodes as XML.
 */
public class AlbumXmlHandler extends SpotifyAlbums {
    public AlbumXmlHandler(GenericElement model) {
        super(model);
    }

    /**
     * Returns an XML representation of the @from album list, suitable for storing
     * them on the XML file.
     */
    public static Element toElement(SpotifyAlbums from, Element element, String nodePath) {
        // Save the base node data.
        int i = 0;
        // The base node data is always saved first; no type attribute is added here.
        element = OperationAwareModel.ensureElement(from, element, nodePath);

        // Iterate over a copy of the children.
        List<? extends ModelNode> content = new LinkedList<ModelNode>(from.getChildren());

        Namespace namespace = element.getNamespace();
        // Each child is looked up among getAlbums() by identity; children that are not albums
        // produce no element.
        for (Object n: content) {
            i = 0;
            for (Object o: from.getAlbums()) {
                if (o != n) {
                    // i is reset for each child, so it counts the albums passed over for this child.
                    // The nth album of getAlbums() gets n-1: A at "[0]", B at "[1]".
                    i++;
                    continue;
                }

                ModelNode mn = (ModelNode)o;

                from.addComments(element, mn);
                Element xn = element.addElement(new QName("album", namespace));
                String tp = nodePath + "/" + "[" + i + "]";

                // Compared by reference; an album with another default QName leaves an empty album
                // element.
                if (((XmlElementMapper)mn).getDefaultQName() == SpotifyAlbum.TAG_NAME2) {
                    TableBinder.save((SpotifyAlbum)o, xn, tp);
                    // The element name already marks the type, so any xsi:type from the save is
                    // dropped.
                    Attribute xsiType = xn.attribute(XmlConstants.XSI_TYPE);
                    if (xsiType != null)
                        xn.remove(xsiType);
                }
                break;
            }
        }
        return element;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void parseAlbum(SpotifyAlbums model, Element source, String nodeName) {
        if (model == null) {
            model = TableBinder.createAlbums(null);
        }
        // Take all contained elements and store in a dedicated list (required.)
        List<Node> contents = new LinkedList<Node>(source.content());
        Iterator<Node> it = contents.iterator();
        Collection<Comment> treeComments = new LinkedList<Comment>();
        Map<String, Integer> indexes = new HashMap<String, Integer>();

        String spotifyUri = model.getDefaultNamespace().getURI();
        while (it.hasNext()) {
            Node n = it.next();
            // Comments are never cleared here, so those before an unknown or rejected element
            // carry over to the next album.
            if (n instanceof Comment)
                treeComments.add((Comment)n);
            else if (n instanceof Element) {

                Element c = (Element)n;
                String localName = c.getName();
                String namespaceUri = c.getNamespaceURI();

                Integer integer = indexes.get(localName);
                int idx = integer != null ? integer.intValue() : 0;
                // idx holds the count before this element, so paths run "x/@album.0",
                // "x/@album.1"; rejected elements also advance the count.
                indexes.put(localName, idx + 1);

                String path = nodeName + "/@" + localName;

                String xsiType = c.attributeValue(XmlConstants.XSI_TYPE);
                String typeName = (xsiType != null) ? xsiType.substring(xsiType.indexOf(":") + 1) : null;

                if (localName.equals("album") && namespaceUri.equals(spotifyUri)) {
                    // Reject a mismatching xsi:type
                    if (typeName != null && !typeName.equals("SpotifyAlbum")) {
                        // A rejected element stays in source and is left for
                        // OperationAwareModel.applyName.
                        System.out.println("!!! Invalid xsi:type -" + typeName + "- at " + nodeName);
                        continue;
                    }
					SpotifyAlbum newAlbum = TableBinder.create(model);
                    TableBinder.load(newAlbum, c, path + "." + idx);
                    model.addAlbum(newAlbum);

                    // Also, copy all comments at this level in the list.
                    XmlElementMapper.moveTextTo(treeComments, newAlbum);
                    // Remove the XML node.
                    source.remove(n);
                } else {
					// Report unexpected elements
					System.out.println(model.getClass() + " !!! Unknown subelement -" + localName + "- at " + nodeName);
				}
            }
        }
        // Runs after the album elements are removed; attributes reach it untouched.
        OperationAwareModel.applyName(model, source, nodeName);
    }
}
