/*
 * Models a playlist element holding title, link and cover strings, artist name and id strings, and
 * a TidalTracks container as named children, plus the inherited identifier. Every child setter
 * follows the same replace-in-place scheme: record the old child's index, remove it, then insert
 * the new one at that index or append it when there was none. nameFor maps each held child
 * instance back to its name so the tree can label it. Only title, link and cover have string-level
 * setters; artist fields and tracks are set as whole nodes.
 */
package com.melririx.player.tidal;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class TidalPlaylist extends TidalItem {

	public static final QName PLAYLIST_QNAME = new QName("TidalPlaylist", TidalItem.genNamespace);

	public TidalPlaylist(GenericElement genericElement) {
		super(genericElement);
	}

	@Override
	public Class getType() {
		return TidalPlaylist.class;
	}

	/**
	 * Checks run in declaration order with identity comparison; a node matching none of the six
	 * fields is handed to TidalItem, which names the identifier and favorite children.
	 */
	@Override
	public String nameFor(ModelNode node) {
		if (getTitleNode() == node) {
			return "title";
		}
		else if (getLinkNode() == node) {
			return "link";
		}
		else if (getCoverNode() == node) {
			return "cover";
		}
		else if (getTracks() == node) {
			return "tracks";
		}
		else if (getArtistNameNode() == node) {
			return "artistName";
		}
		else if (getArtistIdNode() == node) {
			return "artistId";
		}
		return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return PLAYLIST_QNAME;
	}

	/**
	 * Prints the inherited identifier text, which is "" when no identifier node exists.
	 */
	@Override
	public String toString() {
		String sVal = "" + getIdentifier();
		return (sVal == null) ? "" : sVal;
	}

	/**
	 * getDisplayName is used while attached to a parent; after detachment the superclass decides
	 * the text.
	 */
	@Override
	public String getUnresolvedText(ModelNode parent) {
		return (!isDetached()) ? getDisplayName() : super.getUnresolvedText(parent);
	}

	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
	}

	private StringValue titleNode;

	public String getTitle() {
		return (titleNode != null) ? titleNode.getValue() : null;
	}

	/**
	 * Reuses the existing title node, setting its value and editable flag, or creates one owned by
	 * this playlist and appends it as the "title" child.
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
	 * Same scheme for the link: in-place update when a node exists, otherwise a new owned node
	 * attached through setLinkNode.
	 */
	public void setLink(String link) {
		if (linkNode != null) {
			linkNode.setValue(link);
			linkNode.setEditable(true);
		}
		else {
			setLinkNode(new StringValue(this, link));
		}
	}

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

	private StringValue coverNode;

	public String getCover() {
		return (coverNode != null) ? coverNode.getValue() : null;
	}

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
	 * Swapping the cover keeps its slot: with children [identifier, title, cover, tracks], the old
	 * cover at index 2 is removed and the new one inserted at 2.
	 */
	public void setCoverNode(StringValue coverNode) {
		if (this.coverNode != coverNode) {
			int insertIndex = -1;
			if (this.coverNode != null) {
				insertIndex = getChildren().indexOf(this.coverNode);
				this.removeChildAt(insertIndex, "cover");
			}
			this.coverNode = coverNode;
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

	private TidalTracks tracks;

	/**
	 * Unlike the string children, the field is assigned before the old tracks child is removed,
	 * and no legacy name is set; the new container then takes the old index or is appended when
	 * there was none.
	 */
	public void setTracks(TidalTracks tracks) {
		if (this.tracks != tracks) {
			int insertIndex = -1;
			if (this.tracks != null) {
				insertIndex = getChildren().indexOf(this.tracks);
				this.tracks = tracks;
				this.removeChildAt(insertIndex, "tracks");
			}
			else {
				this.tracks = tracks;
			}
			if (insertIndex > -1) {
				insertChild(insertIndex, this.tracks, "tracks");
			}
			else {
				addChild(this.tracks, "tracks");
			}
		}
	}

	public TidalTracks getTracks() {
		return tracks;
	}

	private StringValue artistNameNode;

	/**
	 * Artist name has no string setter here, so callers build the StringValue themselves; passing
	 * null removes the current child without a replacement.
	 */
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

	/**
	 * Same replacement scheme under the name "artistId"; passing the node already held is a no-op.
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
}
