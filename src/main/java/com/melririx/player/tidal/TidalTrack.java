/*
 * Models a track as a playlist entry element carrying title, link, download URL, album name and
 * id, artist name and id, cover and preview URL string children plus a favorite flag. Each child
 * is attached through a setXNode method that removes any earlier child, remembers its index and
 * puts the new one in that slot, so child order stays stable across replacements. String setters
 * write into an existing child in place or create a new owned child, which is appended. nameFor
 * turns each held child back into its name, and everything else is named by AbstractPlaylistEntry.
 */
package com.melririx.player.tidal;

import com.melririx.player.model.AbstractPlaylistEntry;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class TidalTrack extends AbstractPlaylistEntry {

	public static final QName TRACK_QNAME = new QName("TidalTrack", AbstractPlaylistEntry.genNamespace);

	public TidalTrack(GenericElement genericElement) {
		super(genericElement);
	}

	@Override
	public Class getType() {
		return TidalTrack.class;
	}

	/**
	 * Ten checks compare by instance identity in a fixed order; the first field holding the given
	 * node wins, and the favorite flag is among the fields compared.
	 */
	@Override
	public String nameFor(ModelNode node) {
		if (getTitleNode() == node) {
			return "title";
		}
		else if (getLinkNode() == node) {
			return "link";
		}
		else if (getDownloadUrlNode() == node) {
			return "downloadUrl";
		}
		else if (getAlbumNameNode() == node) {
			return "albumName";
		}
		else if (getAlbumIdNode() == node) {
			return "albumId";
		}
		else if (getArtistNameNode() == node) {
			return "artistName";
		}
		else if (getArtistIdNode() == node) {
			return "artistId";
		}
		else if (getCoverNode() == node) {
			return "cover";
		}
		else if (getPreviewUrlNode() == node) {
			return "previewUrl";
		}
		else if (getFavorite() == node) {
			return "favorite";
		}
		return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return TRACK_QNAME;
	}

	/**
	 * Uses getIdText from the playlist-entry base; a null result prints as "" and anything else as
	 * its string form.
	 */
	@Override
	public String toString() {
		Object idText = getIdText();
		String sVal = (idText == null) ? null : "" + idText;
		return (sVal == null) ? "" : sVal;
	}

	@Override
	public String getUnresolvedText(ModelNode parent) {
		return (!isDetached()) ? getDisplayName() : super.getUnresolvedText(parent);
	}

	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
	}

	private StringValue titleNode;

	/**
	 * Returns null, not "", when no title node is attached.
	 */
	public String getTitle() {
		return (titleNode != null) ? titleNode.getValue() : null;
	}

	/**
	 * Overwrites an existing title node and marks it editable; without one it creates a node owned
	 * by this track and appends it through setTitleNode.
	 */
	public void setTitle(String title) {
		if (titleNode != null) {
			titleNode.setValue(title);
			titleNode.setEditable(true);
		}
		else {
			setTitleNode(new StringValue(this, title));
		}
	}

	/**
	 * Replacing the title in children [title, link, cover]: the old title at index 0 is removed
	 * and the new one inserted at 0, so link and cover keep their positions. A null argument
	 * removes the current title and leaves none.
	 */
	public void setTitleNode(StringValue titleNode) {
		if (this.titleNode != titleNode) {
			int insertIndex = -1;
			if (this.titleNode != null) {
				insertIndex = getChildren().indexOf(this.titleNode);
				this.removeChildAt(insertIndex, "title");
			}
			this.titleNode = titleNode;
			if (this.titleNode != null) {
				this.titleNode.setLegacyName("title");
				if (insertIndex > -1) {
					insertChild(insertIndex, this.titleNode, "title");
				}
				else {
					addChild(this.titleNode, "title");
				}
			}
		}
	}

	public StringValue getTitleNode() {
		return titleNode;
	}

	private StringValue linkNode;

	/**
	 * Returns null when no link child is attached; setLink creates one on first use.
	 */
	public String getLink() {
		return (linkNode != null) ? linkNode.getValue() : null;
	}

	public void setLink(String link) {
		if (linkNode != null) {
			linkNode.setValue(link);
			linkNode.setEditable(true);
		}
		else {
			setLinkNode(new StringValue(this, link));
		}
	}

	/**
	 * The index is taken before removeChildAt so the new link takes the removed child's slot; with
	 * no earlier link the new node is appended under "link".
	 */
	public void setLinkNode(StringValue linkNode) {
		if (this.linkNode != linkNode) {
			int insertIndex = -1;
			if (this.linkNode != null) {
				insertIndex = getChildren().indexOf(this.linkNode);
				this.removeChildAt(insertIndex, "link");
			}
			this.linkNode = linkNode;
			if (this.linkNode != null) {
				this.linkNode.setLegacyName("link");
				if (insertIndex > -1) {
					insertChild(insertIndex, this.linkNode, "link");
				}
				else {
					addChild(this.linkNode, "link");
				}
			}
		}
	}

	public StringValue getLinkNode() {
		return linkNode;
	}

	private StringValue downloadUrlNode;

	/**
	 * Exposes the download URL child for nameFor and callers; it is returned as held, possibly
	 * null.
	 */
	public StringValue getDownloadUrlNode() {
		return downloadUrlNode;
	}

	private StringValue albumNameNode;

	/**
	 * Updates the album name in place when a node is held, otherwise creates an owned node and
	 * attaches it through setAlbumNameNode, which appends it.
	 */
	public void setAlbumName(String albumName) {
		if (albumNameNode != null) {
			albumNameNode.setValue(albumName);
			albumNameNode.setEditable(true);
		}
		else {
			setAlbumNameNode(new StringValue(this, albumName));
		}
	}

	/**
	 * Same swap scheme under "albumName": the identical instance is a no-op, null removes the
	 * child, otherwise the replacement reuses the old index or is appended.
	 */
	public void setAlbumNameNode(StringValue albumNameNode) {
		if (this.albumNameNode != albumNameNode) {
			int insertIndex = -1;
			if (this.albumNameNode != null) {
				insertIndex = getChildren().indexOf(this.albumNameNode);
				this.removeChildAt(insertIndex, "albumName");
			}
			this.albumNameNode = albumNameNode;
			if (this.albumNameNode != null) {
				this.albumNameNode.setLegacyName("albumName");
				if (insertIndex > -1) {
					insertChild(insertIndex, this.albumNameNode, "albumName");
				}
				else {
					addChild(this.albumNameNode, "albumName");
				}
			}
		}
	}

	public StringValue getAlbumNameNode() {
		return albumNameNode;
	}

	private StringValue albumIdNode;

	/**
	 * A first call creates and appends the album id node; later calls only change its value and
	 * set it editable.
	 */
	public void setAlbumId(String albumId) {
		if (albumIdNode != null) {
			albumIdNode.setValue(albumId);
			albumIdNode.setEditable(true);
		}
		else {
			setAlbumIdNode(new StringValue(this, albumId));
		}
	}

	public void setAlbumIdNode(StringValue albumIdNode) {
		if (this.albumIdNode != albumIdNode) {
			int insertIndex = -1;
			if (this.albumIdNode != null) {
				insertIndex = getChildren().indexOf(this.albumIdNode);
				this.removeChildAt(insertIndex, "albumId");
			}
			this.albumIdNode = albumIdNode;
			if (this.albumIdNode != null) {
				this.albumIdNode.setLegacyName("albumId");
				if (insertIndex > -1) {
					insertChild(insertIndex, this.albumIdNode, "albumId");
				}
				else {
					addChild(this.albumIdNode, "albumId");
				}
			}
		}
	}

	public StringValue getAlbumIdNode() {
		return albumIdNode;
	}

	private StringValue artistNameNode;

	/**
	 * Later calls reuse the node created by the first, so repeated calls to this setter never add
	 * a second artistName child.
	 */
	public void setArtistName(String artistName) {
		if (artistNameNode != null) {
			artistNameNode.setValue(artistName);
			artistNameNode.setEditable(true);
		}
		else {
			setArtistNameNode(new StringValue(this, artistName));
		}
	}

	public void setArtistNameNode(StringValue artistNameNode) {
		if (this.artistNameNode != artistNameNode) {
			int insertIndex = -1;
			if (this.artistNameNode != null) {
				insertIndex = getChildren().indexOf(this.artistNameNode);
				this.removeChildAt(insertIndex, "artistName");
			}
			this.artistNameNode = artistNameNode;
			if (this.artistNameNode != null) {
				this.artistNameNode.setLegacyName("artistName");
				if (insertIndex > -1) {
					insertChild(insertIndex, this.artistNameNode, "artistName");
				}
				else {
					addChild(this.artistNameNode, "artistName");
				}
			}
		}
	}

	public StringValue getArtistNameNode() {
		return artistNameNode;
	}

	private StringValue artistIdNode;

	public void setArtistId(String artistId) {
		if (artistIdNode != null) {
			artistIdNode.setValue(artistId);
			artistIdNode.setEditable(true);
		}
		else {
			setArtistIdNode(new StringValue(this, artistId));
		}
	}

	/**
	 * The artist id child keeps its slot on replacement; with children [title, artistId, cover],
	 * the old id at index 1 is removed and the new one inserted at 1.
	 */
	public void setArtistIdNode(StringValue artistIdNode) {
		if (this.artistIdNode != artistIdNode) {
			int insertIndex = -1;
			if (this.artistIdNode != null) {
				insertIndex = getChildren().indexOf(this.artistIdNode);
				this.removeChildAt(insertIndex, "artistId");
			}
			this.artistIdNode = artistIdNode;
			if (this.artistIdNode != null) {
				this.artistIdNode.setLegacyName("artistId");
				if (insertIndex > -1) {
					insertChild(insertIndex, this.artistIdNode, "artistId");
				}
				else {
					addChild(this.artistIdNode, "artistId");
				}
			}
		}
	}

	public StringValue getArtistIdNode() {
		return artistIdNode;
	}

	private StringValue coverNode;

	public void setCover(String cover) {
		if (coverNode != null) {
			coverNode.setValue(cover);
			coverNode.setEditable(true);
		}
		else {
			setCoverNode(new StringValue(this, cover));
		}
	}

	/**
	 * The parameter named cover holds the node; the identical instance is a no-op and null removes
	 * the cover child.
	 */
	public void setCoverNode(StringValue cover) {
		if (this.coverNode != cover) {
			int insertIndex = -1;
			if (this.coverNode != null) {
				insertIndex = getChildren().indexOf(this.coverNode);
				this.removeChildAt(insertIndex, "cover");
			}
			this.coverNode = cover;
			if (this.coverNode != null) {
				this.coverNode.setLegacyName("cover");
				if (insertIndex > -1) {
					insertChild(insertIndex, this.coverNode, "cover");
				}
				else {
					addChild(this.coverNode, "cover");
				}
			}
		}
	}

	public StringValue getCoverNode() {
		return coverNode;
	}


	/**
	 * Like the other string getters, returns null when its node is absent rather than "".
	 */
	public String getAlbumName() {
		return (albumNameNode != null) ? albumNameNode.getValue() : null;
	}


	public String getAlbumId() {
		return (albumIdNode != null) ? albumIdNode.getValue() : null;
	}


	public String getArtistName() {
		return (artistNameNode != null) ? artistNameNode.getValue() : null;
	}


	public String getCover() {
		return (coverNode != null) ? coverNode.getValue() : null;
	}

	private StringValue previewUrlNode;

	/**
	 * Preview URL is set only as a whole node here; the replacement keeps the old index or is
	 * appended under "previewUrl".
	 */
	public void setPreviewUrlNode(StringValue previewUrlNode) {
		if (this.previewUrlNode != previewUrlNode) {
			int insertIndex = -1;
			if (this.previewUrlNode != null) {
				insertIndex = getChildren().indexOf(this.previewUrlNode);
				this.removeChildAt(insertIndex, "previewUrl");
			}
			this.previewUrlNode = previewUrlNode;
			if (this.previewUrlNode != null) {
				this.previewUrlNode.setLegacyName("previewUrl");
				if (insertIndex > -1) {
					insertChild(insertIndex, this.previewUrlNode, "previewUrl");
				}
				else {
					addChild(this.previewUrlNode, "previewUrl");
				}
			}
		}
	}

	public StringValue getPreviewUrlNode() {
		return previewUrlNode;
	}

	private BooleanValue favorite;

	/**
	 * Returns the held favorite flag node, which nameFor compares against to give the name
	 * "favorite".
	 */
	public BooleanValue getFavorite() {
		return favorite;
	}

}
