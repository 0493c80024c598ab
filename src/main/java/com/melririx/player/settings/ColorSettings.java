/*
 * Models a colour as up to four IntValue children named red, green, blue and alpha, each held in a
 * field and mirrored in this node's child list. Every setter runs the same steps: find the old
 * child's index, remove it, store the new value, tag it with its legacy name, and put it back at
 * that index, or append it when there was no old child. Passing null removes that channel. nameFor
 * resolves a child back to its channel by identity, and toString shows only the red channel.
 */
package com.melririx.player.settings;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.IntValue;
import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class ColorSettings
    extends OperationAwareModel
{
    private IntValue red;
    private IntValue green;
    private IntValue blue;
    private IntValue alpha;
    /**
     * The element name is "Color", not the class name.
     */
    public static final QName QNAME=
        new QName("Color",
                  OperationAwareModel.genNamespace);

    public ColorSettings(
        GenericElement         parent)
    {
        super(parent);
    }

    @Override
    public Class getType()
    {
        return ColorSettings.class;
    }

    @Override
    public String nameFor(
        ModelNode                  child)
    {
        // Identity checks run in channel order; a child that is none of the four falls through to
        // the parent class.
        if (getRed()==child)
            return "red";

        if (getGreen()==child)
            return "green";

        if (getBlue()==child)
            return "blue";

        if (getAlpha()==child)
            return "alpha";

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
        IntValue              elem;

        // Only red is shown, so a colour whose red is unset prints as "New" even when green, blue
        // or alpha are set.
        elem=getRed();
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

    public void setRed(
        IntValue                   elem)
    {
        if (red!=elem)
        {
            // Stays -1 when red was unset, which sends the new child to the end of the list
            // through addChild.
            int                idx=-1;

            if (red!=null)
            {
                // Read before removal so the replacement keeps red's place; with children [red,
                // green, blue], a new red goes back to index 0, ahead of green.
                idx=getChildren().indexOf(red);
                removeChildAt(idx,
                    "red");
            }

            // Stored even when null, so setRed(null) clears the channel and the block below adds
            // nothing.
            red=elem;
            if (red!=null)
            {
                // The legacy name is the same string nameFor returns for this channel.
                red.setLegacyName(
                    "red");
                if (idx>-1)
                    insertChild(idx,
                        red,
                        "red");
                else
                    addChild(red,
                        "red");
            }
        }
    }

    public IntValue getRed()
    {
        return red;
    }

    public void setGreen(
        IntValue                   elem)
    {
        // Passing the instance already stored does nothing; otherwise the steps match setRed,
        // keyed to "green".
        if (green!=elem)
        {
            int                idx=-1;

            if (green!=null)
            {
                idx=getChildren().indexOf(green);
                removeChildAt(idx,
                    "green");
            }

            green=elem;
            if (green!=null)
            {
                green.setLegacyName(
                    "green");
                if (idx>-1)
                    insertChild(idx,
                        green,
                        "green");
                else
                    addChild(green,
                        "green");
            }
        }
    }

    public IntValue getGreen()
    {
        return green;
    }

    public void setBlue(
        IntValue                   elem)
    {
        // Same swap-in-place steps as setRed, keyed to "blue".
        if (blue!=elem)
        {
            int                idx=-1;

            if (blue!=null)
            {
                idx=getChildren().indexOf(blue);
                removeChildAt(idx,
                    "blue");
            }

            blue=elem;
            if (blue!=null)
            {
                blue.setLegacyName(
                    "blue");
                if (idx>-1)
                    insertChild(idx,
                        blue,
                        "blue");
                else
                    addChild(blue,
                        "blue");
            }
        }
    }

    public IntValue getBlue()
    {
        return blue;
    }

    public void setAlpha(
        IntValue                   elem)
    {
        // Same swap-in-place steps as setRed, keyed to "alpha"; null removes the alpha child.
        if (alpha!=elem)
        {
            int                idx=-1;

            if (alpha!=null)
            {
                idx=getChildren().indexOf(alpha);
                removeChildAt(idx,
                    "alpha");
            }

            alpha=elem;
            if (alpha!=null)
            {
                alpha.setLegacyName(
                    "alpha");
                if (idx>-1)
                    insertChild(idx,
                        alpha,
                        "alpha");
                else
                    addChild(alpha,
                        "alpha");
            }
        }
    }

    public IntValue getAlpha()
    {
        return alpha;
    }
}
