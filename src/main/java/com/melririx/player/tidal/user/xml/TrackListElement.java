/*
 * Converts a list of tracks to and from a dom4j element. writeTrackList emits one track child per
 * track in list order and delegates each track's content to ChartBinder.save. readTrackList turns
 * each track child in the default namespace into a TidalTrack added to the list, moving the
 * comments read before it onto that track. Other child elements are reported on standard output
 * and left in place. OperationAwareModel supplies the element on write and applies the name on
 * read.
 */
package com.melririx.player.tidal.user.xml;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.player.tidal.TidalTracks;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

public class TrackListElement extends TidalTracks {

  public TrackListElement(GenericElement ele) {
    super(ele);
  }
  
  public static Element writeTrackList(TidalTracks item, Element parent, String path) {
    // ensureElement supplies the element; no xsi:type is added here.
    Element element = OperationAwareModel.ensureElement(item, parent, path);
  
    Namespace ns = element.getNamespace();
    Iterator it = new LinkedList(item.getChildren()).iterator();
    // position of the track in the list, used in the path
    int count = 0;
    while (it.hasNext()) {
      Object object = it.next();
      // count is reset for each child and ends as that child's index in getTracks(); children not
      // in that list produce no element.
      count = 0;
      for (Iterator it2 = item.getTracks().iterator(); it2.hasNext();  count++) {
        Object o = it2.next();
        if (object==o) {
          ModelNode n = (ModelNode) o;
          
          
          item.addComments(element, n);
          
          Element record_element = null;
          String record_path = null;
          
          record_element = element.addElement(new QName("track", ns));
          // The path uses that index, so the third track of list "l" gets "l/[2]".
          record_path = path + "/" + "[" + count + "]";
          // Only a node whose default QName is exactly TRACK_QNAME is saved; otherwise the track
          // element stays empty.
          if (((XmlElementMapper) n).getDefaultQName()==TidalTrack.TRACK_QNAME) {
            
            
            ChartBinder.save((TidalTrack) o, record_element, record_path);
            
            // the element name already carries the type, so xsi:type is dropped
            Attribute aTrackType = record_element.attribute(XmlConstants.XSI_TYPE);
            if (aTrackType!=null) record_element.remove(aTrackType);
          }
          // Stops the inner scan once the child is found.
          break;
        }
      }
    }
  
    
    return element;
  }
  
  public static void readTrackList(TidalTracks tracks, Element e, String path) {
    if (tracks == null) tracks = ChartBinder.createTracks(null);
    
    LinkedList c = new LinkedList(e.content());
    Iterator it = c.iterator();
    LinkedList comments = new LinkedList();
    
    Map nameCount = new HashMap();
    String ns = tracks.getDefaultNamespace().getURI();
    
    while (it.hasNext()) {
      org.dom4j.Node n = (org.dom4j.Node) it.next();
      if (n instanceof Comment) {
        comments.add((Comment) n);
      } else if (n instanceof Element) {
        
        
        Element ele = (Element) n;
        
        String elementName = ele.getName();
        String elementNS = ele.getNamespaceURI();
        Integer what = (Integer) nameCount.get(elementName);
        int idx = 0;
        if (what!=null) idx = what.intValue();
        nameCount.put(elementName,idx+1);
        String sub_path = path + "/@" + elementName;
        
        
        
        String xsiType = ele.attributeValue(XmlConstants.XSI_TYPE);
        if (xsiType!=null) xsiType =  xsiType.substring(xsiType.indexOf(":")+1);
  
        // Only track elements in the default namespace are loaded. Their path adds the per-name
        // occurrence index: the first track under "l" loads at "l/@track.0", the second at
        // "l/@track.1".
        if (elementName.equals("track") && elementNS.equals(ns)) {
          // A different xsi:type is reported and the element stays in e; the prefix is stripped as
          // above, so "x:TidalTrack" is accepted.
          if (xsiType!=null && !xsiType.equals("TidalTrack")) {
            System.out.println("!!! Invalid xsi:type -"+xsiType+"- at "+path);
          } else {
            
            TidalTrack track = ChartBinder.createTrack(tracks);
            
            ChartBinder.load(track,ele,sub_path + "." + idx);
            
            // Tracks are appended in document order, so the read order follows the written order.
            tracks.addTrack(track);
  
          
           
            XmlElementMapper.moveTextTo(comments, track);
            
            // Removing is possible because e's content is iterated from a copy.
            e.remove(n);
          
          }
        } else {
          // Unknown elements are not removed, and the comments gathered so far are not cleared
          // here.
          System.out.println(tracks.getClass()+" !!! Unknown subelement -"+ elementName + "- at "+path);
        }
        
      }
      
    }
  
    // Runs after all track children have been consumed.
    OperationAwareModel.applyName(tracks, e, path);
    
  }

}
