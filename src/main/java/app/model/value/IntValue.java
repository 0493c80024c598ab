/*
 * Holds an int in a ValueNode, parsed from text or given directly; setValue records the old text
 * before notifying parent and listeners.
 */
package app.model.value;

import app.model.ModelEvent;
import app.model.ModelNode;

/** a value holding an integer **/
public class IntValue extends ValueNode {
	private int value;

	public IntValue(ModelNode parent, String value){
		this(parent, value, false);
	}//constructor
	
	public IntValue(ModelNode parent, String value, boolean hideEmpty){
		super(parent, hideEmpty);
		if (value == null){
			setChanged(true);
		}else if(value.equals("")){
			// An empty string stores 0 and notifies, whereas null only flags the value as changed.
			setValue(0);
		}else{
			this.parseValue(value);
		}//else
	}//String constructor

	/**
	 * Sets the field directly, so no change event fires at construction.
	 */
	public IntValue(ModelNode parent, int value){
		super(parent, false);
		this.value = value;
	}//int constructor
	
//just to redefine the data type
	public void setValue(int value){
		String oldText = toText();
		this.value = value;
		this.notifyChange(oldText);
	}//setValue
	public int getValue(){
		return this.value;
	}//getValue
	
	@Override
	public String toString(){
	    if(!this.isHideEmpty() && this.isChanged()){
	        return null;
	      }else{
	        return this.value + ""; 
	      }//else
	}//toString
	
	public void parseValue(String value){
		if (value == null || value.equals("")){
			this.setChanged(true);
			ModelEvent evt = new ModelEvent(2,getParent(),this);
			if (ValueNode.autoApply && getParent() != null){
				getParent().fire(evt);
			}
			fire(evt);
		}else{
			// Non-numeric text such as "1.5" throws NumberFormatException out of parseValue and
			// the String constructor.
			this.setValue(new Integer(value).intValue());
		}//else
	}//parseValue

}//class
