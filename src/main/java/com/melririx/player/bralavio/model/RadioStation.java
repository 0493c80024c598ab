package com.melririx.player.bralavio.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

/**
 * Each station value is a child node held under a fixed name, and nameFor returns that name.
 */
public abstract class RadioStation extends OperationAwareModel {

	public static final QName QNAME = new QName("AbstractRadioStation",
			genNamespace);

	private StringValue identifier;
	private StringValue title;
	private StringValue artwork;
	private StringValue artworkBig;
	private StringValue url;
	private Genre genre;
	private Country country;
	private BooleanValue linkToStream;
	private BooleanValue linkToPlaylist;

	/**
	 * Construct a fresh instance of RadioStation.
	 * 
	 * @param prototype
	 *            the prototype of this model node.
	 */
	public RadioStation(GenericElement prototype) {
		super(prototype);
	}

	/**
	 * Provides an unique identifier for the class of the object.
	 * 
	 * @return always <code>RadioStation.class</code>.
	 */
	@Override
	public Class getType() {
		return RadioStation.class;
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
		// Children are matched by identity, so an equal but distinct node falls through to the
		// parent. The two flags use the names "isLinkToStream" and "isLinkToPlaylist", not their
		// field names. Genre and country are left to the parent.
		if ((Object) getIdentifier() == node) {
			return "identifier";
		}
		if ((Object) getTitle() == node) {
			return "title";
		}
		if ((Object) getArtwork() == node) {
			return "artwork";
		}
		if ((Object) getArtworkBig() == node) {
			return "artworkBig";
		}
		if ((Object) getUrl() == node) {
			return "url";
		}
		if ((Object) getLinkToStream() == node) {
			return "isLinkToStream";
		}
		if ((Object) getLinkToPlaylist() == node) {
			return "isLinkToPlaylist";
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
		// With no identifier this returns an empty string.
		String s = getIdentifierText();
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
		// Attached stations answer with their display name, and only detached ones use the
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
		// A replacement value goes in at the old child's index, so child order stays stable. It is
		// appended when there was no previous value, and passing null only removes the old child.
		if (this.identifier != identifier) {
			// -1 means no previous child, which selects addChild below.
			int ci = -1;
			if (this.identifier != null) {
				ci = getChildren().indexOf(this.identifier);
				removeChildAt(ci, "identifier");
			}
			this.identifier = identifier;
			if (this.identifier != null) {
				// Carries the same key that the child is added under.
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

	/**
	 * Updates the value for the name 'artworkBig'.
	 */
	public void setArtworkBig(StringValue artworkBig) {
		if (this.artworkBig != artworkBig) {
			int ci = -1;
			if (this.artworkBig != null) {
				ci = getChildren().indexOf(this.artworkBig);
				removeChildAt(ci, "artworkBig");
			}
			this.artworkBig = artworkBig;
			if (this.artworkBig != null) {
				this.artworkBig.setLegacyName("artworkBig");
				if (ci > -1) {
					insertChild(ci, this.artworkBig, "artworkBig");
				} else {
					addChild(this.artworkBig, "artworkBig");
				}
			}
		}
	}

	/**
	 * Returns the value for the name 'artworkBig'.
	 * 
	 * @return the value for the name 'artworkBig'.
	 */
	public StringValue getArtworkBig() {
		return artworkBig;
	}

	/**
	 * Updates the value for the name 'url'.
	 */
	public void setUrl(StringValue url) {
		if (this.url != url) {
			int ci = -1;
			if (this.url != null) {
				ci = getChildren().indexOf(this.url);
				removeChildAt(ci, "url");
			}
			this.url = url;
			if (this.url != null) {
				this.url.setLegacyName("url");
				if (ci > -1) {
					insertChild(ci, this.url, "url");
				} else {
					addChild(this.url, "url");
				}
			}
		}
	}

	/**
	 * Returns the value for the name 'url'.
	 * 
	 * @return the value for the name 'url'.
	 */
	public StringValue getUrl() {
		return url;
	}

	/**
	 * Returns the value for the name 'genre'.
	 * 
	 * @return the value for the name 'genre'.
	 */
	public Genre getGenre() {
		return genre;
	}

	/**
	 * Updates the value for the name 'genre'.
	 */
	public void setGenre(Genre genre) {
		// The field takes the new genre before the old child is removed, so getGenre already
		// returns the new one during removal. The insert below has no null check.
		if (this.genre != genre) {
			int ci = -1;
			if (this.genre != null) {
				ci = getChildren().indexOf(this.genre);
				this.genre = genre;
				removeChildAt(ci, "genre");
			} else {
				this.genre = genre;
			}
			if (ci > -1) {
				insertChild(ci, this.genre, "genre");
			} else {
				addChild(this.genre, "genre");
			}
		}
	}

	/**
	 * Returns the value for the name 'country'.
	 * 
	 * @return the value for the name 'country'.
	 */
	public Country getCountry() {
		return country;
	}

	/**
	 * Updates the value for the name 'country'.
	 */
	public void setCountry(Country country) {
		// The field takes the new country before the old child is removed. The insert below has no
		// null check.
		if (this.country != country) {
			int ci = -1;
			if (this.country != null) {
				ci = getChildren().indexOf(this.country);
				this.country = country;
				removeChildAt(ci, "country");
			} else {
				this.country = country;
			}
			if (ci > -1) {
				insertChild(ci, this.country, "country");
			} else {
				addChild(this.country, "country");
			}
		}
	}

	/**
	 * Updates the value for the name 'isLinkToStream'.
	 */
	public void setLinkToStream(BooleanValue linkToStream) {
		// Same replace-in-place rule as the string setters, under the child name "isLinkToStream".
		if (this.linkToStream != linkToStream) {
			int ci = -1;
			if (this.linkToStream != null) {
				ci = getChildren().indexOf(this.linkToStream);
				removeChildAt(ci, "isLinkToStream");
			}
			this.linkToStream = linkToStream;
			if (this.linkToStream != null) {
				this.linkToStream.setLegacyName("isLinkToStream");
				if (ci > -1) {
					insertChild(ci, this.linkToStream, "isLinkToStream");
				} else {
					addChild(this.linkToStream, "isLinkToStream");
				}
			}
		}
	}

	/**
	 * Returns the value for the name 'isLinkToStream'.
	 * 
	 * @return the value for the name 'isLinkToStream'.
	 */
	public BooleanValue getLinkToStream() {
		return linkToStream;
	}

	/**
	 * Updates the value for the name 'isLinkToPlaylist'.
	 */
	public void setLinkToPlaylist(BooleanValue linkToPlaylist) {
		// Same replace-in-place rule, under the child name "isLinkToPlaylist".
		if (this.linkToPlaylist != linkToPlaylist) {
			int ci = -1;
			if (this.linkToPlaylist != null) {
				ci = getChildren().indexOf(this.linkToPlaylist);
				removeChildAt(ci, "isLinkToPlaylist");
			}
			this.linkToPlaylist = linkToPlaylist;
			if (this.linkToPlaylist != null) {
				this.linkToPlaylist.setLegacyName("isLinkToPlaylist");
				if (ci > -1) {
					insertChild(ci, this.linkToPlaylist, "isLinkToPlaylist");
				} else {
					addChild(this.linkToPlaylist, "isLinkToPlaylist");
				}
			}
		}
	}

	/**
	 * Returns the value for the name 'isLinkToPlaylist'.
	 * 
	 * @return the value for the name 'isLinkToPlaylist'.
	 */
	public BooleanValue getLinkToPlaylist() {
		return linkToPlaylist;
	}
	
}
