/*
 * Converts a playlist-type album model to and from a dom4j element. writeAlbum lets ChartBinder
 * write the shared item data, then appends a nested tracks element and turns five editable text
 * fields into attributes. readAlbum does the reverse: it takes out the tracks child and those
 * attributes, then hands what remains of the element to ChartBinder.load. Both directions walk
 * copies of the child or content lists, because they change the element while iterating. propagate
 * runs the superclass linking first and then IdentifiedElement's.
 */
package com.melririx.player.tidal.user.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

import com.melririx.player.xml.binding.source.media.chart.ChartBinder;
import com.melririx.player.tidal.TidalItem;
import com.melririx.player.tidal.TidalPlaylist;
import com.melririx.player.tidal.TidalTracks;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

public class AlbumElement2 extends TidalPlaylist {
  public AlbumElement2(GenericElement ele) {
    super(ele);
  }
  
  
  /**
   * A non-null parent means the element is nested, so an xsi:type naming the default QName is
   * added; a top-level element (parent null) gets none. The element returned is the one
   * ChartBinder.save returns, with the tracks child and attributes added.
   */
  public static Element writeAlbum(TidalPlaylist item, Element parent, String path) {
    boolean typed = (parent!=null);
    
    Element element = ChartBinder.save((TidalItem) item, parent, path);
    
    if (typed)
      item.addTypeAttribute(element, item.getDefaultQName().getName());
  
    Namespace ns = element.getNamespace();
    // Only the child identical to getTracks() is written in this loop; every other child is
    // skipped here.
    Iterator it = new LinkedList(item.getChildren()).iterator();
    while (it.hasNext()) {
      Object object =  it.next();
      
      TidalTracks __tracks = item.getTracks();
      if (object == __tracks) {
        ModelNode _tracks = (ModelNode) object;
        
        // The tracks node's comments are added to the album element before the tracks element is
        // appended.
        item.addComments(element,_tracks);
        
        Element _tracks_element = null;
        String _tracks_path = null;
        
        // The tracks element is appended whenever the tracks child is found, even when the type
        // check below fails and it stays empty.
        _tracks_element = element.addElement(new QName("tracks", ns));
        // There is a single tracks child, so its index is fixed at 0: path "a" gives "a/[0]".
        _tracks_path = path + "/" + "[" + 0 + "]";
        // Identity comparison with the constant QName, so only a tracks node of exactly that
        // default QName is saved into the element.
        if (((XmlElementMapper)_tracks).getDefaultQName()==TidalTracks.TRACKS_QNAME) {
          
          ChartBinder.save(__tracks, _tracks_element, _tracks_path);
          
          // the element name already carries the type, so xsi:type is dropped
          Attribute aTrackType = _tracks_element.attribute(XmlConstants.XSI_TYPE);
          if (aTrackType!=null) _tracks_element.remove(aTrackType);
        }
      }
    }
  
    
    String attributeName = null;
    String attributeValue = null;
  
    // each value is written one iteration late; values of repeated names are joined with ","
    for (Iterator iterator = new LinkedList(item.getChildren()).iterator(); iterator.hasNext();) {
      // Flushes the pair left by the previous iteration before advancing; a pair whose value is
      // null is not written and is then overwritten or cleared.
      if (attributeName!=null && attributeValue!=null) {
        QName aQName = new QName(attributeName, element.getNamespace());
        // The lookup uses the element's namespace, so a value already present under that QName is
        // joined: "A" then "B" gives "A,B".
        String aValue = element.attributeValue(aQName);
        if (aValue!=null) attributeValue = aValue + "," + attributeValue;
        element.addAttribute(aQName, attributeValue);
      } 
      Object object = iterator.next();
      
      
      
      // Children are matched by identity against the model's field nodes; a matching node that is
      // not editable falls through to the reset below and is not written.
      if (item.getTitleNode()==object) { ModelNode title = (ModelNode) object;
        if (((ValueNode) object).isEditable()) { 
          attributeName = "title";
          attributeValue = ((ValueNode) object).toText();
          continue;
        } 
      } else if (item.getLinkNode()==object) { ModelNode  link = (ModelNode) object;
        if (((ValueNode) object).isEditable()) { 
          attributeName = "link";
          attributeValue = ((ValueNode) object).toText();
          continue;
        } 
      } else if (item.getCoverNode()==object) { ModelNode  cover = (ModelNode) object;
        if (((ValueNode) object).isEditable()) { 
          attributeName = "cover";
          attributeValue = ((ValueNode) object).toText();
          continue;
        } 
      } else if (item.getArtistNameNode()==object) { ModelNode  artistName = (ModelNode) object;
        if (((ValueNode) object).isEditable()) { 
          attributeName = "artistName";
          attributeValue = ((ValueNode) object).toText();
          continue;
        } 
      } else if (item.getArtistIdNode()==object) { ModelNode  artistId = (ModelNode) object;
        if (((ValueNode) object).isEditable()) { 
          attributeName = "artistId";
          attributeValue = ((ValueNode) object).toText();
          continue;
        }
      } 
      // Reached for unmatched or non-editable children, so the next pass has nothing stale to
      // flush.
      attributeName =null;
    }  
    // Writes the pair still pending after the last child, since no later iteration flushes it.
    // Unlike the loop, this looks up and adds the attribute by plain name rather than a namespaced
    // QName.
    if (attributeName!=null) {
      String aValue = element.attributeValue(attributeName);
      if (aValue!=null) aValue = aValue + "," + attributeValue;
      else aValue = attributeValue;
      element.addAttribute(attributeName, aValue);
    } 
    
    return element;
  }

  /**
   * Superclass linking runs before the IdentifiedElement linking done in copyAlbum.
   */
  @Override
  public void propagate(NodeLocator locator,NodeLocator value) {
    super.propagate(locator, value);
    
    copyAlbum(locator, value, this);
  }
  /**
   * Delegates entirely to IdentifiedElement.propagate with the given item as target.
   */
  public static final void copyAlbum(NodeLocator locator,NodeLocator value,TidalPlaylist item){
    
    IdentifiedElement.propagate(locator, value, item);
    
  }
 
  /**
   * A null item is replaced by a fresh playlist that only this call sees. Elements and attributes
   * consumed here are removed from ele, so the final ChartBinder.load sees only the rest.
   */
  public static void readAlbum(TidalPlaylist item,Element ele, String path) {
    if (item == null) item = ChartBinder.createPlaylist(null);
    
    // Iterates a copy of the content list because matched elements are removed from ele inside the
    // loop.
    LinkedList c = new LinkedList(ele.content());
    Iterator it = c.iterator();
    LinkedList comments = new LinkedList();
    
    Map nameCount = new HashMap();
    String ns = item.getDefaultNamespace().getURI();
    
    while (it.hasNext()) {
      org.dom4j.Node n = (org.dom4j.Node) it.next();
      // Comments are gathered until the next element decides their fate: moved onto the tracks
      // model or discarded.
      if (n instanceof Comment) {
        comments.add((Comment) n);
      } else if (n instanceof Element) {
        
        
        Element e = (Element) n;
        
        String elementName = e.getName();
        String elementNS = e.getNamespaceURI();
        Integer what = (Integer) nameCount.get(elementName);
        int idx = 0;
        if (what!=null) idx = what.intValue();
        nameCount.put(elementName,idx+1);
        // The child path is the parent path plus "/@" and the element name, e.g. "album" and
        // "tracks" give "album/@tracks".
        String sub_path = path + "/@" + elementName;
        
        
        String xsiType = e.attributeValue(XmlConstants.XSI_TYPE);
        // Drops any prefix, so "ns:TidalTracks" becomes "TidalTracks"; without a colon indexOf
        // returns -1 and the whole value is kept.
        if (xsiType!=null) xsiType =  xsiType.substring(xsiType.indexOf(":")+1);
  
        // Any element other than tracks in the model's default namespace discards the comments
        // gathered before it and stays in ele for ChartBinder.load.
        if (!elementName.equals("tracks") || !elementNS.equals(ns)) {
          comments.clear();
        } else {
          // A different xsi:type is reported on standard output and the element is left in place;
          // a missing xsi:type is accepted.
          if (xsiType!=null && !xsiType.equals("TidalTracks")) {
            System.out.println("!!! Invalid xsi:type -"+xsiType+ "- at "+path);
          } else {
            
            // The tracks are created with the album as owner, loaded from the element and set on
            // the item before the preceding comments are moved onto them.
            TidalTracks tracks = ChartBinder.createTracks(item);
    
            
            ChartBinder.load(tracks,e,sub_path);
            
            
            item.setTracks(tracks);
            
            
            XmlElementMapper.moveTextTo(comments, tracks);
            
            // Removing the consumed element means ChartBinder.load no longer sees it.
            ele.remove(n);
          
          }
        }
        
      }
      
    }
    
         
    Iterator its = new LinkedList(ele.attributes()).iterator();
    
    while (its.hasNext()) {
      Attribute b = (Attribute) its.next();
  
      // Matching uses the string returned by qualifiedName, compared with plain field names.
      String bName = qualifiedName(b.getQName());
      String bValue = b.getText();
      
      // Each recognized attribute becomes a new StringValue owned by the item and is removed from
      // ele; a later attribute with the same name replaces the earlier value.
      if (bName.equals("title")) { 
        item.setTitleNode(new StringValue(item, bValue));
        ele.remove(b);
      } else if (bName.equals("link")) { 
        item.setLinkNode(new StringValue(item, bValue));
        ele.remove(b);
      } else if (bName.equals("cover")) { 
        item.setCoverNode(new StringValue(item, bValue));
        ele.remove(b);
      } else if (bName.equals("artistName")) { 
        item.setArtistNameNode(new StringValue(item, bValue));
        ele.remove(b);
      } else if (bName.equals("artistId")) { 
        item.setArtistIdNode(new StringValue(item, bValue));
        ele.remove(b);
      } else if (b.getQName().equals(XmlConstants.XSI_TYPE)) {
      } 
    } 
    
    // xsi:type and unrecognized attributes remain on ele; this call runs last, so it sees the
    // element after all of the removals above.
    ChartBinder.load((TidalItem) item,ele,path);
    
  }

}
