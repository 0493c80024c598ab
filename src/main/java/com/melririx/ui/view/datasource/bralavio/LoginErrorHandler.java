package com.melririx.ui.view.datasource.bralavio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.vtuner.tasks.TokenLoadTask;
import com.melririx.player.ui.resources.ResourceIds;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens to the directory login. A token goes on to the callback; a failure is logged, ends the
 * progress dialog and, once per process, is told to the user. The next start logs in again.
 */
class LoginErrorHandler implements TokenLoadTask.Listener {

	private static final Logger LOG = LoggerFactory.getLogger(LoginErrorHandler.class);

	private final Context context;
	private final BralaVioLoadCallback callback;
	private final ProgressDialog progressDialog;

	LoginErrorHandler(Context context, BralaVioLoadCallback callback, ProgressDialog progressDialog) {
		this.context = context;
		this.callback = callback;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onToken(String token) {
		callback.onLoggedIn();
	}

	@Override
	public void onFailed(Throwable throwable) {
		LOG.warn("Radio directory login failed", throwable);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (!BralaVioDataSourceView.dialogShown) {
			BralaVioDataSourceView.dialogShown = true;
			new AlertDialog.Builder(context).setMessage(context.getString(ResourceIds.StringRes.RadioOffline))
				.setPositiveButton(ResourceIds.StringRes.RadioOk, null).show();
		}
	}
}
