/*
 * A SoundCloud-flavoured continuous stream data source that reports its own class as its type and
 * a fixed qualified name as its default name. It shows its identifier as its string form and,
 * while attached, its display name as unresolved text; naming and propagation go unchanged to the
 * superclass.
 */
package com.melririx.player.source.cloud;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import com.melririx.player.media.model.ContinuousStreamDataSource;

import org.dom4j.QName;

public abstract class AbstractSoundCloudDataSource extends ContinuousStreamDataSource {
	public static final QName SOUND_CLOUD_NAME = new QName("SoundCloudDataSource", genNamespace);

	public AbstractSoundCloudDataSource(GenericElement aModelElement) {
		super(aModelElement);
	}

	@Override
	public Class getType() {
		return AbstractSoundCloudDataSource.class;
	}

	@Override
	public String nameFor(ModelNode node) {
		return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return SOUND_CLOUD_NAME;
	}

	@Override
	public String toString() {
		// A null identifier gives an empty string rather than null.
		String retVal = getIdentifierValue()==null?null:""+getIdentifierValue();
		return retVal==null?"":retVal;
	}

	@Override
	public String getUnresolvedText(ModelNode node) {
		String retVal = null;
		if(!isDetached()) retVal = getDisplayName();
		else retVal = super.getUnresolvedText(node);
		
		return retVal;
	}

	@Override
	public void propagate(NodeLocator parent, NodeLocator child) {
		super.propagate(parent, child);
	}
}
