/*
 * Maps a Spotify track to and from a dom4j element whose eight editable values are carried as
 * attributes. writeTrack lets PlaylistBinder.write build the element and then adds those
 * attributes. readTrack pulls the attributes into StringValue nodes and removes them before
 * handing the element to PlaylistBinder.read, so the binder does not see them again. propagate
 * runs the inherited propagation and then IdentifiedBase.propagate.
 */
package com.melririx.player.spotify.xml2;

import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.playlist.xml2.IdentifiedBase;
import com.melririx.player.xml.binding.source.media.table.TableBinder;
import com.melririx.player.spotify.SpotifyTrack;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

/**
 * The class is abstract, so only a subclass instance can run propagate; the static methods work on
 * any SpotifyTrack.
 */
public abstract class TrackXml extends SpotifyTrack {

   public TrackXml(GenericElement model) {
      super(model);
   }

   /**
    * Writes through PlaylistBinder.write, then maps eight editable value children to attributes:
    * title, link, albumName, albumId, artistName, artistId, cover and previewUrl.
    */
   public static Element writeTrack(SpotifyTrack data, Element mainElement, String source) {
      // Only a nested track (non-null mainElement) is given a type attribute naming its default
      // QName.
      boolean asSubelement = mainElement != null;
      Element element = PlaylistBinder.write(data, mainElement, source);
      if (asSubelement) {
         data.addTypeAttribute(element,data.getDefaultQName().getName());
      }
      // Walks a copy of the children. A matched child records a pending attribute that the next
      // pass, or the block after the loop, writes out, so each recorded value is written once.
      Iterator it1 = new LinkedList<>(data.getChildren()).iterator();
      // find Operation subelement to map as XML attribute
      String attName = null;
      String attValue = null;
      while (it1.hasNext()) {
       //:: map previous operation subelement to attribute
         if (attName != null && attValue != null) {
            // The in-loop write uses a QName in the element's own namespace.
            QName attQName = new QName(attName, element.getNamespace());
            String _attValue = element.attributeValue(attQName);
            // A value already on the element is kept in front with a comma: an existing "a" and a
            // pending "b" give "a,b".
            if (_attValue != null) attValue = new StringBuilder("").append(_attValue).append(",").append(attValue).toString();
            element.addAttribute(attQName, attValue);
         }
         Object current = it1.next();
       //:: serialize title as attribute
         if (data.getTitle() == current) {
            ValueNode valueNode = (ValueNode) current;
            // Non-editable values skip the continue, reach the reset and are not written as
            // attributes.
            if (valueNode.isEditable()) {
               attName = "title"; 
               attValue = valueNode.toText();
               continue;
            }
         } else
       //:: serialize link as attribute
         if (data.getLink() == current) {
            ValueNode valueNode = (ValueNode) current;
            if (valueNode.isEditable()) {
               attName = "link"; 
               attValue = valueNode.toText();
               continue;
            }
         } else
       //:: serialize albumName as attribute
         if (data.getAlbumName() == current) {
            ValueNode valueNode = (ValueNode) current;
            if (valueNode.isEditable()) {
               attName = "albumName"; 
               attValue = valueNode.toText();
               continue;
            }
         } else
       //:: serialize albumId as attribute
         if (data.getAlbumId() == current) {
            ValueNode valueNode = (ValueNode) current;
            if (valueNode.isEditable()) {
               attName = "albumId"; 
               attValue = valueNode.toText();
               continue;
            }
         } else
       //:: serialize artistName as attribute
         if (data.getArtistName() == current) {
            ValueNode valueNode = (ValueNode) current;
            if (valueNode.isEditable()) {
               attName = "artistName"; 
               attValue = valueNode.toText();
               continue;
            }
         } else
       //:: serialize artistId as attribute
         if (data.getArtistId() == current) {
            ValueNode valueNode = (ValueNode) current;
            if (valueNode.isEditable()) {
               attName = "artistId"; 
               attValue = valueNode.toText();
               continue;
            }
         } else
       //:: serialize cover as attribute
         if (data.getCover() == current) {
            ValueNode valueNode = (ValueNode) current;
            if (valueNode.isEditable()) {
               attName = "cover"; 
               attValue = valueNode.toText();
               continue;
            }
         } else
       //:: serialize previewUrl as attribute
         if (data.getPreviewUrl() == current) {
            ValueNode valueNode = (ValueNode) current;
            if (valueNode.isEditable()) {
               attName = "previewUrl"; 
               attValue = valueNode.toText();
               continue;
            }
         } 
       //:: other subelement (not attribute)
         attName = null;
      }
   // map last operation subelement to attribute
      if (attName != null) {
         // Flushes the pending value of a matched last child using the plain attribute name;
         // unlike the in-loop write, this step tests only attName.
         String _attValue = element.attributeValue(attName);
         element.addAttribute(attName, _attValue == null ? attValue : new StringBuilder("").append(_attValue).append(",").append(attValue).toString());
      }
      return element;
   }
   
   @Override
   public void propagate(NodeLocator source, NodeLocator receiver) {
      // Base propagation first, then the copy through IdentifiedBase.
      super.propagate(source, receiver);
      copyTo(source, receiver, this);
   }

   /**
    * IdentifiedBase.propagate takes the track as its argument, so this static method works for any
    * SpotifyTrack, not only a TrackXml.
    */
   public static final void copyTo(NodeLocator source, NodeLocator receiver, SpotifyTrack me) {
      IdentifiedBase.propagate(source, receiver, me);
   }
   
   /**
    * Reads the eight attribute-mapped values into new StringValue nodes, then lets
    * PlaylistBinder.read read the rest.
    */
   public static void readTrack(SpotifyTrack item, Element element, String source) {
      // A null item is replaced by a fresh track from TableBinder.createTrack(null), which the
      // rest of the method fills in.
      if (item == null) 
         item = TableBinder.createTrack(null);
      // :: read attributes
      List<Attribute> attList = new LinkedList<Attribute>(element.attributes());
      // Loops over a copy of the attribute list because matched attributes are removed from the
      // element inside the loop.
      for (Attribute att : attList) {
         // Each name is checked against the eight mapped names in turn; xsi:type is left in place,
         // and any other attribute is kept without a message.
         String attName = qualifiedName(att.getQName());
         String attValue = att.getText();
         if (attName.equals("title")) {
            item.setTitle(new StringValue(item,attValue));
            // Removed so that PlaylistBinder.read sees only xsi:type and unhandled attributes.
            element.remove(att);
         } else if (attName.equals("link")) {
            item.setLink(new StringValue(item,attValue));
            element.remove(att);
         } else if (attName.equals("albumName")) {
            item.setAlbumName(new StringValue(item,attValue));
            element.remove(att);
         } else if (attName.equals("albumId")) {
            item.setAlbumId(new StringValue(item,attValue));
            element.remove(att);
         } else if (attName.equals("artistName")) {
            item.setArtistName(new StringValue(item,attValue));
            element.remove(att);
         } else if (attName.equals("artistId")) {
            item.setArtistId(new StringValue(item,attValue));
            element.remove(att);
         } else if (attName.equals("cover")) {
            item.setCover(new StringValue(item,attValue));
            element.remove(att);
         } else if (attName.equals("previewUrl")) {
            item.setPreviewUrl(new StringValue(item,attValue));
            element.remove(att);
        } else if (att.getQName().equals(XmlConstants.XSI_TYPE)) {
        // :: xsi:type attribute is ignored
         }
      }
      // :: read subelements using PlaylistBinder binding
      PlaylistBinder.read(item, element, source);
      return;
   }
   
}
