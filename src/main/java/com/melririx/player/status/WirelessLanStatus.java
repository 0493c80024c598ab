/*
 * Model node with one optional BooleanValue child, written as "stable" and exposed as an enabled
 * flag. isEnabled reads true while no child exists. setEnabled updates the existing child and
 * marks it editable, or creates a new one through setDetails. setDetails swaps the child while
 * keeping its position in the child list, and names it "stable".
 */
package com.melririx.player.status;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import com.melririx.player.config.OperationAwareModel;
import org.dom4j.QName;

/**
 * WirelessLanStatus bean:
 * <xs:complexType name="WirelessLanStatus">
 *    <xs:sequence>
 *       <xs:element name="stable" type="BooleanValue" />
 *    </xs:sequence>
 * </xs:complexType>
 */
public abstract class WirelessLanStatus extends OperationAwareModel {

	public static final QName TYPE_NAME = new QName("WirelessLanStatus", OperationAwareModel.genNamespace);

	/**
	 * Child written as element "stable"; nameFor and setDetails use that name.
	 */
	private BooleanValue details;

	public WirelessLanStatus(GenericElement shadowElement) {
		super(shadowElement);
	}

	@Override
	@SuppressWarnings("rawtypes")
    public Class getType() {
		return WirelessLanStatus.class;
	}
	
	@Override
	public String nameFor(ModelNode node) {
	    if (getDetails() == node) {
	        return "stable";
	    }
	    return super.nameFor(node);
	}


	@Override
	public QName getDefaultQName() {
		return TYPE_NAME;
	}

	@Override
    public String toString() {
	    BooleanValue status = getDetails();
		return status != null ? status.toString() : "New";
	}


	@Override
    public void propagate(NodeLocator first, NodeLocator rest) {
		super.propagate(first, rest);
	}
	
	public boolean isEnabled() {
	    // With no child yet the status counts as enabled, so a fresh node reads true.
	    return details != null ? details.getValue() : true;
	}
	
	public void setEnabled(boolean value) {
        // Only the update-in-place path sets editable; a newly created BooleanValue keeps whatever
        // its constructor gives it.
        if (details != null) {
            details.setValue(value);
            details.setEditable(true);
        } else {
            BooleanValue bv = new BooleanValue(this, value);
            setDetails(bv);
        }
    }
	

	/** Sets the "stable" value, replacing a former one at its child position.
	 * 
	 * @param booleanValue  the "stable" value to set
	 */
	public void setDetails(BooleanValue booleanValue) {
	    int childIndex = -1;
	    if ( this.details != booleanValue )
		{
			// The old child is removed before the field changes. Passing null removes the child
			// and adds nothing in its place.
			if ( this.details != null )
			{
				childIndex = getChildren().indexOf( this.details );
				removeChildAt(childIndex, "stable");
			}

			this.details = booleanValue;

			if ( this.details != null )
			{
				this.details.setLegacyName("stable");
				// Example: an old child at index 1 is removed and the new one goes back to index
				// 1; with no old child the new one is appended.
				if ( childIndex > -1 )
				{
					insertChild(childIndex, this.details, "stable");
				} else
				{
					addChild(this.details, "stable");
				}
			}

		}
	}

	public BooleanValue getDetails() {
		return this.details;
	}

}
