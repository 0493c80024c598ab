package com.melririx.player.handlers.playback;

import com.melririx.player.stage.StageComponents;
import com.melririx.player.control.stage.handlers.playback.template.AbstractSessionStopAction;
import com.melririx.player.playback.resolve.PlaybackStarter;
import com.melririx.player.layout.PlaybackState;

public class SessionStopAction extends AbstractSessionStopAction {

  public SessionStopAction(StageComponents context) {
    super(context);
  }

  @Override
  public void perform() {
    startSession();
    // The source is switched before the state is marked STOPPED. Unlike the start action, this
    // step has no null check on the channel manager.
    finish().setState(PlaybackState.STOPPED);
  }

  @Override
  public void getSession() {
    getChannelManager().reset();
  }

  @Override
  public void prepare() {
    getChannelManager().refresh();
  }

  private void startSession() {
    new PlaybackStarter(finish(), getChannelManager()).switchSource();
  }

}
