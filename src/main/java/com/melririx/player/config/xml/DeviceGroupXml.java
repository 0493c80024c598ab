/*
 * Writes and reads a NativeOutputDevice through the generic device routines of
 * ConfigElementLoader, adds an explicit type attribute on write and hands propagation on to
 * DeviceXml.
 */
package com.melririx.player.config.xml;

import com.melririx.player.xml.config.ConfigElementLoader;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.NativeOutputDevice;

import app.model.GenericElement;
import app.model.NodeLocator;

import org.dom4j.Element;

public class DeviceGroupXml extends NativeOutputDevice {

    public DeviceGroupXml(GenericElement owner) {
        super(owner);
    }

    public static Element writeTo(NativeOutputDevice model, Element xmlElement, String path) {
        // Captured before the write call, because afterwards only the returned element is known;
        // the type attribute is added only when the caller supplied an element.
        boolean inRoot = xmlElement != null;
        Element e = ConfigElementLoader.write((AbstractDevice)model, xmlElement, path);
        if (inRoot) {
            model.addTypeAttribute(e, model.getDefaultQName().getName());
        }

        return e;
    }

    @Override
    public void propagate(NodeLocator locator, NodeLocator parent) {
        super.propagate(locator, parent);

        DeviceGroupXml.bindTo(locator, parent, this);
    }

    public static final void bindTo(NodeLocator locator, NodeLocator parent, NativeOutputDevice model) {
        DeviceXml.propagate(locator, parent, model);
    }

    public static void readFrom(NativeOutputDevice model, Element xmlElement, String path) {
        // A null model is replaced by a fresh NativeOutputDevice with no owner before reading.
        ConfigElementLoader.read(model != null ? (AbstractDevice)model : (AbstractDevice)ConfigElementLoader.createNativeOutputDevice(null), xmlElement, path);
    }
}
