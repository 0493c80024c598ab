/*
 * Creates an audio source for the entry set through onEntry, and prepares it only when the source
 * reports it can pause.
 */
package com.melririx.player.handlers.actions;

import com.melririx.audio.core.source.AudioSource;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.handlers.actions.template.SteppedAction;

public class AudioStartAction extends SteppedAction {

  public AudioStartAction(StageComponents context) {
    super(context);
  }

  @Override
  public void perform() {
    AudioSource player = getPlayer().createSource(getEntry());
    // A source that is not pausable is created but left unprepared.
    if (player.isPausable()) {
      player.prepare();
    }
  }

}
