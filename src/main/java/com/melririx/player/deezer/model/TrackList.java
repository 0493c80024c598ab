/*
 * Converts a DeezerTracks list to and from an XML element whose track children each hold one
 * DeezerTrack. readTrackList walks the element's content, loads each track child in the list's own
 * namespace through ModelBinders.load, moves the comments gathered so far onto that track and
 * removes the child, then passes what is left to OperationAwareModel.applyName. writeTrackList
 * lets OperationAwareModel.ensureElement supply the element and writes one track child per track,
 * in the order of the list's children.
 */
package com.melririx.player.deezer.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.DeezerTracks;
import com.melririx.player.xml.binding.model.ModelBinders;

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

public class TrackList extends DeezerTracks {

	public TrackList(GenericElement element) {
		super(element);
	}

	public static void readTrackList(DeezerTracks trackList, Element element, String ns) {
		if(trackList == null)
		  trackList = ModelBinders.createDeezerTracks(null);
	    
		// Content is copied first because loaded track elements are removed from element inside
		// the loop.
		List list = new LinkedList(element.content());
		Collection comments = new LinkedList();
		Map countMap = new HashMap();
		String uri = trackList.getDefaultNamespace().getURI();
		for(Iterator iter = list.iterator(); iter.hasNext(); ) {
	      Node node = (Node)iter.next();
	      if(node instanceof Comment) {
	    	comments.add((Comment)node);
	        continue;
	      }
	      if(!(node instanceof Element))
	    	continue;
	      Element el = (Element)node;
		  String name = el.getName();
	      String localUri = el.getNamespaceURI();
	      // countMap holds how many elements of each name came before this one, so count is a
	      // zero-based index per name: the second track element is loaded with path ns/@track.1.
	      Integer tmp = (Integer)countMap.get(name);
	      int count = (tmp == null) ? 0 : tmp.intValue();
		  countMap.put(name, new Integer(count + 1));
	      String childPath = ns + "/@" + name;
	      String type = el.attributeValue(XmlConstants.XSI_TYPE);
	      // The prefix is dropped, so an xsi:type of p:DeezerTrack compares as DeezerTrack; a
	      // missing xsi:type is accepted as a track.
	      if(type != null)
	        type = type.substring(type.indexOf(":") + 1);
	      // Only "track" in the list's own namespace is loaded. Anything else is reported and left
	      // in element for OperationAwareModel.applyName.
	      if(name.equals("track") && localUri.equals(uri)) {
	        if(type == null || type.equals("DeezerTrack")) {
			  DeezerTrack track = ModelBinders.createDeezerTrack(trackList);
              ModelBinders.load(track, el, childPath + "." + count);
			  trackList.addTrack(track);
			  XmlElementMapper.moveTextTo(comments, track);
			  element.remove(node);
	        }
	        else {
	          // A track with any other xsi:type is only reported; it is not loaded and stays in
	          // element.
	          System.out.println("!!! Invalid xsi:type -" + type + "- at " + ns);
	        }
	        continue;
	      }
	      else {
		    System.out.println(trackList.getClass() + " !!! Unknown subelement -" + name + "- at " + ns);
	      }
		}

        OperationAwareModel.applyName(trackList, element, ns);
	}

	public static Element writeTrackList(DeezerTracks trackList, Element element, String path) {
	  Element el = OperationAwareModel.ensureElement(trackList, element, path);
	  Namespace ns = el.getNamespace();

	  List children = new LinkedList(trackList.getChildren());
	  int pos = 0;
      for(Iterator iter = children.iterator(); iter.hasNext(); ) {
		  Object child = iter.next();
          // pos counts the track elements written so far
          for(Iterator iter2 = trackList.getTracks().iterator(); iter2.hasNext(); ) {
		      Object child2 = iter2.next();
              if(child2 == child) {
                  ModelNode field = (ModelNode)child2;
                  trackList.addComments(el, field);
                  // The track element is added before the QName check, so a track whose default
                  // QName is not DeezerTrack.trackQName is left as an empty track element.
                  Element trackElem = el.addElement(new QName("track", ns));
                  // With tracks A, B and C in the same order in both lists, the paths are "[0]",
                  // "[1]" and "[2]".
                  String trackPath = path + "/" + "[" + pos++ + "]";
                  if(((XmlElementMapper)field).getDefaultQName() == DeezerTrack.trackQName) {
                      ModelBinders.save((DeezerTrack)child2, trackElem, trackPath);
                      // Any xsi:type left on the track element by the save is removed.
                      Attribute attr = trackElem.attribute(XmlConstants.XSI_TYPE);
                      if(attr != null)
                          trackElem.remove(attr);
                  }
                  break;
              }
          }
      }
	  return el;
	}
}
