/*
 * Turns a source node and a referenced node into text; ModelNode.resolve uses only the root's
 * resolver.
 */
package app.model;

public interface ReferenceResolver
{

    public String resolve(ModelNode source, ModelNode reference);
}
