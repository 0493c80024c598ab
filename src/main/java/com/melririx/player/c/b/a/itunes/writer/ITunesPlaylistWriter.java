package com.melririx.player.c.b.a.itunes.writer;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.c.b.a.itunes.AbstractITunesDataSource;
import com.melririx.player.c.b.a.itunes.ITunesPlaylistDataSource;
import com.melririx.player.xml.binding.source.media.view.ViewBinder;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class ITunesPlaylistWriter extends ITunesPlaylistDataSource {
  /**
   * Saves through ViewBinder and then writes the playlist child as an "itunesPlaylist" attribute.
   * This happens only when that child is editable.
   */
  public static Element ensureElement(ITunesPlaylistDataSource paramITunesPlaylistDataSource, Element paramElement, String paramString) {
    boolean bool = (paramElement != null);
    Element element = ViewBinder.save((AbstractITunesDataSource) paramITunesPlaylistDataSource, paramElement, paramString);
    if (bool)
      paramITunesPlaylistDataSource.addTypeAttribute(element, paramITunesPlaylistDataSource.getDefaultQName().getName()); 
    String str2 = null;
    String str1 = null;
    // Iterates over a snapshot of the children rather than the live list.
    LinkedList<ModelNode> linkedList = new LinkedList(paramITunesPlaylistDataSource.getChildren());
    Iterator<ModelNode> iterator = linkedList.iterator();
    while (iterator.hasNext()) {
      // The attribute for a match is written one iteration late, at the start of the next pass.
      // The last match is written after the loop. An existing value comes first: existing "a" plus
      // new "b" gives "a,b".
      if (str2 != null && str1 != null) {
        QName qName = new QName(str2, element.getNamespace());
        String str = element.attributeValue(qName);
        if (str != null)
          str1 = str + "," + str1; 
        element.addAttribute(qName, str1);
      } 
      ModelNode modelNode = iterator.next();
      // Only the playlist node, compared by identity and editable, is written. Any other node
      // clears str2, so nothing stays pending.
      if (paramITunesPlaylistDataSource.getPlaylist() == modelNode && ((ValueNode)modelNode).isEditable()) {
        str2 = "itunesPlaylist";
        str1 = ((ValueNode)modelNode).toText();
      } else {
        str2 = null;
      } 
    } 
    // Covers a playlist node that is the last child, which the loop never reaches again. Here the
    // plain attribute name is used.
    if (str2 != null) {
      String str = element.attributeValue(str2);
      if (str != null)
        str1 = str + "," + str1; 
      element.addAttribute(str2, str1);
    } 
    return element;
  }
  
  @Override
  public void propagate(NodeLocator paramNodeLocator1, NodeLocator paramNodeLocator2) {
    super.propagate(paramNodeLocator1, paramNodeLocator2);
    applyEntryChange(paramNodeLocator1, paramNodeLocator2, this);
  }
  
  public static final void applyEntryChange(NodeLocator paramNodeLocator1, NodeLocator paramNodeLocator2, ITunesPlaylistDataSource paramITunesPlaylistDataSource) {
    ITunesDataSourceWriter.applyEntryChange(paramNodeLocator1, paramNodeLocator2, paramITunesPlaylistDataSource);
  }
  
  public static void readElement(ITunesPlaylistDataSource paramITunesPlaylistDataSource, Element paramElement, String paramString) {
    // A null target is replaced by one from ViewBinder.createPlaylist before reading.
    if (paramITunesPlaylistDataSource == null)
      paramITunesPlaylistDataSource = ViewBinder.create2(null); 
    // The attributes are copied because the loop removes attributes from the element while
    // iterating.
    LinkedList<Attribute> linkedList = new LinkedList<Attribute>(paramElement.attributes());
    for (Attribute attribute : linkedList) {
      String str1 = qualifiedName(attribute.getQName());
      String str2 = attribute.getText();
      if (str1.equals("itunesPlaylist")) {
        paramITunesPlaylistDataSource.setPlaylist(new StringValue(paramITunesPlaylistDataSource, str2));
        // The applied attribute is removed so that ViewBinder.load below does not read it again.
        paramElement.remove(attribute);
        continue;
      } 
      attribute.getQName().equals(XmlConstants.XSI_TYPE);
    } 
    ViewBinder.load((AbstractITunesDataSource) paramITunesPlaylistDataSource, paramElement, paramString);
  }
  
  public ITunesPlaylistWriter(GenericElement paramGenericElement) {
    super(paramGenericElement);
  }
}
