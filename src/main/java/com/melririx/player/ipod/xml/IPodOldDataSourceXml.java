/*
 * Binds the older iPod data source to XML. Its whole state goes through ElementBinders save and
 * load, and reference resolution after propagation is delegated to IconItemXml.
 */
package com.melririx.player.ipod.xml;

import app.model.GenericElement;
import app.model.NodeLocator;
import com.melririx.player.dataexport.IconItemXml;
import com.melririx.player.ipod.IPodOldDataSource;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.source.media.model.ModelBinder;

import org.dom4j.Element;

public class IPodOldDataSourceXml extends IPodOldDataSource
{
    public IPodOldDataSourceXml(GenericElement genericElement)
    {
        super(genericElement);
    }

    /**
     * Saves the data source into element, or into a new one when element is null. The type
     * attribute is added only when the caller passed an element, and no further attributes are
     * written.
     */
    public static Element ensureElement(IPodOldDataSource dataSource, Element element, String name)
    {
        boolean existing = element != null;
        Element result = ElementBinders.save(dataSource, element, name);
        if (existing)
            dataSource.addTypeAttribute(result, dataSource.getDefaultQName().getName());
        return result;
    }

    @Override
    public void propagate(NodeLocator context, NodeLocator locator)
    {
        super.propagate(context, locator);
        // Reference resolution runs after the inherited propagation.
        linkReferences(context, locator, this);
    }

    /**
     * Reference resolution is left entirely to IconItemXml.
     */
    public static final void linkReferences(NodeLocator context, NodeLocator locator, IPodOldDataSource dataSource)
    {
        IconItemXml.propagate(context, locator, dataSource);
    }

    public static void readAttributes(IPodOldDataSource dataSource, Element element, String name)
    {
        // A null data source is replaced by a new one from ModelBinder before the common data is
        // read.
        ElementBinders.load(dataSource == null ? ModelBinder.createIPodOld(null) : dataSource, element, name);
    }
}
