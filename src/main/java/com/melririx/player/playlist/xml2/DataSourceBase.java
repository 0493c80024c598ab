/*
 * Maps an entry's data source to a dataSource attribute and back, and links the reference once the
 * model is mounted. readElement turns the attribute into a detached AbstractDataSource that holds
 * only the raw text. propagate later calls linkReferences, which looks that text up through the
 * mounting locator and swaps in the target, so reading has to happen before propagation. applyName
 * writes the other direction and prefixes references that point into another document.
 */
package com.melririx.player.playlist.xml2;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.DatasourceRelatedEntry;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.xml.binding.ElementBinders;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Diese Klasse hat eine Datasource Property
 * 
 */
public abstract class DataSourceBase extends DatasourceRelatedEntry
{
	/**
	 * Konstruktor
	 * 
	 * @param modelElement
	 *            GenericElement
	 */
	public DataSourceBase( GenericElement modelElement )
	{
		super( modelElement );
	}

	/**
	 * Liefert das Element
	 * 
	 * @param modelElement
	 *            DatasourceRelatedEntry
	 * @param element
	 *            Element
	 * @param path
	 *            String
	 * @return das Element
	 */
	public static Element applyName( DatasourceRelatedEntry modelElement, Element element, String path )
	{
		// Remembers whether the caller passed an element; only then is a type attribute with the
		// default QName's local name added after PlaylistBinder.write.
		boolean b = element != null;
		element = PlaylistBinder.write( (AbstractPlaylistEntry) modelElement, element, path );
		if ( b )
		{
			modelElement.addTypeAttribute( element, modelElement.getDefaultQName().getName() );
		}
		String lastTag_ = null;
		String lastValue_ = null;
		// Walks a copy of the children. A matching child only stages its tag and value, which are
		// written at the start of the next pass or after the loop; any other child clears the
		// staged tag.
		Iterator mixedList_ = new LinkedList( modelElement.getChildren() ).iterator();
		while ( mixedList_.hasNext() )
		{
			if ( lastTag_ != null && lastValue_ != null )
			{
				QName lastTagQName = new QName( lastTag_, element.getNamespace() );
				// An existing value is kept and the new one appended after a comma, so "a" plus
				// "b" gives "a,b".
				String other = element.attributeValue( lastTagQName );
				if ( other != null )
					lastValue_ = other + "," + lastValue_;
				element.addAttribute( lastTagQName, lastValue_ );
			}
			{
				Object other = mixedList_.next();
				if ( modelElement.getDataSource() == other )
				{
					ModelNode element_ = (ModelNode) other;
					lastTag_ = "dataSource";
					lastValue_ = element_.getUnresolvedText( modelElement );
					// Traced cases in another document: "#ds1" has '#' at 0, loses it and gets the
					// resolve result as prefix; "ds1" (index -1) gets the prefix too; "doc#ds1"
					// (index 3) is left unchanged.
					ModelNode other2 = element_.getRoot();
					// Referenzen in ein anderes Dokument bekommen den aufgeloesten Praefix
					if ( modelElement.getRoot() != other2
							&& lastValue_.indexOf( "#" ) < 1 )
					{
						if ( lastValue_.indexOf( "#" ) == 0 )
							lastValue_ = lastValue_.substring( 1 );
						lastValue_ = element_.resolve( modelElement ) + lastValue_;
					}
					// In the same document only a leading '#' is removed, so "#ds1" is written as
					// "ds1".
					if ( lastValue_.indexOf( "#" ) == 0 )
						lastValue_ = lastValue_.substring( 1 );
					continue;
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
	 * {@inheritDoc}
	 */
	@Override
	public void propagate( NodeLocator searchPath, NodeLocator mounting )
	{
		super.propagate( searchPath, mounting );
		linkReferences( searchPath, mounting, this );
	}

	/**
	 * verbindet die Referenzen
	 * 
	 * @param searchPath
	 *            NodeLocator
	 * @param mounting
	 *            NodeLocator
	 * @param abstractPlaylistEntry
	 *            DatasourceRelatedEntry
	 */
	public static final void linkReferences( NodeLocator searchPath, NodeLocator mounting,
			DatasourceRelatedEntry abstractPlaylistEntry )
	{
		// Iterates a snapshot so that replacing the data source inside the loop does not change
		// the traversal.
		Iterator nodeIt_ = new LinkedList( abstractPlaylistEntry.getChildren() )
				.iterator();
		while ( nodeIt_.hasNext() )
		{
			Object child = nodeIt_.next();
			if ( !( child instanceof ModelNode ) )
				continue;
			ModelNode node = (ModelNode) child;
			// Only detached, non-value nodes still carry an unresolved reference; readElement
			// marks the data source this way.
			if ( node instanceof ValueNode || !node.isDetached() )
				continue;
			if ( abstractPlaylistEntry.getDataSource() == node )
			{
				String reference = node.getUnresolvedText( abstractPlaylistEntry );
				GenericElement target = (GenericElement) mounting.findNode(
						reference, searchPath, node.getType(),
						abstractPlaylistEntry );
				// When findNode returns null, the placeholder stays and the missing reference is
				// logged against the node's attribute name.
				if ( target != null )
					abstractPlaylistEntry
							.setDataSource( (AbstractDataSource) target );
				else
					abstractPlaylistEntry.getLogger().addLogEntry(
							abstractPlaylistEntry, node.getAttributeName(),
							"Reference " + reference + " (" + node.getType()
									+ ") not found..." );
			}
		}
		OperationAwareModel.propagate( searchPath, mounting,
				abstractPlaylistEntry );
		IdentifiedBase.propagate( searchPath, mounting,
				abstractPlaylistEntry );
	}

	/**
	 * Liest die Attribute des Elements
	 * 
	 * @param modelElement
	 *            DatasourceRelatedEntry
	 * @param element
	 *            Element
	 * @param path
	 *            String
	 */
	public static void readElement( DatasourceRelatedEntry modelElement,
			Element element, String path )
	{
		if ( modelElement == null )
			modelElement = PlaylistBinder.createDatasourceRelatedEntry( null );
		// Copies the attribute list because matched attributes are removed from the element inside
		// the loop.
		LinkedList<Attribute> attributes = new LinkedList( element.attributes() );
		Iterator attrIt_ = attributes.iterator();
		while ( attrIt_.hasNext() )
		{
			Attribute node = (Attribute) attrIt_.next();
			String node_ = qualifiedName( node.getQName() );
			String value = node.getText();
			if ( node_.equals( "dataSource" ) )
			{
				AbstractDataSource node2 = ElementBinders
						.createAbstractDataSource( modelElement );
				node2.setUnresolvedText( value );
				// The detached flag is what lets linkReferences recognise this placeholder and
				// replace it with the real target.
				node2.setDetached( true );
				modelElement.setDataSource( node2 );
				// Removing the consumed attribute keeps PlaylistBinder.read from handling
				// dataSource again.
				element.remove( node );
				continue;
			}
			if ( ( (QName) node.getQName() ).equals( XmlConstants.XSI_TYPE ) )
				continue;
		}
		PlaylistBinder.read( (AbstractPlaylistEntry) modelElement, element, path );
	}
}
