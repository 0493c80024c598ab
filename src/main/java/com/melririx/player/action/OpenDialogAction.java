/*
 * Models an action that opens a dialog, adding to AbstractAction a storyboard name, a view
 * controller id, skin settings, a skip-dialog flag and a list of playlist entries. The
 * single-valued parts live both in fields and in the child list, and their setters replace a child
 * at its existing index. Playlist entries are gathered in a lazily created list and added through
 * addUnique. nameFor maps each child back to its stored name so the XML layer can write it.
 */
package com.melririx.player.action;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;

import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.settings.AbstractDialogSettings;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class OpenDialogAction extends AbstractAction
{
    public static final QName qName = new QName("OpenDialogAction", AbstractAction.genNamespace);
    @Override
    public Class getType() {
        return OpenDialogAction.class;
    }
    /**
     * The single children are matched by identity, but playlist entries are matched through the
     * list's contains, which uses equals. Calling the getter here also creates the empty list on
     * first use.
     */
    @Override
    public String nameFor(final ModelNode node) {
        if (this.getStoryBoardName() == node) {
            return "storyBoardName";
        }
        if (this.getViewControllerId() == node) {
            // Must stay the same string that setViewControllerId uses for removal, legacy name and
            // insertion, so that lookups by name match.
            return "viewConrollerId";
        }
        if (this.getSkipDialog() == node) {
            return "skipDialog";
        }
        if (this.getDirectPlaylistEntries().contains(node)) {
            return "directPlaylistEntries";
        }
        return super.nameFor(node);
    }
    @Override
    public QName getDefaultQName() {
        return OpenDialogAction.qName;
    }
    /**
     * Like AbstractAction, a missing identifier gives the text "null" rather than null.
     */
    @Override
    public String toString() {
        String s = "" + this.getIdentifierText();
        if (s == null) {
            s = "";
        }
        return s;
    }
    @Override
    public String getUnresolvedText(final ModelNode modelNode) {
        return this.isDetached() ? super.getUnresolvedText(modelNode) : this.getDisplayName();
    }
    @Override
    public void propagate(final NodeLocator nodeLocator, final NodeLocator nodeLocator2) {
        super.propagate(nodeLocator, nodeLocator2);
    }
    private StringValue storyBoardName;
    private StringValue viewControllerId;
    /**
     * Held as a model node rather than a value; nameFor has no entry for it, so its name comes
     * from the superclass.
     */
    private AbstractDialogSettings skinSettings;
    private BooleanValue skipDialog;
    private List<AbstractPlaylistEntry> directPlaylistEntries;
    public OpenDialogAction(final GenericElement genericElement) {
        super(genericElement);
    }
    /**
     * Follows the same rule as the other setters: the same instance is a no-op, null removes the
     * child, and a replacement keeps the old index.
     */
    public void setStoryBoardName(final StringValue storyBoardName) {
        if (this.storyBoardName != storyBoardName) {
            final int oldIndex;
            if (this.storyBoardName != null) {
                oldIndex = getChildren().indexOf(this.storyBoardName);
                this.removeChildAt(oldIndex, "storyBoardName");
            }
            else {
                oldIndex = -1;
            }
            this.storyBoardName = storyBoardName;
            if (this.storyBoardName != null) {
                this.storyBoardName.setLegacyName("storyBoardName");
                if (oldIndex > -1) {
                    this.insertChild(oldIndex, this.storyBoardName, "storyBoardName");
                }
                else {
                    this.addChild(this.storyBoardName, "storyBoardName");
                }
            }
        }
    }
    public StringValue getStoryBoardName() {
        return this.storyBoardName;
    }
    public String getViewControllerIdText() {
        return (this.viewControllerId != null) ? this.viewControllerId.getValue() : null;
    }
    /**
     * Edits an existing id in place and marks it editable; when there is none, it creates a new
     * value child through setViewControllerId.
     */
    public void setViewControllerIdText(final String value) {
        if (this.viewControllerId != null) {
            this.viewControllerId.setValue(value);
            this.viewControllerId.setEditable(true);
        }
        else {
            this.setViewControllerId(new StringValue(this, value));
        }
    }
    public void setViewControllerId(final StringValue viewControllerId) {
        if (this.viewControllerId != viewControllerId) {
            final int oldIndex;
            if (this.viewControllerId != null) {
                oldIndex = getChildren().indexOf(this.viewControllerId);
                this.removeChildAt(oldIndex, "viewConrollerId");
            }
            else {
                oldIndex = -1;
            }
            this.viewControllerId = viewControllerId;
            if (this.viewControllerId != null) {
                this.viewControllerId.setLegacyName("viewConrollerId");
                if (oldIndex > -1) {
                    this.insertChild(oldIndex, this.viewControllerId, "viewConrollerId");
                }
                else {
                    this.addChild(this.viewControllerId, "viewConrollerId");
                }
            }
        }
    }

    public StringValue getViewControllerId() {
    	return viewControllerId;
    }

    public AbstractDialogSettings getSkinSettings() {
        return this.skinSettings;
    }

    /**
     * Assigns the field before removing the old child and sets no legacy name; new settings take
     * the old index or are appended.
     */
    public void setSkinSettings(final AbstractDialogSettings skinSettings) {
        if (this.skinSettings != skinSettings) {
            final int oldIndex;
            if (this.skinSettings != null) {
                oldIndex = this.getChildren().indexOf(this.skinSettings);
                this.skinSettings = skinSettings;
                this.removeChildAt(oldIndex, "skinSettings");
            }
            else {
                this.skinSettings = skinSettings;
                oldIndex = -1;
            }
            if (oldIndex > -1) {
                this.insertChild(oldIndex, this.skinSettings, "skinSettings");
            }
            else {
                this.addChild(this.skinSettings, "skinSettings");
            }
        }
    }
    /**
     * Replaces the flag child at its old index; there is no boolean convenience setter here, so
     * callers pass a BooleanValue.
     */
    public void setSkipDialog(final BooleanValue skipDialog) {
        if (this.skipDialog != skipDialog) {
            final int oldIndex;
            if (this.skipDialog != null) {
                oldIndex = getChildren().indexOf(this.skipDialog);
                this.removeChildAt(oldIndex, "skipDialog");
            }
            else {
                oldIndex = -1;
            }
            this.skipDialog = skipDialog;
            if (this.skipDialog != null) {
                this.skipDialog.setLegacyName("skipDialog");
                if (oldIndex > -1) {
                    this.insertChild(oldIndex, this.skipDialog, "skipDialog");
                }
                else {
                    this.addChild(this.skipDialog, "skipDialog");
                }
            }
        }
    }
    public BooleanValue getSkipDialog() {
        return this.skipDialog;
    }
    /**
     * Creates a LinkedList on the first call, so this getter never returns null and later calls
     * return the same list.
     */
    public List<AbstractPlaylistEntry> getDirectPlaylistEntries() {
        if (this.directPlaylistEntries == null) {
            this.directPlaylistEntries = new LinkedList<AbstractPlaylistEntry>();
        }
        return this.directPlaylistEntries;
    }
    /**
     * Delegates to the inherited addUnique with the list name "directPlaylistEntries", the same
     * name nameFor reports for entries.
     */
    public void addDirectPlaylistEntry(final AbstractPlaylistEntry abstractPlaylistEntry) {
        addUnique(this, abstractPlaylistEntry, this.getDirectPlaylistEntries(), "directPlaylistEntries");
    }
}
