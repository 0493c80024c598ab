/*
 * Defines a closed set of channel modes as shared instances made by a private constructor, kept in
 * order in VALUES and as an unmodifiable view in VALUE_LIST; forLabel maps a label back to its
 * instance.
 */
package com.melririx.player.model;

import com.melririx.player.config.OperationAwareModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ChannelMode extends OperationAwareModel {

   public static final ChannelMode NONE = new ChannelMode(0, "none");
   public static final ChannelMode LEFT = new ChannelMode(1, "left");
   public static final ChannelMode RIGHT = new ChannelMode(2, "right");
   public static final ChannelMode[] VALUES = new ChannelMode[] {
      NONE, LEFT, RIGHT 
   };
   
   public static final List VALUE_LIST = Collections.unmodifiableList(Arrays.asList(VALUES)); 

   private ChannelMode(int code, String label) {
      super(null);
      this.code = code;
      this.label = label;
   }

   /**
    * Compares the label exactly, case-sensitively, with each entry of VALUES in order; a null or
    * unknown label such as "Left" yields null.
    */
   public static ChannelMode forLabel(String label) {
      for (int i=0; i<VALUES.length; i++)
         if (VALUES[i].toString().equals(label))
            return VALUES[i];
      return null;
   }

   @Override
   public String toString() {
      return label;
   }

   @Override
   public boolean equals(Object obj) {
      return super.equals(obj);
   }

   @Override
   public int hashCode() {
      return super.hashCode();
   }

   private int code;
   private String label;

}
