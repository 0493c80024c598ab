package com.melririx.player.bralavio.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import org.dom4j.QName;

/**
 * Adds no children of its own and differs from RadioStation only in its type and default QName.
 */
public abstract class CustomRadioStation extends RadioStation {

	/**
	 * RadioStation.QNAME stays visible next to this one, and getDefaultQName returns this one
	 * instead.
	 */
	public static final QName QNAME2 = new QName("CustomRadioStation",
			genNamespace);

	/**
	 * Construct a fresh instance of CustomRadioStation.
	 * 
	 * @param prototype
	 *            the prototype of this model node.
	 */
	public CustomRadioStation(GenericElement prototype) {
		super(prototype);
	}

	/**
	 * Provides an unique identifier for the class of the object.
	 * 
	 * @return always <code>CustomRadioStation.class</code>.
	 */
	@Override
	public Class getType() {
		return CustomRadioStation.class;
	}

	/**
	 * Returns the name under which the given child is held.
	 * 
	 * @param node
	 *            the child that needs a name.
	 * @return a string that represents the child <code>node</code>.
	 */
	@Override
	public String nameFor(ModelNode node) {
		// With no children of its own, naming is left entirely to RadioStation.
		return super.nameFor(node);
	}

	/**
	 * Returns the default qualified name for instances of this class.
	 * 
	 * @return the default <code>QName</code> of this model.
	 */
	@Override
	public QName getDefaultQName() {
		return QNAME2;
	}

	@Override
	public String toString() {
		// With no identifier this returns the text "null".
		String s = "" + getIdentifierText();
		return (s != null) ? s : "";
	}

	/**
	 * Returns the display name unless this model is detached.
	 * 
	 * @param child
	 *            the child which does not respond with text.
	 */
	@Override
	public String getUnresolvedText(ModelNode child) {
		if (!isDetached()) {
			return getDisplayName();
		}
		return super.getUnresolvedText(child);
	}

	@Override
	public void propagate(NodeLocator oldValue, NodeLocator newValue) {
		super.propagate(oldValue, newValue);
	}

}
