/*
 * Abstract continuous-stream data source with five named children: an editorial FeaturedType,
 * genre and mood strings, and two boolean flags. Each field mirrors an entry in the inherited
 * child list under a fixed name. The setters swap children at their current position, and nameFor
 * maps held nodes back to those names. Readers supply defaults when a child is unset: CHARTS for
 * the editorial type and false for album sorting.
 */
package com.melririx.player.tidal;

import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import com.melririx.player.media.model.ContinuousStreamDataSource;

public abstract class TidalDataSource extends ContinuousStreamDataSource {

    public static final QName QNAME =
        new QName("TidalDataSource", ContinuousStreamDataSource.genNamespace);

    /**
     * Stays null until set; getEditorialType substitutes CHARTS in the meantime.
     */
    private FeaturedType editorialType;

    private StringValue genre;

    private BooleanValue sortFavoriteAlbumsByArtist;

    private BooleanValue showRestrictionInfo;
    
    private StringValue mood;

    public TidalDataSource(GenericElement aElement) {
        super(aElement);
    }

    @Override
    public Class getType() {
        return TidalDataSource.class;
    }

    /**
     * Reads the editorialType field rather than its getter. The getter returns CHARTS when unset
     * and would then name that constant "editorialType" even though it isn't a child.
     */
    @Override
    public String nameFor(ModelNode n) {
        if (editorialType != null && editorialType == n)
            return "editorialType";
        if (getGenre() == n)
            return "genre";
        if (getSortFavoriteAlbumsByArtist() == n)
            return "sortFavoriteAlbumsByArtist";
        if (getShowRestrictionInfo() == n)
            return "showRestrictionInfo";
        if (getMood() == n)
            return "mood";
        return super.nameFor(n);
    }

    @Override
    public QName getDefaultQName() {
        return QNAME;
    }

    /**
     * Uses the identifier text directly and maps null to an empty string.
     */
    @Override
    public String toString() {
        String text = getIdentifierValue();
        if (text == null) {
            return "";
        }
        return text;
    }

    /**
     * An attached source shows its display name; a detached one falls back to the inherited text.
     */
    @Override
    public String getUnresolvedText(ModelNode child) {
        if (!isDetached()) {
            return getDisplayName();
        }
        return super.getUnresolvedText(child);
    }

    @Override
    public void propagate(NodeLocator oldLocator, NodeLocator newLocator) {
        super.propagate(oldLocator, newLocator);
    }

    /**
     * Never returns null. With no child set, FeaturedType.CHARTS is returned but is not added to
     * the children.
     */
    public FeaturedType getEditorialType() {
        return (editorialType != null ? editorialType : FeaturedType.CHARTS);
    }

    /**
     * Assigns the field before removing the old child. The insert step runs for any new value with
     * no null check, so the stored type and the child list change together.
     */
    public void setEditorialType(FeaturedType aFeaturedType) {

        if (editorialType != aFeaturedType) {
            int index = -1;
            if (editorialType != null) {
                index = getChildren().indexOf(editorialType);
                editorialType = aFeaturedType;
                removeChildAt(index, "editorialType");
            } else {
                editorialType = aFeaturedType;
            }

            if (index > -1)
                insertChild(index, editorialType, "editorialType");
            else
                addChild(editorialType, "editorialType");
        }
    }

    /**
     * Null when no genre node is set.
     */
    public String getGenreValue() {
        return genre != null ? genre.getValue() : null;
    }

    /**
     * An existing node is reused and marked editable in place; otherwise a new node is attached
     * through setGenre.
     */
    public void setGenreValue(String value) {
        if (genre != null) {
            genre.setValue(value);
            genre.setEditable(true);
        } else {
            setGenre(new StringValue(this, value));
        }
    }

    /**
     * Replaces the genre child in place. With the old node at child index 1, the new one goes to
     * 1; otherwise it is appended. Passing null removes the child.
     */
    public void setGenre(StringValue v) {
        if (genre != v) {
            int index = -1;
            if (genre != null) {
                index = getChildren().indexOf(genre);
                removeChildAt(index, "genre");
            }

            genre = v;

            if (genre != null) {
                genre.setLegacyName("genre");
                if (index > -1)
                    insertChild(index, genre, "genre");
                else
                    addChild(genre, "genre");
            }
        }
    }

    public StringValue getGenre() {
        return genre;
    }

    /**
     * False when no flag node has been set.
     */
    public boolean isSortFavoriteAlbumsByArtist() {
        return sortFavoriteAlbumsByArtist != null 
                ? sortFavoriteAlbumsByArtist.getValue() : false;
    }

    /**
     * Same in-place replacement as setGenre.
     */
    public void setSortFavoriteAlbumsByArtist(BooleanValue v) {
        if (sortFavoriteAlbumsByArtist != v) {
            int index = -1;
            if (sortFavoriteAlbumsByArtist != null) {
                index = getChildren().indexOf(sortFavoriteAlbumsByArtist);
                removeChildAt(index, "sortFavoriteAlbumsByArtist");
            }

            sortFavoriteAlbumsByArtist = v;

            if (sortFavoriteAlbumsByArtist != null) {
                sortFavoriteAlbumsByArtist.setLegacyName("sortFavoriteAlbumsByArtist");
                if (index > -1)
                    insertChild(index, sortFavoriteAlbumsByArtist,
                                "sortFavoriteAlbumsByArtist");
                else
                    addChild(sortFavoriteAlbumsByArtist, "sortFavoriteAlbumsByArtist");
            }
        }
    }

    public BooleanValue getSortFavoriteAlbumsByArtist() {
        return sortFavoriteAlbumsByArtist;
    }

    /**
     * Same in-place replacement as setGenre.
     */
    public void setShowRestrictionInfo(BooleanValue v) {
        if (showRestrictionInfo != v) {
            int index = -1;
            if (showRestrictionInfo != null) {
                index = getChildren().indexOf(showRestrictionInfo);
                removeChildAt(index, "showRestrictionInfo");
            }

            showRestrictionInfo = v;

            if (showRestrictionInfo != null) {
                showRestrictionInfo.setLegacyName("showRestrictionInfo");
                if (index > -1)
                    insertChild(index, showRestrictionInfo, "showRestrictionInfo");
                else
                    addChild(showRestrictionInfo, "showRestrictionInfo");
            }
        }
    }

    public BooleanValue getShowRestrictionInfo() {
        return showRestrictionInfo;
    }

    /**
     * Null when no mood node is set.
     */
    public String getMoodValue() {
        return mood != null ? mood.getValue() : null;
    }

    /**
     * Same reuse-or-create rule as setGenreValue.
     */
    public void setMoodValue(String value) {
        if (mood != null) {
            mood.setValue(value);
            mood.setEditable(true);
        } else {
            setMood(new StringValue(this, value));
        }
    }

    /**
     * Same in-place replacement as setGenre.
     */
    public void setMood(StringValue v) {
        if (mood != v) {
            int index = -1;
            if (mood != null) {
                index = getChildren().indexOf(mood);
                removeChildAt(index, "mood");
            }

            mood = v;

            if (mood != null) {
                mood.setLegacyName("mood");
                if (index > -1)
                    insertChild(index, mood, "mood");
                else
                    addChild(mood, "mood");
            }
        }
    }

    public StringValue getMood() {
        return mood;
    }

}
