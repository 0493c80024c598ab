/*
 * Converts a SpotifyDataSource to and from a dom4j element, storing its genre,
 * sortFavoriteAlbumsByArtist, showRestrictionInfo and mood value nodes as attributes alongside the
 * common node data that ElementBinders handles. toElement saves the common data first and then
 * adds the attributes; parseFilter consumes the known attributes first and then lets
 * ElementBinders.load read the rest. propagate runs the inherited propagation and then copyState,
 * which calls GroupXml.linkAll.
 */
package com.melririx.player.spotify.xml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.dataexport.GroupXml;
import com.melririx.player.spotify.SpotifyDataSource;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.source.media.table.TableBinder;

/**
 * Reads and writes {@link SpotifyDataSource} nodes as XML.
 */
public class FilterXmlHandler extends SpotifyDataSource {
    /**
     * Passes the backing element to the SpotifyDataSource constructor; the XML work is done by the
     * static methods, which take the data source as an argument.
     */
    public FilterXmlHandler(GenericElement model) {
        super(model);
    }

    /**
     * Returns an XML representation of the @from data source, suitable for storing
     * them on the XML file.
     */
    public static Element toElement(SpotifyDataSource from, Element to, String path) {
        // Read before the save replaces to, because the type attribute is added only when the
        // caller passed in an existing element.
        boolean existingElement = (to != null);
        // Save the common node data.
        to = ElementBinders.save(from, to, path);
        if (existingElement) {
            // Add a special attribute to represent the class name.
            from.addTypeAttribute(to, from.getDefaultQName().getName());
        }
        List<? extends ModelNode> content2 = new LinkedList<>(from.getChildren());
        // Holds one pending attribute, written at the top of the next pass or after the loop. For
        // children [genre, mood], both editable: pass 1 holds genre, pass 2 writes genre and holds
        // mood, and the code after the loop writes mood.
        String attributeName = null;
        String attributeValue = null;
        Iterator<? extends ModelNode> nodeIterator = content2.iterator();
        while(nodeIterator.hasNext()) {
            if (attributeName != null && attributeValue != null) {
                // Create, and add the attribute now.
                QName q = new QName(attributeName, to.getNamespace());
                // An attribute of the same name already present is joined with a comma: existing
                // "x" and new "y" give "x,y".
                String currentValue = to.attributeValue(q);
                if (currentValue != null)
                    attributeValue = currentValue + "," + attributeValue;
                to.addAttribute(q, attributeValue);
            }
            Object n = nodeIterator.next();
            // Value nodes are matched by identity and held only when editable; otherwise control
            // falls through to the reset below.
            if (from.getGenreNode() == n) {
                ModelNode mn = (ModelNode)n;
                if (((ValueNode)n).isEditable()) {
                    attributeName = "genre";
                    attributeValue = ((ValueNode)n).toText();
                    continue;
                }
            }else if (from.getSortFavoriteAlbumsByArtistNode() == n) {
                ModelNode mn = (ModelNode)n;
                if (((ValueNode)n).isEditable()) {
                    attributeName = "sortFavoriteAlbumsByArtist";
                    attributeValue = ((ValueNode)n).toText();
                    continue;
                }
            } else if (from.getShowRestrictionInfoNode() == n) {
                ModelNode mn = (ModelNode)n;
                if (((ValueNode)n).isEditable()) {
                    attributeName = "showRestrictionInfo";
                    attributeValue = ((ValueNode)n).toText();
                    continue;
                }
            } else if (from.getMoodNode() == n) {
                ModelNode mn = (ModelNode)n;
                if (((ValueNode)n).isEditable()) {
                    attributeName = "mood";
                    attributeValue = ((ValueNode)n).toText();
                    continue;
                }
            }
            // Clears the pending attribute for a child that is not a matching editable value node,
            // so the next pass writes nothing.
            attributeName = null;
        }

        // Add the last attribute.
        if (attributeName != null) {
            // The last pending attribute is written by plain name with the same comma joining.
            String currentValue = to.attributeValue(attributeName);
            to.addAttribute(attributeName, (currentValue != null) ? currentValue + "," + attributeValue : attributeValue);
        }
        return to;
    }

    @Override
    public void propagate(NodeLocator source, NodeLocator self) {
        // The inherited propagation runs first, then the links are made by copyState.
        super.propagate(source, self);

        copyState(source, self, this);
    }

    /**
     * Static so it works for any SpotifyDataSource; it only forwards the locators and node to
     * GroupXml.linkAll.
     */
    public static final void copyState(NodeLocator source, NodeLocator target, SpotifyDataSource filter) {
        GroupXml.linkAll(source, target, filter);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void parseFilter(SpotifyDataSource filter, Element from, String nodeName) {
        if (filter == null) {
            // A null filter is replaced by a new data source with no parent, which lives only in
            // this call.
            filter = TableBinder.createDataSource(null);
        }
        // Iterate over a copy, since handled attributes are removed.
        List<Attribute> attributes = new LinkedList<>(from.attributes());

        for (Attribute a : attributes) {
            QName cQName = a.getQName();
            String localName = qualifiedName(cQName);
            String value = a.getText();

            // Called for attributes, with attribute's value.
            if (localName.equals("genre")){
                // genre and mood become StringValue, and the two flags become BooleanValue, each
                // parsed from the raw attribute text.
                filter.setGenreNode(new StringValue(filter, value));
                from.remove(a);
            }else if (localName.equals("sortFavoriteAlbumsByArtist")){
                filter.setSortFavoriteAlbumsByArtistNode(new BooleanValue(filter, value));
                from.remove(a);
            }else if (localName.equals("showRestrictionInfo")){
                filter.setShowRestrictionInfoNode(new BooleanValue(filter, value));
                from.remove(a);
            }else if (localName.equals("mood")){
                filter.setMoodNode(new StringValue(filter, value));
                from.remove(a);
            }
            else if (a.getQName().equals(XmlConstants.XSI_TYPE)) {
                // xsi:type needs no further handling.
            }
        }
        // Load the common node data.
        ElementBinders.load(filter, from, nodeName);
    }
}
