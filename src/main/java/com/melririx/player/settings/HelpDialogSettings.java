/*
 * Extends the shared dialog settings with a background text child and its own element name,
 * "HelpDialog". nameFor checks the background first and then defers to AbstractDialogSettings,
 * which names the size child. toString shows the background rather than the position the parent
 * class would show.
 */
package com.melririx.player.settings;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class HelpDialogSettings
    extends AbstractDialogSettings
{
    private StringValue background;
    /**
     * Returned by getDefaultQName in place of the parent's QNAME; the namespace is the same
     * inherited genNamespace.
     */
    public static final QName HELP_DIALOG_QNAME=
        new QName("HelpDialog",
                  AbstractDialogSettings.genNamespace);

    public HelpDialogSettings(
        GenericElement         parent)
    {
        super(parent);
    }

    @Override
    public Class getType()
    {
        return HelpDialogSettings.class;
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
        return HELP_DIALOG_QNAME;
    }

    @Override
    public String toString()
    {
        StringValue            elem;

        elem=getBackground();
        // An unset background prints as "New", even when position or size are set.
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
        // A background already present is replaced in the same child slot; null removes it and
        // leaves getBackground null.
        if (background!=elem)
        {
            int                idx=-1;

            if (background!=null)
            {
                idx=getChildren().indexOf(background);
                removeChildAt(idx,
                    "background");
            }

            background=elem;
            if (background!=null)
            {
                // The legacy name equals the string nameFor returns for this child.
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
