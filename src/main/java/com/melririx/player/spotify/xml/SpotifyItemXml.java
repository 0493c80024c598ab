/*
 * Static helpers hand a data source and a dom4j element to ElementBinders, one for loading and one
 * for saving. createElement can also tag the result with the instance's type. The instance's
 * propagate runs the inherited propagation first and then links through GroupXml with itself as
 * parent.
 */
package com.melririx.player.spotify.xml;

import app.model.GenericElement;
import app.model.NodeLocator;

import com.melririx.player.source.cloud.AbstractSoundCloudDataSource;
import com.melririx.player.dataexport.GroupXml;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.source.media.list.ListBinder;

import org.dom4j.Element;

public class SpotifyItemXml extends AbstractSoundCloudDataSource {

    /**
     * Create a new SpotifyItemXml
     *
     * @param wrapped the GenericElement to wrap
     */
    public SpotifyItemXml(GenericElement wrapped) {
        super(wrapped);
    }

    /**
     * A null instance is replaced by one from ListBinder.create(null), so ElementBinders.load
     * never receives null as the instance.
     */
    public static void writeElement(AbstractSoundCloudDataSource instance, Element element, String elementName) {
        if (instance == null) {
            instance = ListBinder.create(null); 
        }

        ElementBinders.load(instance, element, elementName);
        
    }

    /**
     * Linking runs only after the inherited propagation has completed.
     */
    @Override
    public void propagate(NodeLocator locator, NodeLocator childLocator) {
        super.propagate(locator, childLocator);
        
        applyStyle(locator, childLocator, this);
    }

    public static final void applyStyle(NodeLocator locator, NodeLocator childLocator, AbstractSoundCloudDataSource parent) {
        GroupXml.linkAll(locator, childLocator, parent);
    }
       
    /**
     * Whether dataElement was given is recorded before the save call. Only in that case is a type
     * attribute, named by the local part of the instance's default QName, added to the returned
     * element. The instance is therefore dereferenced whenever dataElement is non-null.
     */
    public static Element createElement(AbstractSoundCloudDataSource instance, Element dataElement, String elementName) {
    	boolean dataElementProvided = (dataElement != null);
        Element element = ElementBinders.save(instance, dataElement, elementName);
                        
        if (dataElementProvided) {
            instance.addTypeAttribute(element, instance.getDefaultQName().getName());
        }
        return element;
    }

}
