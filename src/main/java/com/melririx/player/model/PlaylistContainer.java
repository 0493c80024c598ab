package com.melririx.player.model;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.data.binding.playlist.PlaylistBinder;

import java.util.LinkedList;
import java.util.List;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import org.dom4j.QName;

/**
 * Abstract model node that owns the ordered list of playlists and is serialized under
 * playlistsXmlName.
 */
abstract
public class PlaylistContainer extends OperationAwareModel {

   public static final QName playlistsXmlName = new QName("PlayLists", OperationAwareModel.genNamespace);

   /**
    * Creates a new instance for the given element.
    */
   public PlaylistContainer(GenericElement xmlField) {
      super(xmlField);
   }

   /**
    * Returns a Java type token which refers to this class, PlaylistContainer.class.
    */
   @Override
   public Class getType() {
      return PlaylistContainer.class;
   }

   /**
    * Returns the feature name of the given node if it is a playlist of this instance,
    * the result of a super call otherwise.
    */
   @Override
   public String nameFor(ModelNode node) {
      // Membership is decided by the list's contains, so Playlist.equals is used. A node that is
      // not in the list falls through to the superclass name.
      if (getPlaylists().contains(node)) return "playlist";
      return super.nameFor(node);
   }

   /**
    * Returns a QName instance which holds a name and namespace for this class.
    */
   @Override
   public QName getDefaultQName() {
      return playlistsXmlName;
   }

   /**
    * Returns a printable representation of this model node's content.
    */
   @Override
   public String toString() {
      List<Playlist> list = getPlaylists();
      return list != null ? list.toString() : "New";
   }

   /**
    * Creates a new Playlist, adds it to this instance and returns it.
    */
   public Playlist createPlaylist() {
      // The playlist is built with this container passed in, then registered through addPlaylist
      // so it also becomes a "playlist" child.
      Playlist playlist = PlaylistBinder.createPlaylist(this);
      addPlaylist(playlist);
      return playlist;
   }

   @Override
   public void propagate(NodeLocator parentLocator, NodeLocator childLocator) {
      super.propagate(parentLocator, childLocator);
   }

   /**
    * Returns the value of the playlistList feature.
    */
   public List<Playlist> getPlaylists() {
      // The list is created lazily, so callers never get null. It is the live list, so adding to
      // it directly skips addPlaylist's child bookkeeping.
      if (playlists == null)
         playlists = new LinkedList<Playlist>();

      return playlists;
   }

   /**
    * Adds the given playlist to the playlistList feature.
    */
   public void addPlaylist(Playlist playlistList) {
      // The feature name "playlist" must match the one nameFor returns and removePlaylist passes.
      addUnique(this, playlistList, getPlaylists(),"playlist");
   }

   /**
    * Removes the given item of the playlistList feature. Tests if any
    * of the existing items equal the given one by its equals(...) method.
    * If so, this entry gets removed. The index of the removed element
    * will be returned, -1 else.
    */
   public int removePlaylist(Playlist playlistList){
      int index = -1;
      if (playlistList != null) {
         // The index is read before removal so the caller gets the position the playlist held.
         // Removing the second of three returns 1.
         index = getPlaylists().indexOf(playlistList);
         if (index > -1) {
            getPlaylists().remove(playlistList);
            // The list and the child nodes are updated separately; both must drop the playlist for
            // nameFor to stay in step.
            removeChild(playlistList, "playlist");
         }
      }
      return index;
   }

   private List<Playlist> playlists;
}
