package com.melririx.player.core.stage.purchase;

import com.melririx.player.config.SpeakerUtils;
import com.melririx.player.stage.StageComponents;
import com.melririx.util2.Checks;
import com.melririx.util.thread.TriggerListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Periodically removes non-purchased speakers from the stage model.
 * <p/>
 * The removal starts once the first check has found items and then runs
 * whenever at least <code>timeoutMillis</code> have passed since the last run.
 */
public class PurchaseExpiryMonitor implements TriggerListener {

	private static final Logger LOG = LoggerFactory.getLogger(PurchaseExpiryMonitor.class);

	private StageComponents player;
	private long timeoutMillis;
	private long lastCheckMillis;
	private boolean firstRun;

	public PurchaseExpiryMonitor(final StageComponents player) {
		Checks.requireNotNull(player);

		this.player = player;
		this.timeoutMillis = 5 * 60 * 1000; // 5 Min
		this.lastCheckMillis = 0;
		this.player.setStageTrigger(this);
		this.firstRun = true;
	}

	// --------------------------------------------------------------------------------

	@Override
	public void onTrigger() {
		final long now = System.currentTimeMillis();

		if (firstRun) {
			// wait until at least one item is found before removing anything
			if (SpeakerUtils.getNonExclusiveItems(player.getStage()).size() > 0) {
				// from now on every trigger checks the timeout
				firstRun = false;
			}
			lastCheckMillis = now;
		} else if (lastCheckMillis + timeoutMillis <= now) {
			LOG.debug("remove non-purchased speakers...");
			SpeakerUtils.resetItems(player.getStage());
			lastCheckMillis = now;
		}
	}

	// --------------------------------------------------------------------------------

	public void setTimeoutMillis(final long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}
}
