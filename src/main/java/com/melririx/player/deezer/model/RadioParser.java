/*
 * Maps a DeezerDataSource to and from a dom4j element purely through attributes: editorialType,
 * genre, sortFavoriteAlbumsByArtist and showRestrictionInfo. writeRadio has ElementBinders write
 * the base element, adds a type attribute when writing into a supplied element, then emits the
 * attributes. readRadio consumes those attributes and then hands the element to
 * ElementBinders.load. propagate runs the superclass step and then GroupXml.linkAll.
 */
package com.melririx.player.deezer.model;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.dataexport.GroupXml;
import com.melririx.player.deezer.DeezerChartType;
import com.melririx.player.deezer.DeezerDataSource;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.model.ModelBinders;

public class RadioParser extends DeezerDataSource {

	public RadioParser(GenericElement parent) {
		super(parent);
	}
	
	// --- XML export code  -----------------------------------------

	public static Element writeRadio(DeezerDataSource item, Element element, String xPath) {
		boolean needType = (element != null);

		// Unlike the other parsers, the base content is written by ElementBinders.
		Element result = ElementBinders.save(item, element, xPath);

		if (needType) {
			item.addTypeAttribute(result, item.getDefaultQName().getName());
		}

		Iterator<?> it = new LinkedList<Object>(item.getChildren()).iterator();
		String _attributeName = null;
		String _value = null;
		while (it.hasNext()) {
			// write the attribute collected in the previous pass
			if (_attributeName != null && _value != null) {
				QName _qname = new QName(_attributeName, result.getNamespace());
				String _existing = result.attributeValue(_qname);
				if (_existing != null) {
					_value = _existing + "," + _value;
				}
				result.addAttribute(_qname, _value);
			}
			boolean _done = false;
			Object child = it.next();
			
			// editorialType is written from the child's toString() with no editability check.
			// readRadio turns it back through DeezerChartType.findByName.
			if (item.getEditorialType() == child) {
				ModelNode _node = (ModelNode) child;
				_attributeName = "editorialType";
				_value = child.toString();				
				_done = true;
			} else if (item.getGenreItem() == child) {
				ModelNode _node = (ModelNode) child;
				ValueNode _genreItem = (ValueNode) child;
				if ( _genreItem.isEditable() ) {
					_attributeName = "genre";
					_value = _genreItem.toText();
					_done = true;
				} 
			} else if (item.getSortFavoriteAlbumsByArtistItem() == child) {
				ModelNode _node = (ModelNode) child;
				ValueNode _sortFavoriteAlbumsByArtistItem = (ValueNode) child;
				if ( _sortFavoriteAlbumsByArtistItem.isEditable() ) {
					_attributeName = "sortFavoriteAlbumsByArtist";
					_value = _sortFavoriteAlbumsByArtistItem.toText();
					_done = true;
				} 
			} else if (item.getShowRestrictionInfoItem() == child) {
				ModelNode _node = (ModelNode) child;
				ValueNode _showRestrictionInfoItem = (ValueNode) child;
				if ( _showRestrictionInfoItem.isEditable() ) {
					_attributeName = "showRestrictionInfo";
					_value = _showRestrictionInfoItem.toText();
					_done = true;
				} 
			} 
			// Clearing the name after a non-matching child stops the previously written attribute
			// from being repeated.
			if (!_done) {
				_attributeName = null;
				continue;
			}			
		}
		// The final pending attribute is written by plain name rather than in the element's
		// namespace.
		if (_attributeName != null) {
			String _existing = result.attributeValue(_attributeName);
			if (_existing != null) {
				_value = _existing + "," + _value;
			}
			result.addAttribute(_attributeName, _value);
		}
		
		return result;
	}

	// --- Parser code  -----------------------------------------

	@Override
	public void propagate(NodeLocator child, NodeLocator param) {
		// The superclass propagation runs before linkAll sees this data source.
		super.propagate(child, param);
		mergeInto(child, param, this);
	}

	public final static void mergeInto(NodeLocator child, NodeLocator param, DeezerDataSource result) {
		// A static form, so linking can be applied to any DeezerDataSource, not only this one.
		GroupXml.linkAll(child, param, result);
	}

	public static void readRadio(DeezerDataSource result, Element element, String xPath) {
		if (result == null) {
			// A null result is replaced by a new instance from ModelBinders.create.
			result = ModelBinders.create(null);
		}
		// Attributes are read from a copy so each can be removed while iterating.
		Iterator<?> it = new LinkedList<Object>(element.attributes()).iterator();
		while (it.hasNext()) {
			Attribute attr = (Attribute) it.next();
			String attrName = qualifiedName(attr.getQName());
			String attrValue = attr.getText();
			
			if (attrName.equals("editorialType")) {
				result.setEditorialType(DeezerChartType.findByName(attrValue));
				element.remove(attr);
			} else if (attrName.equals("genre")) {
				// genre is parsed as an IntValue and the two flags as BooleanValue.
				result.setGenreItem(new IntValue(result, attrValue));
				element.remove(attr);
			} else if (attrName.equals("sortFavoriteAlbumsByArtist")) {
				result.setSortFavoriteAlbumsByArtistItem(new BooleanValue(result, attrValue));
				element.remove(attr);
			} else if (attrName.equals("showRestrictionInfo")) {
				result.setShowRestrictionInfoItem(new BooleanValue(result, attrValue));
				element.remove(attr);
			} else if (attr.getQName().equals(XmlConstants.XSI_TYPE)) {
				continue;
			} 
		}
		
		ElementBinders.load(result, element, xPath);
	}
}
