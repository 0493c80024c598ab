package app.model.value;

import app.model.ModelEvent;
import app.model.ModelNode;

/** a value holding a float value **/
public class FloatValue extends ValueNode{
	private float value;

	public FloatValue(ModelNode parent, String value){
		this(parent, value, false);
	}//constructor
	
	public FloatValue(ModelNode parent, String value, boolean hideEmpty){
		super(parent, hideEmpty);
		// null leaves the value unset and fires nothing. An empty string stores 0.0f and fires.
		if (value == null){
			setChanged(true);
		}else if(value.equals("")){
			setValue(0f);
		}else{
			this.parseValue(value);
		}//else
	}//float value constructor
	
//just to redefine the data type
	public void setValue(float value){
		String oldText = toText();
		this.value = value;
		this.notifyChange(oldText);
	}//setValue
	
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
			// Parsed at float precision, e.g. "0.1" stores 0.1f. Bad text throws
			// NumberFormatException.
			this.setValue(new Float(value).floatValue());
		}//else
	}//parseValue
}//class
