/*
 * Reads and writes Purchases as dom4j elements using the static readAndroidXml and writeAndroidXml
 * helpers of AndroidPurchases. AndroidPurchases is also the implementation created when loading
 * into a null target.
 */
package com.melririx.player.config.mapper.features.purchase;

import app.model.GenericElement;
import com.melririx.player.purchase.Purchases;
import com.melririx.player.purchase.android.AndroidPurchases;

import org.dom4j.Element;

public class AttributeXmlMapper {
   public static Purchases loadAttribute(Purchases purchases, Element attr, String name) {
      if (purchases == null) {
         purchases = createAttribute(null);
      }

      // Set ahead of the read, so a newly created object and a reused one both carry the given
      // name.
      purchases.setUnresolvedText(name);
      AndroidPurchases.readAndroidXml(purchases, attr, name);
      return purchases;
   }

   public static Element saveAttribute(Purchases purchases, Element element, String name) {
      return AndroidPurchases.writeAndroidXml(purchases, element, name);
   }

   public static Purchases createAttribute(GenericElement parent) {
      return new AndroidPurchases(parent);
   }
}
