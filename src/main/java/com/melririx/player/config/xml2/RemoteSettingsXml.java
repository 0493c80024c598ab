/*
 * Maps the twelve remote configuration settings to attributes of one element and back. toXml walks
 * the model's children and writes each child that is one of these settings and editable under a
 * fixed attribute name. Each write is deferred by one step, so a pair can still be pending when
 * the loop ends, and it is flushed afterwards. fromXml matches each attribute by name, wraps its
 * text in a BooleanValue, IntValue or StringValue owned by the model, stores it through the
 * matching setter and removes the attribute, so only xsi:type and unrecognised attributes remain
 * on the element.
 */
package com.melririx.player.config.xml2;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.playback.PlaybackXmlFactory;
import com.melririx.player.config.migration.RemoteConfig;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class RemoteSettingsXml
  extends RemoteConfig
{
  public RemoteSettingsXml(GenericElement base)
  {
    super(base);
  }
  
  public static Element toXml(RemoteConfig mod, Element parent, String path)
  {
    Element result = OperationAwareModel.ensureElement(mod, parent, path);
    
    // j holds the pending attribute name and i its text; at the top of each pass a non-null j
    // means a pair from the previous child is waiting to be written.
    String j = null;
    String i = null;
    for (Iterator iter = new LinkedList(mod.getChildren()).iterator(); iter.hasNext();)
    {
      // the attribute collected in the previous step is written here
      if ((i != null) && (j != null))
      {
        QName q = new QName(j, result.getNamespace());
        // If result already has an attribute with this name, the new text is appended after a
        // comma; an existing true plus a new false gives true,false.
        String sa = result.attributeValue(q);
        if (sa != null) {
          i = sa + "," + i;
        }
        result.addAttribute(q, i);
      }
      // Settings are matched by identity against the getters, so attributes are written in the
      // order of the children list.
      Object cur = iter.next();
      if (mod.getShareStatusInNetworkSetting() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        // A non-editable setting skips this block, reaches j = null and is never written.
        if (((ValueNode)cur).isEditable())
        {
          j = "shareStatusInNetwork";
          i = ((ValueNode)cur).toText();
          // continue skips the reset at the bottom, so the pair survives to the top of the next
          // pass or to the flush after the loop.
          continue;
        }
      }
      else if (mod.getAllowRemoteDisconnectOfSpeakersSetting() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "allowRemoteDisconnectOfSpeakers";
          i = ((ValueNode)cur).toText();
          continue;
        }
      }
      else if (mod.getAllowRemoteVolumeControlSetting() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "allowRemoteVolumeControl";
          i = ((ValueNode)cur).toText();
          continue;
        }
      }
      else if (mod.getAllowPlaybackControlSetting() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "allowPlaybackControl";
          i = ((ValueNode)cur).toText();
          continue;
        }
      }
      else if (mod.getAskBeforeTakingOverSpeakerSetting() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "askBeforeTakingOverSpeaker";
          i = ((ValueNode)cur).toText();
          continue;
        }
      }
      else if (mod.getNotifyWhoRequestedSpeakerDisconnectSetting() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "notifyWhoRequestedSpeakerDisconnect";
          i = ((ValueNode)cur).toText();
          continue;
        }
      }
      else if (mod.getAllowRemoteSpeakerAssignSetting() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "allowRemoteSpeakerAssign";
          i = ((ValueNode)cur).toText();
          continue;
        }
      }
      else if (mod.getAskForSpeakerActionSetting() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "askForSpeakerAction";
          i = ((ValueNode)cur).toText();
          continue;
        }
      }
      else if (mod.getDefaultActionIsToConnectWithLocalDeviceSetting() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "defaultActionIsToConnectWithLocalDevice";
          i = ((ValueNode)cur).toText();
          continue;
        }
      }
      else if (mod.getTrialPeriodSetting() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "trialPeriod";
          i = ((ValueNode)cur).toText();
          continue;
        }
      }
      else if (mod.getShowRemotePlaybacksSetting() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "showRemotePlaybacks";
          i = ((ValueNode)cur).toText();
          continue;
        }
      }
      else if (mod.getAndroidDisplayNameSetting() == cur)
      {
        ModelNode curNode = (ModelNode)cur;
        if (((ValueNode)cur).isEditable())
        {
          j = "androidDisplayName";
          i = ((ValueNode)cur).toText();
          continue;
        }
      }
      // Reached for children that are not settings and for non-editable ones; it clears the pair
      // already written at the top of this pass so it is not written twice.
      j = null;
    }
    // Flushes the pair left by the last child; here the attribute is looked up and added by its
    // plain name, comma-joined with any existing value.
    if (j != null)
    {
      String sa = result.attributeValue(j);
      result.addAttribute(j, sa != null ? sa + "," + i : i);
    }
    return result;
  }
  
  public static void fromXml(RemoteConfig mod, Element el, String path)
  {
    if (mod == null) {
      mod = PlaybackXmlFactory.createRemoteConfig(null);
    }
    // Attributes are copied so recognised ones can be removed from el inside the loop.
    for (Iterator iter = new LinkedList(el.attributes()).iterator(); iter.hasNext();)
    {
      Attribute cur = (Attribute)iter.next();
      // The name comes from the inherited qualifiedName, and each branch below compares it with
      // one fixed setting name.
      String attrName = qualifiedName(cur.getQName());
      String attrValue = cur.getText();
      if (attrName.equals("shareStatusInNetwork"))
      {
        // Each value is created with mod as its owner from the raw attribute text before being
        // stored, and the attribute is then removed from el.
        BooleanValue attrValue2 = new BooleanValue(mod, attrValue);
        mod.setShareStatusInNetworkSetting(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("allowRemoteDisconnectOfSpeakers"))
      {
        BooleanValue attrValue2 = new BooleanValue(mod, attrValue);
        mod.setAllowRemoteDisconnectOfSpeakersSetting(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("allowRemoteVolumeControl"))
      {
        BooleanValue attrValue2 = new BooleanValue(mod, attrValue);
        mod.setAllowRemoteVolumeControlSetting(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("allowPlaybackControl"))
      {
        BooleanValue attrValue2 = new BooleanValue(mod, attrValue);
        mod.setAllowPlaybackControlSetting(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("askBeforeTakingOverSpeaker"))
      {
        BooleanValue attrValue2 = new BooleanValue(mod, attrValue);
        mod.setAskBeforeTakingOverSpeakerSetting(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("notifyWhoRequestedSpeakerDisconnect"))
      {
        BooleanValue attrValue2 = new BooleanValue(mod, attrValue);
        mod.setNotifyWhoRequestedSpeakerDisconnectSetting(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("allowRemoteSpeakerAssign"))
      {
        BooleanValue attrValue2 = new BooleanValue(mod, attrValue);
        mod.setAllowRemoteSpeakerAssignSetting(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("askForSpeakerAction"))
      {
        BooleanValue attrValue2 = new BooleanValue(mod, attrValue);
        mod.setAskForSpeakerActionSetting(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("defaultActionIsToConnectWithLocalDevice"))
      {
        BooleanValue attrValue2 = new BooleanValue(mod, attrValue);
        mod.setDefaultActionIsToConnectWithLocalDeviceSetting(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("trialPeriod"))
      {
        // trialPeriod is the only integer setting and androidDisplayName below is the only string
        // one; all the others are booleans.
        IntValue attrValue2 = new IntValue(mod, attrValue);
        mod.setTrialPeriodSetting(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("showRemotePlaybacks"))
      {
        BooleanValue attrValue2 = new BooleanValue(mod, attrValue);
        mod.setShowRemotePlaybacksSetting(attrValue2);
        el.remove(cur);
      }
      else if (attrName.equals("androidDisplayName"))
      {
        StringValue attrValue2 = new StringValue(mod, attrValue);
        mod.setAndroidDisplayNameSetting(attrValue2);
        el.remove(cur);
      }
      else if (!cur.getQName().equals(XmlConstants.XSI_TYPE))
      {
        System.out.println(new StringBuilder().append(mod.getClass()).append(" !!! Unknown attribute -").append(attrName).append("- at ").append(path).toString());
      }
    }
    // Runs last, after the recognised attributes have been removed from el.
    OperationAwareModel.applyName(mod, el, path);
  }
}
