/*
 * Saves and loads AbstractITunesDataSource nodes as dom4j elements through ElementBinders.
 * writeElement also stamps a type attribute, using the default QName's local name, when the caller
 * supplies the target element. readElement loads into the given node or into one from
 * ViewBinder.create. propagate first runs the inherited propagation, then passes the move to
 * IconItemXml through applyEntryChange.
 */
package com.melririx.player.c.b.a.itunes.writer;

import app.model.GenericElement;
import app.model.NodeLocator;
import com.melririx.player.dataexport.IconItemXml;
import com.melririx.player.c.b.a.itunes.AbstractITunesDataSource;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.source.media.view.ViewBinder;

import org.dom4j.Element;

public class ITunesDataSourceWriter extends AbstractITunesDataSource {
  public static Element writeElement(AbstractITunesDataSource source, Element target, String path) {
    // Whether a target was supplied is recorded before saving; only in that case is the type
    // attribute written onto the returned element.
    boolean targetGiven = (target != null);
    Element element = ElementBinders.save(source, target, path);
    if (targetGiven)
      source.addTypeAttribute(element, source.getDefaultQName().getName()); 
    return element;
  }
  
  @Override
  public void propagate(NodeLocator referrer, NodeLocator referenced) {
    super.propagate(referrer, referenced);
    // The inherited propagation runs first, then the change is handed to IconItemXml for this
    // node.
    applyEntryChange(referrer, referenced, this);
  }
  
  public static final void applyEntryChange(NodeLocator referrer, NodeLocator referenced, AbstractITunesDataSource source) {
    IconItemXml.propagate(referrer, referenced, source);
  }
  
  public static void readElement(AbstractITunesDataSource source, Element element, String path) {
    // A null source is replaced by ViewBinder.create(null), so load is always called with a node.
    if (source == null)
      source = ViewBinder.create(null); 
    ElementBinders.load(source, element, path);
  }
  
  public ITunesDataSourceWriter(GenericElement parent) {
    super(parent);
  }
}
