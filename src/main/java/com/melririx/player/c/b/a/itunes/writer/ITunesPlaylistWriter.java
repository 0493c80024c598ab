/*
 * Writes and reads an iTunes playlist node as a dom4j element. ensureElement saves the node
 * through ViewBinder, then stores the text of the editable playlist child as an "itunesPlaylist"
 * attribute. readElement does the reverse: it turns that attribute into a new StringValue
 * playlist, removes it from the element, and lets ViewBinder load the remaining content. propagate
 * goes through the inherited propagation, then through ITunesDataSourceWriter.applyEntryChange.
 */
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
   * A name and value chosen for one child are written only at the top of the next pass or after
   * the loop. If an attribute of that name already exists, the new text is appended after a comma:
   * existing "a" plus pending "b" gives "a,b".
   */
  public static Element ensureElement(ITunesPlaylistDataSource source, Element target, String path) {
    boolean targetGiven = (target != null);
    Element element = ViewBinder.save((AbstractITunesDataSource) source, target, path);
    if (targetGiven)
      source.addTypeAttribute(element, source.getDefaultQName().getName()); 
    String pendingName = null;
    String pendingValue = null;
    // The loop walks a copy of the children rather than the node's own list.
    LinkedList<ModelNode> linkedList = new LinkedList(source.getChildren());
    Iterator<ModelNode> iterator = linkedList.iterator();
    while (iterator.hasNext()) {
      // This flush uses a QName in the element's namespace. It runs when the playlist child was
      // followed by another child, for example children [playlist, x].
      if (pendingName != null && pendingValue != null) {
        QName qName = new QName(pendingName, element.getNamespace());
        String str = element.attributeValue(qName);
        if (str != null)
          pendingValue = str + "," + pendingValue; 
        element.addAttribute(qName, pendingValue);
      } 
      ModelNode modelNode = iterator.next();
      // Only the playlist node, compared by identity and editable, is written. Any other node
      // clears pendingName, so nothing stays pending.
      if (source.getPlaylist() == modelNode && ((ValueNode)modelNode).isEditable()) {
        pendingName = "itunesPlaylist";
        pendingValue = ((ValueNode)modelNode).toText();
      } else {
        pendingName = null;
      } 
    } 
    // Covers a playlist child that came last, for example children [x, playlist]. Here the
    // attribute is looked up and added by its plain name rather than by a namespaced QName.
    if (pendingName != null) {
      String str = element.attributeValue(pendingName);
      if (str != null)
        pendingValue = str + "," + pendingValue; 
      element.addAttribute(pendingName, pendingValue);
    } 
    return element;
  }
  
  @Override
  public void propagate(NodeLocator referrer, NodeLocator referenced) {
    super.propagate(referrer, referenced);
    applyEntryChange(referrer, referenced, this);
  }
  
  public static final void applyEntryChange(NodeLocator referrer, NodeLocator referenced, ITunesPlaylistDataSource source) {
    ITunesDataSourceWriter.applyEntryChange(referrer, referenced, source);
  }
  
  public static void readElement(ITunesPlaylistDataSource source, Element element, String path) {
    // A null source is replaced by ViewBinder.createPlaylist(null), so the attribute loop and load
    // always have a node.
    if (source == null)
      source = ViewBinder.createPlaylist(null); 
    // The attributes are copied first because the loop removes matching attributes from the
    // element while walking them.
    LinkedList<Attribute> linkedList = new LinkedList<Attribute>(element.attributes());
    for (Attribute attribute : linkedList) {
      // Matching uses the name returned by qualifiedName, not the raw local name.
      String name = qualifiedName(attribute.getQName());
      String value = attribute.getText();
      if (name.equals("itunesPlaylist")) {
        source.setPlaylist(new StringValue(source, value));
        // The attribute is removed so ViewBinder.load does not see it again after it has been
        // turned into the playlist child.
        element.remove(attribute);
        continue;
      } 
      attribute.getQName().equals(XmlConstants.XSI_TYPE);
    } 
    ViewBinder.load((AbstractITunesDataSource) source, element, path);
  }
  
  public ITunesPlaylistWriter(GenericElement parent) {
    super(parent);
  }
}
