/*
 * Holds the options of a bralaVio stream source as child value nodes of a model element, each also
 * kept in a field so it can be found again by identity. Boolean options are read through
 * is...Enabled methods, which return a fixed default while no child node exists. They are written
 * either by replacing the child node or, through set...Enabled, by updating the existing node in
 * place. Favorites live in a lazily created list and are added or removed together with their
 * child registration under the role "favorites". nameFor turns a child back into its role name by
 * checking the option fields first, then the favorites list, then the superclass.
 */
package com.melririx.player.bralavio;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import com.melririx.player.media.model.ContinuousStreamDataSource;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

/**
 * Model node for a bralaVio stream source. Boolean options are child value nodes that fall back to a
 * default when null. Favorites are station nodes kept in a list under the role "favorites".
 */
public abstract class BralaVioDataSource extends ContinuousStreamDataSource {

	/**
	 * Default element name, in the namespace inherited from ContinuousStreamDataSource, returned
	 * by getDefaultQName.
	 */
	public static final QName bralaVioDataSourceName = new QName( "BralaVioDataSource", ContinuousStreamDataSource.genNamespace );

	/**
	 * Each option field holds the child node currently registered for it, or null when the option
	 * is unset and its getter falls back to a default.
	 */
	private BooleanValue showUnsupportedStations;
	private List<BralaVioFavoriteStation> favorites;
	private BooleanValue strictSearch;
	private BooleanValue showBitrate;
	private BooleanValue allowToEditFavorites;
	private BralaVioDataSource linkedDataSource;
	private StringValue globalFavoritesLabel;
	private BooleanValue sortStationsByName;

	public BralaVioDataSource(GenericElement parent) {
		super(parent);
	}

	@Override
	public Class getType() { return BralaVioDataSource.class; }

	@Override
	public String nameFor(ModelNode c) {
		// Options are matched by identity, so only the exact instances held in the fields map to
		// their names; favorites are found with contains, which uses equals, and the first
		// matching branch wins.
		if (getShowUnsupportedStations() == c) 
			return "showUnsupportedStations";
		else if (getFavorites().contains( c ) )
			return "favorites";
		else if (getStrictSearch() == c) 
			return "strictSearch";
		else if (getShowBitrate() == c) 
			return "showBitrate";
		else if (getAllowToEditFavorites() == c) 
			return "allowToEditFavorites";
		else if (getGlobalFavoritesLabel() == c) 
			return "globalFavoritesLabel";
		else if (getSortStationsByName() == c) 
			return "sortStationsByName";
		else
			return super.nameFor(c);
	}

	@Override
	public QName getDefaultQName() { return bralaVioDataSourceName; }

	@Override
	public String toString() {
		// A null identifier yields an empty string; any other value is turned into text, e.g. an
		// identifier 42 gives "42".
		String s = getIdentifierValue() == null ? null : ""+getIdentifierValue(); return s == null?"":s;
	}

	public @Override String getUnresolvedText(ModelNode c) {
		// While attached the display name is shown; a detached node falls back to the superclass
		// text.
		if (!isDetached()) 
			return getDisplayName();
		else
			return super.getUnresolvedText(c);
	}

	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
	}

	public boolean isShowUnsupportedStationsEnabled() { 
		// With no child node the option counts as enabled.
		return showUnsupportedStations != null ? showUnsupportedStations.getValue() : true;
	}

	/**
	 * An existing node is updated in place and marked editable; otherwise a new node is created
	 * and registered through the replacing setter.
	 */
	public void setShowUnsupportedStationsEnabled( boolean val ) {
		if (showUnsupportedStations != null) {
			showUnsupportedStations.setValue( val );
			showUnsupportedStations.setEditable( true );
		} else {
			setShowUnsupportedStations( new BooleanValue(this,  val ) );
		}
	}

	public void setShowUnsupportedStations( BooleanValue newValue ) {
		// Passing the same instance again changes nothing. The old child's position is taken
		// before removal so the new node goes back to that index and child order stays stable,
		// e.g. an old node at index 3 is replaced at 3; with no old node the index stays -1 and
		// the new one is appended. Passing null removes the option, after which the getter returns
		// its default.
		if (showUnsupportedStations != newValue) {
			int index = -1;
			if (showUnsupportedStations != null) {
				index = getChildren().indexOf( showUnsupportedStations );
				removeChildAt( index, "showUnsupportedStations" );
			}
			showUnsupportedStations = newValue;
			if (showUnsupportedStations != null) {
				showUnsupportedStations.setLegacyName( "showUnsupportedStations" );
				if (index > -1)
					insertChild( index, showUnsupportedStations, "showUnsupportedStations" );
				else
					addChild( showUnsupportedStations, "showUnsupportedStations" );
			}
		}
	}

	public BooleanValue getShowUnsupportedStations() { return showUnsupportedStations; }



	public List<BralaVioFavoriteStation> getFavorites() {
		// Created on first access so callers never get null; nameFor also calls this, so even a
		// name lookup creates the list.
		if (favorites == null) 
			favorites = new LinkedList<BralaVioFavoriteStation>(); 
		return favorites;
	}

	public void addFavorite(BralaVioFavoriteStation nw) {
		// Uniqueness and child registration are left to addUnique, with the list and role name
		// passed along.
		addUnique(this, nw, getFavorites(), "favorites");
	}

	/**
	 * Returns the station's position before removal, or -1 when the station is null or not in the
	 * list, e.g. removing b from [a, b, c] returns 1. The list entry and the child registration
	 * are removed together.
	 */
	public int removeFavorite( BralaVioFavoriteStation station ) {
		int index = -1;
		if (station != null) {
			index = getFavorites().indexOf( station );
			if (index > -1) {
				getFavorites().remove( station );
				removeChild( station, "favorites" );
			}
		}
		return index;
	}



	public boolean isStrictSearchEnabled() { 
		// Strict search is on when no node exists.
		return strictSearch != null ? strictSearch.getValue() : true;
	}

	public void setStrictSearchEnabled( boolean val ) {
		if (strictSearch != null) {
			strictSearch.setValue( val );
			strictSearch.setEditable( true );
		} else {
			setStrictSearch( new BooleanValue(this,  val ) );
		}
	}

	public void setStrictSearch( BooleanValue newValue ) {
		if (strictSearch != newValue) {
			int index = -1;
			if (strictSearch != null) {
				index = getChildren().indexOf( strictSearch );
				removeChildAt( index, "strictSearch" );
			}
			strictSearch = newValue;
			if (strictSearch != null) {
				strictSearch.setLegacyName( "strictSearch" );
				if (index > -1)
					insertChild( index, strictSearch, "strictSearch" );
				else
					addChild( strictSearch, "strictSearch" );
			}
		}
	}

	public BooleanValue getStrictSearch() { return strictSearch; }


	public boolean isShowBitrateEnabled() { 
		// Unlike the other boolean options of this class, the bitrate display is off when no node
		// exists.
		return showBitrate != null ? showBitrate.getValue() : false;
	}

	public void setShowBitrateEnabled( boolean val ) {
		if (showBitrate != null) {
			showBitrate.setValue( val );
			showBitrate.setEditable( true );
		} else {
			setShowBitrate( new BooleanValue(this,  val ) );
		}
	}

	public void setShowBitrate( BooleanValue newValue ) {
		if (showBitrate != newValue) {
			int index = -1;
			if (showBitrate != null) {
				index = getChildren().indexOf( showBitrate );
				removeChildAt( index, "showBitrate" );
			}
			showBitrate = newValue;
			if (showBitrate != null) {
				showBitrate.setLegacyName( "showBitrate" );
				if (index > -1)
					insertChild( index, showBitrate, "showBitrate" );
				else
					addChild( showBitrate, "showBitrate" );
			}
		}
	}

	public BooleanValue getShowBitrate() { return showBitrate; }


	public boolean isAllowToEditFavoritesEnabled() { 
		// Editing favorites is allowed when no node exists.
		return allowToEditFavorites != null ? allowToEditFavorites.getValue() : true;
	}

	public void setAllowToEditFavorites( BooleanValue newValue ) {
		if (allowToEditFavorites != newValue) {
			int index = -1;
			if (allowToEditFavorites != null) {
				index = getChildren().indexOf( allowToEditFavorites );
				removeChildAt( index, "allowToEditFavorites" );
			}
			allowToEditFavorites = newValue;
			if (allowToEditFavorites != null) {
				allowToEditFavorites.setLegacyName( "allowToEditFavorites" );
				if (index > -1)
					insertChild( index, allowToEditFavorites, "allowToEditFavorites" );
				else
					addChild( allowToEditFavorites, "allowToEditFavorites" );
			}
		}
	}

	public BooleanValue getAllowToEditFavorites() { return allowToEditFavorites; }


	public BralaVioDataSource getLinkedDataSource() {
		return linkedDataSource;	
	}

	public String getGlobalFavoritesLabelText() {
		// Returns null when no label node exists.
		return globalFavoritesLabel != null ? globalFavoritesLabel.getValue() : null;
	}

	public StringValue getGlobalFavoritesLabel() { return globalFavoritesLabel; }

	public boolean isSortStationsByNameEnabled() { 
		// Sorting by name is on when no node exists.
		return sortStationsByName != null ? sortStationsByName.getValue() : true;
	}

	public void setSortStationsByName( BooleanValue newValue ) {
		if (sortStationsByName != newValue) {
			int index = -1;
			if (sortStationsByName != null) {
				index = getChildren().indexOf( sortStationsByName );
				removeChildAt( index, "sortStationsByName" );
			}
			sortStationsByName = newValue;
			if (sortStationsByName != null) {
				sortStationsByName.setLegacyName( "sortStationsByName" );
				if (index > -1)
					insertChild( index, sortStationsByName, "sortStationsByName" );
				else
					addChild( sortStationsByName, "sortStationsByName" );
			}
		}
	}

	public BooleanValue getSortStationsByName() { return sortStationsByName; }

}
