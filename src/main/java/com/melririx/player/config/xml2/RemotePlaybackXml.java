/*
 * Converts a remote playback list between its model and a dom4j element. toXml walks the list's
 * children in order and writes one playback element for each child that is also among its
 * playbacks, handing item-typed entries to PlaybackXmlFactory.save. fromXml reads playback
 * elements in the default namespace back into new items through PlaybackXmlFactory.load and
 * attaches pending comments to each. It removes each element it consumes from the source, so
 * unknown or rejected elements stay in place.
 */
package com.melririx.player.config.xml2;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.playback.PlaybackXmlFactory;
import com.melririx.player.config.migration.RemotePlaybackItem;
import com.melririx.player.config.migration.RemotePlaybackList;

import app.model.GenericElement;
import app.model.ModelNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class RemotePlaybackXml
  extends RemotePlaybackList
{
  public RemotePlaybackXml(GenericElement base)
  {
    super(base);
  }
  
  public static Element toXml(RemotePlaybackList mod, Element parent, String path)
  {
    Element result = OperationAwareModel.ensureElement(mod, parent, path);
    int i = 0;
    // Children are copied and visited in their own order, so output order follows getChildren
    // rather than getPlaybacks, and children that are not playbacks are skipped.
    for (Iterator iter = new LinkedList(mod.getChildren()).iterator(); iter.hasNext();)
    {
      Object cur = iter.next();
      i = 0;
      // This is an identity search, so i ends as the child's index within getPlaybacks; the third
      // playback gives a path ending in /[2].
      for (Object playback : mod.getPlaybacks()) {
        if (playback == cur)
        {
          ModelNode curNode = (ModelNode)cur;
          // Comments tied to the child are added to result before its playback element, so they
          // come before it in the output.
          mod.addComments(result, curNode);
          Element sub = result.addElement(
            new QName("playback", result.getNamespace()));
          
          String path2 = path + "/" + "[" + i + "]";
          // Only children whose default QName is the very same object as RemotePlaybackItem.qname
          // are saved; any other matching child still gets an empty playback element.
          if (((XmlElementMapper)curNode).getDefaultQName() == RemotePlaybackItem.qname) {
            PlaybackXmlFactory.save((RemotePlaybackItem)cur, sub, 
              path2);
            // fromXml accepts a playback without xsi:type, so removing the attribute here still
            // reads back.
            Attribute xsiAttr = sub.attribute(XmlConstants.XSI_TYPE);
            if (xsiAttr != null) {
              sub.remove(xsiAttr);
            }
          }
          break;
        }
        i++;
      }
    }
    return result;
  }
  
  public static void fromXml(RemotePlaybackList mod, Element el, String path)
  {
    if (mod == null) {
      mod = PlaybackXmlFactory.createRemotePlaybackList(null);
    }
    // Content is copied so children can be removed from el while iterating.
    Iterator elIter = new LinkedList(el.content()).iterator();
    
    Collection comments = new LinkedList();
    Map elMap = new HashMap();
    Namespace namespace = mod.getDefaultNamespace();
    String defNs = namespace.getURI();
    while (elIter.hasNext())
    {
      Node child = (Node)elIter.next();
      if ((child instanceof Comment))
      {
        comments.add((Comment)child);
      }
      else if ((child instanceof Element))
      {
        Element subEl = (Element)child;
        String elName = subEl.getName();
        String elNs = subEl.getNamespaceURI();
        int elCount = 0;
        // elCount counts earlier siblings with the same name, so the third playback is loaded with
        // a path ending in /@playback.2.
        Integer elCount2 = (Integer)elMap.get(elName);
        if (elCount2 != null) {
          elCount = elCount2.intValue();
        }
        elMap.put(elName, Integer.valueOf(elCount + 1));
        String path2 = path + "/@" + elName;
        
        String xsiType = subEl.attributeValue(XmlConstants.XSI_TYPE);
        if (xsiType != null) {
          // Strips a namespace prefix, so ns:RemotePlayback becomes RemotePlayback; with no colon,
          // indexOf gives -1 and the whole value is kept.
          xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
        }
        if ((elName.equals("playback")) && 
          (elNs.equals(defNs)))
        {
          // On a mismatched xsi:type the element is reported, skipped and left in el, and the
          // comments gathered so far stay in the collection.
          if ((xsiType != null) && (!xsiType.equals("RemotePlayback")))
          {
            System.out.println(new StringBuilder().append("!!! Invalid xsi:type -").append(xsiType).append("- at ").append(path).toString()); continue;
          }
          RemotePlaybackItem obj = PlaybackXmlFactory.createRemotePlaybackItem(mod);
          PlaybackXmlFactory.load(obj, subEl, 
            path2 + "." + elCount);
          mod.addPlayback(obj);
          
          XmlElementMapper.moveTextTo(comments, obj);
          
          el.remove(child);
        }
        else
        {
          // Unknown subelements are only printed and remain in el.
          System.out.println(new StringBuilder().append(mod.getClass()).append(" !!! Unknown subelement -").append(elName).append("- at ").append(path).toString());
        }
      }
    }
    OperationAwareModel.applyName(mod, el, path);
  }
}
