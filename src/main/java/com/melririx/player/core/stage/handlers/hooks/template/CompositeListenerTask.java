/*
 * Base for handlers that react to both playback and playlist-entry events. onEvent stores the
 * latest Playback, which finish() returns, and onEntry stores the latest entry, which begin()
 * returns; each is null until its callback has run. execute calls the empty hooks onPrepare and
 * getSession, then the abstract perform, with prepare in a finally block so that it still runs
 * when perform throws.
 */
package com.melririx.player.core.stage.handlers.hooks.template;

import com.melririx.player.events.listener.CompositeListener;
import com.melririx.player.layout.Playback;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.handlers.BaseHandler;

public abstract class CompositeListenerTask extends BaseHandler implements CompositeListener {
	
	private Playback model;
	private AbstractPlaylistEntry secondaryModel;
	
	public CompositeListenerTask(StageComponents stage) {
		super(stage);
	}

	public Playback finish() {
		return model;
	}
	
	@Override
	public void onEvent(Playback model) {
		this.model = model;
	}

	public AbstractPlaylistEntry begin() {
		return secondaryModel;
	}
	
	@Override
	public void onEntry(AbstractPlaylistEntry model) {
		this.secondaryModel = model;
	}
	
	@Override
	protected void execute() {
		onPrepare();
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

	public void onPrepare() {}

}
