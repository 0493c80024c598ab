/*
 * Abstract model node that holds value children for a bridge address, an app to control, an
 * enabled flag and a reset-on-connection flag, plus a list of speaker mappings. Each field mirrors
 * an entry in the node's ordered child list. The setters swap a child in place so its position is
 * kept. nameFor maps a child back to its element name by reference. KnxConfigurationXml reads and
 * writes these children as XML.
 */
package com.melririx.player.knx.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class KnxConfiguration extends OperationAwareModel
{
   /**
    * Qualified name in the superclass's generator namespace, handed out by getDefaultQName.
    */
   public static final QName QNAME = new QName("KnxConfiguration", OperationAwareModel.genNamespace);

   private StringValue ipBridgeAddress;
   private StringValue appToControl;
   /**
    * Created lazily by getSpeakerMappings, so it stays null until that getter is first called;
    * always go through the getter rather than the field.
    */
   private List<SpeakerMapping> speakerMappings;
   /**
    * This field and sessionId are only read through getters; this class has no setter for either.
    */
   private BooleanValue bridgeAvailable;
   private StringValue sessionId;
   private BooleanValue enabled;
   private BooleanValue resetKnxOnConnection;

   public KnxConfiguration(GenericElement thisNode)
   {
      super(thisNode);
   }

   @Override
   public Class getType()
   {
      return KnxConfiguration.class;
   }
   @Override
   public String nameFor(ModelNode child)
   {
      // Compares by reference in the order written and returns the first hit; a child matching
      // none falls through to the superclass. A null argument matches any field that is still
      // null, e.g. nameFor(null) yields "ipBridgeAddress" while no bridge address is set. The
      // speaker check uses contains on the list and creates the list if needed.
      return
         getIpBridgeAddress() == child ? "ipBridgeAddress" :
         getAppToControl() == child ? "appToControl" :
         getSpeakerMappings().contains(child) ? "speakerMapping" :
         getBridgeAvailable() == child ? "bridgeAvailable" :
         getSessionId() == child ? "sessionId" :
         getEnabled() == child ? "enabled" :
         getResetKnxOnConnection() == child ? "resetKnxOnConnection" :
         super.nameFor(child);
   }
   @Override
   public QName getDefaultQName()
   {
      return QNAME;
   }
   @Override
   public String toString()
   {
      // Labels the node by its bridge address, falling back to "New" while none is set.
      StringValue name = getIpBridgeAddress();
      return name != null ? name.toString() : "New";
   }

   @Override
   public void propagate(NodeLocator oldPath, NodeLocator newPath)
   {
      super.propagate(oldPath, newPath);
   }

   public void setIpBridgeAddress(StringValue value)
   {
      // Replacement keeps the child's slot: the old child's index in getChildren is remembered,
      // the old child is removed, and the new one is inserted at that index, so the child order
      // that toElement writes from stays stable. With no old child, or an index of -1, the new
      // child is appended. Passing null only removes, and passing the current object does nothing.
      if (ipBridgeAddress != value)
      {
         int index = -1;
         if (ipBridgeAddress != null)
         {
            index = getChildren().indexOf(ipBridgeAddress);  removeChildAt(index, "ipBridgeAddress");
         }
         ipBridgeAddress = value;
         if (ipBridgeAddress != null)
         {
            ipBridgeAddress.setLegacyName("ipBridgeAddress");
            if (index > -1) insertChild(index, ipBridgeAddress, "ipBridgeAddress"); else addChild(ipBridgeAddress, "ipBridgeAddress");
         }
      }
   }

   public StringValue getIpBridgeAddress()
   {
      return ipBridgeAddress;
   }
   public void setAppToControl(StringValue value)
   {
      if (appToControl != value)
      {
         int index = -1;
         if (appToControl != null)
         {
            index = getChildren().indexOf(appToControl);  removeChildAt(index, "appToControl");
         }
         appToControl = value;
         if (appToControl != null)
         {
            appToControl.setLegacyName("appToControl");
            if (index > -1) insertChild(index, appToControl, "appToControl"); else addChild(appToControl, "appToControl");
         }
      }
   }

   public StringValue getAppToControl()
   {
      return appToControl;
   }
   public List<SpeakerMapping> getSpeakerMappings()
   {
      // Because the list is created on demand, even read-only callers such as nameFor allocate it.
      if (speakerMappings == null)
         speakerMappings = new LinkedList<>();
      return speakerMappings;
   }

   public void addSpeakerMapping(SpeakerMapping value)
   {
      // Adds through the inherited addUnique, with this node as parent and "speakerMapping" as the
      // child name.
      addUnique(this, value, getSpeakerMappings(), "speakerMapping");
   }
   public BooleanValue getBridgeAvailable()
   {
      return bridgeAvailable;
   }
   public StringValue getSessionId()
   {
      return sessionId;
   }
   public boolean isEnabled()
   {
      // Reads false when there is no enabled child; otherwise returns the child's boolean value.
      return  enabled != null ? enabled.getValue() : false;
   }

   public void setEnabled(BooleanValue value)
   {
      // Same in-place replacement as setIpBridgeAddress: old slot kept, null removes, same object
      // ignored.
      if (enabled != value)
      {
         int index = -1;
         if (enabled != null)
         {
            index = getChildren().indexOf(enabled);  removeChildAt(index, "enabled");
         }
         enabled = value;
         if (enabled != null)
         {
            enabled.setLegacyName("enabled");
            if (index > -1) insertChild(index, enabled, "enabled"); else addChild(enabled, "enabled");
         }
      }
   }

   public BooleanValue getEnabled()
   {
      return enabled;
   }
   public void setResetKnxOnConnection(BooleanValue value)
   {
      // Same in-place replacement as setIpBridgeAddress.
      if (resetKnxOnConnection != value)
      {
         int index = -1;
         if (resetKnxOnConnection != null)
         {
            index = getChildren().indexOf(resetKnxOnConnection);  removeChildAt(index, "resetKnxOnConnection");
         }
         resetKnxOnConnection = value;
         if (resetKnxOnConnection != null)
         {
            resetKnxOnConnection.setLegacyName("resetKnxOnConnection");
            if (index > -1) insertChild(index, resetKnxOnConnection, "resetKnxOnConnection"); else addChild(resetKnxOnConnection, "resetKnxOnConnection");
         }
      }
   }

   public BooleanValue getResetKnxOnConnection()
   {
      return resetKnxOnConnection;
   }

}
