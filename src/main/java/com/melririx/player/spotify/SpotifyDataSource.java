/*
 * Extends a continuous-stream data source with four settings stored as child nodes. Genre and mood
 * are text values, and the two boolean flags cover sorting favorite albums by artist and showing
 * restriction info. Each node setter keeps the field and the child list in step, swapping an old
 * node at its position or appending a new one. Text settings also have convenience setters that
 * edit an existing node in place. Readers get null for an absent text value and false for an
 * absent sort flag.
 */
package com.melririx.player.spotify;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;

import com.melririx.player.media.model.ContinuousStreamDataSource;

import org.dom4j.QName;

public abstract class SpotifyDataSource extends ContinuousStreamDataSource {
    /**
     * Returned by getDefaultQName as this type's element name.
     */
    public static final QName TAG_NAME = new QName("SpotifyDataSource", genNamespace);

    private StringValue genre;

    private BooleanValue sortFavoriteAlbumsByArtist;

    private BooleanValue showRestrictionInfo;

    private StringValue mood;

    /**
     * Create a new SpotifyDataSource
     *
     * @param wrapped the GenericElement to wrap
     */
    public SpotifyDataSource(GenericElement wrapped) {
        super(wrapped);
    }

    /**
     * Returns the class literal, so subclasses report SpotifyDataSource as their type.
     */
    @Override
    public Class getType() {
        return SpotifyDataSource.class;
    }

    /**
     * Reference comparison over genre, sort flag, restriction flag and mood, in that order.
     * Anything else goes to the inherited nameFor.
     */
    @Override
    public String nameFor(ModelNode child) {
        return getGenreNode() == child ? "genre" :
                (getSortFavoriteAlbumsByArtistNode() == child ? "sortFavoriteAlbumsByArtist" :
                        (getShowRestrictionInfoNode() == child ? "showRestrictionInfo" :
                                (getMoodNode() == child ? "mood" : super.nameFor(child))));
    }

    @Override
    public QName getDefaultQName() {
        return TAG_NAME;
    }

    /**
     * Uses the inherited getIdentifierValue, since this class does not extend SpotifyItem and has
     * no getIdentifier of its own.
     */
    @Override
    public String toString() {
        // Prints the identifier. A null identifier prints as the empty string.
        String text = getIdentifierValue() != null ? (getIdentifierValue() + "") : null;
        return text == null ? "" : text;
    }

    /**
     * Attached sources show their display name; detached ones use the inherited text.
     */
    @Override
    public String getUnresolvedText(ModelNode child) {
        return !isDetached() ? getDisplayName() : super.getUnresolvedText(child);
    }

    /**
     * Adds nothing beyond the inherited propagation.
     */
    @Override
    public void propagate(NodeLocator locator, NodeLocator childLocator) {
        super.propagate(locator, childLocator);
    }

    /**
     * Null when no genre node exists.
     */
    public String getGenre() {
        return genre != null ? genre.getValue() : null;
    }

    /**
     * Edits the existing node in place and marks it editable. Otherwise it creates a node owned by
     * this source and attaches it through setGenreNode.
     */
    public void setGenre(String genreString) {
        if (genre != null) {
            genre.setValue(genreString);
            genre.setEditable(true);
        } else {
            setGenreNode(new StringValue(this, genreString));
        }
    }

    /**
     * Same object: no-op. Otherwise the old node's index is captured before removal and reused, so
     * a genre at index 2 is replaced at index 2. With no old node the new one is appended. Null
     * only removes.
     */
    public void setGenreNode(StringValue genreValue) {
        if (genre != genreValue) {
            int nInsertionPoint = -1;
            if (genre != null) {
                nInsertionPoint = getChildren().indexOf(genre);
                removeChildAt(nInsertionPoint, "genre");
            }
            genre = genreValue;
            if (genre != null) {
                genre.setLegacyName("genre");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, genre, "genre");
                } else {
                    addChild((Object) genre, "genre");
                }
            }
        }
    }

    public StringValue getGenreNode() {
        return genre;
    }

    /**
     * Boolean settings can only be set by passing a node. Null removes the child, after which
     * isSortFavoriteAlbumsByArtist reports false.
     */
    public void setSortFavoriteAlbumsByArtistNode(BooleanValue sortFavoriteAlbumsByArtistValue) {
        if (sortFavoriteAlbumsByArtist != sortFavoriteAlbumsByArtistValue) {
            int nInsertionPoint = -1;
            if (sortFavoriteAlbumsByArtist != null) {
                nInsertionPoint = getChildren().indexOf(sortFavoriteAlbumsByArtist);
                removeChildAt(nInsertionPoint, "sortFavoriteAlbumsByArtist");
            }
            sortFavoriteAlbumsByArtist = sortFavoriteAlbumsByArtistValue;
            if (sortFavoriteAlbumsByArtist != null) {
                sortFavoriteAlbumsByArtist.setLegacyName("sortFavoriteAlbumsByArtist");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, sortFavoriteAlbumsByArtist, "sortFavoriteAlbumsByArtist");
                } else {
                    addChild((Object) sortFavoriteAlbumsByArtist, "sortFavoriteAlbumsByArtist");
                }
            }
        }
    }

    /**
     * An absent node reads as false, so unset and explicitly false look the same here;
     * getSortFavoriteAlbumsByArtistNode tells them apart.
     */
    public boolean isSortFavoriteAlbumsByArtist() {
        return sortFavoriteAlbumsByArtist != null ? sortFavoriteAlbumsByArtist.getValue() : false;
    }

    public BooleanValue getSortFavoriteAlbumsByArtistNode() {
        return sortFavoriteAlbumsByArtist;
    }

    /**
     * Same swap for the restriction flag. It has no boolean reader, only the node getter.
     */
    public void setShowRestrictionInfoNode(BooleanValue showRestrictionInfoValue) {
        if (showRestrictionInfo != showRestrictionInfoValue) {
            int nInsertionPoint = -1;
            if (showRestrictionInfo != null) {
                nInsertionPoint = getChildren().indexOf(showRestrictionInfo);
                removeChildAt(nInsertionPoint, "showRestrictionInfo");
            }
            showRestrictionInfo = showRestrictionInfoValue;
            if (showRestrictionInfo != null) {
                showRestrictionInfo.setLegacyName("showRestrictionInfo");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, showRestrictionInfo, "showRestrictionInfo");
                } else {
                    addChild((Object) showRestrictionInfo, "showRestrictionInfo");
                }
            }
        }
    }

    public BooleanValue getShowRestrictionInfoNode() {
        return showRestrictionInfo;
    }

    /**
     * Null when no mood node exists.
     */
    public String getMood() {
        return mood != null ? mood.getValue() : null;
    }

    /**
     * Same in-place-or-create pattern as setGenre.
     */
    public void setMood(String moodString) {
        if (mood != null) {
            mood.setValue(moodString);
            mood.setEditable(true);
        } else {
            setMoodNode(new StringValue(this, moodString));
        }
    }

    /**
     * Same position-keeping swap as setGenreNode, under the child name mood.
     */
    public void setMoodNode(StringValue moodValue) {
        if (mood != moodValue) {
            int nInsertionPoint = -1;
            if (mood != null) {
                nInsertionPoint = getChildren().indexOf(mood);
                removeChildAt(nInsertionPoint, "mood");
            }
            mood = moodValue;
            if (mood != null) {
                mood.setLegacyName("mood");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, mood, "mood");
                } else {
                    addChild((Object) mood, "mood");
                }
            }
        }
    }

    public StringValue getMoodNode() {
        return mood;
    }
}
