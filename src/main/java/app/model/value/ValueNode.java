package app.model.value;

import app.model.ModelEvent;
import app.model.ModelNode;

import java.io.Serializable;

/**
 * A simple abstract implementation of a value node. The value node
 * provides the ability to convert the value to text and notifies
 * its parent and listeners of changes.
 */
public abstract class ValueNode extends ModelNode implements Serializable {

	/**
	 * One switch shared by all value nodes; when false, parents are not notified of changes.
	 */
	protected static boolean autoApply = true;
	private boolean editable = true;
	private boolean hideEmpty = false;
	private String legacyName;
	/**
	 * When true, subclass toString returns null unless hideEmpty is set, which marks the value as
	 * unset.
	 */
	private boolean changed;

	public ValueNode(ModelNode parent, boolean hideEmpty){
		super(parent);
		this.hideEmpty = hideEmpty;
	}

	/**
	 * Clears the unset flag, then fires event type 2 carrying the old text, first to the parent
	 * (only if autoApply) and then to this node.
	 */
	protected void notifyChange(String oldValue){
		setChanged(false);
		ModelEvent evt = new ModelEvent(2,getParent(),this);
		evt.setOldValue(oldValue);
		if (autoApply && getParent() != null){
			getParent().fire(evt);
		}
		fire(evt);
	}

	@Override
	public String getAttributeName(){
		ModelNode parent = getParent();
		String result = null;
		if (parent != null){
			// The parent's name for this node wins; legacyName is used only when the parent gives none
			// or there is no parent.
			result = parent.getNameOf(this);
			if (result == null) {
                result = this.legacyName;
            }
		}else{
			result = this.legacyName;
		}
		return result;
	}

	@Override
	public void setLegacyName(String legacyName){
		this.legacyName = legacyName;
	}

	public String toText(){
		return toString();
	}

	public void setChanged(boolean changed){
		this.changed = changed;
	}

	public boolean isChanged(){
		return this.changed;
	}

	public boolean isEditable(){
		return editable;
	}

	public void setEditable(boolean editable){
		this.editable = editable;
	}

	protected boolean isHideEmpty(){
		return this.hideEmpty;
	}

}
