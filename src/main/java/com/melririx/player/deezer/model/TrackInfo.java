/*
 * Maps a DeezerTrack's string fields to and from attributes of one XML element. readTrackInfo
 * takes the eight known attributes (title, link, albumName, albumId, artistName, artistId, cover,
 * previewUrl) off the element into StringValue fields, then hands the rest to PlaylistBinder.read.
 * writeTrackInfo lets PlaylistBinder.write build the element and then adds each editable field as
 * an attribute. propagate runs the superclass step first and then registers the track through
 * IdentifiedBase.propagate.
 */
package com.melririx.player.deezer.model;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.playlist.xml2.IdentifiedBase;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.xml.binding.model.ModelBinders;
import com.melririx.player.data.binding.playlist.PlaylistBinder;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public abstract class TrackInfo extends DeezerTrack {

	public TrackInfo(GenericElement element) {
		super(element);
	}

	public static final void attach(NodeLocator parent, NodeLocator root, DeezerTrack child) {
		IdentifiedBase.propagate(parent, root, child);
	}

	@Override
	public void propagate(NodeLocator parent, NodeLocator root) {
		super.propagate(parent, root);
		attach(parent, root, this);
	}

	public static void readTrackInfo(DeezerTrack trackInfo, Element element, String ns) {
		if(trackInfo == null)
		  trackInfo = ModelBinders.createDeezerTrack(null);
	    
		// The attributes are copied into a new list before looping because matched attributes are
		// removed from element inside the loop, and removing from the live list while iterating
		// over it would break the iteration.
		for(Iterator iter = new LinkedList(element.attributes()).iterator(); iter.hasNext();) {
			Attribute attribute = (Attribute)iter.next();
			String name = qualifiedName(attribute.getQName());
			String value = attribute.getText();
			// Each attribute matches at most one name; the continue after each match skips the
			// remaining checks.
			if(name.equals("title")) {
				trackInfo.setTitle(new StringValue(trackInfo, value));
				// Each matched attribute is removed so that PlaylistBinder.read later sees only the
				// ones not handled here.
				element.remove(attribute);
				continue;
			}
			if(name.equals("link")) {
				trackInfo.setLink(new StringValue(trackInfo, value));
				element.remove(attribute);
				continue;
			}
			if(name.equals("albumName")) {
				trackInfo.setAlbumName(new StringValue(trackInfo, value));
				element.remove(attribute);
				continue;
			}
			if(name.equals("albumId")) {
				trackInfo.setAlbumId(new StringValue(trackInfo, value));
				element.remove(attribute);
				continue;
			}
			if(name.equals("artistName")) {
				trackInfo.setArtistName(new StringValue(trackInfo, value));
				element.remove(attribute);
				continue;
			}
			if(name.equals("artistId")) {
				trackInfo.setArtistId(new StringValue(trackInfo, value));
				element.remove(attribute);
				continue;
			}
			if(name.equals("cover")) {
				trackInfo.setCover(new StringValue(trackInfo, value));
				element.remove(attribute);
				continue;
			}
			if(name.equals("previewUrl")) {
				trackInfo.setPreviewUrl(new StringValue(trackInfo, value));
				element.remove(attribute);
				continue;
			}
			// xsi:type and any unmatched attribute stay on the element for PlaylistBinder.read.
			if(attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
				continue;
			}
		}
	    PlaylistBinder.read(trackInfo, element, ns);
	}

    public static Element writeTrackInfo(DeezerTrack trackInfo, Element element, String path) {
        // update is true only when an existing element was passed in, and only then does the saved
        // element also get a type attribute from the track's default QName.
        boolean update = (element != null);
        Element el = PlaylistBinder.write(trackInfo, element, path);
        if(update == true) {
          String type = trackInfo.getDefaultQName().getName();
          trackInfo.addTypeAttribute(el, type);
        }
    
        // Children are walked in their own order over a copy. A step that meets a matching
        // editable field only records the pending attribute, and that attribute is written at the
        // start of the next step, so each write lags one child behind its match.
        List children = new LinkedList(trackInfo.getChildren());
        String attrName = null;
        String attrValue = null;
        for(Iterator iter = children.iterator(); iter.hasNext(); ) {
          Object field = iter.next();
          // the field matched in the previous step is written now, appended to an existing value
          if(attrName != null && attrValue != null) {
            // If the element already has this attribute, the new text is appended after a comma:
            // an existing title A and field text B give A,B.
            QName qname = new QName(attrName, el.getNamespace());
            String value = el.attributeValue(qname);
            if(value != null)
              attrValue = value + "," + attrValue; 
            el.addAttribute(qname, attrValue);
          }
          attrName = null;
          // Fields are matched by identity against the getters; a matched field that is not
          // editable leaves attrName null, so nothing is written for it.
          if(trackInfo.getTitleField() == field) {
            if(((ValueNode)field).isEditable()) {
              attrName = "title";
              attrValue = ((ValueNode)field).toText();
            }
          }
          else if(trackInfo.getLinkField() == field) {
            if(((ValueNode)field).isEditable()) {
              attrName = "link";
              attrValue = ((ValueNode)field).toText();
            }
          }
          else if(trackInfo.getAlbumNameField() == field) {
            if(((ValueNode)field).isEditable()) {
              attrName = "albumName";
              attrValue = ((ValueNode)field).toText();
            }
          }
          else if(trackInfo.getAlbumIdField() == field) {
            if(((ValueNode)field).isEditable()) {
              attrName = "albumId";
              attrValue = ((ValueNode)field).toText();
            }
          }
          else if(trackInfo.getArtistNameField() == field) {
            if(((ValueNode)field).isEditable()) {
              attrName = "artistName";
              attrValue = ((ValueNode)field).toText();
            }
          }
          else if(trackInfo.getArtistIdField() == field) {
            if(((ValueNode)field).isEditable()) {
              attrName = "artistId";
              attrValue = ((ValueNode)field).toText();
            }
          }
          else if(trackInfo.getCoverField() == field) {
            if(((ValueNode)field).isEditable()) {
              attrName = "cover";
              attrValue = ((ValueNode)field).toText();
            }
          }
          else if(trackInfo.getPreviewUrlField() == field) {
            if(((ValueNode)field).isEditable()) {
              attrName = "previewUrl";
              attrValue = ((ValueNode)field).toText();
            }
          }
        }  
        // The field recorded in the last step has no following step to write it, so it is written
        // here by plain name, again joined with a comma to any existing value.
        if(attrName != null) {
          String value = el.attributeValue(attrName);
          if(value != null)
            attrValue = value + "," + attrValue; 
          el.addAttribute(attrName, attrValue);
        }
        return el;
      }

}
