/*
 * Adds one stereo flag node to the base speaker type, registered as a child under the name stereo.
 * setStereo replaces that node while keeping its child position. nameFor maps the node back to
 * stereo before deferring to the base class for every other child.
 */
package com.melririx.player.device;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;

import org.dom4j.QName;

public abstract class SpeakerModel extends AbstractSpeaker
{
	public static final QName SPEAKER_MODEL_NAME = new QName("SpeakerModel", genNamespace);

	private BooleanValue stereo;

	public SpeakerModel(GenericElement owner) {
		super(owner);
	}

	@Override
	public Class getType() {
		return SpeakerModel.class;
	}

	@Override
	public String nameFor(ModelNode node) {
		if (getStereo() == node) return "stereo";
		return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return SPEAKER_MODEL_NAME;
	}

	@Override
	public String toString() {
		// Concatenating with an empty string turns a missing id into the text null.
		String s = "" + getDeviceId();
		return s == null ? "" : s;
	}

	@Override
	public String getUnresolvedText(ModelNode node) {
		// While attached, the display name is shown; once detached, the base class supplies the
		// text.
		return !isDetached() ? getDisplayName() : super.getUnresolvedText(node);
	}

	@Override
	public void propagate(NodeLocator oldLocator, NodeLocator newLocator) {
		super.propagate(oldLocator, newLocator);
	}

	public void setStereo(BooleanValue stereo) {
		// Passing the current node is a no-op, which avoids removing and re-adding it.
		if (this.stereo == stereo) return;

		// index records the old node's child position so the new node takes the same slot. When no
		// node existed, the new one is appended.
		int index = -1;
		if (this.stereo != null) {
			index = getChildren().indexOf(this.stereo);
			removeChildAt(index, "stereo");
		}
		this.stereo = stereo;

		if (this.stereo != null) {
			// Tags the node with its element name before it joins the child list.
			this.stereo.setLegacyName("stereo");
			if (index > -1) {
				this.insertChild(index, this.stereo, "stereo");
			} else {
				addChild(this.stereo, "stereo");
			}
		}
	}

	public BooleanValue getStereo() {
		return stereo;
	}
}
