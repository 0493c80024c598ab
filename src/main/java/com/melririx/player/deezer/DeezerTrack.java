/*
 * Models a track entry as a playlist node that holds each property in a child value node rather
 * than in a plain field. Each property has a plain getter, a String setter and a node setter. The
 * String setter edits the existing child or creates one. The node setter swaps the child in this
 * node's children list and keeps its position. nameFor maps those same child nodes back to the
 * names they were attached under. getDefaultQName supplies the element name for this type in the
 * parent type's genNamespace.
 */
package com.melririx.player.deezer;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import com.melririx.player.model.AbstractPlaylistEntry;
import org.dom4j.QName;

public abstract class DeezerTrack extends AbstractPlaylistEntry {

	public static final QName trackQName = new QName("DeezerTrack", AbstractPlaylistEntry.genNamespace);

	public DeezerTrack(GenericElement element) {
		super(element);
	}

	@Override
	public Class getType() {
		return DeezerTrack.class;
	}

	/**
	 * Matches the given node by identity against each property field in turn, so only the exact
	 * instance held in a field is named. Any other node goes to the parent's mapping.
	 */
	@Override
	public String nameFor(ModelNode model) {
		if (getTitleField() == model) {
			return "title";
		} else if (getLinkField() == model) {
			return "link";
		} else if (getDownloadUrlField() == model) {
			return "downloadUrl";
		} else if (getAlbumNameField() == model) {
			return "albumName";
		} else if (getAlbumIdField() == model) {
			return "albumId";
		} else if (getArtistNameField() == model) {
			return "artistName";
		} else if (getArtistIdField() == model) {
			return "artistId";
		} else if (getCoverField() == model) {
			return "cover";
		} else if (getPreviewUrlField() == model) {
			return "previewUrl";
		} else if (getFavorite() == model) {
			return "favorite";
		}
		return super.nameFor(model);
	}

	@Override
	public QName getDefaultQName() {
		return trackQName;
	}

	@Override
	public String toString() {
		String value = "" + getIdText();
		if (value == null) {
			value = "";
		}
		return value;
	}

	@Override
	public String getUnresolvedText(ModelNode source) {
		// A detached entry falls back to the parent's text for the given source, and an attached
		// one shows its display name.
		if (isDetached()) {
			return super.getUnresolvedText(source);
		} else {
			return getDisplayName();
		}
	}

	@Override
	public void propagate(NodeLocator locatorFrom, NodeLocator locatorTo) {
		super.propagate(locatorFrom, locatorTo);
	}

	/**
	 * Each property node stays null until it is first set. Once set, it is also registered among
	 * this model's children under the property name.
	 */
	private StringValue title;

	private StringValue link;

	private StringValue downloadUrl;

	private StringValue albumName;

	private StringValue albumId;

	private StringValue artistName;

	private StringValue artistId;

	private StringValue cover;

	private StringValue previewUrl;

	/**
	 * Exposed only as the node itself through getFavorite, which nameFor also uses to recognise
	 * the favorite child.
	 */
	private BooleanValue favorite;

	public String getTitle() {
		// Returns null both when the title node was never created and when it holds null.
		return title != null ? title.getValue() : null;
	}

	/**
	 * Reuses the existing node when there is one, so its place among the children is kept, and
	 * marks it editable after writing. Otherwise it wraps the value in a new node owned by this
	 * track and attaches it through the node setter.
	 */
	public void setTitle(String value) {
		if (title != null) {
			title.setValue(value);
			title.setEditable(true);
		} else {
			setTitle(new StringValue(this, value));
		}
	}

	/**
	 * Swaps the title child while keeping its order. If the old node sits at children index 2, it
	 * is removed there and the new node goes back in at 2. With no old node the index stays -1 and
	 * the new node is appended. Passing null only removes the child, and passing the node already
	 * held changes nothing.
	 */
	public void setTitle(StringValue value) {
		if (title != value) {
			int index = -1;

			if (title != null) {
				// The index is read before removal because removeChildAt needs it and the
				// replacement reuses the same slot.
				index = getChildren().indexOf(title);
				removeChildAt(index, "title");
			}

			title = value;

			if (title != null) {
				// Tags the node with its property name before it is attached.
				title.setLegacyName("title");

				if (index > -1) {
					insertChild(index, title, "title");
				} else {
					addChild(title, "title");
				}
			}
		}
	}

	public StringValue getTitleField() {
		return title;
	}

	public String getLink() {
		return link != null ? link.getValue() : null;
	}

	/**
	 * Uses the same edit-or-create rule as setTitle(String).
	 */
	public void setLink(String value) {
		if (link != null) {
			link.setValue(value);
			link.setEditable(true);
		} else {
			setLink(new StringValue(this, value));
		}
	}

	/**
	 * Uses the same slot-keeping swap as setTitle(StringValue), under the child name link.
	 */
	public void setLink(StringValue value) {
		if (link != value) {
			int index = -1;

			if (link != null) {
				index = getChildren().indexOf(link);
				removeChildAt(index, "link");
			}

			link = value;

			if (link != null) {
				link.setLegacyName("link");

				if (index > -1) {
					insertChild(index, link, "link");
				} else {
					addChild(link, "link");
				}
			}
		}
	}

	public StringValue getLinkField() {
		return link;
	}

	public String getDownloadUrl() {
		return downloadUrl != null ? downloadUrl.getValue() : null;
	}

	public void setDownloadUrl(String value) {
		if (downloadUrl != null) {
			downloadUrl.setValue(value);
			downloadUrl.setEditable(true);
		} else {
			setDownloadUrl(new StringValue(this, value));
		}
	}

	/**
	 * Uses the same slot-keeping swap as setTitle(StringValue), under the child name downloadUrl.
	 */
	public void setDownloadUrl(StringValue value) {
		if (downloadUrl != value) {
			int index = -1;

			if (downloadUrl != null) {
				index = getChildren().indexOf(downloadUrl);
				removeChildAt(index, "downloadUrl");
			}

			downloadUrl = value;

			if (downloadUrl != null) {
				downloadUrl.setLegacyName("downloadUrl");

				if (index > -1) {
					insertChild(index, downloadUrl, "downloadUrl");
				} else {
					addChild(downloadUrl, "downloadUrl");
				}
			}
		}
	}

	public StringValue getDownloadUrlField() {
		return downloadUrl;
	}

	public String getAlbumName() {
		return albumName != null ? albumName.getValue() : null;
	}

	public void setAlbumName(String value) {
		if (albumName != null) {
			albumName.setValue(value);
			albumName.setEditable(true);
		} else {
			setAlbumName(new StringValue(this, value));
		}
	}

	/**
	 * Uses the same slot-keeping swap as setTitle(StringValue), under the child name albumName.
	 */
	public void setAlbumName(StringValue value) {
		if (albumName != value) {
			int index = -1;

			if (albumName != null) {
				index = getChildren().indexOf(albumName);
				removeChildAt(index, "albumName");
			}

			albumName = value;

			if (albumName != null) {
				albumName.setLegacyName("albumName");

				if (index > -1) {
					insertChild(index, albumName, "albumName");
				} else {
					addChild(albumName, "albumName");
				}
			}
		}
	}

	public StringValue getAlbumNameField() {
		return albumName;
	}

	public String getAlbumId() {
		return albumId != null ? albumId.getValue() : null;
	}

	public void setAlbumId(String value) {
		if (albumId != null) {
			albumId.setValue(value);
			albumId.setEditable(true);
		} else {
			setAlbumId(new StringValue(this, value));
		}
	}

	/**
	 * Uses the same slot-keeping swap as setTitle(StringValue), under the child name albumId.
	 */
	public void setAlbumId(StringValue value) {
		if (albumId != value) {
			int index = -1;

			if (albumId != null) {
				index = getChildren().indexOf(albumId);
				removeChildAt(index, "albumId");
			}

			albumId = value;

			if (albumId != null) {
				albumId.setLegacyName("albumId");

				if (index > -1) {
					insertChild(index, albumId, "albumId");
				} else {
					addChild(albumId, "albumId");
				}
			}
		}
	}

	public StringValue getAlbumIdField() {
		return albumId;
	}

	public String getArtistName() {
		return artistName != null ? artistName.getValue() : null;
	}

	public void setArtistName(String value) {
		if (artistName != null) {
			artistName.setValue(value);
			artistName.setEditable(true);
		} else {
			setArtistName(new StringValue(this, value));
		}
	}

	/**
	 * Uses the same slot-keeping swap as setTitle(StringValue), under the child name artistName.
	 */
	public void setArtistName(StringValue value) {
		if (artistName != value) {
			int index = -1;

			if (artistName != null) {
				index = getChildren().indexOf(artistName);
				removeChildAt(index, "artistName");
			}

			artistName = value;

			if (artistName != null) {
				artistName.setLegacyName("artistName");

				if (index > -1) {
					insertChild(index, artistName, "artistName");
				} else {
					addChild(artistName, "artistName");
				}
			}
		}
	}

	public StringValue getArtistNameField() {
		return artistName;
	}

	/**
	 * The artistId text is read through getArtistIdField, which returns the node rather than the
	 * text.
	 */
	public void setArtistId(String value) {
		if (artistId != null) {
			artistId.setValue(value);
			artistId.setEditable(true);
		} else {
			setArtistId(new StringValue(this, value));
		}
	}

	/**
	 * Uses the same slot-keeping swap as setTitle(StringValue), under the child name artistId.
	 */
	public void setArtistId(StringValue value) {
		if (artistId != value) {
			int index = -1;

			if (artistId != null) {
				index = getChildren().indexOf(artistId);
				removeChildAt(index, "artistId");
			}

			artistId = value;

			if (artistId != null) {
				artistId.setLegacyName("artistId");

				if (index > -1) {
					insertChild(index, artistId, "artistId");
				} else {
					addChild(artistId, "artistId");
				}
			}
		}
	}

	public StringValue getArtistIdField() {
		return artistId;
	}

	public String getCover() {
		return cover != null ? cover.getValue() : null;
	}

	public void setCover(String value) {
		if (cover != null) {
			cover.setValue(value);
			cover.setEditable(true);
		} else {
			setCover(new StringValue(this, value));
		}
	}

	/**
	 * Uses the same slot-keeping swap as setTitle(StringValue), under the child name cover.
	 */
	public void setCover(StringValue value) {
		if (cover != value) {
			int index = -1;

			if (cover != null) {
				index = getChildren().indexOf(cover);
				removeChildAt(index, "cover");
			}

			cover = value;

			if (cover != null) {
				cover.setLegacyName("cover");

				if (index > -1) {
					insertChild(index, cover, "cover");
				} else {
					addChild(cover, "cover");
				}
			}
		}
	}

	public StringValue getCoverField() {
		return cover;
	}

	public String getPreviewUrl() {
		return previewUrl != null ? previewUrl.getValue() : null;
	}

	public void setPreviewUrl(String value) {
		if (previewUrl != null) {
			previewUrl.setValue(value);
			previewUrl.setEditable(true);
		} else {
			setPreviewUrl(new StringValue(this, value));
		}
	}

	/**
	 * Uses the same slot-keeping swap as setTitle(StringValue), under the child name previewUrl.
	 */
	public void setPreviewUrl(StringValue value) {
		if (previewUrl != value) {
			int index = -1;

			if (previewUrl != null) {
				index = getChildren().indexOf(previewUrl);
				removeChildAt(index, "previewUrl");
			}

			previewUrl = value;

			if (previewUrl != null) {
				previewUrl.setLegacyName("previewUrl");

				if (index > -1) {
					insertChild(index, previewUrl, "previewUrl");
				} else {
					addChild(previewUrl, "previewUrl");
				}
			}
		}
	}

	public StringValue getPreviewUrlField() {
		return previewUrl;
	}

	/**
	 * Returns the node itself, which may be null. Callers read the boolean from the node.
	 */
	public BooleanValue getFavorite() {
		return favorite;
	}
}
