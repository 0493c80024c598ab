/*
 * Declares the Tidal streaming data source as a continuous-stream data source element with its own
 * qualified name and type, adding no children of its own.
 */
package com.melririx.player.tidal;

import com.melririx.player.media.model.ContinuousStreamDataSource;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import org.dom4j.QName;

public abstract class TidalStreamingDataSource extends ContinuousStreamDataSource {

	public static final QName DATA_SOURCE_QNAME = new QName("TidalStreamingDataSource", ContinuousStreamDataSource.genNamespace);

	public TidalStreamingDataSource(GenericElement genericElement) {
		super(genericElement);
	}

	@Override
	public Class getType() {
		return TidalStreamingDataSource.class;
	}

	/**
	 * Adds no names of its own, so every child is named by ContinuousStreamDataSource.
	 */
	@Override
	public String nameFor(ModelNode node) {
		return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return DATA_SOURCE_QNAME;
	}

	/**
	 * A null identifier value prints as ""; any other value prints through string concatenation,
	 * that is, its toString.
	 */
	@Override
	public String toString() {
		String sVal = (getIdentifierValue() == null) ? null : "" + getIdentifierValue();
		return (sVal == null) ? "" : sVal;
	}

	@Override
	public String getUnresolvedText(ModelNode parent) {
		return (!isDetached()) ? getDisplayName() : super.getUnresolvedText(parent);
	}

	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
	}
}
