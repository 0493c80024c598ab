/*
 * Click handler for the account button: it shows a not-available alert while the service is
 * unavailable, otherwise pushes an upgrade page for a logged-in session or a sign-up page for a
 * logged-out one onto the view's dialog stack.
 */
package com.melririx.ui.view.datasource.tidal;

import android.app.AlertDialog;
import android.view.View;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.player.ui.resources.ResourceIds.StringRes;

class UpgradeButtonClickListener implements View.OnClickListener {
	final AbstractTidalDataSourceView view;

	UpgradeButtonClickListener(final AbstractTidalDataSourceView view) {
		this.view = view;
	}

	public void onClick(View src) {
		// serviceAvailable is set by AuthStatusThread and is true until that thread has finished.
		if (!view.serviceAvailable) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setMessage(view.getContext().getString(StringRes.TidalNotYetAvailable))
					.setPositiveButton(ResourceIds.StringRes.ok, null).show();
		} else {
			// This local view shadows the field, so the data source view is reached through
			// this.view below.
			View view;
			String title;
			if (this.view.session.isAuthenticated()) {
				view = new TidalUpgradeView(this.view.getContext(), null);
				title = this.view.getContext().getString(StringRes.TidalUpgradeToPremium);
				// Only the text after the first newline is used as title, for example A\nB gives
				// B; a newline at index 0 or none leaves the title whole.
				int idx = title.indexOf("\n");
				if (idx > 0) {
					title = title.substring(idx + "\n".length());
				}
			} else {
				view = new TidalRegisterView(this.view.getContext(), null);
				title = this.view.getContext().getString(StringRes.TidalCreateAccount);
			}
			view.setBackgroundColor(this.view.getContext().getResources().getColor(android.R.color.black));
			// The page gets a black background and is then pushed with its title, which also
			// updates the header.
			this.view.pushDialog(view, title);
		}
	}
}
