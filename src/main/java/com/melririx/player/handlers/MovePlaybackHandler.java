package com.melririx.player.handlers;

import com.melririx.util2.Checks;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.layout.Playback;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MovePlaybackHandler extends BaseHandler {
  
  private static final Logger LOG = LoggerFactory.getLogger(MovePlaybackHandler.class);


  private static final int MAX_RETRIES = 3;

  private int retries;

  private Playback target;

  public MovePlaybackHandler(Playback target, StageComponents context) {
    super(context);
    Checks.requireNotNull(target);
    this.target = target;
  }

  @Override
  protected void execute() {
    try {
      context.getVolumeProcessor().onItemChanged(target);
    } catch (Exception ex) {
      // Each failure logs and re-enqueues this same instance, so the move is retried up to
      // MAX_RETRIES times with no delay.
      LOG.error("Abnormal Exception in MovePlaybackHandler. BUG: 809", ex);
      // Retry by queueing this handler again
      if (retries++ < MAX_RETRIES) {
        post(this);
      }
    }
  }

}
