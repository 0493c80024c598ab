/*
 * Extends the base device type with an optional volume value node, stored as a child under the
 * name volume. setVolumeValue edits that node in place or creates it on the first call. setVolume
 * swaps in a new node at the same child position, and nameFor maps the node back to volume before
 * deferring to the base class.
 */
package com.melririx.player.device;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.IntValue;

import org.dom4j.QName;

public abstract class NativeOutputDevice extends AbstractDevice
{
	public static final QName NATIVE_OUTPUT_DEVICE_NAME = new QName("NativeOutputDevice", genNamespace);

	private IntValue volume;

	public NativeOutputDevice(GenericElement owner) {
		super(owner);
	}

	@Override
	public Class getType() {
		return NativeOutputDevice.class;
	}

	@Override
	public String nameFor(ModelNode node) {
		if (getVolume() == node) return "volume";
		return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return NATIVE_OUTPUT_DEVICE_NAME;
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

	public int getVolumeValue() {
		// With no node yet, the volume reads as 0.
		return volume == null ? 0 : volume.getValue();
	}

	/**
	 * An existing node keeps its child slot and is only updated and marked editable.
	 */
	public void setVolumeValue(int volume) {
		if (this.volume != null) {
			this.volume.setValue(volume);
			this.volume.setEditable(true);
		} else {
			setVolume(new IntValue(this, volume));
		}
	}

	public void setVolume(IntValue volume) {
		if (this.volume == volume) return;

		// index keeps the old node's child position so the replacement lands in the same slot;
		// with no old node, it is appended.
		int index = -1;
		if (this.volume != null) {
			index = getChildren().indexOf(this.volume);
			removeChildAt(index, "volume");
		}
		this.volume = volume;

		if (this.volume != null) {
			this.volume.setLegacyName("volume");
			if (index > -1) {
				this.insertChild(index, this.volume, "volume");
			} else {
				addChild(this.volume, "volume");
			}
		}
	}

	public IntValue getVolume() {
		return volume;
	}
}
