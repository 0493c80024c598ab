/*
 * Binds the two iPod data source types to IPodDataSourceXml and IPodOldDataSourceXml, each with
 * load, save and create. Load substitutes a new ownerless handler for null, sets the version,
 * calls the handler's readAttributes and returns the object; save returns the handler's output
 * element.
 */
package com.melririx.player.xml.binding.source.media.model;

import app.model.GenericElement;
import com.melririx.player.ipod.IPodDataSource;
import com.melririx.player.ipod.IPodOldDataSource;
import com.melririx.player.ipod.xml.IPodDataSourceXml;
import com.melririx.player.ipod.xml.IPodOldDataSourceXml;

import org.dom4j.Element;

/**
 * Loads, saves and creates iPod data sources from and to dom4j elements.
 */
public class ModelBinder
{
    /**
     * An argument whose compile-time type is exactly IPodOldDataSource goes to the second load,
     * since an exact parameter match is the most specific overload.
     */
    public static IPodDataSource load(IPodDataSource dataSrc, Element elem, String version)
    {
        if (dataSrc == null) {
            dataSrc = create(null);
        }
        dataSrc.setUnresolvedText(version);
        IPodDataSourceXml.readAttributes(dataSrc, elem, version);
        return dataSrc;
    }
    public static Element save(IPodDataSource dataSrc, Element elem, String version)
    {
        return IPodDataSourceXml.writeElement(dataSrc, elem, version);
    }
    public static IPodDataSource create(GenericElement owner)
    {
        return new IPodDataSourceXml(owner);
    }
    public static IPodOldDataSource load(IPodOldDataSource dataSrc, Element elem, String version)
    {
        if (dataSrc == null) {
            dataSrc = createIPodOld(null);
        }
        dataSrc.setUnresolvedText(version);
        IPodOldDataSourceXml.readAttributes(dataSrc, elem, version);
        return dataSrc;
    }
    public static Element save(IPodOldDataSource dataSrc, Element elem, String version)
    {
        // IPodOldDataSource saving goes through ensureElement, unlike the writeElement used for
        // IPodDataSource; keep the returned element.
        return IPodOldDataSourceXml.ensureElement(dataSrc, elem, version);
    }
    public static IPodOldDataSource createIPodOld(GenericElement owner)
    {
        return new IPodOldDataSourceXml(owner);
    }
}
