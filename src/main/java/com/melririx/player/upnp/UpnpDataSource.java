/*
 * Holds the options of a UPnP data source as child value nodes of a model element, each also kept
 * in a field so it can be found by identity. Every option has a replacing setter that swaps the
 * child node while keeping its position in the child list, plus a getter for the node itself. Only
 * artwork loading and media-server search have is...Enabled methods, which return a default while
 * no node exists, and only artwork loading can also be set in place through a boolean setter.
 * nameFor maps a child back to its option name, and UpnpDataSourceXml writes and reads these same
 * names as element attributes.
 */
package com.melririx.player.upnp;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import com.melririx.player.media.model.AbstractDataSource;

import org.dom4j.QName;

public abstract class UpnpDataSource extends AbstractDataSource {

	/**
	 * Default element name, in the namespace inherited from AbstractDataSource.
	 */
	public static final QName upnpDataSourceName = new QName( "UpnpDataSource", AbstractDataSource.genNamespace );

	/**
	 * Each field holds the child node registered for that option, or null when unset; limitItems
	 * is the only integer option.
	 */
	private BooleanValue lazyLoading;
	private IntValue limitItems;
	private BooleanValue supportSearching;
	private BooleanValue suppressDuplicateTitles;
	private BooleanValue sortByOriginalTrackNumber;
	private BooleanValue adaptInvalidResponseDocuments;
	private BooleanValue loadArtwork;
	private BooleanValue searchUsingMediaServerSearchCapability;

	public UpnpDataSource(GenericElement parent) {
		super(parent);
	}

	@Override
	public Class getType() { return UpnpDataSource.class; }

	@Override
	public String nameFor(ModelNode c) {
		// Children are compared by identity against the fields in this order, and anything
		// unmatched is named by the superclass.
		if (getLazyLoading() == c) 
			return "lazyLoading";
		else if (getLimitItems() == c) 
			return "limitItems";
		else if (getSupportSearching() == c) 
			return "supportSearching";
		else if (getSuppressDuplicateTitles() == c) 
			return "suppressDuplicateTitles";
		else if (getSortByOriginalTrackNumber() == c) 
			return "sortByOriginalTrackNumber";
		else if (getAdaptInvalidResponseDocuments() == c) 
			return "adaptInvalidResponseDocuments";
		else if (getLoadArtwork() == c) 
			return "loadArtwork";
		else if (getSearchUsingMediaServerSearchCapability() == c) 
			return "searchUsingMediaServerSearchCapability";
		else
			return super.nameFor(c);
	}

	@Override
	public QName getDefaultQName() { return upnpDataSourceName; }

	@Override
	public String toString() {
		// A null identifier gives an empty string, otherwise its text form, e.g. 7 gives "7".
		Object v = getIdentifierValue(); return v == null?"":""+v;
	}

	public @Override String getUnresolvedText(ModelNode c) {
		// Attached nodes show their display name; detached ones use the superclass text.
		if (!isDetached()) 
			return getDisplayName();
		else
			return super.getUnresolvedText(c);
	}

	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
	}

	public void setLazyLoading( BooleanValue newValue ) {
		// Passing the same instance changes nothing. An existing child is removed after its index
		// is taken, and the new node is inserted at that index so the child order, which
		// buildElement walks, stays the same; with no old child the index stays -1 and the node is
		// appended. Null removes the option.
		if (lazyLoading != newValue) {
			int index = -1;
			if (lazyLoading != null) {
				index = getChildren().indexOf( lazyLoading );
				removeChildAt( index, "lazyLoading" );
			}
			lazyLoading = newValue;
			if (lazyLoading != null) {
				lazyLoading.setLegacyName( "lazyLoading" );
				if (index > -1)
					insertChild( index, lazyLoading, "lazyLoading" );
				else
					addChild( lazyLoading, "lazyLoading" );
			}
		}
	}

	public BooleanValue getLazyLoading() { return lazyLoading; }


	public void setLimitItems( IntValue newValue ) {
		// Same replacement pattern as setLazyLoading, applied to the only integer option.
		if (limitItems != newValue) {
			int index = -1;
			if (limitItems != null) {
				index = getChildren().indexOf( limitItems );
				removeChildAt( index, "limitItems" );
			}
			limitItems = newValue;
			if (limitItems != null) {
				limitItems.setLegacyName( "limitItems" );
				if (index > -1)
					insertChild( index, limitItems, "limitItems" );
				else
					addChild( limitItems, "limitItems" );
			}
		}
	}

	public IntValue getLimitItems() { return limitItems; }


	public void setSupportSearching( BooleanValue newValue ) {
		if (supportSearching != newValue) {
			int index = -1;
			if (supportSearching != null) {
				index = getChildren().indexOf( supportSearching );
				removeChildAt( index, "supportSearching" );
			}
			supportSearching = newValue;
			if (supportSearching != null) {
				supportSearching.setLegacyName( "supportSearching" );
				if (index > -1)
					insertChild( index, supportSearching, "supportSearching" );
				else
					addChild( supportSearching, "supportSearching" );
			}
		}
	}

	public BooleanValue getSupportSearching() { return supportSearching; }


	public void setSuppressDuplicateTitles( BooleanValue newValue ) {
		if (suppressDuplicateTitles != newValue) {
			int index = -1;
			if (suppressDuplicateTitles != null) {
				index = getChildren().indexOf( suppressDuplicateTitles );
				removeChildAt( index, "suppressDuplicateTitles" );
			}
			suppressDuplicateTitles = newValue;
			if (suppressDuplicateTitles != null) {
				suppressDuplicateTitles.setLegacyName( "suppressDuplicateTitles" );
				if (index > -1)
					insertChild( index, suppressDuplicateTitles, "suppressDuplicateTitles" );
				else
					addChild( suppressDuplicateTitles, "suppressDuplicateTitles" );
			}
		}
	}

	public BooleanValue getSuppressDuplicateTitles() { return suppressDuplicateTitles; }


	public void setSortByOriginalTrackNumber( BooleanValue newValue ) {
		if (sortByOriginalTrackNumber != newValue) {
			int index = -1;
			if (sortByOriginalTrackNumber != null) {
				index = getChildren().indexOf( sortByOriginalTrackNumber );
				removeChildAt( index, "sortByOriginalTrackNumber" );
			}
			sortByOriginalTrackNumber = newValue;
			if (sortByOriginalTrackNumber != null) {
				sortByOriginalTrackNumber.setLegacyName( "sortByOriginalTrackNumber" );
				if (index > -1)
					insertChild( index, sortByOriginalTrackNumber, "sortByOriginalTrackNumber" );
				else
					addChild( sortByOriginalTrackNumber, "sortByOriginalTrackNumber" );
			}
		}
	}

	public BooleanValue getSortByOriginalTrackNumber() { return sortByOriginalTrackNumber; }


	public void setAdaptInvalidResponseDocuments( BooleanValue newValue ) {
		if (adaptInvalidResponseDocuments != newValue) {
			int index = -1;
			if (adaptInvalidResponseDocuments != null) {
				index = getChildren().indexOf( adaptInvalidResponseDocuments );
				removeChildAt( index, "adaptInvalidResponseDocuments" );
			}
			adaptInvalidResponseDocuments = newValue;
			if (adaptInvalidResponseDocuments != null) {
				adaptInvalidResponseDocuments.setLegacyName( "adaptInvalidResponseDocuments" );
				if (index > -1)
					insertChild( index, adaptInvalidResponseDocuments, "adaptInvalidResponseDocuments" );
				else
					addChild( adaptInvalidResponseDocuments, "adaptInvalidResponseDocuments" );
			}
		}
	}

	public BooleanValue getAdaptInvalidResponseDocuments() { return adaptInvalidResponseDocuments; }


	public boolean isLoadArtworkEnabled() { 
		// Artwork loading is on when no node exists.
		return loadArtwork != null ? loadArtwork.getValue() : true;
	}

	/**
	 * Marking the existing node editable matters because UpnpDataSourceXml.buildElement writes
	 * only editable option nodes; a missing node is created and added through setLoadArtwork
	 * instead.
	 */
	public void setLoadArtworkEnabled( boolean val ) {
		if (loadArtwork != null) {
			loadArtwork.setValue( val );
			loadArtwork.setEditable( true );
		} else {
			setLoadArtwork( new BooleanValue(this,  val ) );
		}
	}

	public void setLoadArtwork( BooleanValue newValue ) {
		if (loadArtwork != newValue) {
			int index = -1;
			if (loadArtwork != null) {
				index = getChildren().indexOf( loadArtwork );
				removeChildAt( index, "loadArtwork" );
			}
			loadArtwork = newValue;
			if (loadArtwork != null) {
				loadArtwork.setLegacyName( "loadArtwork" );
				if (index > -1)
					insertChild( index, loadArtwork, "loadArtwork" );
				else
					addChild( loadArtwork, "loadArtwork" );
			}
		}
	}

	public BooleanValue getLoadArtwork() { return loadArtwork; }


	public boolean isSearchUsingMediaServerSearchCapabilityEnabled() { 
		// Searching through the media server's capability is off when no node exists.
		return searchUsingMediaServerSearchCapability != null ? searchUsingMediaServerSearchCapability.getValue() : false;
	}

	public void setSearchUsingMediaServerSearchCapability( BooleanValue newValue ) {
		if (searchUsingMediaServerSearchCapability != newValue) {
			int index = -1;
			if (searchUsingMediaServerSearchCapability != null) {
				index = getChildren().indexOf( searchUsingMediaServerSearchCapability );
				removeChildAt( index, "searchUsingMediaServerSearchCapability" );
			}
			searchUsingMediaServerSearchCapability = newValue;
			if (searchUsingMediaServerSearchCapability != null) {
				searchUsingMediaServerSearchCapability.setLegacyName( "searchUsingMediaServerSearchCapability" );
				if (index > -1)
					insertChild( index, searchUsingMediaServerSearchCapability, "searchUsingMediaServerSearchCapability" );
				else
					addChild( searchUsingMediaServerSearchCapability, "searchUsingMediaServerSearchCapability" );
			}
		}
	}

	public BooleanValue getSearchUsingMediaServerSearchCapability() { return searchUsingMediaServerSearchCapability; }

}
