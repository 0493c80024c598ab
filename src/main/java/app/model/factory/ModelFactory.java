/*
 * A static factory that supplies the concrete classes behind EntryLogger and
 * ReferenceNotFoundEntry. ModelNode calls createLogger with a null parent for its shared logger,
 * and ErrorReporter calls createEntry for each new log entry.
 */
package app.model.factory;

import app.model.GenericElement;
import app.model.entry.EntryLogger;
import app.model.entry.ReferenceNotFoundEntry;
import app.model.node.ElementNode;
import app.model.node.MergingNode;

public class ModelFactory
{
    public static EntryLogger createLogger(GenericElement parent) {
        return new ElementNode(parent);
    }

    public static ReferenceNotFoundEntry createEntry(GenericElement parent)
    {
        return new MergingNode(parent);
    }
}
