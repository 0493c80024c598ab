package com.melririx.player.model;

import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

/**
 * Abstract radio entry with no fields of its own: it inherits every RadioItem feature and differs
 * only in its QName.
 */
abstract
public class BralaVioItem extends RadioItem {

   public static final QName bralavioXmlName = new QName("BralaVioPE", RadioItem.genNamespace);

   /**
    * Creates a new instance for the given element.
    */
   public BralaVioItem(GenericElement xmlField) {
      super(xmlField);
   }

   /**
    * Returns a Java type token which refers to this class, BralaVioItem.class.
    */
   @Override
   public Class getType() {
      return BralaVioItem.class;
   }

   /**
    * Returns the result of a super call.
    */
   @Override
   public String nameFor(ModelNode node) {
      // RadioItem's feature names apply unchanged.
      return super.nameFor(node);
   }

   /**
    * Returns a QName instance which holds a name and namespace for this class.
    */
   @Override
   public QName getDefaultQName() {
      return bralavioXmlName;
   }

   /**
    * Returns a printable representation of this model node's content.
    */
   @Override
   public String toString() {
      // This is built from the id text, like the other entries.
      String text = "" + getIdText();
      return text != null ? text : "";
   }

   @Override
   public String getUnresolvedText(ModelNode domNode) {
      // An attached node shows its display name; only a detached one defers to the superclass.
      if (!isDetached())
         return getDisplayName();

      return super.getUnresolvedText(domNode);
   }

   @Override
   public void propagate(NodeLocator parentLocator, NodeLocator childLocator) {
      super.propagate(parentLocator, childLocator);
   }
}
