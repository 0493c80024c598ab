/*
 * Converts a SelectorBinding to and from a dom4j element through static methods on
 * SelectorBindingXmlAdapter. That class is also what gets created when no binding is supplied, so
 * the adapter is itself a SelectorBinding.
 */
package com.melririx.player.config.mapper.binding;

import app.model.GenericElement;
import com.melririx.player.binding.SelectorBinding;
import com.melririx.player.binding.xml.SelectorBindingXmlAdapter;

import org.dom4j.Element;

public class TableXmlMapper {
   public static SelectorBinding loadTable(SelectorBinding binding, Element table, String name) {
      // A null binding is replaced by a fresh adapter with no parent, so the caller always gets a
      // non-null object back, filled in place.
      if (binding == null) {
         binding = createTable(null);
      }

      binding.setUnresolvedText(name);
      SelectorBindingXmlAdapter.readBindingElement(binding, table, name);
      return binding;
   }

   public static Element saveTable(SelectorBinding binding, Element element, String name) {
      return SelectorBindingXmlAdapter.toBindingElement(binding, element, name);
   }

   public static SelectorBinding createTable(GenericElement parent) {
      return new SelectorBindingXmlAdapter(parent);
   }
}
