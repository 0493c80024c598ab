/*
 * Dispatches actions by their concrete type to the overlay controller and gives device feedback
 * for dialogs.
 */
package com.melririx.ui.action;

import android.app.Activity;
import android.util.Log;

import com.melririx.player.action.AbstractAction;
import com.melririx.player.action.OpenDataSourceAction;
import com.melririx.player.action.OpenDialogAction;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.OverlayController;

public class ActionExecutor {
	private Activity activity;
	
	private OverlayController viewController;
	
	public ActionExecutor(Activity activity, OverlayController viewController) {
		this.activity = activity;
		this.viewController = viewController;
	}

	public void execute(AbstractAction action) {
		Log.d("com.melririx.player.ui", "Execute action: " + action);
		
		if (action instanceof OpenDataSourceAction) {
			// The cast requires the executor to be built with a MainActivity; the data source
			// opens on its current stage.
			viewController.openDataSource(((OpenDataSourceAction)action).getDataSource(), ((MainActivity)activity).getCurrentStage());
		} else if (action instanceof OpenDialogAction) { 
			// openDialog reports whether the dialog was shown as a popup; popups vibrate, other
			// dialogs play the OK indicator.
			boolean asPopup = viewController.openDialog((OpenDialogAction)action);
			if (asPopup) {
				DeviceUtils.vibrate(activity);
			} else {
				DeviceUtils.playOkIndicator(activity);
			}
		} else {
			// Any other type ends the process; for a null action, getClass throws before the exit
			// is reached.
			Log.e("com.melririx.player.ui", "Not supported action type: " + action.getClass());
			System.exit(-1);
		}
	}

	
}
