package com.melririx.player.ipod.xml;

import app.model.GenericElement;
import app.model.NodeLocator;
import com.melririx.player.media.library.model.dataexport.DataSourceXml;
import com.melririx.player.ipod.IPodOldDataSource;
import com.melririx.player.media.persist.xml.model.ModelXml;
import com.melririx.player.media.persist.xml.model.ipod.IPodFactory;

import org.dom4j.Element;

/**
 * XML handling for IPodOldDataSource, which has no attributes beyond the common ones.
 */
public class IPodOldDataSourceXml extends IPodOldDataSource
{
    public IPodOldDataSourceXml(GenericElement genericElement)
    {
        super(genericElement);
    }

    /**
     * Writes only the common data. The type attribute is added only when the caller supplied an
     * element.
     */
    public static Element ensureElement(IPodOldDataSource dataSource, Element element, String name)
    {
        boolean existing = element != null;
        Element result = ModelXml.writeCommon(dataSource, element, name);
        if (existing)
            dataSource.addTypeAttribute(result, dataSource.getDefaultQName().getName());
        return result;
    }

    @Override
    public void bindReferences(NodeLocator context, NodeLocator locator)
    {
        super.onChildChange(context, locator);
        linkReferences(context, locator, this);
    }

    /**
     * Reference resolution is left entirely to DataSourceXml.
     */
    public static final void linkReferences(NodeLocator context, NodeLocator locator, IPodOldDataSource dataSource)
    {
        DataSourceXml.resolveReferences(context, locator, dataSource);
    }

    public static void readAttributes(IPodOldDataSource dataSource, Element element, String name)
    {
        // A null data source is replaced by a new one from IPodFactory before the common data is
        // read.
        ModelXml.readCommon(dataSource == null ? IPodFactory.createOldDataSource(null) : dataSource, element, name);
    }
}
