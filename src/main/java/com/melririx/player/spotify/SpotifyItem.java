/*
 * Base for the album, artist and genre types, holding an identifier text value and a favorite flag
 * as children of the model. The subclasses check their own children first in nameFor and fall back
 * to this one for these two. The identifier follows the same edit-in-place or create-and-attach
 * pattern as the subclass properties.
 */
package com.melririx.player.spotify;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class SpotifyItem extends OperationAwareModel {
    public static final QName TAG_NAME = new QName("SpotifyItem", genNamespace);

    private StringValue identifier;

    private BooleanValue favorite;

    /**
     * Create a new SpotifyItem
     *
     * @param wrapped the GenericElement to wrap
     */
    public SpotifyItem(GenericElement wrapped) {
        super(wrapped);
    }

    @Override
    public Class getType() {
        return SpotifyItem.class;
    }

    /**
     * Reference comparison; anything that is neither the identifier nor the favorite node goes to
     * the next nameFor up the chain.
     */
    @Override
    public String nameFor(ModelNode child) {
        return getIdentifierNode() == child ? "identifier" : (getFavorite() == child ? "favorite" : super.nameFor(child));
    }

    @Override
    public QName getDefaultQName() {
        return TAG_NAME;
    }

    @Override
    public String toString() {
        String text = (getIdentifier() + "");
        return text == null ? "" : text;
    }

    @Override
    public String getUnresolvedText(ModelNode child) {
        return !isDetached() ? getDisplayName() : super.getUnresolvedText(child);
    }

    @Override
    public void propagate(NodeLocator locator, NodeLocator childLocator) {
        super.propagate(locator, childLocator);
    }

    /**
     * Returns an empty string rather than null when no identifier node exists. So toString here
     * and in the subclasses prints an empty string instead of the text null.
     */
    public String getIdentifier() {
        return identifier != null ? identifier.getValue() : "";
    }

    /**
     * Edits the existing node in place and marks it editable. Otherwise it creates a node owned by
     * this item and attaches it through setIdentifierNode.
     */
    public void setIdentifier(String identifierString) {
        if (identifier != null) {
            identifier.setValue(identifierString);
            identifier.setEditable(true);
        } else {
            setIdentifierNode(new StringValue(this, identifierString));
        }
    }

    /**
     * The old node's index is captured before removal and reused for the new node, so the
     * identifier keeps its slot. It appends when there was none, and does nothing when the same
     * object is passed.
     */
    public void setIdentifierNode(StringValue identifierValue) {
        if (identifier != identifierValue) {
            int nInsertionPoint = -1;
            if (identifier != null) {
                nInsertionPoint = getChildren().indexOf(identifier);
                removeChildAt(nInsertionPoint, "identifier");
            }
            identifier = identifierValue;
            if (identifier != null) {
                identifier.setLegacyName("identifier");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, identifier, "identifier");
                } else {
                    addChild((Object) identifier, "identifier");
                }
            }
        }
    }

    public StringValue getIdentifierNode() {
        return identifier;
    }

    /**
     * Only a node getter exists here; nameFor still recognises this node as favorite.
     */
    public BooleanValue getFavorite() {
        return favorite;
    }
}
