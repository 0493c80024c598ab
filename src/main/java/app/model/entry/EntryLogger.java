/*
 * A log container that keeps its entries both in its own entries list and as children, names them
 * "logEntry", and uses the "Logger" QName. ErrorReporter.addLogEntry builds an entry and calls
 * handleEntry, which adds it here. That fires the added event, which the reporter then prints.
 */
package app.model.entry;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class EntryLogger extends ErrorReporter
{
    public static final QName LOGGER_QNAME = new QName("Logger", ErrorReporter.genNamespace);

    private List entries;

    public EntryLogger(GenericElement parent)
    {
        super(parent);
    }

    @Override
    public Class getType()
    {
        return EntryLogger.class;
    }

    @Override
    public String nameFor(ModelNode modelNode)
    {
        // Any node in the entries list is named "logEntry"; all other nodes go to the superclass
        // naming.
        return getEntries().contains(modelNode) ? "logEntry" : super.nameFor(modelNode);
    }

    @Override
    public QName getDefaultQName()
    {
        return LOGGER_QNAME;
    }

    @Override
    public String toString()
    {
        List entries = getEntries();
        return entries != null ? entries.toString() : "New";
    }

    @Override
    public void propagate(NodeLocator referres, NodeLocator referenced)
    {
        super.propagate(referres, referenced);
    }

    public List getEntries()
    {
        if (entries == null)
            entries = new LinkedList();
        return entries;
    }

    @Override
    public void handleEntry(LogEntry e) {
        // A null or already-listed entry is ignored. Otherwise the entry becomes a child and fires
        // an added event named "logEntry".
        addUnique(this, e, getEntries(), "logEntry");
    }
}
