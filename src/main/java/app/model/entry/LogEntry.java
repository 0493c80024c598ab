/*
 * A log record with two value children, one holding an attribute name and one a message, plus the
 * node reference it inherits. Each field has a text setter, which edits the existing child in
 * place, and a node setter, which swaps the child while keeping its position in the child list.
 * nameFor and the legacy names both label these children "attributeName" and "message", and the
 * QName is "LogEntry".
 */
package app.model.entry;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class LogEntry extends ReferencedElement
{
    public static final QName ENTRY_QNAME = new QName("LogEntry", genNamespace);

    /**
     * These nodes are also in the child list; the field and the list are changed together by
     * setAttributeNode and setMessageNode.
     */
    private StringValue attributeNode;
    private StringValue messageNode;

    public LogEntry(GenericElement parent)
    {
        super(parent);
    }

    @Override
    public Class getType()
    {
        return LogEntry.class;
    }

    @Override
    public String nameFor(ModelNode modelNode)
    {
        // name the attribute and message children by their fields
        return getAttributeNode() == modelNode ? "attributeName"
            : getMessageNode() == modelNode ? "message"
            : super.nameFor(modelNode);
    }

    @Override
    public QName getDefaultQName()
    {
        return ENTRY_QNAME;
    }

    @Override
    public String toString()
    {
        // Shows the text of the attribute name node, or "New" before any attribute name is set.
        StringValue attributeNode = getAttributeNode();
        return attributeNode != null ? attributeNode.toString() : "New";
    }

    @Override
    public void propagate(NodeLocator referres, NodeLocator referenced)
    {
        super.propagate(referres, referenced);
    }

    /**
     * Null until an attribute name is set.
     */
    public String getLoggedAttributeName()
    {
        return attributeNode != null ? attributeNode.getValue() : null;
    }

    /**
     * Reusing the existing child keeps its identity and position, changes only its value and marks
     * it editable. The first call creates a new value child parented here.
     */
    public void setAttributeName(String attributeName)
    {
        if (attributeNode != null)
        {
            attributeNode.setValue(attributeName);
            attributeNode.setEditable(true);
        }
        else
            setAttributeNode(new StringValue(this, attributeName));
    }

    public void setAttributeNode(StringValue attributeNode)
    {
        // Setting the same node again does nothing, so no removal or add events fire.
        if (this.attributeNode == attributeNode)
            return;

        // Keep the index of the old attributeName field's child
        int index;
        if (this.attributeNode != null)
        {
            // For example, with children [attributeName, message] the index is 0, and the
            // replacement goes back into slot 0, keeping the order. removeChildAt reports the
            // removal under the name "attributeName".
            index = getChildren().indexOf(this.attributeNode);
            removeChildAt(index, "attributeName");
        }
        else
            index = -1;

        // Set the new attributeName
        this.attributeNode = attributeNode;

        // If valid name is provided add it to the children
        if (this.attributeNode != null)
        {
            // Setting the legacy name lets getAttributeName answer "attributeName" even when the
            // node's parent link is not this entry. A null argument only removes the old child.
            this.attributeNode.setLegacyName("attributeName");
            if (index > -1)
                insertChild(index, this.attributeNode, "attributeName");
            else
                addChild(this.attributeNode, "attributeName");
        }
    }

    public StringValue getAttributeNode()
    {
        return attributeNode;
    }

    /**
     * Null until a message is set.
     */
    public String getMessage()
    {
        return messageNode != null ? messageNode.getValue() : null;
    }

    /**
     * Like setAttributeName, this edits the existing message child in place, or creates one the
     * first time.
     */
    public void setMessage(String message)
    {
        if (messageNode != null)
        {
            messageNode.setValue(message);
            messageNode.setEditable(true);
        }
        else
            setMessageNode(new StringValue(this, message));
    }

    public void setMessageNode(StringValue valueNode)
    {
        if (messageNode == valueNode)
            return;

        // Keep the index of the old messageNode field's child
        int index;
        if (messageNode != null)
        {
            // Uses the same index bookkeeping as setAttributeNode, so a replacement message child
            // takes the old child's slot.
            index = getChildren().indexOf(messageNode);
            removeChildAt(index, "message");
        }
        else
            index = -1;

        // Set the new messageNode
        messageNode = valueNode;

        // If valid name is provided add it to the children
        if (messageNode != null)
        {
            // Setting the legacy name keeps the child named "message" through getAttributeName,
            // whichever nameFor answers first.
            messageNode.setLegacyName("message");
            if (index > -1)
                insertChild(index, messageNode, "message");
            else
                addChild(messageNode, "message");
        }
    }

    public StringValue getMessageNode()
    {
        return messageNode;
    }
}
