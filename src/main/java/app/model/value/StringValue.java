/*
 * Holds a String in a ValueNode whose text is the raw value, null included.
 */
package app.model.value;

import app.model.ModelNode;

/**
 * A simple value node holding a String value.
 */
public class StringValue extends ValueNode {
	private String value;

	public StringValue(ModelNode parent, String value){
		this(parent, value, false);
	}
	
	public StringValue(ModelNode parent, String value, boolean hideEmpty){
		super(parent, hideEmpty);
		this.setValue(value);
	}

	public void setValue(String value){
		String old = this.toText();
		// Stores and notifies only when old and new differ, treating null as distinct from any
		// string; setting "a" twice fires once.
		if (old == null && value != null || old != null 
			&& value == null || old != null && !old.equals(value) || value != null && !value.equals(old)){
			this.value = value;
			this.notifyChange(old);
		}
	}

	public String getValue(){
		return this.value;
	}
	
	@Override
	public String toText(){
		return this.value;
	}

	@Override
	public String toString(){
		// A null value prints as quoted null.
		return "\"" + this.toText() + "\"";
	}

}//
