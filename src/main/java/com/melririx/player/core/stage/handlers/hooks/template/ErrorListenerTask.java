/*
 * Base for error-listener handlers. onEvent stores the latest Playback, which getSession() returns
 * and which is null before the first event. execute calls begin, prepare and the abstract perform,
 * then finish in a finally block, so finish runs whenever perform was reached, even if perform
 * throws. An exception from begin or prepare skips both perform and finish.
 */
package com.melririx.player.core.stage.handlers.hooks.template;

import com.melririx.player.events.listener.ErrorListener;
import com.melririx.player.layout.Playback;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.handlers.BaseHandler;

public abstract class ErrorListenerTask extends BaseHandler implements ErrorListener {
	private Playback model;

	public ErrorListenerTask(StageComponents stage) {
		super(stage);
	}
	
	public Playback getSession() {
		return model;
	}
	
	@Override
	public void onEvent(Playback model) {
		this.model = model;
	}

	@Override
	protected void execute() {
		begin();
		prepare();
		try {
			perform();
		} finally {
			finish();
		}
	}

	public abstract void perform();

	public void prepare() {}

	public void finish() {}

	public void begin() {}

}
