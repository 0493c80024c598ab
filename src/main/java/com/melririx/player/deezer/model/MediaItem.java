/*
 * Wraps a GenericElement as a StreamingDataSource and moves it to and from dom4j XML. readItem
 * fills a source from an element through ElementBinders.load, and writeItem saves one through
 * ElementBinders.save. propagate runs the superclass step first and then links the item into its
 * parent and root through GroupXml.linkAll.
 */
package com.melririx.player.deezer.model;

import app.model.GenericElement;
import app.model.NodeLocator;
import com.melririx.player.deezer.StreamingDataSource;
import com.melririx.player.dataexport.GroupXml;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.model.ModelBinders;

import org.dom4j.Element;

public class MediaItem extends StreamingDataSource {

	public MediaItem(GenericElement element) {
		super(element);
	}

	public static final void attach(NodeLocator parent, NodeLocator root, StreamingDataSource child) {
		GroupXml.linkAll(parent, root, child);
	}

	@Override
	public void propagate(NodeLocator parent, NodeLocator root) {
		super.propagate(parent, root);
		attach(parent, root, this);
	}

	public static void readItem(StreamingDataSource playlist, Element element, String ns) {
	  if(playlist == null)
	    playlist = ModelBinders.createStreamingDataSource(null);
    ElementBinders.load(playlist, element, ns);
	}

  public static Element writeItem(StreamingDataSource playlist, Element element, String path) {
    // When an existing element is passed in, the saved element also gets a type attribute naming
    // the source's default QName; a fresh element gets none.
    boolean update = (element != null);
    Element el = ElementBinders.save(playlist, element, path);
    if(update == true)
      playlist.addTypeAttribute(el, playlist.getDefaultQName().getName());
    return el;
  }
}
