/*
 * Model node for a dialog's row settings, written under the element name ShopDialog, that adds an
 * optional background string and a row height as named child nodes on top of the inherited dialog
 * settings. Each setter swaps its child inside the inherited child list so the child keeps its
 * slot, and nameFor maps a child back to its field name by identity.
 */
package com.melririx.player.settings;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.IntValue;
import app.model.value.StringValue;

import org.dom4j.QName;

@SuppressWarnings("all")
public abstract class RowContext extends AbstractDialogSettings {

    public static final QName QNAME = new QName("ShopDialog", genNamespace);

    private StringValue background;

    private IntValue rowHeight;

    public RowContext(GenericElement parent) {
        super(parent);
    }

    @Override
    public Class getType() {
        return RowContext.class;
    }

    @Override
    public String nameFor(ModelNode node) {
        // Compares by identity, so an equal but distinct value node falls through to the
        // superclass; a null node matches whichever of the two fields is unset, background first.
        return (getBackground() == node ? "background"
            : (getRowHeight() == node ? "rowHeight" : super.nameFor(node)));
    }

    @Override
    public QName getDefaultQName() {
        return QNAME;
    }

    @Override
    public String toString() {
        StringValue bg = getBackground();
        return (bg != null ? bg.toString() : "New");
    }

    @Override
    public void propagate(NodeLocator oldChild, NodeLocator newChild) {
        super.propagate(oldChild, newChild);
    }


    /**
     * Replaces the background child: finds the old node's index and removes it, then names the new
     * node and inserts it at that index, or appends it if there was no old node. Passing null only
     * removes the old child; passing the current node changes nothing.
     */
    public void setBackground(StringValue newBackground) {
        if (background != newBackground) {
            int index = -1;
            if (background != null) {
                index = getChildren().indexOf(background);
                removeChildAt(index, "background"); //NOI18N
            }
            background = newBackground;
            if (background != null) {
                background.setLegacyName("background");
                if (index < 0) {
                    addChild(background, "background"); //NOI18N
                } else {
                    insertChild(index, background, "background"); //NOI18N
                }
            }
        }
    }

    public StringValue getBackground() {
        return background;
    }

    /**
     * Same replace-in-place steps as setBackground, applied to the row height child.
     */
    public void setRowHeight(IntValue newRowHeight) {
        if (rowHeight != newRowHeight) {
            int index = -1;
            if (rowHeight != null) {
                index = getChildren().indexOf(rowHeight);
                removeChildAt(index, "rowHeight"); //NOI18N
            }
            rowHeight = newRowHeight;
            if (rowHeight != null) {
                rowHeight.setLegacyName("rowHeight");
                if (index < 0) {
                    addChild(rowHeight, "rowHeight"); //NOI18N
                } else {
                    insertChild(index, rowHeight, "rowHeight"); //NOI18N
                }
            }
        }
    }

    public IntValue getRowHeight() {
        return rowHeight;
    }

}
