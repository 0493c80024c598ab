/*
 * A lookup contract by key and optional type, implemented by ModelNode's tree search.
 */
package app.model;

public interface NodeLocator
{

    public abstract ModelNode findNode(String key, NodeLocator referres, Class type, ModelNode referred);

}
