package app.model.value;

import app.model.ModelEvent;
import app.model.ModelNode;

/** a value holding a double value **/
public class DoubleValue extends ValueNode{
	private double value;

	public DoubleValue(ModelNode parent, String value){
		this(parent, value, false);
	}//constructor
	
	public DoubleValue(ModelNode parent, String value, boolean hideEmpty){
		super(parent, hideEmpty);
		// null leaves the value unset and fires nothing. An empty string stores 0.0 and fires.
		if (value == null){
			setChanged(true);
		}else if(value.equals("")){
			setValue(0d);
		}else{
			this.parseValue(value);
		}
	}//double value constructor
	
	/**
	 * Sets the value directly: no events, and hideEmpty is false.
	 */
	public DoubleValue(ModelNode parent, double value){
		super(parent, false);
		this.value = value;
	}//double value constructor
			
//just to redefine the data type
	public void setValue(double value){
		String oldText = toText();
		this.value = value;
		this.notifyChange(oldText);
	}//setValue
	public double getValue(){
		return this.value;
	}//getValue
	
	@Override
	public String toString(){
	  // An unset value prints as null unless hideEmpty is set.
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
			// Text that is not a number throws NumberFormatException; e.g. "1e3" gives 1000.0.
			this.setValue(new Double(value).doubleValue());
		}//else
	}//parseValue

}//class
