package com.melririx.player.c.b.a.itunes.writer;

import app.model.GenericElement;
import app.model.NodeLocator;
import com.melririx.player.dataexport.IconItemXml;
import com.melririx.player.c.b.a.itunes.AbstractITunesDataSource;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.source.media.view.ViewBinder;

import org.dom4j.Element;

public class ITunesDataSourceWriter extends AbstractITunesDataSource {
  /**
   * The type attribute is added only when an existing element was passed in. A null element gets
   * only what ElementBinders.save produces.
   */
  public static Element writeElement(AbstractITunesDataSource paramAbstractITunesDataSource, Element paramElement, String paramString) {
    boolean bool = (paramElement != null);
    Element element = ElementBinders.save(paramAbstractITunesDataSource, paramElement, paramString);
    if (bool)
      paramAbstractITunesDataSource.addTypeAttribute(element, paramAbstractITunesDataSource.getDefaultQName().getName()); 
    return element;
  }
  
  @Override
  public void propagate(NodeLocator paramNodeLocator1, NodeLocator paramNodeLocator2) {
    // The parent is notified first, and the entry change is applied afterwards.
    super.propagate(paramNodeLocator1, paramNodeLocator2);
    applyEntryChange(paramNodeLocator1, paramNodeLocator2, this);
  }
  
  /**
   * Shared entry point, so subclasses such as the playlist writer reuse the same change handling.
   */
  public static final void applyEntryChange(NodeLocator paramNodeLocator1, NodeLocator paramNodeLocator2, AbstractITunesDataSource paramAbstractITunesDataSource) {
    IconItemXml.propagate(paramNodeLocator1, paramNodeLocator2, paramAbstractITunesDataSource);
  }
  
  public static void readElement(AbstractITunesDataSource paramAbstractITunesDataSource, Element paramElement, String paramString) {
    // A null source is replaced by a fresh one from ViewBinder.create before loading.
    if (paramAbstractITunesDataSource == null)
      paramAbstractITunesDataSource = ViewBinder.create(null); 
    ElementBinders.load(paramAbstractITunesDataSource, paramElement, paramString);
  }
  
  public ITunesDataSourceWriter(GenericElement paramGenericElement) {
    super(paramGenericElement);
  }
}
