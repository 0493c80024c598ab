/*
 * Extends the shared dialog settings with a background text, a list position, a list size and a
 * contrast colour, each held in a field and mirrored as a named child. The background follows the
 * value-setter steps, with a legacy name and null clearing it. The two ListValue children and the
 * ColorSettings child are swapped by assigning the field first and then replacing the old child at
 * its index, without a legacy name. nameFor resolves these four by identity before deferring to
 * the parent, which handles the dialog size.
 */
package com.melririx.player.settings;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import com.melririx.player.c.l.shape.ListValue;

import org.dom4j.QName;

public abstract class PlaylistSettings
    extends AbstractDialogSettings
{
    private StringValue background;
    private ListValue listPosition;
    private ListValue listSize;
    private ColorSettings contrastColor;
    /**
     * Returned by getDefaultQName in place of the inherited QNAME, in the same namespace.
     */
    public static final QName PLAYLIST_SETTINGS_QNAME=
        new QName("PlaylistSettings",
                  AbstractDialogSettings.genNamespace);

    public PlaylistSettings(
        GenericElement         parent)
    {
        super(parent);
    }

    @Override
    public Class getType()
    {
        return PlaylistSettings.class;
    }

    @Override
    public String nameFor(
        ModelNode                  child)
    {
        // Checks run in this order and compare identity; anything unmatched, including the size
        // child, goes to AbstractDialogSettings.nameFor.
        if (getBackground()==child)
            return "background";

        if (getListPosition()==child)
            return "listPosition";

        if (getListSize()==child)
            return "listSize";

        if (getContrastColor()==child)
            return "contrastColor";

        return super.nameFor(child);
    }

    @Override
    public QName getDefaultQName()
    {
        return PLAYLIST_SETTINGS_QNAME;
    }

    @Override
    public String toString()
    {
        StringValue            elem;

        // Only the background is shown, so a playlist with list settings but no background prints
        // as "New".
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
            // Stays -1 without an old background, which makes the new one be appended.
            int                idx=-1;

            if (background!=null)
            {
                // Read before removal so the replacement keeps the old slot; with children
                // [background, listPosition, listSize], a new background returns to index 0.
                idx=getChildren().indexOf(background);
                removeChildAt(idx,
                    "background");
            }

            // Assigned even when null, so null removes the background child.
            background=elem;
            if (background!=null)
            {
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

    public ListValue getListPosition()
    {
        // No default is substituted, so this is null until setListPosition runs.
        return listPosition;
    }

    public void setListPosition(
        ListValue                  elem)
    {
        if (listPosition!=elem)
        {
            int                idx=-1;

            if (listPosition!=null)
            {
                // The old child's index is taken while it is still attached; with children
                // [background, listPosition, listSize], the new list position goes back to index
                // 1.
                idx=getChildren().indexOf(listPosition);
                // The field takes the new value before the old child is removed, unlike
                // setBackground.
                listPosition=elem;
                removeChildAt(idx,
                    "listPosition");
            }
            else
                listPosition=elem;

            // No earlier list position means idx is -1 and the new one is appended.
            if (idx>-1)
                insertChild(idx,
                    listPosition,
                    "listPosition");
            else
                addChild(listPosition,
                    "listPosition");
        }
    }

    public ListValue getListSize()
    {
        return listSize;
    }

    public void setListSize(
        ListValue                  elem)
    {
        // Same assign-then-swap steps as setListPosition, keyed to "listSize"; the replacement
        // keeps the old slot.
        if (listSize!=elem)
        {
            int                idx=-1;

            if (listSize!=null)
            {
                idx=getChildren().indexOf(listSize);
                listSize=elem;
                removeChildAt(idx,
                    "listSize");
            }
            else
                listSize=elem;

            if (idx>-1)
                insertChild(idx,
                    listSize,
                    "listSize");
            else
                addChild(listSize,
                    "listSize");
        }
    }

    public ColorSettings getContrastColor()
    {
        return contrastColor;
    }

    public void setContrastColor(
        ColorSettings               elem)
    {
        // A separate ColorSettings node from any other colour in the model, with no default; the
        // field changes before the old child is removed.
        if (contrastColor!=elem)
        {
            int                idx=-1;

            if (contrastColor!=null)
            {
                idx=getChildren().indexOf(contrastColor);
                contrastColor=elem;
                removeChildAt(idx,
                    "contrastColor");
            }
            else
                contrastColor=elem;

            // idx is -1 when no contrast colour existed, so the new node is appended after the
            // other children.
            if (idx>-1)
                insertChild(idx,
                    contrastColor,
                    "contrastColor");
            else
                addChild(contrastColor,
                    "contrastColor");
        }
    }
}
