package app.model.value;

import app.model.ModelEvent;
import app.model.ModelNode;

/** a value holding a long values**/
public class LongValue extends ValueNode{
	private long value;

	public LongValue(ModelNode parent, String value){
		this(parent, value, false);
	}//constructor
	
	public LongValue(ModelNode parent, String value, boolean hideEmpty){
		super(parent, hideEmpty);
		// null leaves the value unset and fires nothing. An empty string stores 0 and fires.
		if (value == null){
			setChanged(true);
		}else if(value.equals("")){
			setValue(0L);
		}else{
			this.parseValue(value);
		}//else
	}//long value constructor
	
	/**
	 * Sets the value directly: no events, and hideEmpty is false.
	 */
	public LongValue(ModelNode parent, long value){
		super(parent, false);
		this.value = value;
	}//long value constructor
	
//just to redefine the data type
	public void setValue(long value){
		String oldText = toText();
		this.value = value;
		this.notifyChange(oldText);
	}//setValue
	public long getValue(){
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
		// Empty input marks the value unset and fires the event, but keeps the old stored value.
		if (value == null || value.equals("")){
			this.setChanged(true);
			ModelEvent evt = new ModelEvent(2,getParent(),this);
			if (ValueNode.autoApply && getParent() != null){
				getParent().fire(evt);
			}
			fire(evt);
		}else{
			// Decimal only: "1.5" or anything beyond the long range throws NumberFormatException.
			this.setValue(new Long(value).longValue());
		}//else
	}//parseValue

}//class
