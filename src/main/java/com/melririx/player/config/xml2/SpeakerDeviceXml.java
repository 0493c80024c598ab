/*
 * Converts a remote playback item to and from XML and re-links its speaker references. Each
 * speaker the item plays on is written as a playingOnSpeaker element whose text is the speaker's
 * reference, and seven scalar properties become attributes. On reading, each such element becomes
 * a detached SpeakerModel that holds only that text. Resolution happens later through propagate:
 * replaceReferences looks up each detached speaker under the new root, and replaceItem puts the
 * found node into both the speaker list and the children list at the same position. References
 * that cannot be found are logged.
 */
package com.melririx.player.config.xml2;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.playback.PlaybackXmlFactory;
import com.melririx.player.xml.config.ConfigElementLoader;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.config.migration.RemotePlaybackItem;
import com.melririx.player.device.SpeakerModel;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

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

public class SpeakerDeviceXml
  extends RemotePlaybackItem
{
  public SpeakerDeviceXml(GenericElement base)
  {
    super(base);
  }
  
  public static Element toXml(RemotePlaybackItem item, Element parent, String path)
  {
    Element result = OperationAwareModel.ensureElement(item, parent, path);
    int i = 0;
    // Children are visited in their own order, and only those identical to an entry of
    // getPlayingOnSpeakers produce an element; i ends as that entry's index.
    for (Iterator iter = new LinkedList(item.getChildren()).iterator(); iter.hasNext();)
    {
      Object cur = iter.next();
      i = 0;
      for (Object speaker : item.getPlayingOnSpeakers()) {
        if (speaker == cur)
        {
          ModelNode curNode = (ModelNode)cur;
          // The reference text is taken relative to item, and the speaker's root is compared with
          // the item's root below.
          String unresolvedText = curNode.getUnresolvedText(item);
          ModelNode node = curNode.getRoot();
          Element sub = result.addElement(new QName("playingOnSpeaker", 
            result.getNamespace()));
          
          String path2 = path + "/" + "[" + i + "]";
          // For a speaker under another root whose text has no # or has # only at position 0, the
          // leading # is dropped and curNode.resolve(item) is prepended, so #spk1 becomes the
          // resolved prefix followed by spk1.
          if ((item.getRoot() != node) && (unresolvedText.indexOf("#") < 1))
          {
            String id = "#";
            if (unresolvedText.indexOf(id) == 0) {
              unresolvedText = unresolvedText.substring(1);
            }
            unresolvedText = curNode.resolve(item) + unresolvedText;
          }
          else if (unresolvedText.indexOf("#") == 0)
          {
            unresolvedText = unresolvedText.substring(1);
          }
          sub.setText(unresolvedText);
          
          break;
        }
        i++;
      }
    }
    String j = null;
    String val = null;
    // A second pass over the children writes the scalar properties with the same deferred pattern,
    // where j and val hold the pair collected in the previous step.
    for (Iterator iter = new LinkedList(item.getChildren()).iterator(); iter.hasNext();)
    {
      // the attribute collected in the previous step is written here
      if ((j != null) && (val != null))
      {
        QName q = new QName(j, result.getNamespace());
        String sa = result.attributeValue(q);
        if (sa != null) {
          val = sa + "," + val;
        }
        result.addAttribute(q, val);
      }
      Object cur = iter.next();
      if (item.getIdentifierItem() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "identifier";
          val = ((ValueNode)cur).toText();
          continue;
        }
      }
      else if (item.getCurrentTitleItem() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "currentTitle";
          val = ((ValueNode)cur).toText();
          continue;
        }
      }
      else if (item.getState() == cur)
      {
        // state is written from toString whenever it is one of the children, with no editability
        // check; fromXml reads it back through PlaybackState.fromLabel.
        ModelNode curNode = (ModelNode)cur;
        j = "state";
        val = cur.toString();
        continue;
      }
      else if (item.getExclusiveOnDeviceItem() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "exclusiveOnDevice";
          val = ((ValueNode)cur).toText();
          continue;
        }
      }
      else if (item.getCurrentArtistItem() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "currentArtist";
          val = ((ValueNode)cur).toText();
          continue;
        }
      }
      else if (item.getHasMultipleItemsItem() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "hasMultipleItems";
          val = ((ValueNode)cur).toText();
          continue;
        }
      }
      else if (item.getWaitingForConnectionItem() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "waitingForConnection";
          val = ((ValueNode)cur).toText();
          continue;
        }
      }
      // Clears the pending pair for children that are not properties or are not editable, after
      // that pair was written at the top of this pass.
      j = null;
    }
    // Flushes the final pending pair, looked up and added by its plain name and comma-joined with
    // any existing value.
    if (j != null)
    {
      String sa = result.attributeValue(j);
      result.addAttribute(j, sa != null ? sa + "," + val : val);
    }
    return result;
  }
  
  /**
   * Puts newValue where oldValue was in the speaker list and in the children list, keeping its
   * index, so [a, old, c] becomes [a, new, c]. If oldValue is absent from a list, newValue is
   * appended to the end of that list instead. The lookup uses indexOf, so the first element equal
   * to oldValue is the one replaced.
   */
  protected static final void replaceItem(RemotePlaybackItem item, SpeakerModel oldValue, SpeakerModel newValue)
  {
    int pos = item.getPlayingOnSpeakers().indexOf(oldValue);
    if (pos > -1)
    {
      item.getPlayingOnSpeakers().remove(oldValue);
      item.getPlayingOnSpeakers().add(pos, newValue);
    }
    else
    {
      item.getPlayingOnSpeakers().add(newValue);
    }
    List l = item.getChildren();
    pos = l.indexOf(oldValue);
    if (pos > -1)
    {
      l.remove(pos);
      l.add(pos, newValue);
    }
    else
    {
      l.add(newValue);
    }
  }
  
  /**
   * Runs the inherited propagation first, then re-links this item's detached speaker references
   * against newRoot.
   */
  @Override
  public void propagate(NodeLocator oldRoot, NodeLocator newRoot)
  {
    super.propagate(oldRoot, newRoot);
    replaceReferences(oldRoot, newRoot, this);
  }
  
  /**
   * A child qualifies only if it is a ModelNode that is not a ValueNode, is detached and is in the
   * speaker list; fromXml leaves each loaded speaker in exactly this state.
   */
  public static final void replaceReferences(NodeLocator oldRoot, NodeLocator newRoot, RemotePlaybackItem mod)
  {
    // Iterates over a copy because replaceItem edits the children list during the loop.
    for (Iterator iter = new LinkedList(mod.getChildren()).iterator(); iter.hasNext();)
    {
      Object cur = iter.next();
      if ((cur instanceof ModelNode))
      {
        ModelNode n = (ModelNode)cur;
        if ((!(n instanceof ValueNode)) && (n.isDetached()) && (mod.getPlayingOnSpeakers().contains(n)))
        {
          String unresolved = n.getUnresolvedText(mod);
          // The lookup uses the stored reference text, the old root, the node's type and mod. On a
          // miss, an entry is logged against the node's attribute name and the placeholder stays
          // in both lists.
          OperationAwareModel newNode = (OperationAwareModel)newRoot.findNode(unresolved, oldRoot, n.getType(), mod);
          if (newNode == null) {
            mod.getLogger().addLogEntry(mod, n.getAttributeName(), new StringBuilder().append("Reference ").append(unresolved).append(" (").append(n.getType()).append(") not found...").toString());
          } else {
            replaceItem(mod, (SpeakerModel)n, (SpeakerModel)newNode);
          }
        }
      }
    }
    // The generic propagation for mod runs after all speaker swaps are done.
    OperationAwareModel.propagate(oldRoot, newRoot, mod);
  }
  
  public static void fromXml(RemotePlaybackItem item, Element el, String path)
  {
    if (item == null) {
      item = PlaybackXmlFactory.createRemotePlaybackItem(null);
    }
    Iterator elIter = new LinkedList(el.content()).iterator();
    
    Collection comments = new LinkedList();
    Map elMap = new HashMap();
    Namespace namespace = item.getDefaultNamespace();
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
        Integer elCount2 = (Integer)elMap.get(elName);
        if (elCount2 != null) {
          elCount = elCount2.intValue();
        }
        elCount2 = Integer.valueOf(elCount + 1);
        elMap.put(elName, elCount2);
        String path2 = path + "/@" + elName;
        
        // The prefix is stripped as in the other readers, so ns:SpeakerModel compares equal to
        // SpeakerModel.
        String xsiType = subEl.attributeValue(XmlConstants.XSI_TYPE);
        if (xsiType != null) {
          xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
        }
        if ((elName.equals("playingOnSpeaker")) && 
          (elNs.equals(defNs)))
        {
          // An element with a different xsi:type is printed, skipped and left in el.
          if ((xsiType != null) && (!xsiType.equals("SpeakerModel")))
          {
            System.out.println(new StringBuilder().append("!!! Invalid xsi:type -").append(xsiType).append("- at ").append(path).toString()); continue;
          }
          // The speaker is only a placeholder: it holds the raw element text as its unresolved
          // reference and is marked detached, so replaceReferences will later swap it for the node
          // it names.
          Object prop2 = ConfigElementLoader.createSpeakerModel(item);
          ((SpeakerModel)prop2).setUnresolvedText(subEl.getText());
          ((SpeakerModel)prop2).setDetached(true);
          item.addPlayingOnSpeaker((SpeakerModel)prop2);
          
          // Comments gathered before this element are handed to the new speaker.
          XmlElementMapper.moveTextTo(comments, (SpeakerModel)prop2);
          
          el.remove(child);
        }
        else
        {
          System.out.println(new StringBuilder().append(item.getClass()).append(" !!! Unknown subelement -").append(elName).append("- at ").append(path).toString());
        }
      }
    }
    // Attributes are read after the child elements, from a copy so recognised ones can be removed
    // from el.
    for (Iterator iter = new LinkedList(el.attributes()).iterator(); iter.hasNext();)
    {
      Attribute cur = (Attribute)iter.next();
      String attrName = qualifiedName(cur.getQName());
      String attrValue = cur.getText();
      if (attrName.equals("identifier"))
      {
        StringValue attrValue2 = new StringValue(item, attrValue);
        item.setIdentifierItem(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("currentTitle"))
      {
        StringValue attrValue2 = new StringValue(item, attrValue);
        item.setCurrentTitleItem(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("state"))
      {
        // fromLabel maps the text to a PlaybackState that is stored directly, unlike the other
        // properties, which are wrapped in values owned by item.
        PlaybackState attrValue2 = PlaybackState.fromLabel(attrValue);
        item.setState(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("exclusiveOnDevice"))
      {
        StringValue attrValue2 = new StringValue(item, attrValue);
        item.setExclusiveOnDeviceItem(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("currentArtist"))
      {
        StringValue attrValue2 = new StringValue(item, attrValue);
        item.setCurrentArtistItem(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("hasMultipleItems"))
      {
        // hasMultipleItems and waitingForConnection are the boolean properties; the other four
        // wrapped properties are strings.
        BooleanValue attrValue2 = new BooleanValue(item, attrValue);
        item.setHasMultipleItemsItem(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("waitingForConnection"))
      {
        BooleanValue attrValue2 = new BooleanValue(item, attrValue);
        item.setWaitingForConnectionItem(attrValue2);
        el.remove(cur);
      }
      else if (!cur.getQName().equals(XmlConstants.XSI_TYPE))
      {
        System.out.println(new StringBuilder().append(item.getClass()).append(" !!! Unknown attribute -").append(attrName).append("- at ").append(path).toString());
      }
    }
    OperationAwareModel.applyName(item, el, path);
  }
}
