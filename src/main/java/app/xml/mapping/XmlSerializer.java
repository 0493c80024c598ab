package app.xml.mapping;

import app.model.ModelNode;
import app.xml.io.DocumentIo;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;

/**
 * Reads models from XML and writes models to XML.
 */
public abstract class XmlSerializer{

	/**
	 * Created lazily in getDocumentFactory, so always read it through that method.
	 */
	private DocumentFactory documentFactory;
	/**
	 * Chooses pretty-printed (the default) or compact output in write.
	 */
	private boolean formatted = true;

	/**
	 * Makes sure we never return a null DocumentFactory.
	 */
	public DocumentFactory getDocumentFactory(){
		if (documentFactory == null){
			documentFactory = DocumentFactory.getInstance();
		}
		return documentFactory;
	}

	/**
	 * Reads a model from the given input stream.
	 */
	public ModelNode read(InputStream in,Class clazzToLoad)throws Exception{
		Document document = DocumentIo.readDocument(in);
		// Reading starts at the root element with path "#//", the same root path that write uses.
		return readElement(document.getRootElement(),clazzToLoad, "#//");
	}

	/**
	 * Writes an xml file corresponding to the given model.
	 */
	public void write(ModelNode model,OutputStream out)throws Exception{
		// A null element means nothing is written and the stream is left untouched.
		Element ele = writeElement(model,null, "#//");
		if (ele != null){
			DocumentIo.writeDocument(ele, out, formatted,getDocumentFactory());
		}
	}

	
	/**
	 * Reads the model represented by the given element.
	 */
	public ModelNode readElement(Element e,Class clazzToLoad, String path)throws Exception{
		// Every top-level read gets a fresh set, so loop tracking never carries over between
		// calls.
		return readElement(e,clazzToLoad,path, new HashSet());
	}

	/**
	 * Reads the model represented by the given element.
	 */
	public ModelNode readElement(Element e,Class clazzToLoad, String path,Set loopyReferences)throws Exception{
		return null;
	}

	/**
	 * Writes an Element corresponding to the given model.
	 */
	public Element writeElement(ModelNode model,Element parent, String path)throws Exception{
		// Every top-level write gets a fresh set, so loop tracking never carries over between
		// calls.
		return writeElement(model,parent,path, new HashSet());
	}

	/**
	 * Writes an Element corresponding to the given model.
	 */
	public Element writeElement(ModelNode model,Element parent, String path,Set loopyModels)throws Exception{
		return null;
	}

}
