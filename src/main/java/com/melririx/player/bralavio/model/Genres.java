/*
 * Abstract model node holding a list of Genre children and one optional default artwork string.
 * Genres are added through addGenre, which passes them to the inherited addUnique helper under the
 * child name genre. The artwork uses the same replace-in-place setter pattern as the other models.
 * nameFor reports genre for any member of the list and defaultArtwork for the artwork child.
 */
package com.melririx.player.bralavio.model;

import com.melririx.player.config.OperationAwareModel;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class Genres
    extends OperationAwareModel
{
    public static final QName TAG =
        new QName("Genres", genNamespace);

//> CHILDREN
    private List<Genre> genres;
    private StringValue defaultArtwork;
//< CHILDREN

    public Genres(GenericElement parent) {
        super(parent);
    }

    @Override
    public Class getType() {
        return Genres.class;
    }

    @Override
    public String nameFor(ModelNode child) {
        // List membership uses contains, which relies on equals, unlike the reference check used
        // for the artwork.
        if (getGenres().contains(child)) {
            return "genre";
        } else
        if (getDefaultArtwork() == child) {
            return "defaultArtwork";
        }
        return super.nameFor(child);
    }

    @Override
    public QName getDefaultQName() {
        return TAG;
    }

    @Override
    public String toString() {
        List list = getGenres();
        // getGenres never returns null, so this shows the list's contents; an empty list prints as
        // [].
        return list != null ? list.toString() : "New";
    }

    @Override
    public void propagate(NodeLocator locator, NodeLocator parentLoc) {
        super.propagate(locator, parentLoc);
    }

    public List<Genre> getGenres() {
        // The list is created on first access, so callers and nameFor can use it without a null
        // check.
        if (genres==null) {
            genres = new LinkedList<Genre>();
        }
        return genres;
    }
    public void addGenre(Genre child) {
        // The helper is given the owning node, the backing list and the child name; the list
        // passed in is the field's own list.
        addUnique(this, child, getGenres(), "genre");
    }

    public void setDefaultArtwork(StringValue value) {
        if (defaultArtwork!=value) {
            int pos = -1;
            if (defaultArtwork!=null) {
                // The old index is kept so a replacement artwork takes the same position among the
                // children.
                pos = getChildren().indexOf(defaultArtwork);
                removeChildAt(pos, "defaultArtwork");
            }
            defaultArtwork = value;
            if (defaultArtwork != null) {
                defaultArtwork.setLegacyName("defaultArtwork");
                if (pos>-1)
                    insertChild(pos, defaultArtwork, "defaultArtwork");
                else
                    addChild(defaultArtwork, "defaultArtwork");
            }
        }
    }
    public StringValue getDefaultArtwork() {
        return defaultArtwork;
    }
}
