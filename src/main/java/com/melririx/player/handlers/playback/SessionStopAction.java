/*
 * On execute, switches the source of the playback returned by finish() and then marks it STOPPED.
 * getSession resets the channel manager and prepare refreshes it, with no null check, so a channel
 * manager must be present.
 */
package com.melririx.player.handlers.playback;

import com.melririx.player.stage.StageComponents;
import com.melririx.player.core.stage.handlers.hooks.template.StateListenerTask;
import com.melririx.player.playback.resolve.PlaybackStarter;
import com.melririx.player.layout.PlaybackState;

public class SessionStopAction extends StateListenerTask {

  public SessionStopAction(StageComponents context) {
    super(context);
  }

  @Override
  public void perform() {
    // The source is switched before the state changes to STOPPED.
    switchSource();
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

  private void switchSource() {
    new PlaybackStarter(finish(), getChannelManager()).switchSource();
  }

}
