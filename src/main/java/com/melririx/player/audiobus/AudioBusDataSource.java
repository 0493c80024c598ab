/*
 * Abstract model node that holds up to three optional boolean settings, each kept as a child node
 * registered under a fixed element name. Each setter keeps its field and the inherited child list
 * in step. It swaps in the new value at the old child's position, or appends it when there was
 * none. nameFor maps a child back to that same name by identity, so the names in the setters and
 * in nameFor must stay identical. AudioBusAttributeSource reads and writes these three children as
 * XML attributes using the same names.
 */
package com.melririx.player.audiobus;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import com.melririx.player.media.model.AbstractDataSource;

import org.dom4j.QName;

public abstract class AudioBusDataSource extends AbstractDataSource {

	/**
	 * Qualified name returned by getDefaultQName, in the namespace inherited from
	 * AbstractDataSource.
	 */
	public static final QName QNAME = new QName("AudioBusDataSource", AbstractDataSource.genNamespace);

	/**
	 * Each of these fields points at the child node currently registered under its element name;
	 * null means that child is absent from the child list.
	 */
	private BooleanValue selectionDialog;
	private BooleanValue splitAudio;
	private BooleanValue deactivateAudio;
	
	/**
	 * Constructor delegating to super.
	 */
	public AudioBusDataSource(GenericElement parent) {
		super(parent);
	}
	
	@Override
	public Class getType() {
		return AudioBusDataSource.class;
	}

	@Override
	public String nameFor(ModelNode child) {
		// Matches by reference, so an equal but distinct BooleanValue is not recognised and falls
		// through to super.nameFor.
		if (getSelectionDialog() == child)
			return "showSelectionDialog";
		else if (getSplitAudio() == child)
			return "splitAudioIfNoDialog";
		else if (getDeactivateAudio() == child)
			return "deactivateAudioEngineIfNotLaunchedFromAudiobus";
		else 
			return super.nameFor(child);
	}

	@Override
	public QName getDefaultQName() {
		return QNAME;
	}

	@Override
	public String toString() {
		Object oo = getIdentifierValue();
		// String concatenation turns a null identifier value into the text "null" instead of
		// throwing.
		String string = "" + oo;
		return string == null ? "" : string;
	}
	
	@Override
	public String getUnresolvedText(ModelNode failedNode) {
		// A detached node defers to the inherited unresolved text; an attached one shows its
		// display name.
		return isDetached() ? super.getUnresolvedText(failedNode) : getDisplayName();
	}
	
	@Override
	public void propagate(NodeLocator oldLoc, NodeLocator newLoc) {
		super.propagate(oldLoc, newLoc);
	}
	
	/**
	 * Sets the value of the selectionDialog property.
	 */
	public void setSelectionDialog(final BooleanValue iselectionDialog) {
		// Replacing with the same instance does nothing. Otherwise the old child is removed and
		// the new one is put back at the old index, so order is kept; with children [a,
		// selectionDialog, b], a new value lands at index 1 again. With no previous child it is
		// appended at the end, and passing null only removes.
		if (selectionDialog != iselectionDialog) {
			int index = -1;
			if (selectionDialog != null) {
				index = getChildren().indexOf(selectionDialog);
				removeChildAt(index, "showSelectionDialog");
			}
			selectionDialog = iselectionDialog;
			if (selectionDialog != null){
				selectionDialog.setLegacyName("showSelectionDialog");
				if(index > -1) {
					insertChild(index, selectionDialog, "showSelectionDialog");
				} else {
					addChild(selectionDialog, "showSelectionDialog");
				}
			}
		}
	}

	/**
	 * Gets the value of the selectionDialog property.
	 */
	public BooleanValue getSelectionDialog() { 
		return selectionDialog; 
	}

	/**
	 * Sets the value of the splitAudio property.
	 */
	public void setSplitAudio(final BooleanValue isplitAudio) {
		// Same remove-then-reinsert-at-old-index sequence as setSelectionDialog, under the name
		// splitAudioIfNoDialog.
		if (splitAudio != isplitAudio) {
			int index = -1;
			if (splitAudio != null) {
				index = getChildren().indexOf(splitAudio);
				removeChildAt(index, "splitAudioIfNoDialog");
			}
			splitAudio = isplitAudio;
			if (splitAudio != null) {
				splitAudio.setLegacyName("splitAudioIfNoDialog");
				if(index > -1) {
					insertChild(index, splitAudio, "splitAudioIfNoDialog");
				} else {
					addChild(splitAudio, "splitAudioIfNoDialog");
				}
			}
		}
	}

	/**
	 * Gets the value of the splitAudio property.
	 */
	public BooleanValue getSplitAudio() { 
		return splitAudio; 
	}

	/**
	 * Sets the value of the deactivateAudioEngineIfNotLaunchedFromAudiobus property.
	 */
	public void setDeactivateAudio(final BooleanValue ideactivateAudio) {
		// Same replacement sequence; the legacy name is set before insertion so the child carries
		// its name when added.
		if (deactivateAudio != ideactivateAudio) {
			int oldIndex = -1;
			if (deactivateAudio != null) {
				oldIndex = getChildren().indexOf(deactivateAudio);
				removeChildAt(oldIndex, "deactivateAudioEngineIfNotLaunchedFromAudiobus");
			}
			deactivateAudio = ideactivateAudio;
			if (deactivateAudio != null) {
				deactivateAudio.setLegacyName("deactivateAudioEngineIfNotLaunchedFromAudiobus");
				if (oldIndex > -1)
					insertChild(oldIndex, deactivateAudio, "deactivateAudioEngineIfNotLaunchedFromAudiobus");
				else
					addChild(deactivateAudio, "deactivateAudioEngineIfNotLaunchedFromAudiobus");
			}
		}
	}

	/**
	 * Gets the value of the deactivateAudioEngineIfNotLaunchedFromAudiobus property.
	 */
	public BooleanValue getDeactivateAudio() { 
		return deactivateAudio; 
	}
}
