/*
 * Models a genre entry as a model element with title, link and cover string children, on top of
 * the identifier inherited from TidalItem. Each setXNode method swaps one child node while keeping
 * its position among the element's children, and nameFor maps those same child instances back to
 * their names. String setters update an existing child in place or create and attach a new one.
 */
package com.melririx.player.tidal;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class TidalGenre extends TidalItem {

	public static final QName GENRE_QNAME = new QName("TidalGenre", TidalItem.genNamespace);

	public TidalGenre(GenericElement genericElement) {
		super(genericElement);
	}

	@Override
	public Class getType() {
		return TidalGenre.class;
	}

	/**
	 * Matches by instance identity, so only the exact node objects held in the fields get these
	 * names; anything else falls through to TidalItem's identifier and favorite handling.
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
		return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return GENRE_QNAME;
	}

	/**
	 * Uses the inherited identifier text, which is empty when no identifier node is attached.
	 */
	@Override
	public String toString() {
		String sVal = "" + getIdentifier();
		return (sVal == null) ? "" : sVal;
	}

	/**
	 * Attached elements show their display name; detached ones use the superclass's text.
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
	 * With an existing node the value is overwritten and the node marked editable; otherwise a new
	 * node owned by this genre is created and, having no earlier position, appended to the
	 * children.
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
	 * Replacing keeps order: with children [identifier, title, cover], the old title sits at index
	 * 1, is removed, and the new one is inserted back at 1. Passing the same instance does
	 * nothing, and passing null just removes the old child.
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
}
