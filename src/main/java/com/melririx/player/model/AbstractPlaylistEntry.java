/*
 * Base model node for a playlist entry whose scalar properties live as child value nodes in the
 * element tree. Each property has a plain-value setter that either edits the existing child in
 * place and marks it editable, or builds a new value node and hands it to the node setter. Node
 * setters swap a child at the same index, so replacing a property keeps the child order. nameFor
 * maps each child back to its element name by reference. Getters fall back to null or false when
 * no child exists, and subclasses supply prepare.
 */
package com.melririx.player.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.StringValue;
import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class AbstractPlaylistEntry extends OperationAwareModel {
    /**
     * Qualified name in the shared genNamespace, returned by getDefaultQName at this level of the
     * hierarchy.
     */
    public static final QName TYPE_NAME = new QName("AbstractPlaylistEntry",
            OperationAwareModel.genNamespace);
    /**
     * Child value nodes; each stays null until its setter attaches one, and the getters below turn
     * that into null or false.
     */
    private StringValue identifier;
    private BooleanValue unavailable;
    private PreparationState preparationState;
    private IntValue workaround;
    private BooleanValue notifyUnavailable;

    // <editor-fold defaultstate="collapsed" desc="Generated Methods">
    public AbstractPlaylistEntry(GenericElement element) {
        super(element);
    }

    public Class getType() {
        return AbstractPlaylistEntry.class;
    }

    /**
     * Compares by reference, not equals, so only the exact node held in a field gets its element
     * name; anything else is left to the superclass.
     */
    public String nameFor(ModelNode child) {
        if (this.getIdentifier() == child) return "ID";
        if (this.getUnavailableNode() == child) return "unavailable";
        if (this.getWorkaround() == child) return "workaround";
        if (this.getNotifyUnavailableNode() == child) return "notifyUnavailable";
        return super.nameFor(child);
    }

    public QName getDefaultQName() {
        return TYPE_NAME;
    }

    /**
     * Concatenating with an empty string turns a missing identifier into the text "null" instead
     * of throwing.
     */
    public String toString() {
        return "" + this.getIdText();
    }

    /**
     * An attached entry shows its display name; only a detached one falls back to the superclass
     * text.
     */
    public String getUnresolvedText(ModelNode child) {
        if (!isDetached()) return this.getDisplayName();
        return super.getUnresolvedText(child);
    }

    public void propagate(NodeLocator addressProvider, NodeLocator newParentLocator) {
        super.propagate(addressProvider, newParentLocator);
    }

    /**
     * The identity check makes setting the same node a no-op, so it is not removed and added
     * again.
     */
    public void setIdentifier(StringValue newID) {
        if (identifier != newID) {
            // -1 means no old child existed, which routes the new node to addChild at the end
            // instead of insertChild.
            int insertPosition = -1;
            if (null != identifier) {
                // Example: if the old ID node sits at index 2, it is removed there and the new one
                // is inserted back at 2, so siblings keep their order.
                insertPosition = this.getChildren().indexOf(identifier);
                this.removeChildAt(insertPosition, "ID");
            }
            identifier = newID;
            // Passing null only removes the old child and leaves the field empty.
            if (null != identifier) {
                // The legacy name is set before the node is attached, so it is in place when the
                // parent first sees the child.
                identifier.setLegacyName("ID");
                if (insertPosition > -1) {
                    this.insertChild(insertPosition, identifier, "ID");
                } else {
                    this.addChild(identifier, "ID");
                }
            }
        }
    }

    /**
     * Updates the existing node in place and marks it editable. Otherwise a new node is created
     * and attached through setUnavailableNode.
     */
    public void setUnavailable(boolean value) {
        // There is no identity check here, so repeated calls still mark the existing node editable
        // again.
        if (null != unavailable) {
            unavailable.setValue(value);
            unavailable.setEditable(true);
        } else {
            this.setUnavailableNode(new BooleanValue(this, value));
        }
    }

    /**
     * Same replace-at-index scheme as setIdentifier, under the element name "unavailable".
     */
    public void setUnavailableNode(BooleanValue newUnavailable) {
        if (unavailable != newUnavailable) {
            int insertPosition = -1;
            if (null != unavailable) {
                insertPosition = this.getChildren().indexOf(unavailable);
                this.removeChildAt(insertPosition, "unavailable");
            }
            unavailable = newUnavailable;
            if (null != unavailable) {
                unavailable.setLegacyName("unavailable");
                if (insertPosition > -1) {
                    this.insertChild(insertPosition, unavailable, "unavailable");
                } else {
                    this.addChild(unavailable, "unavailable");
                }
            }
        }
    }

    /**
     * Unlike setIdentifier, the field is reassigned before the old child is removed; the index
     * found beforehand still decides between insertChild and addChild.
     */
    public void setPreparationState(PreparationState newPreparationState) {
        if (preparationState != newPreparationState) {
            int insertPosition = -1;
            if (null != preparationState) {
                insertPosition = this.getChildren().indexOf(preparationState);
                preparationState = newPreparationState;
                this.removeChildAt(insertPosition, "preparationState");
            } else {
                preparationState = newPreparationState;
            }
            if (insertPosition > -1) {
                this.insertChild(insertPosition, preparationState, "preparationState");
            } else {
                this.addChild(preparationState, "preparationState");
            }
        }
    }

    /**
     * Mirrors setUnavailable for the notifyUnavailable flag: edits the present node, or creates
     * one through setNotifyUnavailableNode.
     */
    public void setNotifyUnavailable(boolean value) {
        if (null != notifyUnavailable) {
            notifyUnavailable.setValue(value);
            notifyUnavailable.setEditable(true);
        } else {
            this.setNotifyUnavailableNode(new BooleanValue(this, value));
        }
    }

    /**
     * Same replace-at-index scheme, under the element name "notifyUnavailable", which matches
     * nameFor.
     */
    public void setNotifyUnavailableNode(BooleanValue newNotifyUnavailable) {
        if (notifyUnavailable != newNotifyUnavailable) {
            int insertPosition = -1;
            if (null != notifyUnavailable) {
                insertPosition = this.getChildren().indexOf(notifyUnavailable);
                this.removeChildAt(insertPosition, "notifyUnavailable");
            }
            notifyUnavailable = newNotifyUnavailable;
            if (null != notifyUnavailable) {
                notifyUnavailable.setLegacyName("notifyUnavailable");
                if (insertPosition > -1) {
                    this.insertChild(insertPosition, notifyUnavailable, "notifyUnavailable");
                } else {
                    this.addChild(notifyUnavailable, "notifyUnavailable");
                }
            }
        }
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Getter methods for AbstractPlaylistEntry">
    public String getIdText() {
        // Returns null, not an empty string, when no identifier node is attached.
        return identifier != null ? identifier.getValue() : null;

    }

    public StringValue getIdentifier() {
        return identifier;
    }

    public boolean isUnavailable() {
        // An absent node reads as false, so an unset flag cannot be told from an explicit false
        // here; getUnavailableNode shows which case holds.
        return unavailable != null ? unavailable.getValue() : false;
    }

    public BooleanValue getUnavailableNode() {
        return unavailable;
    }

    public PreparationState getPreparationState() {
        return preparationState;
    }

    public IntValue getWorkaround() {
        return workaround;
    }

    public boolean isNotifyUnavailable() {
        // Same defaulting as isUnavailable: no node means false.
        return notifyUnavailable != null ? notifyUnavailable.getValue() : false;
    }

    public BooleanValue getNotifyUnavailableNode() {
        return notifyUnavailable;
    }
// </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Setter methods for AbstractPlaylistEntry">

    public void setIdText(String IDText) {
        // Reuses the current identifier node when present, so the same child object stays in the
        // tree; only the first call creates one through setIdentifier.
        if (null != identifier) {
            identifier.setValue(IDText);
            identifier.setEditable(true);
        } else {
            this.setIdentifier(new StringValue(this, IDText));
        }
    }
// </editor-fold>

    public abstract void prepare();
}
