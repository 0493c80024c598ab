/*
 * Binds AudioBusDataSource models to dom4j elements through AudioBusAttributeSource: load creates,
 * tags, reads and returns the model, and save delegates directly to the writer.
 */
package com.melririx.player.xml.binding.mapping;

import app.model.GenericElement;
import com.melririx.player.audiobus.AudioBusDataSource;
import com.melririx.player.audiobus.attribute.AudioBusAttributeSource;

import org.dom4j.Element;

public class MappingBinders {


    /**
     * A null model is replaced by an AudioBusAttributeSource with no parent, and the namespace
     * argument becomes its tag name before parseAttributes reads the element.
     */
    public static AudioBusDataSource load(AudioBusDataSource model, Element element, String namespace) {
        if (model == null) {
            model = create(null);
        }
        model.setTagName(namespace);
        AudioBusAttributeSource.parseAttributes(model, element, namespace);
        return model;
    }


    public static Element save(AudioBusDataSource model, Element element, String namespace) {
        return AudioBusAttributeSource.buildElement(model, element, namespace);
    }


    public static AudioBusDataSource create(GenericElement parent) {
        return new AudioBusAttributeSource(parent);
    }

}
