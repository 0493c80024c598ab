/*
 * Extends the shared dialog settings with one background text child, published under the element
 * name "ITunesDialog". A background child is resolved by identity in nameFor before the parent's
 * size lookup. toString reports the background, or "New" without one, instead of the inherited
 * position label.
 */
package com.melririx.player.settings;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class ITunesDialogSettings
    extends AbstractDialogSettings
{
    private StringValue background;
    /**
     * getDefaultQName returns this instead of AbstractDialogSettings.QNAME; the namespace is the
     * inherited genNamespace.
     */
    public static final QName ITUNES_DIALOG_QNAME=
        new QName("ITunesDialog",
                  AbstractDialogSettings.genNamespace);

    public ITunesDialogSettings(
        GenericElement         parent)
    {
        super(parent);
    }

    @Override
    public Class getType()
    {
        return ITunesDialogSettings.class;
    }

    @Override
    public String nameFor(
        ModelNode                  child)
    {
        if (getBackground()==child)
            return "background";

        return super.nameFor(child);
    }

    @Override
    public QName getDefaultQName()
    {
        return ITUNES_DIALOG_QNAME;
    }

    @Override
    public String toString()
    {
        StringValue            elem;

        elem=getBackground();
        if (elem!=null)
            return elem.toString();

        return "New";
    }

    @Override
    public void propagate(
        NodeLocator                 changeRoot,
        NodeLocator                 nowModified)
    {
        super.propagate(changeRoot,
                            nowModified);
    }

    public void setBackground(
        StringValue                elem)
    {
        if (background!=elem)
        {
            int                idx=-1;

            // With an old background present its index is kept, so the new one is inserted where
            // the old one sat; otherwise it is appended.
            if (background!=null)
            {
                idx=getChildren().indexOf(background);
                removeChildAt(idx,
                    "background");
            }

            // Assigned even when null, so null clears the background and no child is added.
            background=elem;
            if (background!=null)
            {
                // Tagged with the same name nameFor reports for it.
                background.setLegacyName(
                    "background");
                if (idx>-1)
                    insertChild(idx,
                        background,
                        "background");
                else
                    addChild(background,
                        "background");
            }
        }
    }

    public StringValue getBackground()
    {
        return background;
    }
}
