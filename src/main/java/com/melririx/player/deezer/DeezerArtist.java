/*
 * Abstract model node for an artist that holds string, int and boolean value children, plus a
 * DeezerAlbums subtree, each registered under a fixed element name. The plain setters update an
 * existing value node in place. When there is none, they create one and pass it to the matching
 * Item setter, which removes any old child and inserts the new one at the same index, or appends
 * it. nameFor maps children back by reference to the same names, so those names must match in both
 * places. The primitive getters return defaults when a node is absent.
 */
package com.melririx.player.deezer;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class DeezerArtist extends Item {

	public static final QName QNAME = new QName("DeezerArtist", Item.genNamespace);

	private StringValue name;
	
	private StringValue link;
	
	private StringValue picture;
	
	/**
	 * Integer counts are held as IntValue nodes; the same applies to numberFans below.
	 */
	private IntValue numberAlbums;
	
	/**
	 * A whole DeezerAlbums subtree, not a value node, so nameFor compares it by reference like the
	 * others.
	 */
	private DeezerAlbums albums;
	
	private BooleanValue radio;
	
	private IntValue numberFans;
	
	/**
	 * Constructor delegating to super.
	 */
	public DeezerArtist(GenericElement parent) {
		super(parent);
	}
	
	@Override
	public Class getType() {
		return DeezerArtist.class;
	}

	@Override
	public String nameFor(ModelNode child) {
		// Matching is by identity against the current fields; unknown children go to
		// super.nameFor.
		if (getNameItem() == child)
			return "name";
		else if (getLinkItem() == child)
			return "link";
		else if (getPictureItem() == child)
			return "picture";
		else if (getNumberAlbumsItem() == child)
			return "numberAlbums";
		else if (getAlbums() == child)
			return "albums";
		else if (getRadioItem() == child)
			return "radio";
		else if (getNumberFansItem() == child)
			return "numberFans";
		else 
			return super.nameFor(child);
	}

	@Override
	public QName getDefaultQName() {
		return QNAME;
	}

	@Override
	public String toString() {
		// Concatenation turns a null identifier into the text "null".
		Object oo = getIdentifier();
		String string = "" + oo;
		return string == null ? "" : string;
	}
	
	@Override
	public String getUnresolvedText(ModelNode failedNode) {
		return isDetached() ? super.getUnresolvedText(failedNode) : getDisplayName();
	}
	
	@Override
	public void propagate(NodeLocator oldLoc, NodeLocator newLoc) {
		super.propagate(oldLoc, newLoc);
	}
	
	/**
	 * Gets the value of the name property.
	 */
	public String getName() {
		// Returns null when no name node has been set.
		return name != null ? name.getValue() : null;
	}

	/**
	 * Sets the value of the name property.
	 */
	public void setName(final String iname) {
		// When a node exists, its value is replaced and it is marked editable, keeping its
		// position. Otherwise a new StringValue is installed by setNameItem and appended.
		if (name != null) {
			name.setValue(iname);
			name.setEditable(true);
		} else {
			setNameItem(new StringValue(this, iname));
		}
	}

	public void setNameItem(final StringValue iname) {
		// Same instance does nothing. Otherwise the old node is removed and the new one reinserted
		// at its index; for children [name, link] a new name returns to index 0. With no old node
		// it is appended, and null just removes.
		if (name != iname) {
			int index = -1;
			if (name != null) {
				index = getChildren().indexOf(name);
				removeChildAt(index, "name");
			}
			name = iname;
			if (name != null) {
				name.setLegacyName("name");
				if(index > -1) {
					insertChild(index, name, "name");
				} else {
					addChild(name, "name");
				}
			}
		}
	}
	
	/**
	 * Gets the value of the name property.
	 */
	public StringValue getNameItem() {
		return name;
	}
	
	/**
	 * Sets the value of the link property.
	 */
	public void setLink(final String ilink) {
		// Updates the existing link node or creates one through setLinkItem.
		if (link != null) {
			link.setValue(ilink);
			link.setEditable(true);
		} else {
			setLinkItem(new StringValue(this, ilink));
		}
	}

	public void setLinkItem(final StringValue ilink) {
		if (link != ilink) {
			int index = -1;
			if (link != null) {
				index = getChildren().indexOf(link);
				removeChildAt(index, "link");
			}
			link = ilink;
			if (link != null) {
				link.setLegacyName("link");
				if(index > -1) {
					insertChild(index, link, "link");
				} else {
					addChild(link, "link");
				}
			}
		}
	}
	
	/**
	 * Gets the value of the link property.
	 */
	public StringValue getLinkItem() {
		return link;
	}
	
	/**
	 * Gets the value of the picture property.
	 */
	public String getPicture() {
		return picture != null ? picture.getValue() : null;
	}

	/**
	 * Sets the value of the picture property.
	 */
	public void setPicture(final String ipicture) {
		// Updates the existing picture node or creates one through setPictureItem.
		if (picture != null) {
			picture.setValue(ipicture);
			picture.setEditable(true);
		} else {
			setPictureItem(new StringValue(this, ipicture));
		}
	}

	public void setPictureItem(final StringValue ipicture) {
		if (picture != ipicture) {
			int index = -1;
			if (picture != null) {
				index = getChildren().indexOf(picture);
				removeChildAt(index, "picture");
			}
			picture = ipicture;
			if (picture != null) {
				picture.setLegacyName("picture");
				if(index > -1) {
					insertChild(index, picture, "picture");
				} else {
					addChild(picture, "picture");
				}
			}
		}
	}
	
	/**
	 * Gets the value of the picture property.
	 */
	public StringValue getPictureItem() {
		return picture;
	}

	/**
	 * Sets the value of the numberAlbums property.
	 */
	public void setNumberAlbums(final int inumberAlbums) {
		// Takes a primitive, so an existing node is set in place and marked editable; otherwise a
		// new IntValue is installed and appended.
		if (numberAlbums != null) {
			numberAlbums.setValue(inumberAlbums);
			numberAlbums.setEditable(true);
		} else {
			setNumberAlbumsItem(new IntValue(this, inumberAlbums));
		}
	}

	public void setNumberAlbumsItem(final IntValue inumberAlbums) {
		if (numberAlbums != inumberAlbums) {
			int index = -1;
			if (numberAlbums != null) {
				index = getChildren().indexOf(numberAlbums);
				removeChildAt(index, "numberAlbums");
			}
			numberAlbums = inumberAlbums;
			if (numberAlbums != null) {
				numberAlbums.setLegacyName("numberAlbums");
				if(index > -1) {
					insertChild(index, numberAlbums, "numberAlbums");
				} else {
					addChild(numberAlbums, "numberAlbums");
				}
			}
		}
	}
	
	/**
	 * Gets the value of the numberAlbums property.
	 */
	public IntValue getNumberAlbumsItem() {
		return numberAlbums;
	}
	
	/**
	 * Gets the value of the albums property.
	 */
	public DeezerAlbums getAlbums() {
		return albums;
	}

	/**
	 * Sets the value of the albums property.
	 */
	public void setAlbums(final DeezerAlbums ialbums) {
		// Unlike the value setters, this assigns the field before removing the old child and sets
		// no legacy name; the replacement keeps the old index or is appended.
		if (albums != ialbums) {
			int index = -1;
			if (albums != null) {
				index = getChildren().indexOf(albums);
				albums = ialbums;
				removeChildAt(index, "albums");
			} else {
				albums = ialbums;
			}
			if(index > -1) {
				insertChild(index, albums, "albums");
			} else {
				addChild(albums, "albums");
			}
		}
	}
	
	public boolean isRadio() {
		// Reports false when no radio node exists, the same result as an explicit false.
		return radio != null ? radio.getValue() : false;
	}

	/**
	 * Sets the value of the radio property.
	 */
	public void setRadio(final boolean iradio) {
		// Updates the existing BooleanValue in place or installs a new one via setRadioItem.
		if (radio != null) {
			radio.setValue(iradio);
			radio.setEditable(true);
		} else {
			setRadioItem(new BooleanValue(this, iradio));
		}
	}

	public void setRadioItem(final BooleanValue iradio) {
		if (radio != iradio) {
			int index = -1;
			if (radio != null) {
				index = getChildren().indexOf(radio);
				removeChildAt(index, "radio");
			}
			radio = iradio;
			if (radio != null) {
				radio.setLegacyName("radio");
				if(index > -1) {
					insertChild(index, radio, "radio");
				} else {
					addChild(radio, "radio");
				}
			}
		}
	}
	
	/**
	 * Gets the value of the radio property.
	 */
	public BooleanValue getRadioItem() {
		return radio;
	}
	
	/**
	 * Sets the value of the numberFans property.
	 */
	public void setNumberFans(final int inumberFans) {
		// Same in-place update or create-and-append pattern as setNumberAlbums.
		if (numberFans != null) {
			numberFans.setValue(inumberFans);
			numberFans.setEditable(true);
		} else {
			setNumberFansItem(new IntValue(this, inumberFans));
		}
	}

	public void setNumberFansItem(final IntValue inumberFans) {
		// Replacement keeps the old child's index; with no previous node the new one is appended.
		if (numberFans != inumberFans) {
			int index = -1;
			if (numberFans != null) {
				index = getChildren().indexOf(numberFans);
				removeChildAt(index, "numberFans");
			}
			numberFans = inumberFans;
			if (numberFans != null) {
				numberFans.setLegacyName("numberFans");
				if(index > -1) {
					insertChild(index, numberFans, "numberFans");
				} else {
					addChild(numberFans, "numberFans");
				}
			}
		}
	}
	
	/**
	 * Gets the value of the numberFans property.
	 */
	public IntValue getNumberFansItem() {
		return numberFans;
	}
}
