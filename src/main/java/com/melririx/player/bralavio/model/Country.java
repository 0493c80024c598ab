package com.melririx.player.bralavio.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

/**
 * Holds a country's identifier, title and artwork as named children.
 */
public abstract class Country extends OperationAwareModel {

	public static final QName QNAME = new QName("Country", genNamespace);

	private StringValue identifier;
	private StringValue title;
	private StringValue artwork;

	/**
	 * Construct a fresh instance of Country.
	 * 
	 * @param prototype
	 *            the prototype of this model node.
	 */
	public Country(GenericElement prototype) {
		super(prototype);
	}

	/**
	 * Provides an unique identifier for the class of the object.
	 * 
	 * @return always <code>Country.class</code>.
	 */
	@Override
	public Class getType() {
		return Country.class;
	}

	/**
	 * Returns the name under which the given child is held.
	 * 
	 * @param node
	 *            the child that needs a name.
	 * @return a string that represents the child <code>node</code>.
	 */
	@Override
	public String nameFor(ModelNode node) {
		// Children are matched by identity, and anything else is named by the parent.
		if ((Object) getIdentifier() == node) {
			return "identifier";
		}
		if ((Object) getTitle() == node) {
			return "title";
		}
		if ((Object) getArtwork() == node) {
			return "artwork";
		}
		return super.nameFor(node);
	}

	/**
	 * Returns the default qualified name for instances of this class.
	 * 
	 * @return the default <code>QName</code> of this model.
	 */
	@Override
	public QName getDefaultQName() {
		return QNAME;
	}

	@Override
	public String toString() {
		// With no identifier this returns the text "null", because concatenation converts a null
		// reference.
		String s = "" + getIdentifierText();
		return (s != null) ? s : "";
	}

	/**
	 * Returns the display name unless this model is detached.
	 * 
	 * @param child
	 *            the child which does not respond with text.
	 */
	@Override
	public String getUnresolvedText(ModelNode child) {
		// Attached countries answer with their display name, and only detached ones use the
		// parent's text.
		if (!isDetached()) {
			return getDisplayName();
		}
		return super.getUnresolvedText(child);
	}

	@Override
	public void propagate(NodeLocator oldValue, NodeLocator newValue) {
		super.propagate(oldValue, newValue);
	}

	/**
	 * Returns the value for the name 'identifier'.
	 * 
	 * @return the value for the name 'identifier' as text.
	 */
	public String getIdentifierText() {
		// Null when no identifier child is set.
		return (identifier != null) ? identifier.getValue() : null;
	}

	/**
	 * Updates the value for the name 'identifier'.
	 */
	public void setIdentifier(StringValue identifier) {
		// A replacement goes in at the old child's index so child order stays stable. It is
		// appended when there was none, and null only removes the old child.
		if (this.identifier != identifier) {
			int ci = -1;
			if (this.identifier != null) {
				ci = getChildren().indexOf(this.identifier);
				removeChildAt(ci, "identifier");
			}
			this.identifier = identifier;
			if (this.identifier != null) {
				this.identifier.setLegacyName("identifier");
				if (ci > -1) {
					insertChild(ci, this.identifier, "identifier");
				} else {
					addChild(this.identifier, "identifier");
				}
			}
		}
	}

	/**
	 * Returns the value for the name 'identifier'.
	 * 
	 * @return the value for the name 'identifier'.
	 */
	public StringValue getIdentifier() {
		return identifier;
	}

	/**
	 * Updates the value for the name 'title'.
	 */
	public void setTitle(StringValue title) {
		if (this.title != title) {
			int ci = -1;
			if (this.title != null) {
				ci = getChildren().indexOf(this.title);
				removeChildAt(ci, "title");
			}
			this.title = title;
			if (this.title != null) {
				this.title.setLegacyName("title");
				if (ci > -1) {
					insertChild(ci, this.title, "title");
				} else {
					addChild(this.title, "title");
				}
			}
		}
	}

	/**
	 * Returns the value for the name 'title'.
	 * 
	 * @return the value for the name 'title'.
	 */
	public StringValue getTitle() {
		return title;
	}

	/**
	 * Updates the value for the name 'artwork'.
	 */
	public void setArtwork(StringValue artwork) {
		if (this.artwork != artwork) {
			int ci = -1;
			if (this.artwork != null) {
				ci = getChildren().indexOf(this.artwork);
				removeChildAt(ci, "artwork");
			}
			this.artwork = artwork;
			if (this.artwork != null) {
				this.artwork.setLegacyName("artwork");
				if (ci > -1) {
					insertChild(ci, this.artwork, "artwork");
				} else {
					addChild(this.artwork, "artwork");
				}
			}
		}
	}

	/**
	 * Returns the value for the name 'artwork'.
	 * 
	 * @return the value for the name 'artwork'.
	 */
	public StringValue getArtwork() {
		return artwork;
	}

}
