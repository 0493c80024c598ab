package app.model.node;

import app.model.GenericElement;
import app.model.entry.EntryLogger;

/**
 * The EntryLogger that ModelFactory creates.
 *
 */
public class ElementNode extends EntryLogger {
    /**
     * Hands the element straight to EntryLogger; this class adds nothing of its own.
     */
    public ElementNode(GenericElement parent){
        super(parent);
    }
}
