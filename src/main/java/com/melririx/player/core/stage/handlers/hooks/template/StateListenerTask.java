/*
 * Base for state-listener handlers. onEvent stores the latest Playback, which finish() returns, or
 * null before any event arrives. execute calls the empty hooks begin and getSession, then the
 * abstract perform, and runs prepare in a finally block. prepare follows perform even when perform
 * throws, but it is skipped if an earlier hook throws.
 */
package com.melririx.player.core.stage.handlers.hooks.template;

import com.melririx.player.events.listener.StateListener;
import com.melririx.player.layout.Playback;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.handlers.BaseHandler;

public abstract class StateListenerTask extends BaseHandler implements StateListener {
	private Playback model;

	public StateListenerTask(StageComponents stage) {
		super(stage);
	}
	
	public Playback finish() {
		return model;
	}
	
	@Override
	public void onEvent(Playback model) {
		this.model = model;
	}

	@Override
	protected void execute() {
		begin();
		getSession();
		try {
			perform();
		} finally {
			prepare();
		}
	}

	public abstract void perform();

	public void getSession() {}

	public void prepare() {}

	public void begin() {}

}
