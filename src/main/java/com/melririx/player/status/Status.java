/*
 * Model node holding at most one WirelessLanStatus child, named "wirelessLan" when written.
 * setWirelessLanStatus keeps the field and the node's child list in step and puts a replacement at
 * the old child's index. createWirelessLanStatus builds a child through StatusBinder and installs
 * it. toString shows the child's text, or "New" when no child is set.
 */
package com.melririx.player.status;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.app.binding.status.StatusBinder;
import org.dom4j.QName;

/**
 * Status bean:
 * <xs:complexType name="Status">
 *    <xs:sequence>
 *       <xs:element name="wirelessLan" type="WirelessLanStatus"/>
 *    </xs:sequence>
 * </xs:complexType>
 */
public abstract class Status extends OperationAwareModel {

	public static final QName TYPE_NAME = new QName("Status", OperationAwareModel.genNamespace);

	private WirelessLanStatus wirelessLanStatus;

	public Status(GenericElement shadowElement) {
		super(shadowElement);
	}

	@Override
	@SuppressWarnings("rawtypes")
    public Class getType() {
		return Status.class;
	}
	
	@Override
	public String nameFor(ModelNode node) {
	    // Identity comparison: only the exact object held in the field is named wirelessLan;
	    // anything else goes to the superclass.
	    if (getWirelessLanStatus() == node) {
	        return "wirelessLan";
	    }
	    return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return TYPE_NAME;
	}

	@Override
    public String toString() {
	    WirelessLanStatus status = getWirelessLanStatus();
		return status != null ? status.toString() : "New";
	}

	public WirelessLanStatus createWirelessLanStatus() {
		WirelessLanStatus wlanStatus = StatusBinder.createWirelessLanStatus(this);
		setWirelessLanStatus(wlanStatus);
		return wlanStatus;
	}

	@Override
    public void propagate(NodeLocator first, NodeLocator rest) {
		super.propagate(first, rest);
	}


	public WirelessLanStatus getWirelessLanStatus() {
		return this.wirelessLanStatus;
	}

	/** Sets the wireless LAN status, replacing a former one at its child position.
	 * 
	 * @param wlanStatus  the wireless LAN status to set
	 */
	public void setWirelessLanStatus(WirelessLanStatus wlanStatus) {
	    // -1 means there is no old child to replace, so the new one is appended. Example: an old
	    // child at index 2 is removed and the new one is inserted back at 2.
	    int childIndex = -1;
		// Passing the object that is already set does nothing.
		if ( this.wirelessLanStatus != wlanStatus ) {
			if ( this.wirelessLanStatus != null ) {
				childIndex = getChildren().indexOf( this.wirelessLanStatus );
				this.wirelessLanStatus = wlanStatus;
				removeChildAt(childIndex, "wirelessLan");
			} else {
			    this.wirelessLanStatus = wlanStatus;
			}

			if ( childIndex > -1 ) {
				insertChild(childIndex, this.wirelessLanStatus, "wirelessLan");
			} else {
				addChild(this.wirelessLanStatus, "wirelessLan");
			}
		}
	}

}
