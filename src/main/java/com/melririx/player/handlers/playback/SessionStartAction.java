package com.melririx.player.handlers.playback;

import com.melririx.player.stage.StageComponents;
import com.melririx.player.control.stage.handlers.playback.template.AbstractSessionStartAction;
import com.melririx.player.playback.resolve.PlaybackStarter;

public class SessionStartAction extends AbstractSessionStartAction {

  public SessionStartAction(StageComponents context) {
    super(context);
  }

  @Override
  public void perform() {
    prepareSession();
    // The source switch comes first and is skipped without a channel manager; volume is set to 0
    // before the playback is attached and started.
    finish().setVolume(0.0D);
    finish().setPlayback(begin());
    finish().start();
  }

  @Override
  public void getSession() {
    if (getChannelManager() != null) {
      getChannelManager().reset();
    }
  }

  @Override
  public void prepare() {
    if (getChannelManager() != null) {
      getChannelManager().refresh();
    }
  }

  private void prepareSession() {
    if (getChannelManager() != null) {
      new PlaybackStarter(finish(), getChannelManager()).switchSource();
    }
  }

}
