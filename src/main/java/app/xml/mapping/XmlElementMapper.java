package app.xml.mapping;

import app.model.ModelNode;
import app.model.base.ModelBase;
import app.model.value.StringValue;
import app.xml.XmlConstants;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * Base for model nodes that map to XML elements.
 */

public abstract class XmlElementMapper extends ModelBase{

    public static final Namespace modNamespace = new Namespace("MOD","http://www.modeling.example/modeling");
    public static final Namespace xsiNamespace = new Namespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
	/**
	 * Name of the xsi:type attribute, bound to the XML Schema instance namespace.
	 */
	public static final QName typeQName = new QName("type", xsiNamespace);
	private static Logger logger = Logger.getLogger(XmlElementMapper.class);

	/**
	 * Detaches the given nodes and adds their text as comments to the model.
	 */
	protected static void moveTextTo(Collection text,ModelNode model){
		// Every element must be a dom4j Node. Each is detached from its document before its text
		// is added as a model comment.
		Iterator iter = text.iterator();
		while(iter.hasNext()){
			Node node = (Node)iter.next();
			node.detach();
			model.addComment(node.getText());
		}
		// The caller's collection is left empty after the move.
		text.clear();
	}

    /**
	 * Create a new element using document factory.
	 */
    private static Element createElement(XmlElementMapper mapper, QName qname, Namespace defaultNamespace){
		Element result;
		// With no namespace or an empty URI, the element is created by its local name only.
		if (qname.getNamespace() == null || qname.getNamespaceURI().equals("")){
			result = mapper.newDocumentFactory().createElement(qname.getName());
		}else{
			result = mapper.newDocumentFactory().createElement(qname);
		}
		// XmlConstants.namespace is always declared on the new element.
		result.declaredNamespaces().add(XmlConstants.namespace);
		if (defaultNamespace != null){
			// Drops any declaration with the default URI, so that URI is declared once, as the
			// unprefixed default below.
			Iterator i = result.declaredNamespaces().iterator();
			while (i.hasNext()){
				Namespace namespace = (Namespace)i.next();
				if (namespace.getURI().equals(defaultNamespace.getURI())){
					i.remove();
				}
			}
			//declare the default namespace without prefix
			Namespace namespace = new Namespace("", defaultNamespace.getURI());
			result.declaredNamespaces().add(namespace); 
			
			// Only elements in the default namespace are rebound to the unprefixed declaration;
			// others keep their prefix.
			if (qname.getNamespaceURI().equals(defaultNamespace.getURI())){
				//Prevent namespace prefix in front of elements
				result.setQName(new QName(result.getName(), namespace));
			}
		}
		return result;
	}
	
    /**
     * Ensures the given element is not null thus always creating a
     * valid element if a XmlElementMapper is available.
     */
	public static Element ensureElement(XmlElementMapper handler,Element ele, String path){
	    Element result;
		// An existing element is returned unchanged; only a null one is built from the handler.
		if (ele == null){
			String tagName = handler.getTagName();
			// A tag name taken from applyName wins over the default QName, but it is always put in
			// the default namespace.
			if (tagName != null){
				result = createElement(handler, new QName(tagName,handler.getDefaultNamespace()),handler.getDefaultNamespace());
			}else{
				result = createElement(handler, handler.getDefaultQName(),handler.getDefaultNamespace());
			}
			// New elements always get the type attribute with the default QName's local name, even
			// when named after the tag name.
			result.addAttribute(XmlConstants.XSI_TYPE,handler.getDefaultQName().getName());
		}else{
			result = ele;
		}
		return result;    
	}
	
    /**
     * Returns the given qualifiedName in human readable form.
     */
	protected static String qualifiedName(QName qname){
		StringBuffer buf = new StringBuffer();
		String prefix = qname.getNamespacePrefix();
		// A null or empty prefix gives just the local name, e.g. QName("item", modNamespace) gives
		// "MOD:item", but with no prefix it gives "item".
		if(prefix != null && prefix.length() > 0){
			buf.append(prefix);
			buf.append(":");
		}
		buf.append(qname.getName());
		return buf.toString();
	}	

	
	/**
	 * Stores the element's local name as the tag name, which ensureElement later uses. root must
	 * be an XmlElementMapper, or the cast throws ClassCastException.
	 */
	public static ModelNode applyName(ModelNode root, Element element, String path){
		((XmlElementMapper)root).setTagName(element.getName());
		return root;
	}
		
	private String tagName;
	
	public XmlElementMapper(ModelNode parent){
		super(parent);
	}
	
	/**
	 * Unless overridden, this name is used by ensureElement for both the element name and the type
	 * attribute.
	 */
	public QName getDefaultQName(){
		return new QName("no_qname_set");
	}

    public Namespace getDefaultNamespace(){
        return modNamespace;
    }
    
	public String getTagName(){
		return tagName;
	}
	
	/**
	 * Adds the model's attachments as comments to the given element.
	 */
	public void addComments(Element ele, ModelNode model){
		// Every attachment must be a StringValue, or the cast throws. Each becomes one comment, in
		// iteration order.
		Iterator i = model.getAttachments().iterator();
		while(i.hasNext()){
			StringValue c = (StringValue)i.next();
			ele.addComment(c.toText());
		}
	}

	public void setTagName(String name){
		tagName = name;
	}
	
	public void addTypeAttribute(Element ele,String name){
		ele.addAttribute(XmlConstants.XSI_TYPE,name);
	}

	/**
	 * Called on each element creation in createElement.
	 */
	protected abstract DocumentFactory newDocumentFactory();
}
