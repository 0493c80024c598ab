/*
 * Maps a playlist model to and from a dom4j element, carrying its track list as a nested tracks
 * element and five editable values as attributes. writePlaylist lets TableBinder.save build the
 * element, appends the tracks subelement, then rewrites title, link, cover, artistName and
 * artistId as attributes. readPlaylist works in a fixed order: it first pulls out tracks
 * subelements, then the five attributes, removing each so the final TableBinder.load sees only
 * what is left. propagate runs the inherited propagation and then IdentifierItemXml.propagate.
 */
package com.melririx.player.spotify.xml2;

import com.melririx.player.xml.binding.source.media.table.TableBinder;
import com.melririx.player.spotify.SpotifyItem;
import com.melririx.player.spotify.SpotifyPlaylist;
import com.melririx.player.spotify.SpotifyTracks;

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

public class PlaylistXml extends SpotifyPlaylist {

   public PlaylistXml(GenericElement model) {
      super(model);
   }

   public static Element writePlaylist(SpotifyPlaylist data, Element mainElement, String source) {
      // Only a nested playlist (non-null mainElement) gets a type attribute naming its default
      // QName.
      boolean asSubelement = mainElement != null;
      Element element = TableBinder.save((SpotifyItem) data, mainElement, source);
      if (asSubelement) {
         data.addTypeAttribute(element,data.getDefaultQName().getName());
      }
   // :: write tracks subelement
      Iterator it1 = new LinkedList<>(data.getChildren()).iterator();
      Namespace namespace = element.getNamespace();
      while (it1.hasNext()) {
         Object current = it1.next();
         SpotifyTracks tracks = data.getTracks();
         if (tracks == current) {
            ModelNode modelNode = (ModelNode) tracks;
            // addComments runs before addElement, so anything it writes into the element comes
            // ahead of the tracks subelement.
            data.addComments(element, modelNode);
            Element subElement = element.addElement(new QName("tracks",namespace));
            // The path always ends in index 0 because getTracks gives a single node: source
            // "/playlist" gives "/playlist/[0]", and a null source becomes "null/[0]" through
            // String.valueOf.
            String newSource = new StringBuilder(String.valueOf(source)).append("/").append("[").append(0).append("]").toString();
            // Compared by reference with the QName constant; on a mismatch the tracks subelement
            // is left empty.
            if (((XmlElementMapper)modelNode).getDefaultQName() == SpotifyTracks.TRACKS_QNAME) {
               TableBinder.save(tracks, subElement, newSource);
            // drop xsi:type from the embedded subelement
               Attribute att = subElement.attribute(XmlConstants.XSI_TYPE);
               if (att != null) subElement.remove(att);
            }
         }
      }
      
      // This second pass runs over a fresh copy. A matched child sets a pending name and value,
      // written at the top of the next pass, or after the loop for the last child.
      Iterator it2 = new LinkedList<>(data.getChildren()).iterator();
   // find subelement to map as XML attribute
      String attName = null;
      String attValue = null;
      while (it2.hasNext()) {
       //:: map previous operation subelement to attribute
         if (attName != null && attValue != null) {
            QName attQName = new QName(attName, element.getNamespace());
            String _attValue = element.attributeValue(attQName);
            // A value already present under that name is kept in front: existing "x" plus pending
            // "y" is stored as "x,y".
            if (_attValue != null) attValue = new StringBuilder(String.valueOf(_attValue)).append(",").append(attValue).toString();
            element.addAttribute(attQName, attValue);
         }
         Object current = it2.next();
       //:: serialize TITLE as attribute
         if (data.getTitleText() == current) {
            ValueNode valueNode = (ValueNode) current;
            // Non-editable values skip the continue and reach the reset, so they are never written
            // as attributes.
            if (valueNode.isEditable()) {
               attName = "title"; 
               attValue = valueNode.toText();
               continue;
            }
         } else
       //:: serialize LINK as attribute
         if (data.getLink() == current) {
            ValueNode valueNode = (ValueNode) current;
            if (valueNode.isEditable()) {
               attName = "link"; 
               attValue = valueNode.toText();
               continue;
            }
         } else
       //:: serialize COVER as attribute
         if (data.getCover() == current) {
            ValueNode valueNode = (ValueNode) current;
            if (valueNode.isEditable()) {
               attName = "cover"; 
               attValue = valueNode.toText();
               continue;
            }
         } else
       //:: serialize ARTISTNAME as attribute
         if (data.getArtistName() == current) {
            ValueNode valueNode = (ValueNode) current;
            if (valueNode.isEditable()) {
               attName = "artistName"; 
               attValue = valueNode.toText();
               continue;
            }
         } else
       //:: serialize ARTISTID as attribute
         if (data.getArtistId() == current) {
            ValueNode valueNode = (ValueNode) current;
            if (valueNode.isEditable()) {
               attName = "artistId"; 
               attValue = valueNode.toText();
               continue;
            }
         }
       //:: other subelement (not attribute)
         attName = null;
      }
   // map last operation subelement to attribute
      if (attName != null) {
         // This flush uses the plain attribute name, while the in-loop write uses a QName in the
         // element's namespace.
         String _attValue = element.attributeValue(attName);
         element.addAttribute(attName, _attValue == null ? attValue : new StringBuilder(String.valueOf(_attValue)).append(",").append(attValue).toString());
      }
      return element;
   }
   
   @Override
   public void propagate(NodeLocator source, NodeLocator receiver) {
      // Base propagation first, then the identifier-level propagation.
      super.propagate(source, receiver);
      copyTo(source, receiver, this);
   }
   public static final void copyTo(NodeLocator source, NodeLocator receiver, SpotifyPlaylist me) {
      IdentifierItemXml.propagate(source, receiver, me);
   }

   public static void readPlaylist(SpotifyPlaylist item, Element element, String source) {
    // :: newly create item with Binder support
      if (item == null) 
         item = TableBinder.createPlaylist(null);
      // Walks a copy of the content list, since matched tracks subelements are removed from the
      // element inside the loop.
      Iterator<Node> it1 = new LinkedList<Node>(element.content()).iterator();
      // Holds the comments seen since the last element; they are handed to the next tracks item,
      // or dropped at any other element.
      Collection<Comment> cms = new LinkedList<Comment>();
      Map<String,Integer> nameIndex = new HashMap<String,Integer>();
      String xmlNamespace = item.getDefaultNamespace().getURI();
      while (it1.hasNext()) {
         Node current = it1.next();
         if (current instanceof Comment) {
            cms.add((Comment) current);
         } else
         if (current instanceof Element) {
            Element subElement = (Element) current;
          // :: indexing subelement name within element
            String subelementName = subElement.getName();
            String subelementNamespace = subElement.getNamespaceURI();
            int index = nameIndex.get(subelementName) != null ? nameIndex.get(subelementName) : 0;
            nameIndex.put(subelementName, ++index);
            // Builds the source path for messages and the nested load: source "/p" with element
            // tracks gives "/p/@tracks".
            String newSource = new StringBuilder("").append(source).append("/@").append(subelementName).toString();
            String subelementType = subElement.attributeValue(XmlConstants.XSI_TYPE);
            // Strips any prefix from the xsi:type value, so "sp:SpotifyTracks" becomes
            // "SpotifyTracks"; with no colon, indexOf gives -1 and substring(0) keeps the whole
            // string.
            subelementType = subelementType == null ? null : subelementType.substring(subelementType.indexOf(":")+1);
            // Only a tracks element in the playlist's own default namespace is read here; one in
            // another namespace is treated like any other element.
            if (subelementName.equals("tracks") && subelementNamespace.equals(xmlNamespace)) {
               // An element with a different xsi:type is logged and skipped without being removed
               // or clearing the pending comments, so it stays for TableBinder.load.
               if (subelementType != null && !subelementType.equals("SpotifyTracks")) {
                  System.out.println(new StringBuilder("!!! Invalid xsi:type -").append(subelementType).append("- at ").append(source).toString());
                  continue;
               }
               // createTracks receives the playlist, then TableBinder.load fills the new node from
               // the subelement before it is set on the playlist.
               SpotifyTracks subItem = TableBinder.createTracks(item);
               TableBinder.load(subItem, subElement, newSource);
            // :: set/update tracks
               item.setTracks(subItem);
            // :: move comments related to subelement to subelement
               XmlElementMapper.moveTextTo(cms,subItem);
               // Removed so the final TableBinder.load does not read the tracks subelement a
               // second time.
               element.remove(current);
               continue;
            } 
            cms.clear(); // comments preceding non-subelement are ignored
         }
      }
    // :: read attributes
      List<Attribute> attList = new LinkedList<Attribute>(element.attributes());
      // Attributes are read after the content loop, from a copy, because each matched one is
      // removed while iterating.
      for (Attribute att : attList) {
         String attName = qualifiedName(att.getQName());
         String attValue = att.getText();
         if (attName.equals("title")) {
            item.setTitle(new StringValue(item,attValue));
            // Removing the five mapped attributes leaves TableBinder.load with only xsi:type and
            // any unmatched attributes.
            element.remove(att);
         } else if (attName.equals("link")) {
            item.setLink(new StringValue(item,attValue));
            element.remove(att);
         } else if (attName.equals("cover")) {
            item.setCover(new StringValue(item,attValue));
            element.remove(att);
         } else if (attName.equals("artistName")) {
            item.setArtistName(new StringValue(item,attValue));
            element.remove(att);
         } else if (attName.equals("artistId")) {
            item.setArtistId(new StringValue(item,attValue));
            element.remove(att);
        } else if (att.getQName().equals(XmlConstants.XSI_TYPE)) {
        // :: xsi:type attribute is ignored
         }
      }
    // :: read subelements using TableBinder binding
      TableBinder.load((SpotifyItem) item, element, source);
      return;
   }

}
