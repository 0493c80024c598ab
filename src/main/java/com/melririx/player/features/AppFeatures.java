/*
 * Abstract model node holding a list of feature packs and an optional boolean initial state. Both
 * are registered as named children of the node, so they keep a position in getChildren. nameFor
 * gives each child its name, featurePack or initialized, and the XML codec writes the children
 * under those names.
 */
package com.melririx.player.features;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;

import com.melririx.player.config.OperationAwareModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class AppFeatures extends OperationAwareModel {
   public static final QName ELEMENT_NAME;
   /**
    * Created on first use by getFeaturePacks, so callers always get a list.
    */
   private List<FeaturePack> featurePacks;
   private BooleanValue initialState;

   public AppFeatures(GenericElement element) {
      super(element);
   }

   @Override
   public Class getType() {
      return AppFeatures.class;
   }

   @Override
   public String nameFor(ModelNode node) {
      // Pack membership uses the list's contains, the initial state uses identity, and any other
      // node is named by the superclass.
      return this.getFeaturePacks().contains(node)?"featurePack":(this.getInitialState() == node?"initialized":super.nameFor(node));
   }

   @Override
   public QName getDefaultQName() {
      return ELEMENT_NAME;
   }

   @Override
   public String toString() {
      List<FeaturePack> packs = this.getFeaturePacks();
      return packs != null?packs.toString():"New";
   }

   @Override
   public void propagate(NodeLocator first, NodeLocator second) {
      super.propagate(first, second);
   }

   public List<FeaturePack> getFeaturePacks() {
      if(this.featurePacks == null) {
         this.featurePacks = new LinkedList<>();
      }

      return this.featurePacks;
   }

   public void addFeaturePack(FeaturePack pack) {
      addUnique(this, pack, this.getFeaturePacks(), "featurePack");
   }

   public boolean isInitialized() {
      // With no initial state set, the features count as not initialized.
      return this.initialState != null?this.initialState.getValue():false;
   }

   public void setInitialized(boolean initialized) {
      // An existing value is changed in place and marked editable, and toElement only writes the
      // initialized attribute for an editable state.
      if(this.initialState != null) {
         this.initialState.setValue(initialized);
         this.initialState.setEditable(true);
      } else {
         this.setInitialState(new BooleanValue(this, initialized));
      }

   }

   public void setInitialState(BooleanValue state) {
      // A replacement takes the old state's position in the child list, so child order is kept. A
      // state with no predecessor is appended, and null only removes the old one.
      if(this.initialState != state) {
         int index;
         if(this.initialState != null) {
            index = this.getChildren().indexOf(this.initialState);
            this.removeChildAt(index, "initialized");
         } else {
            index = -1;
         }

         this.initialState = state;
         if(this.initialState != null) {
            this.initialState.setLegacyName("initialized");
            if(index > -1) {
               this.insertChild(index, this.initialState, "initialized");
            } else {
               this.addChild(this.initialState, "initialized");
            }
         }
      }

   }

   public BooleanValue getInitialState() {
      return this.initialState;
   }

   static {
      ELEMENT_NAME = new QName("AppFeatures", genNamespace);
   }
}
