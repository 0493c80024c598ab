/*
 * Holds the display settings of a container node: background text, font colour, size, orientation,
 * scale, menu indicator, position, size and item offset, title display and speaker-symbol
 * permission. Each setting lives in a field and is mirrored as a named child, and setters replace
 * the old child at its index so the child order survives a change. Setters of plain values give
 * the new child a legacy name and treat null as removal. The fontColor, orientation and showTitles
 * setters assign the field first and attach the new node without a legacy name. Orientation and
 * showTitles read as defaults when unset.
 */
package com.melririx.player.settings;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.DoubleValue;
import app.model.value.IntValue;
import app.model.value.StringValue;
import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class ContainerSettings
    extends OperationAwareModel
{
    /**
     * Also the text toString shows for this node.
     */
    private StringValue background;
    /**
     * A nested ColorSettings node attached as the "fontColor" child; no default is substituted
     * when unset, so getFontColor can return null.
     */
    private ColorSettings fontColor;
    private IntValue size;
    /**
     * Null until setOrientation runs; getOrientation then reads Orientation.DEFAULT.
     */
    private Orientation orientation;
    private DoubleValue scale;
    private BooleanValue menuIndicator;
    /**
     * menuPositionX and menuPositionY, like menuSizeWidth and menuSizeHeight, are independent
     * IntValue children; nothing here bounds them or ties one to another.
     */
    private IntValue menuPositionX;
    private IntValue menuPositionY;
    private IntValue menuSizeWidth;
    private IntValue menuSizeHeight;
    private DoubleValue menuItemOffset;
    /**
     * Set through setShowTitles, which, like setOrientation, attaches the child without a legacy
     * name.
     */
    private Flag showTitles;
    private BooleanValue speakerSymbolAllowed;
    /**
     * Element name "ContainerSettings" in the shared generator namespace.
     */
    public static final QName QNAME=
        new QName("ContainerSettings",
                  OperationAwareModel.genNamespace);

    public ContainerSettings(
        GenericElement         parent)
    {
        super(parent);
    }

    @Override
    public Class getType()
    {
        return ContainerSettings.class;
    }

    @Override
    public String nameFor(
        ModelNode                  child)
    {
        // Identity checks run in field order. Orientation and showTitles have no entry here, so
        // their names come from super.nameFor.
        if (getBackground()==child)
            return "background";

        if (getFontColor()==child)
            return "fontColor";

        if (getSize()==child)
            return "size";

        if (getScale()==child)
            return "scale";

        if (getMenuIndicator()==child)
            return "menuIndicator";

        if (getMenuPositionX()==child)
            return "menuPositionX";

        if (getMenuPositionY()==child)
            return "menuPositionY";

        if (getMenuSizeWidth()==child)
            return "menuSizeWidth";

        if (getMenuSizeHeight()==child)
            return "menuSizeHeight";

        if (getMenuItemOffset()==child)
            return "menuItemOffset";

        if (getSpeakerSymbolAllowed()==child)
            return "speakerSymbolAllowed";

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
        StringValue            elem;

        // Shows the background text, or "New" when no background is set, whatever the other
        // settings hold.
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
            // -1 marks "no previous background", which makes the new child be appended instead of
            // inserted.
            int                idx=-1;

            if (background!=null)
            {
                // Index read before removal so the new background takes the old one's slot; with
                // children [background, size, scale], a new background goes back to index 0.
                idx=getChildren().indexOf(background);
                removeChildAt(idx,
                    "background");
            }

            // Assigned even when null, so setBackground(null) removes the child and leaves
            // getBackground null.
            background=elem;
            if (background!=null)
            {
                // Legacy name matches the string nameFor returns for this child.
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

    public ColorSettings getFontColor()
    {
        return fontColor;
    }

    public void setFontColor(
        ColorSettings               elem)
    {
        // A replacement font colour is stored in the field before the old child is removed, and it
        // gets no legacy name.
        if (fontColor!=elem)
        {
            int                idx=-1;

            if (fontColor!=null)
            {
                idx=getChildren().indexOf(fontColor);
                fontColor=elem;
                removeChildAt(idx,
                    "fontColor");
            }
            else
                fontColor=elem;

            // idx is -1 when no font colour existed, so the new one is appended after the other
            // children.
            if (idx>-1)
                insertChild(idx,
                    fontColor,
                    "fontColor");
            else
                addChild(fontColor,
                    "fontColor");
        }
    }

    public void setSize(
        IntValue                   elem)
    {
        // Named "size" here, while AbstractDialogSettings names its own size child "dialogSize".
        if (size!=elem)
        {
            int                idx=-1;

            if (size!=null)
            {
                idx=getChildren().indexOf(size);
                removeChildAt(idx,
                    "size");
            }

            size=elem;
            if (size!=null)
            {
                size.setLegacyName(
                    "size");
                if (idx>-1)
                    insertChild(idx,
                        size,
                        "size");
                else
                    addChild(size,
                        "size");
            }
        }
    }

    public IntValue getSize()
    {
        return size;
    }

    public Orientation getOrientation()
    {
        // Never null: unset reads as Orientation.DEFAULT, which is not attached as a child.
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
                // The old orientation's index is read before the field changes, so the new value
                // goes back into that slot.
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

    public void setScale(
        DoubleValue                elem)
    {
        // Same replace-in-place steps as setBackground, for a DoubleValue named "scale"; null
        // removes the child.
        if (scale!=elem)
        {
            int                idx=-1;

            if (scale!=null)
            {
                idx=getChildren().indexOf(scale);
                removeChildAt(idx,
                    "scale");
            }

            scale=elem;
            if (scale!=null)
            {
                scale.setLegacyName(
                    "scale");
                if (idx>-1)
                    insertChild(idx,
                        scale,
                        "scale");
                else
                    addChild(scale,
                        "scale");
            }
        }
    }

    public DoubleValue getScale()
    {
        return scale;
    }

    public void setMenuIndicator(
        BooleanValue               elem)
    {
        // A BooleanValue child; passing the instance already stored returns without touching the
        // child list.
        if (menuIndicator!=elem)
        {
            int                idx=-1;

            if (menuIndicator!=null)
            {
                idx=getChildren().indexOf(menuIndicator);
                removeChildAt(idx,
                    "menuIndicator");
            }

            menuIndicator=elem;
            if (menuIndicator!=null)
            {
                menuIndicator.setLegacyName(
                    "menuIndicator");
                if (idx>-1)
                    insertChild(idx,
                        menuIndicator,
                        "menuIndicator");
                else
                    addChild(menuIndicator,
                        "menuIndicator");
            }
        }
    }

    public BooleanValue getMenuIndicator()
    {
        return menuIndicator;
    }

    public void setMenuPositionX(
        IntValue                   elem)
    {
        // Same replace-in-place steps as setBackground, for the horizontal menu position.
        if (menuPositionX!=elem)
        {
            int                idx=-1;

            if (menuPositionX!=null)
            {
                idx=getChildren().indexOf(menuPositionX);
                removeChildAt(idx,
                    "menuPositionX");
            }

            menuPositionX=elem;
            if (menuPositionX!=null)
            {
                menuPositionX.setLegacyName(
                    "menuPositionX");
                if (idx>-1)
                    insertChild(idx,
                        menuPositionX,
                        "menuPositionX");
                else
                    addChild(menuPositionX,
                        "menuPositionX");
            }
        }
    }

    public IntValue getMenuPositionX()
    {
        return menuPositionX;
    }

    public void setMenuPositionY(
        IntValue                   elem)
    {
        // Same replace-in-place steps, keyed to "menuPositionY".
        if (menuPositionY!=elem)
        {
            int                idx=-1;

            if (menuPositionY!=null)
            {
                idx=getChildren().indexOf(menuPositionY);
                removeChildAt(idx,
                    "menuPositionY");
            }

            menuPositionY=elem;
            if (menuPositionY!=null)
            {
                menuPositionY.setLegacyName(
                    "menuPositionY");
                if (idx>-1)
                    insertChild(idx,
                        menuPositionY,
                        "menuPositionY");
                else
                    addChild(menuPositionY,
                        "menuPositionY");
            }
        }
    }

    public IntValue getMenuPositionY()
    {
        return menuPositionY;
    }

    public void setMenuSizeWidth(
        IntValue                   elem)
    {
        // Same replace-in-place steps, keyed to "menuSizeWidth"; null removes the child.
        if (menuSizeWidth!=elem)
        {
            int                idx=-1;

            if (menuSizeWidth!=null)
            {
                idx=getChildren().indexOf(menuSizeWidth);
                removeChildAt(idx,
                    "menuSizeWidth");
            }

            menuSizeWidth=elem;
            if (menuSizeWidth!=null)
            {
                menuSizeWidth.setLegacyName(
                    "menuSizeWidth");
                if (idx>-1)
                    insertChild(idx,
                        menuSizeWidth,
                        "menuSizeWidth");
                else
                    addChild(menuSizeWidth,
                        "menuSizeWidth");
            }
        }
    }

    public IntValue getMenuSizeWidth()
    {
        return menuSizeWidth;
    }

    public void setMenuSizeHeight(
        IntValue                   elem)
    {
        // Same replace-in-place steps, keyed to "menuSizeHeight".
        if (menuSizeHeight!=elem)
        {
            int                idx=-1;

            if (menuSizeHeight!=null)
            {
                idx=getChildren().indexOf(menuSizeHeight);
                removeChildAt(idx,
                    "menuSizeHeight");
            }

            menuSizeHeight=elem;
            if (menuSizeHeight!=null)
            {
                menuSizeHeight.setLegacyName(
                    "menuSizeHeight");
                if (idx>-1)
                    insertChild(idx,
                        menuSizeHeight,
                        "menuSizeHeight");
                else
                    addChild(menuSizeHeight,
                        "menuSizeHeight");
            }
        }
    }

    public IntValue getMenuSizeHeight()
    {
        return menuSizeHeight;
    }

    public void setMenuItemOffset(
        DoubleValue               elem)
    {
        // A DoubleValue child named "menuItemOffset"; replacement keeps its slot and null removes
        // it.
        if (menuItemOffset!=elem)
        {
            int                idx=-1;

            if (menuItemOffset!=null)
            {
                idx=getChildren().indexOf(menuItemOffset);
                removeChildAt(idx,
                    "menuItemOffset");
            }

            menuItemOffset=elem;
            if (menuItemOffset!=null)
            {
                menuItemOffset.setLegacyName(
                    "menuItemOffset");
                if (idx>-1)
                    insertChild(idx,
                        menuItemOffset,
                        "menuItemOffset");
                else
                    addChild(menuItemOffset,
                        "menuItemOffset");
            }
        }
    }

    public DoubleValue getMenuItemOffset()
    {
        return menuItemOffset;
    }

    /**
     * Never returns null. An unset value reads as Flag.CONTAINER.
     */
    public Flag getShowTitles()
    {
        return (showTitles!=null?showTitles
                                 :Flag.CONTAINER);
    }

    public void setShowTitles(
        Flag                       elem)
    {
        // The comparison is against the field, not the getter's default, so calling
        // setShowTitles(Flag.CONTAINER) on an unset node still attaches a child.
        if (showTitles!=elem)
        {
            int                idx=-1;

            if (showTitles!=null)
            {
                idx=getChildren().indexOf(showTitles);
                showTitles=elem;
                removeChildAt(idx,
                    "showTitles");
            }
            else
                showTitles=elem;

            // Inserted at the old slot when a previous Flag existed, otherwise appended.
            if (idx>-1)
                insertChild(idx,
                    showTitles,
                    "showTitles");
            else
                addChild(showTitles,
                    "showTitles");
        }
    }

    public void setSpeakerSymbolAllowed(
        BooleanValue               elem)
    {
        // Same replace-in-place steps as setBackground, for the BooleanValue named
        // "speakerSymbolAllowed".
        if (speakerSymbolAllowed!=elem)
        {
            int                idx=-1;

            if (speakerSymbolAllowed!=null)
            {
                idx=getChildren().indexOf(speakerSymbolAllowed);
                removeChildAt(idx,
                    "speakerSymbolAllowed");
            }

            speakerSymbolAllowed=elem;
            if (speakerSymbolAllowed!=null)
            {
                speakerSymbolAllowed.setLegacyName(
                    "speakerSymbolAllowed");
                if (idx>-1)
                    insertChild(idx,
                        speakerSymbolAllowed,
                        "speakerSymbolAllowed");
                else
                    addChild(speakerSymbolAllowed,
                        "speakerSymbolAllowed");
            }
        }
    }

    public BooleanValue getSpeakerSymbolAllowed()
    {
        return speakerSymbolAllowed;
    }
}
