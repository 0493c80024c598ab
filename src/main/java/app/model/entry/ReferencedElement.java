/*
 * An element that stores a link to another node. The link is only a field, not a child, so
 * findNode, collect and propagate do not follow it.
 */
package app.model.entry;

import app.model.GenericElement;
import app.model.ModelNode;

public abstract class ReferencedElement extends GenericElement {
    public ModelNode  reference;

    public ReferencedElement(ModelNode parent) {
        super(parent);
    }

    public ModelNode  getReference() {
        return reference;
    }

    public void setReference(ModelNode node) {
        reference = node;
    }
}
