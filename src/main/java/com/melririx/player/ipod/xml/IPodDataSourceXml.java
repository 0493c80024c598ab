/*
 * Writes the four boolean settings of an IPodDataSource as XML attributes and reads them back.
 * writeElement saves the common data through ElementBinders, then adds one attribute per editable
 * setting. readAttributes turns matching attributes into BooleanValue children through the
 * setters, removes them and lets ElementBinders.load handle the rest. propagate adds no lookup of
 * its own and defers to IconItemXml after the inherited propagation.
 */
package com.melririx.player.ipod.xml;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.xml.XmlConstants;
import app.model.value.BooleanValue;
import app.model.value.ValueNode;
import com.melririx.player.dataexport.IconItemXml;
import com.melririx.player.ipod.IPodDataSource;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.source.media.model.ModelBinder;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class IPodDataSourceXml extends IPodDataSource
{
    public IPodDataSourceXml(GenericElement genericElement)
    {
        super(genericElement);
    }

    /**
     * Saves the data source into element, or into a new one when element is null, and writes each
     * editable setting as an attribute named after it, with toText as the value. Each pass writes
     * the pair gathered from the previous child before reading the next one, and a setting that is
     * not editable is left out. Repeated names are comma-joined, so an existing "true" plus
     * "false" gives "true,false".
     */
    public static Element writeElement(IPodDataSource dataSource, Element element, String name)
    {
        boolean existing = element != null;
        Element result = ElementBinders.save(dataSource, element, name);
        // The type attribute is added only to a caller-supplied element.
        if (existing)
            dataSource.addTypeAttribute(result, dataSource.getDefaultQName().getName());
        Iterator iterator = new LinkedList<>(dataSource.getChildren()).iterator();
        String attributeName = null;
        String value = null;
        while (iterator.hasNext())
        {
            // write the attribute collected for the previous child
            if ((attributeName != null) && (value != null))
            {
                QName qName = new QName(attributeName, result.getNamespace());
                String previous = result.attributeValue(qName);
                if (previous != null)
                    value = new StringBuilder(String.valueOf(previous)).append(",").append(value).toString();
                result.addAttribute(qName, value);
            }
            Object child = iterator.next();
            if ((dataSource.getCloudItems() == child) && ((ValueNode) child).isEditable())
            {
                attributeName = "showCloudItems";
                value = ((ValueNode) child).toText();
            }
            else if ((dataSource.getGenresInsteadOfPodcast() == child) && ((ValueNode) child).isEditable())
            {
                attributeName = "showGenresInsteadOfPodCast";
                value = ((ValueNode) child).toText();
            }
            else if ((dataSource.getAlbumArtists() == child) && ((ValueNode) child).isEditable())
            {
                attributeName = "useAlbumArtists";
                value = ((ValueNode) child).toText();
            }
            else if ((dataSource.getCompilations() == child) && ((ValueNode) child).isEditable())
            {
                attributeName = "showCompilationsInsteadOfPodCast";
                value = ((ValueNode) child).toText();
            }
            else
            {
                // Children other than the four editable settings clear the name, so the next pass
                // writes nothing.
                attributeName = null;
            }
        }
        // Flushes the pair gathered from the last child, which no later loop pass reaches.
        if (attributeName != null)
        {
            String previous = result.attributeValue(attributeName);
            result.addAttribute(attributeName,
                    previous != null ? new StringBuilder(String.valueOf(previous)).append(",").append(value).toString() : value);
        }
        return result;
    }

    @Override
    public void propagate(NodeLocator context, NodeLocator locator)
    {
        super.propagate(context, locator);
        linkReferences(context, locator, this);
    }

    /**
     * Has no references of its own, so resolution is left to IconItemXml.
     */
    public static final void linkReferences(NodeLocator context, NodeLocator locator, IPodDataSource dataSource)
    {
        IconItemXml.propagate(context, locator, dataSource);
    }

    /**
     * element must not be null. A null data source is replaced, for this call, by one from
     * ModelBinder.create(null). Attributes are iterated from a copy because matched ones are
     * removed inside the loop.
     */
    public static void readAttributes(IPodDataSource dataSource, Element element, String name)
    {
        if (dataSource == null)
            dataSource = ModelBinder.create(null);
        for (Attribute attribute : new LinkedList<>(element.attributes()))
        {
            String attributeName = qualifiedName(attribute.getQName());
            String text = attribute.getText();
            if (attributeName.equals("showCloudItems"))
            {
                // Each matched attribute becomes a BooleanValue through its setter, which places
                // it among the children. The attribute is then removed so ElementBinders.load skips it.
                dataSource.setCloudItems(new BooleanValue(dataSource, text));
                element.remove(attribute);
            }
            else if (attributeName.equals("showGenresInsteadOfPodCast"))
            {
                dataSource.setGenresInsteadOfPodcast(new BooleanValue(dataSource, text));
                element.remove(attribute);
            }
            else if (attributeName.equals("useAlbumArtists"))
            {
                dataSource.setAlbumArtists(new BooleanValue(dataSource, text));
                element.remove(attribute);
            }
            else if (attributeName.equals("showCompilationsInsteadOfPodCast"))
            {
                dataSource.setCompilations(new BooleanValue(dataSource, text));
                element.remove(attribute);
            }
            else
            {
                attribute.getQName().equals(XmlConstants.XSI_TYPE);
            }
        }
        // Loads the attributes that remain after the four settings were taken out.
        ElementBinders.load(dataSource, element, name);
    }
}
