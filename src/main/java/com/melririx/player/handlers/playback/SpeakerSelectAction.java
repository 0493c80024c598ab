/*
 * Advances the session to the entry after the current one, using a navigator created with true,
 * and stops playback when there is none. Playlists with exactly one entry are left untouched.
 */
package com.melririx.player.handlers.playback;

import com.melririx.player.stage.StageComponents;
import com.melririx.player.core.stage.handlers.hooks.template.ProgressListenerTask;
import com.melririx.player.playback.resolve.PlaylistNavigator;
import com.melririx.player.model.AbstractPlaylistEntry;

public class SpeakerSelectAction extends ProgressListenerTask {

  public SpeakerSelectAction(StageComponents context) {
    super(context);
  }

  @Override
  public void perform() { 
    // Only a size of exactly 1 skips navigation; an empty playlist still asks the navigator.
    if (getSession().getPlaylist().getEntries().size() != 1) {  
      AbstractPlaylistEntry track = new PlaylistNavigator(getSession(), true).next();
      // A null result means no next entry, so playback stops.
      if (track == null) {
        getSession().stopPlayback();
      } else {
        getSession().setCurrentItemAt(track);
      }
    }
  }

}
