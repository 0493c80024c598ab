/*
 * Defines the older iPod data source type, which has no settings of its own and only supplies its
 * qualified name, type class, text form and unresolved text on top of AbstractDataSource.
 */
package com.melririx.player.ipod;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.media.model.AbstractDataSource;

import org.dom4j.QName;

public abstract class IPodOldDataSource extends AbstractDataSource
{
    public static final QName dataSourceName = new QName("IPodOldDataSource", AbstractDataSource.genNamespace);

    public IPodOldDataSource(GenericElement genericElement)
    {
        super(genericElement);
    }

    @Override
    public Class getType()
    {
        return IPodOldDataSource.class;
    }

    @Override
    public String nameFor(ModelNode node)
    {
        return super.nameFor(node);
    }

    @Override
    public QName getDefaultQName()
    {
        return dataSourceName;
    }

    @Override
    public String toString()
    {
        // Gives the identifier value as text, or an empty string when the identifier is null.
        String text = getIdentifierValue() == null ? null : "" + getIdentifierValue();
        String result = text;
        if (text == null)
            result = "";
        return result;
    }

    @Override
    public String getUnresolvedText(ModelNode node)
    {
        // Attached sources are referred to by display name; detached ones keep the inherited
        // unresolved text.
        if (!isDetached())
            return getDisplayName();
        return super.getUnresolvedText(node);
    }

    @Override
    public void propagate(NodeLocator context, NodeLocator locator)
    {
        super.propagate(context, locator);
    }
}
