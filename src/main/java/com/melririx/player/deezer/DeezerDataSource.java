/*
 * Abstract stream data source node holding an editorial chart type, a genre number and two boolean
 * flags, each a child registered under a fixed element name. The value setters either update an
 * existing node in place or install a new one. Installing removes the old child and reinserts the
 * new one at the same index, so child order is stable. The getters fall back to defaults when a
 * child is absent: CHARTS for the editorial type, 0 for the genre and false for the sort flag.
 */
package com.melririx.player.deezer;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import com.melririx.player.media.model.ContinuousStreamDataSource;

import org.dom4j.QName;

public abstract class DeezerDataSource extends ContinuousStreamDataSource {

	public static final QName QNAME = new QName("DeezerDataSource", ContinuousStreamDataSource.genNamespace);

	/**
	 * Kept as a child node itself and compared by reference in nameFor; null means no editorial
	 * child is present.
	 */
	private DeezerChartType editorialType;
	private IntValue genre;
	private BooleanValue sortFavoriteAlbumsByArtist;
	private BooleanValue showRestrictionInfo;

	/**
	 * Constructor delegating to super.
	 */
	public DeezerDataSource(GenericElement parent) {
		super(parent);
	}
	
	@Override
	public Class getType() {
		return DeezerDataSource.class;
	}

	/**
	 * The explicit null test on editorialType keeps a null argument from being named
	 * "editorialType" while that field is unset.
	 */
	@Override
	public String nameFor(ModelNode child) {
		// Matches by identity. Unmapped children fall through to super.
		if (editorialType != null && editorialType == child)
			return "editorialType";
		else if (getGenreItem() == child)
			return "genre";
		else if (getSortFavoriteAlbumsByArtistItem() == child)
			return "sortFavoriteAlbumsByArtist";
		else if (getShowRestrictionInfoItem() == child)
			return "showRestrictionInfo";
		else 
			return super.nameFor(child);
	}

	@Override
	public QName getDefaultQName() {
		return QNAME;
	}

	@Override
	public String toString() {
		// Concatenation renders a null identifier value as "null".
		Object oo = getIdentifierValue();
		String string = "" + oo;
		return string == null ? "" : string;
	}
	
	@Override
	public String getUnresolvedText(ModelNode failedNode) {
		// Detached nodes use the inherited unresolved text; attached ones show their display name.
		return isDetached() ? super.getUnresolvedText(failedNode) : getDisplayName();
	}
	
	@Override
	public void propagate(NodeLocator oldLoc, NodeLocator newLoc) {
		super.propagate(oldLoc, newLoc);
	}
	
	public DeezerChartType getEditorialType() {
		// Returns DeezerChartType.CHARTS when unset, so callers cannot tell an explicit CHARTS
		// from no child at all.
		return editorialType != null ? editorialType : DeezerChartType.CHARTS;
	}

	public void setEditorialType(final DeezerChartType editorialType) {
		// Unlike the value setters, this assigns the field before removing the old child and sets
		// no legacy name; the new child takes the old index or is appended.
		if (this.editorialType != editorialType) {
			int index = -1;
			if (this.editorialType != null) {
				index = getChildren().indexOf(this.editorialType);
				this.editorialType = editorialType;
				removeChildAt(index, "editorialType");
			} else {
				this.editorialType = editorialType;
			}
			if(index > -1) {
				insertChild(index, this.editorialType, "editorialType");
			} else {
				addChild(this.editorialType, "editorialType");
			}
		}
	}

	/**
	 * Gets the value of the genre property.
	 */
	public int getGenre() {
		// Returns 0 when no genre node exists.
		return genre != null ? genre.getValue() : 0;
	}

	/**
	 * Sets the value of the genre property.
	 */
	public void setGenre(final int igenre) {
		// An existing node is set in place and marked editable; otherwise a new IntValue goes
		// through setGenreItem and is appended.
		if (genre != null) {
			genre.setValue(igenre);
			genre.setEditable(true);
		} else {
			setGenreItem(new IntValue(this, igenre));
		}
	}

	public void setGenreItem(final IntValue igenre) {
		// Same instance does nothing. Otherwise the old node is removed and the new one reinserted
		// at its index; passing null only removes.
		if (genre != igenre) {
			int index = -1;
			if (genre != null) {
				index = getChildren().indexOf(genre);
				removeChildAt(index, "genre");
			}
			genre = igenre;
			if (genre != null) {
				genre.setLegacyName("genre");
				if(index > -1) {
					insertChild(index, genre, "genre");
				} else {
					addChild(genre, "genre");
				}
			}
		}
	}
	
	/**
	 * Gets the value of the genre property.
	 */
	public IntValue getGenreItem() {
		return genre;
	}
	
	public boolean isSortFavoriteAlbumsByArtist() {
		// Returns false when the node is absent.
		return sortFavoriteAlbumsByArtist != null ? sortFavoriteAlbumsByArtist.getValue() : false;
	}

	/**
	 * Sets the value of the sortFavoriteAlbumsByArtist property.
	 */
	public void setSortFavoriteAlbumsByArtist(final boolean isortFavoriteAlbumsByArtist) {
		// Updates the existing flag in place or creates one through
		// setSortFavoriteAlbumsByArtistItem.
		if (sortFavoriteAlbumsByArtist != null) {
			sortFavoriteAlbumsByArtist.setValue(isortFavoriteAlbumsByArtist);
			sortFavoriteAlbumsByArtist.setEditable(true);
		} else {
			setSortFavoriteAlbumsByArtistItem(new BooleanValue(this, isortFavoriteAlbumsByArtist));
		}
	}

	public void setSortFavoriteAlbumsByArtistItem(final BooleanValue isortFavoriteAlbumsByArtist) {
		if (sortFavoriteAlbumsByArtist != isortFavoriteAlbumsByArtist) {
			int index = -1;
			if (sortFavoriteAlbumsByArtist != null) {
				index = getChildren().indexOf(sortFavoriteAlbumsByArtist);
				removeChildAt(index, "sortFavoriteAlbumsByArtist");
			}
			sortFavoriteAlbumsByArtist = isortFavoriteAlbumsByArtist;
			if (sortFavoriteAlbumsByArtist != null) {
				sortFavoriteAlbumsByArtist.setLegacyName("sortFavoriteAlbumsByArtist");
				if(index > -1) {
					insertChild(index, sortFavoriteAlbumsByArtist, "sortFavoriteAlbumsByArtist");
				} else {
					addChild(sortFavoriteAlbumsByArtist, "sortFavoriteAlbumsByArtist");
				}
			}
		}
	}
	
	/**
	 * Gets the value of the sortFavoriteAlbumsByArtist property.
	 */
	public BooleanValue getSortFavoriteAlbumsByArtistItem() {
		return sortFavoriteAlbumsByArtist;
	}

	/**
	 * Sets the value of the showRestrictionInfo property.
	 */
	public void setShowRestrictionInfoItem(final BooleanValue ishowRestrictionInfo) {
		// Only the node form is exposed here. Replacing keeps the old child's index, a first
		// assignment appends, and null removes the child.
		if (showRestrictionInfo != ishowRestrictionInfo) {
			int index = -1;
			if (showRestrictionInfo != null) {
				index = getChildren().indexOf(showRestrictionInfo);
				removeChildAt(index, "showRestrictionInfo");
			}
			showRestrictionInfo = ishowRestrictionInfo;
			if (showRestrictionInfo != null) {
				showRestrictionInfo.setLegacyName("showRestrictionInfo");
				if(index > -1) {
					insertChild(index, showRestrictionInfo, "showRestrictionInfo");
				} else {
					addChild(showRestrictionInfo, "showRestrictionInfo");
				}
			}
		}
	}
	
	/**
	 * Gets the value of the showRestrictionInfo property.
	 */
	public BooleanValue getShowRestrictionInfoItem() {
		return showRestrictionInfo;
	}
}
