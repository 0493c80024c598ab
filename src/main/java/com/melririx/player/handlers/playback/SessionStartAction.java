package com.melririx.player.handlers.playback;

import com.melririx.player.stage.StageComponents;
import com.melririx.player.core.stage.handlers.hooks.template.CompositeListenerTask;
import com.melririx.player.playback.resolve.PlaybackStarter;

public class SessionStartAction extends CompositeListenerTask {

  public SessionStartAction(StageComponents context) {
    super(context);
  }

  @Override
  public void perform() {
    prepareSession();
    // The source switch comes first and is skipped without a channel manager; the play position is
    // set to 0 before the entry is made current and started.
    finish().setPlayPosition(0.0D);
    finish().setCurrentItem(begin());
    finish().startPlayback();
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
