/*
 * Converts a song's artist and album references between model children and XML attributes.
 * exportElement writes the song through ElementBinders, then turns each artist or album child into
 * a comma-joined attribute holding its reference text. readAttributes does the reverse: it places
 * detached placeholder artist and album nodes on the song before loading the rest of the element.
 * Those placeholders carry only reference text, so propagate runs linkReferences to swap them for
 * the Artist and Album nodes the locator finds, followed by common and track propagation.
 */
package com.melririx.player.dataexport;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.xml.XmlConstants;
import app.model.value.ValueNode;
import com.melririx.player.media.model.Album;
import com.melririx.player.media.model.AbstractMediaItem;
import com.melririx.player.media.model.Artist;
import com.melririx.player.media.model.Song;
import com.melririx.player.xml.binding.ElementBinders;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class AttributeExporter extends Song
{
    @Override
    public void propagate(NodeLocator context, NodeLocator locator)
    {
        super.propagate(context, locator);
        // Reference resolution follows the inherited propagation; linkReferences itself ends with
        // ModelNode and TrackXml propagation of this song.
        linkReferences(context, locator, this);
    }

    public AttributeExporter(GenericElement genericElement)
    {
        super(genericElement);
    }

    /**
     * Saves the song into element, or into a new one when element is null, and adds artist and
     * album reference attributes. The loop runs one step behind: each pass first writes the pair
     * collected from the previous child, then reads the next child. A second value under the same
     * name is joined after a comma, so an existing "a" plus "b" gives "a,b".
     */
    public static Element exportElement(Song song, Element element, String name)
    {
        boolean existing = element != null;
        Element result = ElementBinders.save((AbstractMediaItem) song, element, name);
        // The type attribute is added only when the caller supplied an element, not when save
        // created one.
        if (existing)
            song.addTypeAttribute(result, song.getDefaultQName().getName());
        Iterator iterator = new LinkedList<>(song.getChildren()).iterator();
        String attributeName = null;
        String value = null;
        while (iterator.hasNext())
        {
            // write the attribute collected for the previous child
            if ((attributeName != null) && (value != null))
            {
                QName qName = new QName(attributeName, result.getNamespace());
                String previous = result.attributeValue(qName);
                if (previous != null)
                    value = new StringBuilder(String.valueOf(previous)).append(",").append(value).toString();
                result.addAttribute(qName, value);
            }
            Object child = iterator.next();
            if (song.getArtist() == child)
            {
                ModelNode node = (ModelNode) child;
                value = node.getUnresolvedText(song);
                ModelNode root = node.getRoot();
                // For a reference under another root whose text has no '#' or starts with one, the
                // leading '#' is dropped and the text is prefixed with node.resolve(song). Text
                // such as "x#y", where '#' comes later, is kept as it is.
                if ((song.getRoot() != root) && (value.indexOf("#") < 1))
                {
                    if (value.indexOf("#") == 0)
                        value = value.substring(1);
                    value = new StringBuilder(String.valueOf(node.resolve(song))).append(value).toString();
                }
                // A leading '#' left on a same-root reference is dropped, so "#a1" is written as
                // "a1".
                if (value.indexOf("#") == 0)
                    value = value.substring(1);
                attributeName = "artist";
            }
            else if (song.getAlbum() == child)
            {
                ModelNode node = (ModelNode) child;
                value = node.getUnresolvedText(song);
                ModelNode root = node.getRoot();
                if ((song.getRoot() != root) && (value.indexOf("#") < 1))
                {
                    if (value.indexOf("#") == 0)
                        value = value.substring(1);
                    value = new StringBuilder(String.valueOf(node.resolve(song))).append(value).toString();
                }
                if (value.indexOf("#") == 0)
                    value = value.substring(1);
                attributeName = "album";
            }
            else
            {
                // Any other child clears the name, so the next pass writes nothing for it.
                attributeName = null;
            }
        }
        // Writes the pair collected from the final child, which no later loop pass can flush.
        if (attributeName != null)
        {
            String previous = result.attributeValue(attributeName);
            result.addAttribute(attributeName,
                    previous != null ? new StringBuilder(String.valueOf(previous)).append(",").append(value).toString() : value);
        }
        return result;
    }

    // Resolves detached artist and album references of the song.
    public static final void linkReferences(NodeLocator context, NodeLocator locator, Song song)
    {
        // Iterating a copy keeps the loop unaffected if setArtist or setAlbum change the
        // children.
        for (Object child : new LinkedList<>(song.getChildren()))
        {
            if (child instanceof ModelNode)
            {
                ModelNode node = (ModelNode) child;
                // Value nodes and attached nodes are left untouched; only detached placeholders
                // are looked up.
                if (!(node instanceof ValueNode) && node.isDetached())
                {
                    if (song.getArtist() == node)
                    {
                        String reference = node.getUnresolvedText(song);
                        // The stored reference text is looked up by the child's type within
                        // context. A miss is logged against the child's attribute name, and the
                        // placeholder stays in place.
                        GenericElement target = (GenericElement) locator.findNode(reference, context, node.getType(), song);
                        if (target == null)
                        {
                            song.getLogger().addLogEntry(song, node.getAttributeName(), "Reference " + reference + " (" + node.getType() + ")" + " not found...");
                            continue;
                        }
                        song.setArtist((Artist) target);
                        // The child was the artist, so the album check is skipped.
                        continue;
                    }
                    if (song.getAlbum() == node)
                    {
                        String reference = node.getUnresolvedText(song);
                        GenericElement target = (GenericElement) locator.findNode(reference, context, node.getType(), song);
                        if (target == null)
                        {
                            song.getLogger().addLogEntry(song, node.getAttributeName(), "Reference " + reference + " (" + node.getType() + ")" + " not found...");
                            continue;
                        }
                        song.setAlbum((Album) target);
                    }
                }
            }
        }
        // Common and track propagation run after every artist and album child has been tried,
        // whether or not the lookups succeeded.
        ModelNode.propagate(context, locator, song);
        TrackXml.propagate(context, locator, song);
    }

    /**
     * Removes artist and album attributes from element and replaces them with detached placeholder
     * nodes holding the attribute text, then loads the remaining attributes through
     * ElementBinders. element must not be null.
     */
    public static void readAttributes(Song song, Element element, String name)
    {
        // A null song is replaced, for the rest of this call, by a fresh one from
        // createSong(null).
        if (song == null)
            song = ElementBinders.createSong(null);
        // Attributes are iterated from a copy because matching ones are removed from the element
        // inside the loop.
        for (Attribute attribute : new LinkedList<>(element.attributes()))
        {
            String attributeName = qualifiedName(attribute.getQName());
            String text = attribute.getText();
            if (attributeName.equals("artist"))
            {
                Artist artist = ElementBinders.createArtistSummary(song);
                artist.setUnresolvedText(text);
                // Marking it detached lets linkReferences later swap it for the Artist that the
                // text names.
                artist.setDetached(true);
                song.setArtist(artist);
                element.remove(attribute);
            }
            else if (attributeName.equals("album"))
            {
                Album album = ElementBinders.createAlbum(song);
                album.setUnresolvedText(text);
                album.setDetached(true);
                song.setAlbum(album);
                element.remove(attribute);
            }
            else
            {
                attribute.getQName().equals(XmlConstants.XSI_TYPE);
            }
        }
        ElementBinders.load((AbstractMediaItem) song, element, name);
    }
}
