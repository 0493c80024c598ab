package app.model.factory;

import app.model.GenericElement;
import app.model.entry.EntryLogger;
import app.model.entry.ReferenceNotFoundEntry;
import app.model.node.DefaultEntryLogger;
import app.model.node.DefaultReferenceNotFoundEntry;

/**
 * Decides the concrete types: loggers are DefaultEntryLogger and entries are
 * DefaultReferenceNotFoundEntry.
 */
public class ModelFactory
{
    public static EntryLogger createLogger(GenericElement parent) {
        return new DefaultEntryLogger(parent);
    }

    public static ReferenceNotFoundEntry createEntry(GenericElement parent)
    {
        return new DefaultReferenceNotFoundEntry(parent);
    }
}
