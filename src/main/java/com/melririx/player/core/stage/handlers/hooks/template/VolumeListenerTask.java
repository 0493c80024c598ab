/*
 * Base for volume-listener handlers. onEvent stores the latest Playback, which begin() returns, or
 * null before any event. execute calls the empty hooks onPrepare and prepare, then the abstract
 * perform, and runs finish in a finally block. finish follows perform even when perform throws,
 * but it does not run if an earlier hook throws.
 */
package com.melririx.player.core.stage.handlers.hooks.template;

import com.melririx.player.events.listener.VolumeListener;
import com.melririx.player.layout.Playback;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.handlers.BaseHandler;

public abstract class VolumeListenerTask extends BaseHandler implements VolumeListener {
	private Playback model;

	public VolumeListenerTask(StageComponents stage) {
		super(stage);
	}
	
	public Playback begin() {
		return model;
	}
	
	@Override
	public void onEvent(Playback model) {
		this.model = model;
	}

	@Override
	protected void execute() {
		onPrepare();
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

	public void onPrepare() {}

}
