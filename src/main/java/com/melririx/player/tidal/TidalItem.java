/*
 * Base for Tidal content elements, holding an identifier string child and a favorite flag and
 * naming them for the model tree. setIdentifierNode attaches or swaps the identifier child in its
 * existing slot, and setIdentifier routes through it only when no node exists yet. Subclasses add
 * their own children and fall back to this class's nameFor.
 */
package com.melririx.player.tidal;

import com.melririx.player.config.OperationAwareModel;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class TidalItem extends OperationAwareModel {

	public static final QName ITEM_QNAME = new QName("TidalItem", OperationAwareModel.genNamespace);

	public TidalItem(GenericElement genericElement) {
		super(genericElement);
	}

	@Override
	public Class getType() {
		return TidalItem.class;
	}

	@Override
	public String nameFor(ModelNode node) {
		if (getIdentifierNode() == node) {
			return "identifier";
		}
		else if (getFavorite() == node) {
			return "favorite";
		}
		return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return ITEM_QNAME;
	}

	/**
	 * An item without an identifier node prints as the empty string because getIdentifier supplies
	 * "" in that case.
	 */
	@Override
	public String toString() {
		String sVal = "" + getIdentifier();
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

	private StringValue identifierNode;

	/**
	 * Returns "" rather than null when absent, unlike the nullable title and cover getters of the
	 * subclasses.
	 */
	public String getIdentifier() {
		return (identifierNode != null) ? identifierNode.getValue() : "";
	}

	public void setIdentifier(String identifier) {
		if (identifierNode != null) {
			identifierNode.setValue(identifier);
			identifierNode.setEditable(true);
		}
		else {
			setIdentifierNode(new StringValue(this, identifier));
		}
	}

	/**
	 * The old child's index is read before removal so the replacement lands in the same slot; a
	 * first identifier is appended instead.
	 */
	public void setIdentifierNode(StringValue identifierNode) {
		if (this.identifierNode != identifierNode) {
			int insertIndex = -1;
			if (this.identifierNode != null) {
				insertIndex = getChildren().indexOf(this.identifierNode);
				this.removeChildAt(insertIndex, "identifier");
			}
			this.identifierNode = identifierNode;
			if (this.identifierNode != null) {
				this.identifierNode.setLegacyName("identifier");
				if (insertIndex > -1) {
					insertChild(insertIndex, this.identifierNode, "identifier");
				}
				else {
					addChild(this.identifierNode, "identifier");
				}
			}
		}
	}

	public StringValue getIdentifierNode() {
		return identifierNode;
	}

	private BooleanValue favorite;

	public BooleanValue getFavorite() {
		return favorite;
	}
}
