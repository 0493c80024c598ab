/*
 * Maps two feature types to and from dom4j elements: AppFeatures through AppFeaturesXmlCodec, and
 * FeaturePack through FeaturePackXmlCodec. Each load method reuses the given object or builds a
 * codec instance with no parent, stamps it with the element name, and then lets the codec's static
 * reader fill it. Each save method hands straight to the codec's static writer and returns its
 * element.
 */
package com.melririx.player.config.mapper.features;

import app.model.GenericElement;
import com.melririx.player.features.AppFeatures;
import com.melririx.player.features.FeaturePack;
import com.melririx.player.feature.AppFeaturesXmlCodec;
import com.melririx.player.config.store.feature.FeaturePackXmlCodec;

import org.dom4j.Element;

public class ModelXmlMapper {
   public static AppFeatures loadModel(AppFeatures features, Element model, String name) {
      if (features == null) {
         features = createModel(null);
      }

      // The name is set before the codec reads the element, so new and reused objects both carry
      // it during the read.
      features.setUnresolvedText(name);
      AppFeaturesXmlCodec.fromElement(features, model, name);
      return features;
   }

   public static Element saveModel(AppFeatures features, Element element, String name) {
      return AppFeaturesXmlCodec.toElement(features, element, name);
   }

   public static AppFeatures createModel(GenericElement parent) {
      return new AppFeaturesXmlCodec(parent);
   }

   public static FeaturePack loadModelGroup(FeaturePack pack, Element model, String name) {
      if (pack == null) {
         pack = createModelGroup(null);
      }

      pack.setUnresolvedText(name);
      FeaturePackXmlCodec.readXml(pack, model, name);
      return pack;
   }

   public static Element saveModelGroup(FeaturePack pack, Element element, String name) {
      return FeaturePackXmlCodec.writeXml(pack, element, name);
   }

   public static FeaturePack createModelGroup(GenericElement parent) {
      return new FeaturePackXmlCodec(parent);
   }
}
