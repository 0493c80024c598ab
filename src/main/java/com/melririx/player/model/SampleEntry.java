package com.melririx.player.model;

import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.media.model.AbstractDataSource;

/**
 * Abstract playlist entry whose only own child is a data source, serialized as
 * "SamplePlaylistEntry".
 */
abstract
public class SampleEntry extends AbstractPlaylistEntry {

   public static final QName xmlName = new QName("SamplePlaylistEntry", AbstractPlaylistEntry.genNamespace);

   /**
    * Creates a new instance for the given element.
    */
   public SampleEntry(GenericElement xmlField) {
      super(xmlField);
   }

   /**
    * Returns a Java type token which refers to this class, SampleEntry.class.
    */
   @Override
   public Class getType() {
      return SampleEntry.class;
   }

   /**
    * Names the data source child; any other child is named by the superclass.
    */
   @Override
   public String nameFor(ModelNode node) {
      // The data source child is named here; every other name comes from the superclass.
      if (node != null && node == dataSource)
         return "dataSource";
      return super.nameFor(node);
   }

   /**
    * Returns a QName instance which holds a name and namespace for this class.
    */
   @Override
   public QName getDefaultQName() {
      return xmlName;
   }

   /**
    * Returns a printable representation of this model node's content.
    */
   @Override
   public String toString() {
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

   /**
    * Returns the value of the dataSource feature.
    */
   public AbstractDataSource getDataSource() {
      // This is null until a data source has been set.
      return dataSource;
   }


   /**
    * Modifies the value of the dataSource feature.
    */
   public void setDataSource(AbstractDataSource dataSource) {
      // The old data source's child index is reused, so the new one keeps its place. The field
      // already holds the new source when removeChildAt runs.
      if (this.dataSource != dataSource) {
         int index = -1;
         if (this.dataSource != null) {
            index = getChildren().indexOf(this.dataSource);
            this.dataSource = dataSource;
            removeChildAt(index, "dataSource");
         } else {
            this.dataSource = dataSource;
         }
         if (index > -1)
            insertChild(index, this.dataSource, "dataSource");
         else
            addChild(this.dataSource, "dataSource");
      }
   }


   private AbstractDataSource dataSource;
}
