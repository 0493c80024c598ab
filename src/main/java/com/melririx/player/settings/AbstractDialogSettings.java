/*
 * Holds the settings shared by dialog-style model nodes: a position, a size and an orientation.
 * Each is kept in a field and also attached as a named child of this node. Every setter swaps the
 * old child for the new one in the same slot of the child list, so replacing a setting keeps the
 * child order, and appends when nothing was set before. Position and orientation are read through
 * getters that substitute LEFT and DEFAULT when unset, and subclasses add their own children and
 * element name on top.
 */
package com.melririx.player.settings;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.IntValue;
import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class AbstractDialogSettings
    extends OperationAwareModel
{
    private DialogPosition position;
    private IntValue size;
    private Orientation orientation;
    /**
     * Element name in the shared generator namespace; subclasses return their own QName from
     * getDefaultQName instead.
     */
    public static final QName QNAME=
        new QName("AbstractDialogSettings",
                  OperationAwareModel.genNamespace);

    public AbstractDialogSettings(
        GenericElement         parent)
    {
        super(parent);
    }

    @Override
    public Class getType()
    {
        return AbstractDialogSettings.class;
    }

    @Override
    public String nameFor(
        ModelNode                  child)
    {
        // Matched by identity, so only the IntValue stored by setSize gets "dialogSize", the same
        // string setSize gives it as its legacy name.
        if (getSize()==child)
            return "dialogSize";

        return super.nameFor(child);
    }

    @Override
    public QName getDefaultQName()
    {
        return QNAME;
    }

    @Override
    public String toString()
    {
        DialogPosition        elem;

        // getPosition substitutes LEFT when unset, so a fresh dialog prints as "LEFT" here.
        elem=getPosition();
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

    public DialogPosition getPosition()
    {
        // Never null: an unset position reads as the shared LEFT constant, which is neither stored
        // in the field nor attached as a child.
        return (position!=null?position
                              :DialogPosition.LEFT);
    }

    public void setPosition(
        DialogPosition             elem)
    {
        if (position!=elem)
        {
            int                idx=-1;

            if (position!=null)
            {
                // The index is taken before removal so the new position reuses the slot; with
                // children [size, position, orientation] it goes back to index 1.
                idx=getChildren().indexOf(position);
                // Unlike setSize, the field takes the new value before the old child is removed.
                position=elem;
                removeChildAt(idx,
                    "dialogPosition");
            }
            else
                position=elem;

            if (idx>-1)
                insertChild(idx,
                    position,
                    "dialogPosition");
            else
                addChild(position,
                    "dialogPosition");
        }
    }

    public void setSize(
        IntValue                   elem)
    {
        if (size!=elem)
        {
            int                idx=-1;

            if (size!=null)
            {
                idx=getChildren().indexOf(size);
                removeChildAt(idx,
                    "dialogSize");
            }

            // Stored even when null, so setSize(null) drops the size child and adds nothing back.
            size=elem;
            if (size!=null)
            {
                size.setLegacyName(
                    "dialogSize");
                if (idx>-1)
                    insertChild(idx,
                        size,
                        "dialogSize");
                else
                    addChild(size,
                        "dialogSize");
            }
        }
    }

    public IntValue getSize()
    {
        return size;
    }

    public Orientation getOrientation()
    {
        // Unset reads as Orientation.DEFAULT; as with position, the default is not attached as a
        // child.
        return (orientation!=null?orientation
                                 :Orientation.DEFAULT);
    }

    public void setOrientation(
        Orientation                elem)
    {
        if (orientation!=elem)
        {
            int                idx=-1;

            if (orientation!=null)
            {
                idx=getChildren().indexOf(orientation);
                orientation=elem;
                removeChildAt(idx,
                    "orientation");
            }
            else
                orientation=elem;

            if (idx>-1)
                insertChild(idx,
                    orientation,
                    "orientation");
            else
                addChild(orientation,
                    "orientation");
        }
    }
}
