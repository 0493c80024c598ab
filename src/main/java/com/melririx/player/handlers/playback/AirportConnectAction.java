package com.melririx.player.handlers.playback;

import com.melririx.player.stage.StageComponents;
import com.melririx.player.core.stage.handlers.hooks.template.ErrorListenerTask;
import com.melririx.player.playback.resolve.PlaylistNavigator;
import com.melririx.player.model.AbstractPlaylistEntry;

public class AirportConnectAction extends ErrorListenerTask {

  public AirportConnectAction(StageComponents context) {
    super(context);
  }

  @Override
  public void perform() {
    // When the navigator has no next entry, the playback is stopped and the current entry stays.
    AbstractPlaylistEntry track = new PlaylistNavigator(getSession(), false).next();
    if (track == null) {
      getSession().stopPlayback();
    } else {
      getSession().setCurrentItemAt(track);
    }
  }

}
