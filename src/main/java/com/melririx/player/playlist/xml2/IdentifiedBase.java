/*
 * Reads and writes an entry's identifier as an iD attribute. writeElement first lets
 * OperationAwareModel.ensureElement produce the element and then adds iD. readElement consumes iD,
 * prints any other unknown attribute and passes the element on to OperationAwareModel.applyName.
 */
package com.melririx.player.playlist.xml2;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.data.binding.playlist.PlaylistBinder;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Diese Klasse ergaenzt AbstractPlaylistEntry um eine ID Property
 * 
 */
public abstract class IdentifiedBase extends AbstractPlaylistEntry
{
	/**
	 * Konstruktor
	 * 
	 * @param modelElement
	 *            GenericElement
	 */
	public IdentifiedBase( GenericElement modelElement )
	{
		super( modelElement );
	}

	/**
	 * Liefert das Element mit den zusaetzlichen Identifizierer
	 * 
	 * @param modelElement
	 *            AbstractPlaylistEntry
	 * @param element
	 *            Element
	 * @param path
	 *            String
	 * @return das Element mit den zusaetzlichen Identifizierer
	 */
	public static Element writeElement( AbstractPlaylistEntry modelElement, Element element, String path )
	{
		element = OperationAwareModel.ensureElement( modelElement, element, path );
		String lastTag_ = null;
		String lastValue_ = null;
		// Iterates a copy of the children. A match stages its tag and value, which are written at
		// the start of the next pass or after the loop, joined by a comma to any existing value.
		Iterator mixedList_ = new LinkedList( modelElement.getChildren() ).iterator();
		while ( mixedList_.hasNext() )
		{
			if ( lastTag_ != null && lastValue_ != null )
			{
				QName lastTagQName = new QName( lastTag_, element.getNamespace() );
				String other = element.attributeValue( lastTagQName );
				if ( other != null )
					lastValue_ = other + "," + lastValue_;
				element.addAttribute( lastTagQName, lastValue_ );
			}
			{
				Object other = mixedList_.next();
				if ( modelElement.getIdentifier() == other )
				{
					ModelNode element_ = (ModelNode) other;
					// Only an editable identifier is written; a non-editable one falls through and
					// clears the staged tag, so no iD attribute appears.
					if ( ( (ValueNode) other ).isEditable() )
					{
						lastTag_ = "iD";
						lastValue_ = ( (ValueNode) other ).toText();
						continue;
					}
				}
				lastTag_ = null;
				continue;
			}
		}
		if ( lastTag_ != null )
		{
			String other = element.attributeValue( lastTag_ );
			element.addAttribute( lastTag_, other != null ? other + "," + lastValue_ : lastValue_ );
		}
		return element;
	}

	/**
	 * Liest die speziellen Attribute der ID
	 * 
	 * @param modelElement
	 *            AbstractPlaylistEntry
	 * @param element
	 *            Element
	 * @param path
	 *            String
	 */
	public static void readElement( AbstractPlaylistEntry modelElement, Element element, String path )
	{
		if ( modelElement == null )
			modelElement = PlaylistBinder.createAbstractPlaylistEntry( null );
		// Works on a copy because consumed attributes are removed from the element during the
		// loop.
		LinkedList<Attribute> attributes = new LinkedList( element.attributes() );
		Iterator attrIt_ = attributes.iterator();
		while ( attrIt_.hasNext() )
		{
			Attribute node = (Attribute) attrIt_.next();
			String node_ = qualifiedName( node.getQName() );
			String value = node.getText();
			if ( node_.equals( "iD" ) )
			{
				// The text is wrapped in a new StringValue owned by the entry; removing the
				// attribute keeps later readers from seeing it.
				modelElement.setIdentifier( new StringValue( modelElement, value ) );
				element.remove( node );
				continue;
			}
			// Anything other than iD and xsi:type is only printed, not rejected, and stays on the
			// element for applyName.
			if ( !( (QName) node.getQName() ).equals( XmlConstants.XSI_TYPE ) )
				System.out.println( modelElement.getClass() + " !!! Unknown attribute -" + node_ + "- at " + path );
		}
		OperationAwareModel.applyName( (ModelNode) modelElement, element, path );
	}
}
