/*
 * The log entry kind that ErrorReporter.addLogEntry creates through ModelFactory.createEntry. It
 * differs from LogEntry only in its type and its "ReferenceNotFoundLogEntry" QName; naming and
 * propagation are left to the superclasses.
 */
package app.model.entry;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import org.dom4j.QName;

public abstract class ReferenceNotFoundEntry extends LogEntry
{
    public static final QName QNAME = new QName("ReferenceNotFoundLogEntry", genNamespace);

    public ReferenceNotFoundEntry(GenericElement parent)
    {
        super(parent);
    }

    @Override
    public Class getType()
    {
        return ReferenceNotFoundEntry.class;
    }

    @Override
    public String nameFor(ModelNode modelNode)
    {
        return super.nameFor(modelNode);
    }

    @Override
    public QName getDefaultQName()
    {
        return QNAME;
    }

    @Override
    public void propagate(NodeLocator referres, NodeLocator referenced)
    {
        super.propagate(referres, referenced);
    }
}
