/*
 * A base for log holders that listen to themselves. The constructor registers the node as its own
 * listener, so each LogEntry added as a child is printed to standard error when the added event is
 * delivered on the executor thread. addLogEntry builds the entry through ModelFactory and leaves
 * storing it to the subclass's handleEntry.
 */
package app.model.entry;

import app.model.GenericElement;
import app.model.ModelEvent;
import app.model.ModelListener;
import app.model.ModelNode;
import app.model.factory.ModelFactory;

public abstract class ErrorReporter extends GenericElement implements ModelListener
{
    public ErrorReporter(ModelNode parent)
    {
        super(parent);
        // Without this registration, onAdded is never called for this node's own child events, so
        // no entry is printed.
        addListener(this);
    }

    /**
     * Creates an entry for the referenced node and passes it to handleEntry.
     */
    public void addLogEntry(ModelNode reference, String attribute, String message)
    {
        // The entry is created with this reporter as its parent, before handleEntry adds it to the
        // child list.
        ReferenceNotFoundEntry entry = ModelFactory.createEntry(this);
        entry.setReference(reference);
        entry.setAttributeName(attribute);
        entry.setMessage(message);
        handleEntry(entry);
    }

    public abstract void handleEntry(LogEntry e);

    @Override
    public void onAdded(ModelEvent fe)
    {
        ModelNode child = fe.getSource();
        if (child instanceof LogEntry)
        {
            printEntry((LogEntry) child);
        }
    }

    /**
     * For example, a reference of class X that prints as "a", with attribute "id" and message
     * "missing", gives "class X(a):id: missing". With no reference the line starts "null: ".
     */
    protected void printEntry(LogEntry entry)
    {
        StringBuffer s = new StringBuffer();
        ModelNode ref = entry.getReference();
        if (ref != null)
            s.append(ref.getClass() + "(" + ref + "):");
        else
            s.append("null: ");

        s.append(entry.getLoggedAttributeName()).append(": ").append(entry.getMessage());
        System.err.println(s);
    }

    @Override
    public void onRemoved(ModelEvent fe)
    {

    }

    @Override
    public void onChanged(ModelEvent fe)
    {

    }
}
