/*
 * Abstract model node for a genre entry with up to three string-valued children: identifier, title
 * and artwork. Each child is kept both in its own field and in the inherited child list under a
 * fixed name. The setters keep the two in step by replacing an old child at its existing index, so
 * child order is preserved. nameFor maps a child back to its name by reference.
 */
package com.melririx.player.bralavio.model;

import com.melririx.player.config.OperationAwareModel;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class Genre
    extends OperationAwareModel
{
    /**
     * Element name for this node, qualified by the inherited genNamespace; getDefaultQName returns
     * it.
     */
    public static final QName TAG =
        new QName("Genre", genNamespace);

//> CHILDREN
    private StringValue identifier;
    private StringValue title;
    private StringValue artwork;
//< CHILDREN

    public Genre(GenericElement parent) {
        super(parent);
    }

    @Override
    public Class getType() {
        return Genre.class;
    }

    @Override
    public String nameFor(ModelNode child) {
        // Matching is by reference, not equals, so only the exact instances held in the fields get
        // these names; any other child falls through to the superclass.
        if (getIdentifier() == child) {
            return "identifier";
        } else
        if (getTitle() == child) {
            return "title";
        } else
        if (getArtwork() == child) {
            return "artwork";
        }
        return super.nameFor(child);
    }

    @Override
    public QName getDefaultQName() {
        return TAG;
    }

    @Override
    public String toString() {
        String ret = ""+getIdentifierText();
        return ret==null ? "" : ret;
    }

    @Override
    public String getUnresolvedText(ModelNode forChild) {
        // While the node is attached, the inherited display name is used; only a detached node
        // falls back to the superclass text.
        return !isDetached() ? getDisplayName() :
            super.getUnresolvedText(forChild);
    }

    @Override
    public void propagate(NodeLocator locator, NodeLocator parentLoc) {
        super.propagate(locator, parentLoc);
    }

    public String getIdentifierText() {
        // Returns null when no identifier child is set.
        return identifier!=null ? identifier.getValue() : null;
    }
    public void setIdentifier(StringValue value) {
        // Assigning the instance already held does nothing, so no remove and re-add takes place.
        if (identifier!=value) {
            int pos = -1;
            if (identifier!=null) {
                // The old index is remembered so the replacement takes the same slot. For example,
                // if identifier sat at index 1 of [title, identifier, artwork], the new value goes
                // back in at 1 rather than being appended.
                pos = getChildren().indexOf(identifier);
                removeChildAt(pos, "identifier");
            }
            identifier = value;
            // A null value only removes the old child and leaves the field null.
            if (identifier != null) {
                identifier.setLegacyName("identifier");
                // pos stays -1 when there was no previous child, so a first assignment is appended
                // at the end.
                if (pos>-1)
                    insertChild(pos, identifier, "identifier");
                else
                    addChild(identifier, "identifier");
            }
        }
    }
    public StringValue getIdentifier() {
        return identifier;
    }

    /**
     * Uses the same replace-in-place steps as setIdentifier, for the title child.
     */
    public void setTitle(StringValue value) {
        if (title!=value) {
            int pos = -1;
            if (title!=null) {
                pos = getChildren().indexOf(title);
                removeChildAt(pos, "title");
            }
            title = value;
            if (title != null) {
                title.setLegacyName("title");
                if (pos>-1)
                    insertChild(pos, title, "title");
                else
                    addChild(title, "title");
            }
        }
    }
    public StringValue getTitle() {
        return title;
    }

    /**
     * Uses the same replace-in-place steps as setIdentifier, for the artwork child.
     */
    public void setArtwork(StringValue value) {
        if (artwork!=value) {
            int pos = -1;
            if (artwork!=null) {
                pos = getChildren().indexOf(artwork);
                removeChildAt(pos, "artwork");
            }
            artwork = value;
            if (artwork != null) {
                artwork.setLegacyName("artwork");
                if (pos>-1)
                    insertChild(pos, artwork, "artwork");
                else
                    addChild(artwork, "artwork");
            }
        }
    }
    public StringValue getArtwork() {
        return artwork;
    }
}
