/*
 * Holds a boolean in a ValueNode: setValue stores it and notifies parent and listeners with the
 * previous text, while a null or empty parse marks the value as unset.
 */
package app.model.value;

import app.model.ModelEvent;
import app.model.ModelNode;

/** a value holding a boolean **/
public class BooleanValue extends ValueNode{
    private boolean value;
    
    public BooleanValue(ModelNode parent,String value){
        this(parent, value, false);
    }

    public BooleanValue(ModelNode parent,String value,boolean hideEmpty){
        super(parent, hideEmpty);
        if (value == null){
            // A null string leaves the field false but flagged as changed, so toString yields null
            // unless hideEmpty is set.
            setChanged(true);
        }else if(value.equals("")){
            setValue(true);
        }else{
            parseValue(value);
        }
    }

    public BooleanValue(ModelNode parent,boolean value){
        super(parent, false);
        this.value = value;
    }

    public void setValue(boolean value){
        String oldText = toText();
        this.value = value;
        notifyChange(oldText);
    }

    public boolean getValue(){
        return this.value;
    }

    @Override
    public String toString(){
        if(!this.isHideEmpty() && this.isChanged()){
            return null;
        }else{
            return this.value + ""; 
        }
    }

    public void parseValue(String value){
        if (value == null || value.equals("")){
            setChanged(true);
            ModelEvent evt = new ModelEvent(2,getParent(),this);
            if (ValueNode.autoApply && getParent() != null){
                getParent().fire(evt);
            }
            fire(evt);
        }else{
            // Boolean parsing ignores case, so "TRUE" gives true, while any other text such as
            // "yes" gives false without an error.
            setValue(new Boolean(value).booleanValue());
        }
    }
}
