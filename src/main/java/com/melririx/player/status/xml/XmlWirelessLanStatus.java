package com.melririx.player.status.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import com.melririx.player.app.binding.status.StatusBinder;
import com.melririx.player.config.OperationAwareModel;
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
public class XmlWirelessLanStatus extends WirelessLanStatus {

	public XmlWirelessLanStatus(GenericElement shadowElement) {
		super(shadowElement);
	}

	public static Element ensureElement(WirelessLanStatus model, Element parent, String logCtx) {
		// Delegates to the base write; no "stable" child element is written here.
		return OperationAwareModel.ensureElement(model, parent, logCtx);
	}

	public static void readWirelessLanStatus(WirelessLanStatus model, Element wirelessStatusElement,
											 String logCtx) {
		ModelNode item = null;
		// A null model is replaced by a fresh object from the factory, which then receives the
		// name.
		if ( model == null ) {
			item = StatusBinder.createWirelessLanStatus(null);
		} else {
			item = model;
		}
		// Only the name is applied; child elements such as "stable" are not read here.
		applyName(item, wirelessStatusElement, logCtx);
	}
}
