/*
 * A template command that holds the playlist entry passed to onEntry. Its execute calls begin,
 * prepare, perform and finish in that order, and the three hooks do nothing unless overridden.
 */
package com.melririx.player.handlers.actions.template;

import com.melririx.player.stage.StageComponents;
import com.melririx.player.handlers.BaseHandler;
import com.melririx.player.events.provider.EntryTask;
import com.melririx.player.model.AbstractPlaylistEntry;

public abstract class SteppedAction extends BaseHandler implements EntryTask {

  /**
   * Stays null until onEntry is called, so perform must not run before it.
   */
  private AbstractPlaylistEntry entry;

  public SteppedAction(StageComponents context) {
    super(context);
  }

  public AbstractPlaylistEntry getEntry() {
    return entry;
  }

  @Override
  public void onEntry(AbstractPlaylistEntry entry) {
    this.entry = entry;
  }

  @Override
  protected void execute() {
    begin();
    prepare();
    // Only perform is inside the try: finish runs even if perform throws, but not if begin or
    // prepare throw.
    try {
      perform();
    } finally {
      finish();
    }
  }

  public void prepare() {

  }

  public void finish() {

  }

  public void begin() {

  }

  public abstract void perform();

}
