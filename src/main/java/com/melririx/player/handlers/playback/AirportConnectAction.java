package com.melririx.player.handlers.playback;

import com.melririx.player.stage.StageComponents;
import com.melririx.player.control.stage.handlers.playback.template.AbstractAirportConnectAction;
import com.melririx.player.playback.resolve.PlaylistNavigator;
import com.melririx.player.model.AbstractPlaylistEntry;

public class AirportConnectAction extends AbstractAirportConnectAction {

  public AirportConnectAction(StageComponents context) {
    super(context);
  }

  @Override
  public void perform() {
    // When the navigator has no next entry, only getPreparationState is called and the current
    // entry stays.
    AbstractPlaylistEntry track = new PlaylistNavigator(getSession(), false).next();
    if (track == null) {
      getSession().getPreparationState();
    } else {
      getSession().replaceWith(track);
    }
  }

}
