/*
 * Binds a streaming data source model to a dom4j element, leaving writing and loading to
 * ElementBinders and adding only an xsi:type on nested writes; propagate adds GroupXml linking
 * after the superclass.
 */
package com.melririx.player.tidal.user.xml;

import org.dom4j.Element;

import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;
import com.melririx.player.dataexport.GroupXml;
import com.melririx.player.tidal.TidalStreamingDataSource;

import app.model.GenericElement;
import app.model.NodeLocator;

/**
 * Binds a streaming source to XML. All fields are handled by ElementBinders, and this class adds no
 * attributes of its own.
 */
public class PlaylistElement extends TidalStreamingDataSource {
  public PlaylistElement(GenericElement ele) {
    super(ele);
  }
  /**
   * An xsi:type is added only when a parent is given, that is, when the element is nested.
   */
  public static Element writePlaylist(TidalStreamingDataSource item, Element parent, String path) {
    
    boolean typed = (parent!=null);
    
    Element element = ElementBinders.save(item, parent, path);
    
    if (typed)
      item.addTypeAttribute(element, item.getDefaultQName().getName());
    
    
    return element;
  }

  /**
   * Superclass linking runs first, then GroupXml.linkAll over the same locators.
   */
  @Override
  public void propagate(NodeLocator locator,NodeLocator value) {
    super.propagate(locator, value);
    
    copyPlaylist(locator, value, this);
  }
  public static final void copyPlaylist(NodeLocator locator,NodeLocator value,TidalStreamingDataSource stream){
    GroupXml.linkAll(locator, value, stream);
    
  }
  /**
   * Loading is left entirely to ElementBinders.
   */
  public static void readPlaylist(TidalStreamingDataSource playlist, Element e, String path) {
    // A source created for a null argument is not returned to the caller.
    if (playlist == null) playlist = ChartBinder.createStreaming(null);
    
    ElementBinders.load(playlist,e,path);
    
  }

}
