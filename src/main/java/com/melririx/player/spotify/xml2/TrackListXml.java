/*
 * Maps a track list to and from a dom4j element made of repeated track subelements. writeTrackList
 * gets the element from OperationAwareModel.ensureElement and writes each child that is one of the
 * list's tracks, in child order. readTrackList turns each matching track subelement into a
 * SpotifyTrack, adds it to the list and removes the subelement, then passes the rest of the
 * element to OperationAwareModel.applyName. Comments go through addComments on write and
 * moveTextTo on read.
 */
package com.melririx.player.spotify.xml2;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.xml.binding.source.media.table.TableBinder;
import com.melririx.player.spotify.SpotifyTrack;
import com.melririx.player.spotify.SpotifyTracks;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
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

public class TrackListXml extends SpotifyTracks {

   public TrackListXml(GenericElement model) {
      super(model);
   }

   public static Element writeTrackList(SpotifyTracks data, Element mainElement, String source) {
      Element element = OperationAwareModel.ensureElement(data, mainElement, source);
      Iterator it1 = new LinkedList<>(data.getChildren()).iterator();
   // :: write track subelements
      Namespace namespace = element.getNamespace();
      while (it1.hasNext()) {
         Object current = it1.next();
         // Finds the child's position in getTracks() by a linear scan, so the work grows with
         // children times tracks; a child that is not a track matches nothing and writes nothing.
         int i = 0;
         for (Object target : data.getTracks()) {
            if (target != current) { i++; continue; }
            ModelNode modelNode = (ModelNode) target;
            data.addComments(element, modelNode);
            Element subElement = element.addElement(new QName("track",namespace));
            // The path carries the zero-based track position: the third track under "/list" gets
            // "/list/[2]".
            String newSource = new StringBuilder(String.valueOf(source)).append("/").append("[").append(i).append("]").toString();
            // Reference comparison with the QName constant; on a mismatch the track subelement
            // stays empty.
            if (((XmlElementMapper) modelNode).getDefaultQName() == SpotifyTrack.TRACK_QNAME) {
               TableBinder.save((SpotifyTrack) target, subElement, newSource);
            // drop xsi:type from the embedded subelement
               Attribute att = subElement.attribute(XmlConstants.XSI_TYPE);
               if (att != null) subElement.remove(att);
            }
            // Stops after the first identical track, so each child adds at most one subelement.
            break;
         }
      }
      return element;
   }

   public static void readTrackList(SpotifyTracks item, Element element, String source) {
    // :: newly create item with Binder support
      if (item == null) 
         item = TableBinder.createTracks(null);
      // Iterates a copy because matched track subelements are removed from the element inside the
      // loop.
      Iterator<Node> it1 = new LinkedList<Node>(element.content()).iterator();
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
            // index is the zero-based count of earlier elements with this local name, and the map
            // stores index + 1 for the next one.
            int index = nameIndex.get(subelementName) != null ? nameIndex.get(subelementName) : 0;
            nameIndex.put(subelementName, index + 1);
            String newSource = new StringBuilder("").append(source).append("/@").append(subelementName).toString();
            String subelementType = subElement.attributeValue(XmlConstants.XSI_TYPE);
            // Drops any prefix, so "sp:SpotifyTrack" becomes "SpotifyTrack"; without a colon,
            // indexOf is -1 and the whole value is kept.
            subelementType = subelementType == null ? null : subelementType.substring(subelementType.indexOf(":")+1);
            // A track element outside the list's default namespace falls through to the
            // unknown-element log below.
            if (subelementName.equals("track") && subelementNamespace.equals(xmlNamespace)) {
               // A track with another xsi:type is logged and skipped but not removed, so applyName
               // still receives it and the pending comments carry on to the next track.
               if (subelementType != null && !subelementType.equals("SpotifyTrack")) {
                  System.out.println(new StringBuilder("!!! Invalid xsi:type -").append(subelementType).append("- at ").append(source).toString());
                  continue;
               }
               SpotifyTrack subItem = TableBinder.createTrack(item);
               // The load path adds the occurrence number: the second track under "/list" is
               // loaded as "/list/@track.1".
               TableBinder.load(subItem, subElement, new StringBuilder("").append(newSource).append(".").append(index).toString());
            // :: add track
               item.addTrack(subItem);
            // :: move comments related to subelement to subelement
               XmlElementMapper.moveTextTo(cms,subItem);
               // Removed so that applyName does not read it again.
               element.remove(current);
               continue;
            } 
            // Unknown elements are logged and left for applyName. The pending comments are
            // not cleared, so they go to the next track.
            System.out.println(new StringBuilder("").append(item.getClass()).append(" !!! Unknown subelement -").append(subelementName).append("- at ").append(source).toString());
         }
      }
    // :: read subelements using OperationAwareModel binding
      OperationAwareModel.applyName((ModelNode) item, element, source);
      return;
   }

}
