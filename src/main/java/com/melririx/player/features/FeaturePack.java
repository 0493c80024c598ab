/*
 * Abstract model node describing one feature pack: string, number and boolean values such as
 * product id, count, name, description, fp id and price, plus hardware and OS requirements, a
 * music source and another pack it depends on. Each value is held in a field and also registered
 * as a named child of the node. Every setter that takes a node keeps the field and the child list
 * in step, and nameFor maps a child back to its name. The String and int setters change an
 * existing value node in place, or create one through the node setter when none exists. Display
 * text comes from the fp id.
 */
package com.melririx.player.features;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.FloatValue;
import app.model.value.IntValue;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class FeaturePack extends OperationAwareModel {
   public static final QName ELEMENT_NAME;
   private StringValue productId;
   private IntValue count;
   private MusicSource type;
   private StringValue name;
   private StringValue description;
   /**
    * Another pack, registered as a child named dependsOn in the same way as the value fields.
    */
   private FeaturePack dependsOn;
   private StringValue fpId;
   private BooleanValue isPurchased;
   private BooleanValue isFree;
   private IntValue numberOfCoresNeeded;
   private FloatValue iOsNewerThanNeeded;
   private StringValue price;

   public FeaturePack(GenericElement element) {
      super(element);
   }

   @Override
   public Class getType() {
      return FeaturePack.class;
   }

   @Override
   public String nameFor(ModelNode node) {
      // Identity checks in a fixed order. The music source and dependsOn are not listed, so their
      // names come from super.nameFor.
      return this.getProductIdField() == node?"productId":(this.getCountField() == node?"count":(this.getNameField() == node?"name":(this.getDescriptionField() == node?"description":(this.getFpIdField() == node?"fpId":(this.isPurchased() == node?"isPurchased":(this.isFree() == node?"isFree":(this.getNumberOfCoresNeeded() == node?"numberOfCoresNeeded":(this.getIOsNewerThanNeeded() == node?"iOsNewerThanNeeded":(this.getPriceField() == node?"price":super.nameFor(node))))))))));
   }

   @Override
   public QName getDefaultQName() {
      return ELEMENT_NAME;
   }

   @Override
   public String toString() {
      String text = this.getFpId();
      // A pack with no fp id prints as an empty string.
      return text == null?"":text;
   }

   @Override
   public String getUnresolvedText(ModelNode node) {
      // While attached to a tree the pack shows its display name; a detached pack falls back to
      // the superclass text.
      return !this.isDetached()?this.getDisplayName():super.getUnresolvedText(node);
   }

   @Override
   public void propagate(NodeLocator first, NodeLocator second) {
      super.propagate(first, second);
   }

   public String getProductId() {
      // Returns null both when no node exists and when the node holds null.
      return this.productId != null?this.productId.getValue():null;
   }

   public void setProductId(String value) {
      // Updating the existing node keeps its identity and child position, so nameFor and child
      // order stay valid; setEditable(true) marks the value as explicitly set.
      if(this.productId != null) {
         this.productId.setValue(value);
         this.productId.setEditable(true);
      } else {
         this.setProductId(new StringValue(this, value));
      }

   }

   public void setProductId(StringValue value) {
      // Finds the old node's index in getChildren, removes it, and inserts the new node at that
      // same index, so a productId at position 2 is replaced at position 2. With no old node the
      // new one is appended, and passing null only removes the old one.
      if(this.productId != value) {
         int index;
         if(this.productId != null) {
            index = this.getChildren().indexOf(this.productId);
            this.removeChildAt(index, "productId");
         } else {
            index = -1;
         }

         this.productId = value;
         if(this.productId != null) {
            this.productId.setLegacyName("productId");
            if(index > -1) {
               this.insertChild(index, this.productId, "productId");
            } else {
               this.addChild(this.productId, "productId");
            }
         }
      }

   }

   public void setOperationProcessor(MusicSource value) {
      // Same replace-at-position pattern under the child name type, except that the field is
      // assigned before the old child is removed.
      if(this.type != value) {
         int index;
         if(this.type != null) {
            index = this.getChildren().indexOf(this.type);
            this.type = value;
            this.removeChildAt(index, "type");
         } else {
            this.type = value;
            index = -1;
         }

         if(index > -1) {
            this.insertChild(index, this.type, "type");
         } else {
            this.addChild(this.type, "type");
         }
      }

   }

   public StringValue getProductIdField() {
      // Returns the node itself, or null, which nameFor uses for its identity check.
      return this.productId;
   }

   public int getCount() {
      // A pack with no count node counts as 1.
      return this.count != null?this.count.getValue():1;
   }

   public void setCount(int value) {
      if(this.count != null) {
         this.count.setValue(value);
         this.count.setEditable(true);
      } else {
         // Going through the node setter also adds the new IntValue as a child named count.
         this.setCountField(new IntValue(this, value));
      }

   }

   public void setCountField(IntValue value) {
      // Same replace-at-position pattern as setProductId, under the name count.
      if(this.count != value) {
         int index;
         if(this.count != null) {
            index = this.getChildren().indexOf(this.count);
            this.removeChildAt(index, "count");
         } else {
            index = -1;
         }

         this.count = value;
         if(this.count != null) {
            this.count.setLegacyName("count");
            if(index > -1) {
               this.insertChild(index, this.count, "count");
            } else {
               this.addChild(this.count, "count");
            }
         }
      }

   }

   public IntValue getCountField() {
      return this.count;
   }

   public MusicSource getSourceType() {
      // The music source set by setOperationProcessor.
      return this.type;
   }

   public String getName() {
      return this.name != null?this.name.getValue():null;
   }

   public void setName(String value) {
      // Same in-place update as setProductId.
      if(this.name != null) {
         this.name.setValue(value);
         this.name.setEditable(true);
      } else {
         this.setName(new StringValue(this, value));
      }

   }

   public void setName(StringValue value) {
      // Replace-at-position under the child name name.
      if(this.name != value) {
         int index;
         if(this.name != null) {
            index = this.getChildren().indexOf(this.name);
            this.removeChildAt(index, "name");
         } else {
            index = -1;
         }

         this.name = value;
         if(this.name != null) {
            this.name.setLegacyName("name");
            if(index > -1) {
               this.insertChild(index, this.name, "name");
            } else {
               this.addChild(this.name, "name");
            }
         }
      }

   }

   public StringValue getNameField() {
      return this.name;
   }

   public String getDescription() {
      return this.description != null?this.description.getValue():null;
   }

   public void setDescription(String value) {
      // Same in-place update as the other String setters.
      if(this.description != null) {
         this.description.setValue(value);
         this.description.setEditable(true);
      } else {
         this.setDescription(new StringValue(this, value));
      }

   }

   public void setDescription(StringValue value) {
      // Replace-at-position under the child name description.
      if(this.description != value) {
         int index;
         if(this.description != null) {
            index = this.getChildren().indexOf(this.description);
            this.removeChildAt(index, "description");
         } else {
            index = -1;
         }

         this.description = value;
         if(this.description != null) {
            this.description.setLegacyName("description");
            if(index > -1) {
               this.insertChild(index, this.description, "description");
            } else {
               this.addChild(this.description, "description");
            }
         }
      }

   }

   public StringValue getDescriptionField() {
      return this.description;
   }

   public FeaturePack getDependsOn() {
      return this.dependsOn;
   }

   public void setDependsOn(FeaturePack value) {
      // Same pattern as setOperationProcessor, registering the other pack as a child named
      // dependsOn.
      if(this.dependsOn != value) {
         int index;
         if(this.dependsOn != null) {
            index = this.getChildren().indexOf(this.dependsOn);
            this.dependsOn = value;
            this.removeChildAt(index, "dependsOn");
         } else {
            this.dependsOn = value;
            index = -1;
         }

         if(index > -1) {
            this.insertChild(index, this.dependsOn, "dependsOn");
         } else {
            this.addChild(this.dependsOn, "dependsOn");
         }
      }

   }

   public String getFpId() {
      // fpId has only a node setter; this getter unwraps it for toString and other callers.
      return this.fpId != null?this.fpId.getValue():null;
   }

   public void setFpId(StringValue value) {
      // Replace-at-position under the child name fpId.
      if(this.fpId != value) {
         int index;
         if(this.fpId != null) {
            index = this.getChildren().indexOf(this.fpId);
            this.removeChildAt(index, "fpId");
         } else {
            index = -1;
         }

         this.fpId = value;
         if(this.fpId != null) {
            this.fpId.setLegacyName("fpId");
            if(index > -1) {
               this.insertChild(index, this.fpId, "fpId");
            } else {
               this.addChild(this.fpId, "fpId");
            }
         }
      }

   }

   public StringValue getFpIdField() {
      return this.fpId;
   }

   public BooleanValue isPurchased() {
      // Returns the value node rather than a boolean, and may be null; nameFor compares against it
      // by identity.
      return this.isPurchased;
   }

   public void setIsFree(BooleanValue value) {
      // Replace-at-position under the child name isFree.
      if(this.isFree != value) {
         int index;
         if(this.isFree != null) {
            index = this.getChildren().indexOf(this.isFree);
            this.removeChildAt(index, "isFree");
         } else {
            index = -1;
         }

         this.isFree = value;
         if(this.isFree != null) {
            this.isFree.setLegacyName("isFree");
            if(index > -1) {
               this.insertChild(index, this.isFree, "isFree");
            } else {
               this.addChild(this.isFree, "isFree");
            }
         }
      }

   }

   public BooleanValue isFree() {
      return this.isFree;
   }

   public void setNumberOfCoresNeeded(IntValue value) {
      // Replace-at-position under the child name numberOfCoresNeeded.
      if(this.numberOfCoresNeeded != value) {
         int index;
         if(this.numberOfCoresNeeded != null) {
            index = this.getChildren().indexOf(this.numberOfCoresNeeded);
            this.removeChildAt(index, "numberOfCoresNeeded");
         } else {
            index = -1;
         }

         this.numberOfCoresNeeded = value;
         if(this.numberOfCoresNeeded != null) {
            this.numberOfCoresNeeded.setLegacyName("numberOfCoresNeeded");
            if(index > -1) {
               this.insertChild(index, this.numberOfCoresNeeded, "numberOfCoresNeeded");
            } else {
               this.addChild(this.numberOfCoresNeeded, "numberOfCoresNeeded");
            }
         }
      }

   }

   public IntValue getNumberOfCoresNeeded() {
      // Returns the node, which nameFor uses for its identity check.
      return this.numberOfCoresNeeded;
   }

   public void setIOsNewerThanNeeded(FloatValue value) {
      // Replace-at-position under the child name iOsNewerThanNeeded.
      if(this.iOsNewerThanNeeded != value) {
         int index;
         if(this.iOsNewerThanNeeded != null) {
            index = this.getChildren().indexOf(this.iOsNewerThanNeeded);
            this.removeChildAt(index, "iOsNewerThanNeeded");
         } else {
            index = -1;
         }

         this.iOsNewerThanNeeded = value;
         if(this.iOsNewerThanNeeded != null) {
            this.iOsNewerThanNeeded.setLegacyName("iOsNewerThanNeeded");
            if(index > -1) {
               this.insertChild(index, this.iOsNewerThanNeeded, "iOsNewerThanNeeded");
            } else {
               this.addChild(this.iOsNewerThanNeeded, "iOsNewerThanNeeded");
            }
         }
      }

   }

   public FloatValue getIOsNewerThanNeeded() {
      return this.iOsNewerThanNeeded;
   }

   public String getPrice() {
      // Price is kept as text and unwrapped here, or null when no node exists.
      return this.price != null?this.price.getValue():null;
   }

   public void setPrice(String value) {
      // Same in-place update as the other String setters.
      if(this.price != null) {
         this.price.setValue(value);
         this.price.setEditable(true);
      } else {
         this.setPrice(new StringValue(this, value));
      }

   }

   public void setPrice(StringValue value) {
      // Replace-at-position under the child name price.
      if(this.price != value) {
         int index;
         if(this.price != null) {
            index = this.getChildren().indexOf(this.price);
            this.removeChildAt(index, "price");
         } else {
            index = -1;
         }

         this.price = value;
         if(this.price != null) {
            this.price.setLegacyName("price");
            if(index > -1) {
               this.insertChild(index, this.price, "price");
            } else {
               this.addChild(this.price, "price");
            }
         }
      }

   }

   public StringValue getPriceField() {
      return this.price;
   }

   static {
      // The codec compares a pack's default QName with this exact instance using ==.
      ELEMENT_NAME = new QName("FeaturePack", genNamespace);
   }
}
