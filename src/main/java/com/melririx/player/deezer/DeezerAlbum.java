/*
 * Abstract model node for an album that holds five optional value children and one DeezerTracks
 * subtree, each registered as a child under a fixed element name. Each plain setter updates the
 * existing value node in place when there is one. Otherwise it creates a node and hands it to the
 * matching Item setter, which keeps the field and the inherited child list in step. nameFor maps
 * each child back by reference to the same names the setters use. getOrCreateTracks lazily builds
 * the tracks subtree through ModelBinders.
 */
package com.melririx.player.deezer;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import com.melririx.player.xml.binding.model.ModelBinders;

import org.dom4j.QName;

public abstract class DeezerAlbum extends Item {

	public static final QName QNAME = new QName("DeezerAlbum", Item.genNamespace);

	private StringValue title;
	
	private StringValue link;
	
	private StringValue cover;
	
	/**
	 * Unlike the other fields, this holds a whole DeezerTracks subtree rather than a single value
	 * node.
	 */
	private DeezerTracks tracks;
	
	private StringValue artistName;
	
	private StringValue artistId;
	
	/**
	 * Constructor delegating to super.
	 */
	public DeezerAlbum(GenericElement parent) {
		super(parent);
	}
	
	@Override
	public Class getType() {
		return DeezerAlbum.class;
	}

	@Override
	public String nameFor(ModelNode child) {
		// Identity checks against the current child fields; a child matching none of them is named
		// by the superclass.
		if (getTitleItem() == child)
			return "title";
		else if (getLinkItem() == child)
			return "link";
		else if (getCoverItem() == child)
			return "cover";
		else if (getTracks() == child)
			return "tracks";
		else if (getArtistNameItem() == child)
			return "artistName";
		else if (getArtistIdItem() == child)
			return "artistId";
		else 
			return super.nameFor(child);
	}

	@Override
	public QName getDefaultQName() {
		return QNAME;
	}

	@Override
	public String toString() {
		// Concatenation renders a null identifier as "null" rather than failing.
		Object oo = getIdentifier();
		String string = "" + oo;
		return string == null ? "" : string;
	}
	
	@Override
	public String getUnresolvedText(ModelNode failedNode) {
		// Detached nodes use the inherited unresolved text; attached ones show their display name.
		return isDetached() ? super.getUnresolvedText(failedNode) : getDisplayName();
	}
	
	/**
	 * Returns the current tracks node if present; otherwise creates a new one and installs it.
	 * The caller receives that node.
	 */
	public DeezerTracks getOrCreateTracks() {
		// The first call builds the subtree with ModelBinders.createDeezerTracks(this) and
		// installs it through setTracks. Later calls return that same node until setTracks
		// replaces it.
		if (tracks != null)
			return tracks;
		DeezerTracks deezerTracks = ModelBinders.createDeezerTracks(this);
		setTracks(deezerTracks);
		return deezerTracks;
	}
	
	@Override
	public void propagate(NodeLocator oldLoc, NodeLocator newLoc) {
		super.propagate(oldLoc, newLoc);
	}
	
	/**
	 * Gets the value of the title property.
	 */
	public String getTitle() {
		// Returns null when no title node exists, so callers cannot tell an absent title from one
		// holding null.
		return title != null ? title.getValue() : null;
	}

	/**
	 * Sets the value of the title property.
	 */
	public void setTitle(final String ititle) {
		// An existing node is updated in place and marked editable, so its position among the
		// children is kept. Otherwise a new StringValue is wrapped and installed via setTitleItem,
		// which appends it at the end.
		if (title != null) {
			title.setValue(ititle);
			title.setEditable(true);
		} else {
			setTitleItem(new StringValue(this, ititle));
		}
	}

	public void setTitleItem(final StringValue ititle) {
		// Same instance: no change. Otherwise the old node is removed and the new one is inserted
		// at the old index. For example, with children [title, link, cover], a new title goes back
		// to index 0. With no previous node it is appended, and null only removes.
		if (title != ititle) {
			int index = -1;
			if (title != null) {
				index = getChildren().indexOf(title);
				removeChildAt(index, "title");
			}
			title = ititle;
			if (title != null) {
				title.setLegacyName("title");
				if(index > -1) {
					insertChild(index, title, "title");
				} else {
					addChild(title, "title");
				}
			}
		}
	}
	
	/**
	 * Gets the value of the title property.
	 */
	public StringValue getTitleItem() {
		return title;
	}
	
	/**
	 * Sets the value of the link property.
	 */
	public void setLink(final String ilink) {
		// Same in-place update or create-and-append pattern as setTitle, routed through
		// setLinkItem.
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
	 * Gets the value of the cover property.
	 */
	public String getCover() {
		return cover != null ? cover.getValue() : null;
	}

	/**
	 * Sets the value of the cover property.
	 */
	public void setCover(final String icover) {
		// Updates the existing cover node or creates one via setCoverItem, as setTitle does.
		if (cover != null) {
			cover.setValue(icover);
			cover.setEditable(true);
		} else {
			setCoverItem(new StringValue(this, icover));
		}
	}

	public void setCoverItem(final StringValue icover) {
		if (cover != icover) {
			int index = -1;
			if (cover != null) {
				index = getChildren().indexOf(cover);
				removeChildAt(index, "cover");
			}
			cover = icover;
			if (cover != null) {
				cover.setLegacyName("cover");
				if(index > -1) {
					insertChild(index, cover, "cover");
				} else {
					addChild(cover, "cover");
				}
			}
		}
	}
	
	/**
	 * Gets the value of the cover property.
	 */
	public StringValue getCoverItem() {
		return cover;
	}

	public DeezerTracks getTracks() {
		return tracks;
	}

	public void setTracks(final DeezerTracks tracks) {
		// Unlike the value setters, this assigns the field before removing the old child and sets
		// no legacy name; the new subtree still goes back to the old index, or is appended when
		// there was none.
		if (this.tracks != tracks) {
			int index = -1;
			if (this.tracks != null) {
				index = getChildren().indexOf(this.tracks);
				this.tracks = tracks;
				removeChildAt(index, "tracks");
			} else {
				this.tracks = tracks;
			}
			if(index > -1) {
				insertChild(index, this.tracks, "tracks");
			} else {
				addChild(this.tracks, "tracks");
			}
		}
	}
	
	public String getArtistName() {
		// Returns null when no artistName node exists.
		return artistName != null ? artistName.getValue() : null;
	}

	/**
	 * Sets the value of the artistName property.
	 */
	public void setArtistName(final String iartistName) {
		// In-place update plus editable flag, or creation through setArtistNameItem.
		if (artistName != null) {
			artistName.setValue(iartistName);
			artistName.setEditable(true);
		} else {
			setArtistNameItem(new StringValue(this, iartistName));
		}
	}
	
	public void setArtistNameItem(final StringValue iartistName) {
		if (artistName != iartistName) {
			int index = -1;
			if (artistName != null) {
				index = getChildren().indexOf(artistName);
				removeChildAt(index, "artistName");
			}
			artistName = iartistName;
			if (artistName != null) {
				artistName.setLegacyName("artistName");
				if(index > -1) {
					insertChild(index, artistName, "artistName");
				} else {
					addChild(artistName, "artistName");
				}
			}
		}
	}
	
	/**
	 * Gets the value of the artistName property.
	 */
	public StringValue getArtistNameItem() {
		return artistName;
	}
	
	public String getArtistId() {
		return artistId != null ? artistId.getValue() : null;
	}

	/**
	 * Sets the value of the artistId property.
	 */
	public void setArtistId(final String iartistId) {
		// In-place update plus editable flag, or creation through setArtistIdItem.
		if (artistId != null) {
			artistId.setValue(iartistId);
			artistId.setEditable(true);
		} else {
			setArtistIdItem(new StringValue(this, iartistId));
		}
	}

	public void setArtistIdItem(final StringValue iartistId) {
		if (artistId != iartistId) {
			int index = -1;
			if (artistId != null) {
				index = getChildren().indexOf(artistId);
				removeChildAt(index, "artistId");
			}
			artistId = iartistId;
			if (artistId != null) {
				artistId.setLegacyName("artistId");
				if(index > -1) {
					insertChild(index, artistId, "artistId");
				} else {
					addChild(artistId, "artistId");
				}
			}
		}
	}
	
	/**
	 * Gets the value of the artistId property.
	 */
	public StringValue getArtistIdItem() {
		return artistId;
	}
}
