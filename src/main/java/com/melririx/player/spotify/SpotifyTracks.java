/*
 * Holds the ordered list of SpotifyTrack children, created empty on first access. Tracks join it
 * through the inherited addUnique under the child name track. nameFor reports that same name for
 * any node the list contains.
 */
package com.melririx.player.spotify;

import com.melririx.player.config.OperationAwareModel;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class SpotifyTracks extends OperationAwareModel
{

    public static final QName TRACKS_QNAME = new QName("SpotifyTracks", genNamespace);

    public SpotifyTracks(GenericElement parent)
    {
        super(parent);
    }

    @Override
    public Class getType()
    {
        return SpotifyTracks.class;
    }

    @Override
    public String nameFor(ModelNode node)
    {
        // Membership is tested with the list's contains, so every listed track is named track;
        // other nodes go to the superclass.
        return getTracks().contains(node) ? "track" : super.nameFor(node);
    }

    @Override
    public QName getDefaultQName()
    {
        return TRACKS_QNAME;
    }

    @Override
    public String toString()
    {
        List<SpotifyTrack> children = getTracks();
        // Prints the track list as the list's own text, for example [] when there are no tracks.
        return children != null ? children.toString() : "New";
    }

    @Override
    public void propagate(NodeLocator aOldLocator,
            NodeLocator aNewLocator)
    {
        super.propagate(aOldLocator, aNewLocator);
    }

    // ***********************************************************
    // CHILD MODEL,STRING.VALUE ATTRIBUTES KEYS: 1
    // ***********************************************************

    private List<SpotifyTrack> tracks;

    // -----------------------------
    // TRACKS
    // -----------------------------
    public List<SpotifyTrack> getTracks()
    {
        // Created lazily, so callers can read or add without a null check.
        if (tracks == null)
        {
            tracks = new LinkedList<SpotifyTrack>();
        }
        return tracks;
    }

    public void addTrack(SpotifyTrack aType)
    {
        // Passes the same list that getTracks returns, so tracks added here are the ones nameFor
        // and toString see.
        addUnique(this, aType, getTracks(), "track");
    }

}
