package com.melririx.player.model;

import com.melririx.player.config.OperationAwareModel;

import java.util.LinkedList;
import java.util.List;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import org.dom4j.QName;

/**
 * Abstract playlist node: an optional name value plus an ordered list of entries, serialized as
 * playlistXmlName.
 */
abstract
public class Playlist extends OperationAwareModel {

   public static final QName playlistXmlName = new QName("Playlist", OperationAwareModel.genNamespace);

   /**
    * Creates a new instance for the given element.
    */
   public Playlist(GenericElement xmlField) {
      super(xmlField);
   }

   /**
    * Returns a Java type token which refers to this class, Playlist.class.
    */
   @Override
   public Class getType() {
      return Playlist.class;
   }

   /**
    * Returns the feature name of the given node if it is a child of this instance,
    * the result of a super call otherwise.
    */
   @Override
   public String nameFor(ModelNode node) {
      // This compares identity, so only the exact StringValue held in name maps to "name".
      if (getNameField() == node) return "name";
      if (getEntries().contains(node)) return "entry";
      return super.nameFor(node);
   }

   /**
    * Returns a QName instance which holds a name and namespace for this class.
    */
   @Override
   public QName getDefaultQName() {
      return playlistXmlName;
   }

   /**
    * Returns a printable representation of this model node's content.
    */
   @Override
   public String toString() {
      String text = getName();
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
    * Returns the value of the name feature.
    */
   public String getName() {
      return (name == null) ? null : name.getValue();
   }

   /**
    * Modifies the value of the name feature.
    */
   public void setName(String name) {
      // An existing value is changed in place and made editable, so it keeps its child position.
      // Only the first call creates a StringValue and goes through setName(StringValue).
      if (this.name != null) {
         this.name.setValue(name);
         this.name.setEditable(true);
      } else {
         setName(new StringValue(this, name));
      }
   }

   /**
    * Modifies the value of the name feature.
    */
   public void setName(StringValue name) {
      // A replacement takes the old value's child index; an old name at index 2 puts the new one
      // at 2. With no old value it is appended. Passing null removes the child and leaves the name
      // unset.
      if (this.name != name) {
         int index = -1;
         if (this.name != null) {
            // The index must be read before removeChildAt, while the old node is still among the
            // children.
            index = getChildren().indexOf(this.name);
            removeChildAt(index, "name");
         }

         this.name = name;

         if (this.name != null) {
            // The legacy name is set before the node is attached as a child.
            this.name.setLegacyName("name");
            if (index > -1)
               insertChild(index, this.name, "name");
            else
               addChild(this.name, "name");
         }
      }
   }

   public StringValue getNameField() {
      return name;
   }

   /**
    * Returns the value of the entryList feature.
    */
   public List<AbstractPlaylistEntry> getEntries() {
      // Created lazily, so this never returns null.
      if (entries == null)
         entries = new LinkedList<AbstractPlaylistEntry>();

      return entries;
   }

   /**
    * Adds the given entry to the entryList feature.
    */
   public void addEntry(AbstractPlaylistEntry entryList) {
      addUnique(this, entryList, getEntries(),"entry");
   }

   /**
    * Removes the given item of the entryList feature. Tests if any
    * of the existing items equal the given one by its equals(...) method.
    * If so, this entry gets removed. The index of the removed element
    * will be returned, -1 else.
    */
   public int removeEntry(AbstractPlaylistEntry entryList){
      int index = -1;
      if (entryList != null) {
         // The index is read before removal, so the caller gets the entry's former position.
         index = getEntries().indexOf(entryList);
         if (index > -1) {
            getEntries().remove(entryList);
            removeChild(entryList, "entry");
         }
      }
      return index;
   }

   private StringValue name;
   private List<AbstractPlaylistEntry> entries;
}
