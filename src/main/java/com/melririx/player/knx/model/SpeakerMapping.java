/*
 * Abstract model node pairing a friendly name with an integer group number, each held as a value
 * child whose field mirrors an entry in the node's ordered child list. Setters replace a child at
 * its existing position or append it. nameFor maps a child back to its element name by reference.
 * SpeakerMappingXml writes both fields as attributes.
 */
package com.melririx.player.knx.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.IntValue;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class SpeakerMapping extends OperationAwareModel
{
   /**
    * KnxConfigurationXml compares a mapping's default QName with this constant by reference before
    * writing the mapping's fields.
    */
   public static final QName QNAME = new QName("SpeakerMapping", OperationAwareModel.genNamespace);

   private StringValue friendlyName;
   private IntValue knxGroup;

   public SpeakerMapping(GenericElement thisNode)
   {
      super(thisNode);
   }

   @Override
   public Class getType()
   {
      return SpeakerMapping.class;
   }
   @Override
   public String nameFor(ModelNode child)
   {
      // Reference matches are checked in order, friendlyName first; a null argument matches
      // whichever field is still null.
      return
         getFriendlyName() == child ? "friendlyName" :
         getKnxGroup() == child ? "knxGroup" :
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
      StringValue name = getFriendlyName();
      // Labels the mapping by its friendly name, or "New" while none is set.
      return name != null ? name.toString() : "New";
   }

   @Override
   public void propagate(NodeLocator oldPath, NodeLocator newPath)
   {
      super.propagate(oldPath, newPath);
   }

   public void setFriendlyName(StringValue value)
   {
      // Keeps the child's position on replacement: the index is remembered, the old child is
      // removed and the new one is inserted there. Null only removes the child, and passing the
      // same object is ignored.
      if (friendlyName != value)
      {
         int index = -1;
         if (friendlyName != null)
         {
            index = getChildren().indexOf(friendlyName);  removeChildAt(index, "friendlyName");
         }
         friendlyName = value;
         if (friendlyName != null)
         {
            friendlyName.setLegacyName("friendlyName");
            if (index > -1) insertChild(index, friendlyName, "friendlyName"); else addChild(friendlyName, "friendlyName");
         }
      }
   }

   public StringValue getFriendlyName()
   {
      return friendlyName;
   }
   public void setKnxGroup(IntValue value)
   {
      // Same in-place replacement as setFriendlyName.
      if (knxGroup != value)
      {
         int index = -1;
         if (knxGroup != null)
         {
            index = getChildren().indexOf(knxGroup);  removeChildAt(index, "knxGroup");
         }
         knxGroup = value;
         if (knxGroup != null)
         {
            knxGroup.setLegacyName("knxGroup");
            if (index > -1) insertChild(index, knxGroup, "knxGroup"); else addChild(knxGroup, "knxGroup");
         }
      }
   }

   public IntValue getKnxGroup()
   {
      return knxGroup;
   }

}
