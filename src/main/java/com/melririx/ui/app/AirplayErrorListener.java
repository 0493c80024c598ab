package com.melririx.ui.app;

import app.model.ModelEvent;
import app.model.ModelListener;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.device.AirportDevice;

/**
 * Registers itself as {@link ModelListener} on the given {@link AbstractSettings} object and shows all airplay connection exceptions to the user via a toast.
 */
public class AirplayErrorListener implements ModelListener {
	MainActivity activity;
	private AbstractSettings settings;

	/**
	 * ctor
	 * @param cxt The {@link MainActivity} to obtain resources from
	 * @param model The {@link AbstractSettings} object to listen for
	 */
	public AirplayErrorListener(MainActivity cxt, AbstractSettings model) {
		activity = cxt;
		settings = model;
		// Registers in the constructor; call detach to stop receiving events.
		model.addListener(this);
	}
	
	public void detach() {
		settings.removeListener(this);
	}
	
	/* (non-Javadoc)
	 * @see app.model.ModelListener#onAdded(app.model.ModelEvent)
	 */
	@Override
	public void onAdded(ModelEvent event) {
		// Only lastConnectionException events on AirportDevice targets are shown; added and
		// changed events are handled the same way.
		if (event.getTarget() instanceof AirportDevice && event.getName() == "lastConnectionException") {
			AirportDevice device = (AirportDevice)event.getTarget();
			showError(device, device.getLastConnectionExceptionValue());
		}
	}

	private void showError(final AirportDevice device, final String errorText) {
		// A null error text shows no toast.
		if (errorText != null) {
			//convert text error message to user friendly msg
			final String lowerErrorText = errorText.toLowerCase();

			// The lowercase copy lets the toast match bandwidth errors in any casing; the toast is
			// posted to the UI thread.
			activity.runOnUiThread(new AirplayErrorToast(this, errorText, lowerErrorText, device));
		}
	}

	/* (non-Javadoc)
	 * @see app.model.ModelListener#onRemoved(app.model.ModelEvent)
	 */
	@Override
	public void onRemoved(ModelEvent event) {
	}

	/* (non-Javadoc)
	 * @see app.model.ModelListener#onChanged(app.model.ModelEvent)
	 */
	@Override
	public void onChanged(ModelEvent event) {
		if (event.getTarget() instanceof AirportDevice && event.getName() == "lastConnectionException") {
			AirportDevice device = (AirportDevice)event.getTarget();
			showError(device, device.getLastConnectionExceptionValue());
		}
	}
	
}
