/*
 * Converts track models to and from dom4j elements through static methods. writeTrack has
 * PlaylistBinder write the common data and then stores eight editable text fields as attributes.
 * readTrack takes those attributes off the element into string values before PlaylistBinder.read
 * handles the rest. The class is abstract, so only subclasses such as the preview binding are
 * instantiated, and propagate applies the superclass linking before IdentifiedBase's.
 */
package com.melririx.player.tidal.user.xml;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;
import com.melririx.player.playlist.xml2.IdentifiedBase;
import com.melririx.player.tidal.TidalTrack;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

public abstract class TrackElement extends TidalTrack {
  public TrackElement(GenericElement ele) {
    super(ele);
  }
 
  
  /**
   * Nesting under a non-null parent adds an xsi:type with the default QName's name. Attributes are
   * then appended in the order of getChildren(), not in the order of the checks below.
   */
  public static Element writeTrack(TidalTrack item, Element parent, String path) {
    boolean typed = (parent!=null);
    
    Element element = PlaylistBinder.write(item, parent, path);
    if (typed)
      item.addTypeAttribute(element, item.getDefaultQName().getName());
  
    
    
    
    // The pending attribute pair; at most one is held at a time.
    String attributeName = null;
    String attributeValue = null;
  
    // each value is written one iteration late; values of repeated names are joined with ","
    for (Iterator iterator = new LinkedList(item.getChildren()).iterator();  iterator.hasNext();) {
      // The pair from the previous child is written before the next child is read, and only when
      // both name and value are non-null.
      if (attributeName!=null&& attributeValue!=null) {
        QName aQName = new QName(attributeName, element.getNamespace());
        String aValue = element.attributeValue(aQName);
        if (aValue!=null) attributeValue = aValue + "," + attributeValue;
        element.addAttribute(aQName, attributeValue);
      } 
      Object object = iterator.next();
      
      
      // Children are matched by identity against the eight field nodes; a match that is not
      // editable is treated like an unknown child.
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
      } else if (item.getAlbumNameNode()==object) { ModelNode  albumName = (ModelNode) object;
        if (((ValueNode) object).isEditable()) { 
          attributeName = "albumName";
          attributeValue = ((ValueNode) object).toText();
          continue;
        } 
      } else if (item.getAlbumIdNode()==object) { ModelNode  albumId = (ModelNode) object;
        if (((ValueNode) object).isEditable()) { 
          attributeName = "albumId";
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
      } else if (item.getCoverNode()==object) { ModelNode  cover = (ModelNode) object;
        if (((ValueNode) object).isEditable()) { 
          attributeName = "cover";
          attributeValue = ((ValueNode) object).toText();
          continue;
        } 
      } else if (item.getPreviewUrlNode()==object) { ModelNode  previewUrl = (ModelNode) object;
        if (((ValueNode) object).isEditable()) { 
          attributeName = "previewUrl";
          attributeValue = ((ValueNode) object).toText();
          continue;
        }
      }
      // Unmatched or non-editable children clear the pending name. After the loop the last pending
      // pair is written by plain name, because no later iteration flushes it. Example: children
      // title "X" then link "Y" write title on the second pass and link in this block.
      attributeName =null;   }  if (attributeName!=null) {
        String aValue = element.attributeValue(attributeName);
        if (aValue!=null) aValue = aValue + "," + attributeValue;
        else aValue = attributeValue;
        element.addAttribute(attributeName, aValue);
      } 
    
    return element;
  }

  /**
   * Superclass linking runs before copyTrack.
   */
  @Override
  public void propagate(NodeLocator locator,NodeLocator value) {
    super.propagate(locator, value);
    
    copyTrack(locator, value, this);
  }
   /**
    * Delegates to IdentifiedBase.propagate with the track as target.
    */
   public static final void copyTrack(NodeLocator locator,NodeLocator value,TidalTrack track){
    IdentifiedBase.propagate(locator, value, track);
    
  }
  
  
   /**
    * Recognized attributes become string values and are removed from e, so PlaylistBinder.read sees only the
    * rest. A later attribute with the same name replaces the value set before.
    */
   public static void readTrack(TidalTrack track,Element e, String path) {
     // A track created for a null argument stays local to this call.
     if (track == null) track = ChartBinder.createTrack(null);
      
     // A copy of the attribute list lets matched attributes be removed while iterating.
     Iterator its = new LinkedList(e.attributes()).iterator();
       
     while (its.hasNext()) {
         Attribute b = (Attribute) its.next();
  
         // Matching compares the string from qualifiedName with plain field names.
         String bName = qualifiedName(b.getQName());
         String bValue = b.getText();
        
          
         if (bName.equals("title")) { 
           track.setTitleNode(new StringValue(track, bValue));  e.remove(b);
         } else if (bName.equals("link")) { 
           track.setLinkNode(new StringValue(track, bValue));  e.remove(b);
         } else if (bName.equals("albumName")) { 
           track.setAlbumNameNode(new StringValue(track, bValue));  e.remove(b);
         } else if (bName.equals("albumId")) { 
           track.setAlbumIdNode(new StringValue(track, bValue));  e.remove(b);
         } else if (bName.equals("artistName")) { 
           track.setArtistNameNode(new StringValue(track, bValue));  e.remove(b);
         } else if (bName.equals("artistId")) { 
           track.setArtistIdNode(new StringValue(track, bValue));  e.remove(b);
         } else if (bName.equals("cover")) { 
           track.setCoverNode(new StringValue(track, bValue));  e.remove(b);
         } else if (bName.equals("previewUrl")) { 
           track.setPreviewUrlNode(new StringValue(track, bValue));  e.remove(b);
         } else if (b.getQName().equals(XmlConstants.XSI_TYPE)) 
           ; 
       } 
    
      
       
      // xsi:type and any attribute not named above are still on e when PlaylistBinder.read runs.
      PlaylistBinder.read(track, e, path);
         
     
   }

}
