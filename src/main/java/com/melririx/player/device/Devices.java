/*
 * Holds a list of output devices and one native output device as children of a model element. Both
 * are tracked in fields, and every change also goes through the base class's child bookkeeping.
 * nameFor maps a child back to the element name it was stored under.
 */
package com.melririx.player.device;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.xml.config.ConfigElementLoader;

import java.util.LinkedList;
import java.util.List;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import org.dom4j.QName;

public abstract class Devices extends OperationAwareModel
{
	public static final QName DEVICES_NAME = new QName("Devices", genNamespace);

	private List<AbstractDevice>		devices;
	private NativeOutputDevice			nativeOutputDevice;

	public Devices(GenericElement owner) {
		super(owner);
	}

	@Override
	public Class getType() {
		return Devices.class;
	}

	@Override
	public String nameFor(ModelNode node) {
		// The list is checked first, so a native device that is also in the list is reported as
		// device.
		if (getDevices().contains(node)) return "device";
		if (getNativeOutputDevice() == node) return "nativeOutputDevice";
		return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return DEVICES_NAME;
	}

	@Override
	public String toString() {
		Object o = getDevices();
		// getDevices never yields null, so this prints the list's contents, such as [] when it is
		// empty.
		return o == null ? "New" : o.toString();
	}

	public NativeOutputDevice createNativeOutputDevice() {
		// Creates the native device with this element as owner and makes it the current one,
		// replacing any previous one.
		NativeOutputDevice e = ConfigElementLoader.createNativeOutputDevice(this);
		setNativeOutputDevice(e);
		return e;
	}

	@Override
	public void propagate(NodeLocator oldLocator, NodeLocator newLocator) {
		super.propagate(oldLocator, newLocator);
	}

	public List<AbstractDevice> getDevices() {
		if (devices == null) devices = new LinkedList<>();
		return devices;
	}

	public void addDevice(AbstractDevice device) {
		addUnique(this, device, getDevices(), "device");
	}

	/**
	 * Returns the position the device held in the list before removal. It returns -1 for null or
	 * for a device not in the list, and in that case nothing changes.
	 */
	public int removeDevice(AbstractDevice device) {
		int index = -1;
		if (device != null) {
			index = getDevices().indexOf(device);
			if (index > -1) {
				getDevices().remove(device);
				// The child node is detached as well as dropped from the list, so the two stay
				// consistent.
				removeChild(device, "device");
			}
		}
		return index;
	}

	public NativeOutputDevice getNativeOutputDevice() {
		return nativeOutputDevice;
	}

	public void setNativeOutputDevice(NativeOutputDevice nativeOutputDevice) {
		int index = -1;
		// A replacement takes the old device's child position. When no device was set before,
		// index stays -1 and the new one is appended.
		if (this.nativeOutputDevice != nativeOutputDevice) {
			if (this.nativeOutputDevice != null) {
				index = getChildren().indexOf(this.nativeOutputDevice);
				this.nativeOutputDevice = nativeOutputDevice;
				removeChildAt(index, "nativeOutputDevice");
			} else {
				this.nativeOutputDevice = nativeOutputDevice;
			}
			if (index > -1) {
				insertChild(index, this.nativeOutputDevice, "nativeOutputDevice");
			} else {
				addChild(this.nativeOutputDevice, "nativeOutputDevice");
			}
		}
	}
}
