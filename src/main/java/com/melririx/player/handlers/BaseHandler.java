/*
 * Base for stage commands that carry StageComponents: it passes null to BaseCommand, requires a
 * non-null context and exposes accessors over it. post is the route handlers use to chain
 * follow-up work. It hands a Runnable to the stage command processor's queue instead of running
 * it, so the posted work runs later.
 */
package com.melririx.player.handlers;

import com.melririx.util2.Checks;
import com.melririx.player.command.impl.BaseCommand;
import com.melririx.player.stage.StageCommandProcessor;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.playback.resolve.SourceResolver;
import com.melririx.player.volume.VolumeManager;

public abstract class BaseHandler extends BaseCommand {

  protected StageComponents context;

  public BaseHandler(StageComponents context) {
    super(null);
    Checks.requireNotNull(context);
    this.context = context;
  }

  public StageComponents getContext() {
    return context;
  }

  /**
   * The speaker group and source resolver, under other names.
   */
  public VolumeManager getChannelManager() {
    return context.getSpeakerGroup();
  }

  public StageCommandProcessor getExecutor() {
    return context.getCommandProcessor();
  }

  public SourceResolver getPlayer() {
    return context.getSourceResolver();
  }

  /**
   * Nothing runs here; the runnable only joins the processor's queue behind commands already
   * enqueued.
   */
  protected void post(Runnable runnable) {
    getExecutor().enqueue(runnable);
  }

}
