/*
 * Abstract ModelNode subclass whose only constructor passes the parent upward.
 */
package app.model.base;

import app.model.ModelNode;

public abstract class ModelBase extends ModelNode{

	public ModelBase(ModelNode parent){
		super(parent);
	}

}
