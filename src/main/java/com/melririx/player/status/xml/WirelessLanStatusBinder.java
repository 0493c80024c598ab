package com.melririx.player.status.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import com.melririx.player.config.binding.status.StatusBindingFactory;
import com.melririx.player.status.WirelessLanStatus;
import org.dom4j.Element;

/**
 * WirelessLanStatus bean:
 * <xs:complexType name="WirelessLanStatus">
 *    <xs:sequence>
 *       <xs:element name="stable" type="BooleanValue" />
 *    </xs:sequence>
 * </xs:complexType>
 */
public class WirelessLanStatusBinder extends WirelessLanStatus {

	public WirelessLanStatusBinder(GenericElement shadowElement) {
		super(shadowElement);
	}

	public static Element ensureElement(WirelessLanStatus model, Element parent, String logCtx) {
		// Delegates to populate; no "stable" child element is written here.
		return populate(model, parent, logCtx);
	}

	public static void readWirelessLanStatus(WirelessLanStatus model, Element wirelessStatusElement,
											 String logCtx) {
		ModelNode item = null;
		// A null model is replaced by a fresh object from the factory, which then receives the
		// name.
		if ( model == null ) {
			item = StatusBindingFactory.newWirelessLanStatus(null);
		} else {
			item = model;
		}
		// Only the name is applied; child elements such as "stable" are not read here.
		applyName(item, wirelessStatusElement, logCtx);
	}
}
