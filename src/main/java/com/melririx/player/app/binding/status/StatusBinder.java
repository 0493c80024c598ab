/*
 * Binds two status models to dom4j elements through static helpers. Each populate takes an
 * existing model or, when given null, builds a detached one with a null import target. It then
 * stamps the model with the path through setUnresolvedText, lets the matching Xml class read the
 * element into it, and returns it. serialize hands writing to the same Xml classes, and the create
 * methods supply the Xml-backed instances.
 */
package com.melririx.player.app.binding.status;

import app.model.GenericElement;
import com.melririx.player.status.Status;
import com.melririx.player.status.WirelessLanStatus;
import com.melririx.player.status.xml.XmlStatus;
import com.melririx.player.status.xml.XmlWirelessLanStatus;

import org.dom4j.Element;

public class StatusBinder {
	/**
	 * A caller passing null must keep the returned object, because it is a new instance and not
	 * the argument.
	 */
	public static Status populate(Status status, Element statusElement, String path) {
		if (status == null) {
			status = StatusBinder.create(null);
		}
		status.setUnresolvedText(path);
		XmlStatus.readStatus(status, statusElement, path);
		return status;
	}

	public static Element serialize(Status status, Element element, String path) {
		return XmlStatus.writeStatus(status, element, path);
	}

	public static Status create(GenericElement importTarget) {
		return new XmlStatus(importTarget);
	}

	public static WirelessLanStatus populate(WirelessLanStatus wirelesslanstatus, Element wirelesslanstatusElement, String path) {
		 if (wirelesslanstatus == null)
		  wirelesslanstatus = StatusBinder.createWirelessLanStatus(null);
		  wirelesslanstatus.setUnresolvedText(path);
		  XmlWirelessLanStatus.readWirelessLanStatus(wirelesslanstatus, wirelesslanstatusElement, path);
		  return wirelesslanstatus;
	}

	public static Element serialize(WirelessLanStatus wirelessLanStatus, Element element, String path) {
		return XmlWirelessLanStatus.ensureElement(wirelessLanStatus, element, path);
	}

	public static WirelessLanStatus createWirelessLanStatus(GenericElement importTarget) {
		return new XmlWirelessLanStatus(importTarget);
	}

}
