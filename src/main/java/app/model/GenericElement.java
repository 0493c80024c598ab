/*
 * Maps a model node to an XML element in the "gen" namespace, using the shared dom4j
 * DocumentFactory and whatever tag name was last passed to setTagName. Its empty propagate ends
 * the ModelNode reference walk at this node, and also at subclasses whose propagate only calls
 * super.
 */
package app.model;

import app.xml.mapping.XmlElementMapper;

import org.apache.log4j.Logger;
import org.dom4j.DocumentFactory;
import org.dom4j.Namespace;

public class GenericElement extends XmlElementMapper
{
    public static final Namespace genNamespace = new Namespace("gen","");

    @SuppressWarnings("unused")
    private static Logger log = Logger.getLogger(GenericElement.class);

    /**
     * Null until setTagName is called; getTagName returns it as stored.
     */
    private String tagName;

    public GenericElement(ModelNode parent)
    {
        super(parent);
    }

    @Override
    public Namespace getDefaultNamespace() {
        return genNamespace;
    }

    @Override
    public String getTagName() {
        return tagName;
    }

    @Override
    protected DocumentFactory newDocumentFactory()
    {
        return DocumentFactory.getInstance();
    }

    @Override
    public void propagate(NodeLocator referres, NodeLocator referenced)
    {

    }

    @Override
    public void setTagName(String tagName)
    {
        this.tagName = tagName;
    }
}
