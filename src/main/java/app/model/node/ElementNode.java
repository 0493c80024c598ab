package app.model.node;

import app.model.GenericElement;
import app.model.entry.EntryLogger;

/**
 * Node holding an element
 *
 */
public class ElementNode extends EntryLogger {
    /**
     * Hands the element straight to EntryLogger; this class adds nothing of its own.
     */
    public ElementNode(GenericElement e){
        super(e);
    }
}
