package app.model.node;

import app.model.GenericElement;
import app.model.entry.Logger2;

/**
 * Node holding an element
 *
 */
public class ElementNode extends Logger2 {
    /**
     * Hands the element straight to Logger2; this class adds nothing of its own.
     */
    public ElementNode(GenericElement e){
        super(e);
    }
}
