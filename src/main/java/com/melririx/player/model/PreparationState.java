/*
 * Defines two preparation states, ready and preparing, as shared instances made by a private
 * constructor, kept in VALUES and as an unmodifiable view in VALUE_LIST.
 */
package com.melririx.player.model;

import com.melririx.player.config.OperationAwareModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PreparationState extends OperationAwareModel {

   public static final PreparationState READY = new PreparationState(0, "ready");
   public static final PreparationState PREPARING = new PreparationState(1, "preparing");
   public static final PreparationState[] VALUES = new PreparationState[] {
      READY, PREPARING 
   };
   
   public static final List VALUE_LIST = Collections.unmodifiableList(Arrays.asList(VALUES)); 

   /**
    * Passes null to the superclass constructor; toString returns the label, so a state prints as
    * "ready" or "preparing".
    */
   private PreparationState(int code, String label) {
      super(null);
      this.code = code;
      this.label = label;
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
