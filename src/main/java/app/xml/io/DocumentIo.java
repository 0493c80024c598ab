package app.xml.io;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.XMLConstants;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

/**
 * A utility class for reading and writing Xml documents.
 */
public final class DocumentIo{
	/**
	 * Used for both the XML declaration and the writer. setEncoding changes it for all later
	 * writes.
	 */
	private static String encoding = "ISO-8859-1";
	static Logger logger = Logger.getLogger(DocumentIo.class);
	/**
	 * Whitespace-only text nodes are kept when reading.
	 */
	private static boolean stripWhitespace = false;
	/**
	 * Used only by readDocument; the write methods take a factory argument.
	 */
	private static DocumentFactory factory = DocumentFactory.getInstance();

	/**
	 * Static utility; not meant to be instantiated.
	 */
	private DocumentIo(){
	}

	/**
	 * Writes the Xml document to the output stream.
	 */
	public static boolean writeDocument(Document document, OutputStream out,boolean formatted, DocumentFactory factory){
		// Returns false on any failure instead of throwing, and the exception is dropped, so
		// callers must check the result.
		boolean success = false;
		try{
			// The declared encoding matches the writer's encoding, so the declaration describes
			// the bytes actually written.
			document.setXMLEncoding(encoding);
			OutputFormat format = null;
			if (formatted){
				format = OutputFormat.createPrettyPrint();
			}else{
				format = OutputFormat.createCompactFormat();
			}
			// Empty elements are written as <x/>, and text is not trimmed, so whitespace inside
			// values survives.
			format.setExpandEmptyElements(false);
			format.setTrimText(false);
			format.setEncoding(encoding);
			XMLWriter writer = new XMLWriter(out,format);
			writer.write(document);
			success = true;
		}catch(Exception e){
		}
		return success;
	}

	/**
	 * Writes the Xml document to the output stream.
	 */
	public static boolean writeDocument(Element root, OutputStream out,boolean formatted, DocumentFactory factory){
		// Wraps the root in a new document from the given factory.
		Document document = factory.createDocument();
		document.setRootElement(root);
		return writeDocument(document, out,formatted, factory);
	}

	/**
	 * Allows for the encoding to be set for reading/writing Xml documents. Default is ISO-8859-1.
	 */
	public static void setEncoding(String _encoding){
		encoding = _encoding;
	}

	/**
	 * Reads a document from the input stream, possibly entering a local dtd if defined by document.
	 */
	public static Document readDocument(InputStream in) throws DocumentException{
		if (logger.isDebugEnabled()){
			logger.debug("Loading document from inputstream..");
		}
		Document document = null;
		try{

			EntityResolver resolver = new QuietEntityResolver();

			// A non-validating reader built on the shared factory.
			SAXReader reader = new SAXReader(factory,false);
			// Entity limits are applied before the resolver is set. If the parser rejects a
			// feature, the read fails with DocumentException.
			configureEntityHandling(reader);
			reader.setEntityResolver(resolver);
			reader.setValidation(false);


			reader.setStripWhitespaceText(stripWhitespace);

			// Parse errors propagate to the caller as DocumentException.
			document = reader.read(in);
		}catch(Exception e)	{
			throw e;
		}
		return document;
	}

	/**
	 * Keeps DOCTYPE declarations readable while not loading external entities or DTDs.
	 */
	private static void configureEntityHandling(SAXReader reader) throws DocumentException{
		// Any unsupported feature aborts the read, so a document is never parsed without all four
		// limits in place.
		try{
			reader.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}catch(SAXException e){
			throw new DocumentException(e.getMessage(), e);
		}
	}

}
