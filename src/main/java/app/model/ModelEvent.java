/*
 * Carries one model change: an int type (0 added, 1 removed, 2 changed, as ListenerNotifier reads
 * it), the child node as source, the parent as target, and the child's attribute name.
 */
package app.model;

import app.model.value.ValueNode;

public class ModelEvent
{
    private String oldValue;
    private int type;
    private ModelNode source;
    private ModelNode target;
    private String name;

    /**
     * The name is taken from the child only when the child's parent link already points to this
     * parent; otherwise it stays null.
     */
    public ModelEvent(int type, ModelNode parent, ModelNode child)
    {
        this.type = type;
        this.source = child;
        this.target = parent;
        if (parent != null && child != null && child.getParent() == parent)
            name = child.getAttributeName();
    }

    public ModelEvent(int type, ModelNode parent, ModelNode child, String explicitName)
    {
        this.type = type;
        this.source = child;
        this.target = parent;
        this.name = explicitName;
        // An explicit name wins; when it is null and the source is a ValueNode, the source's own
        // attribute name is used.
        if (name == null && source instanceof ValueNode)
            name = ((ValueNode) source).getAttributeName();
    }

    public int getType()
    {
        return type;
    }

    public ModelNode getSource()
    {
        return source;
    }

    public ModelNode getTarget()
    {
        return target;
    }

    public void setOldValue(String oldValue)
    {
        this.oldValue = oldValue;
    }

    public String getName()
    {
        return name;
    }
}
