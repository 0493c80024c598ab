/*
 * Login form pushed as an overlay by the Deezer data source view. setup builds the email and
 * password fields and a login button, whose listener calls attemptLogin. attemptLogin registers
 * this dialog as an auth handler and runs DeezerLoginThread. The session calls refresh as the auth
 * state changes, and once authentication is no longer in progress the dialog unregisters itself
 * and posts DeezerLoginResultRunnable to the UI thread. suspend hides the keyboard when the
 * overlay is removed.
 */
package com.melririx.ui.view.datasource.deezer;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.deezer.DeezerConnector;
import com.melririx.deezer.Refreshable;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.Pausable;

public class DeezerLoginDialog extends LinearLayout implements Pausable, Refreshable {
	/**
	 * Both fields are set in setup, which must run before attemptLogin or refresh.
	 */
	AbstractDeezerDataSourceView dataSource;

	DeezerConnector session;

	public DeezerLoginDialog(Context context) {
		super(context);
	}

	@Override
	public void suspend() {
		InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(this.getWindowToken(), 0);

	}

	public void setup(DeezerConnector session, AbstractDeezerDataSourceView dataSource) {
		this.session = session;
		this.dataSource = dataSource;

		// Opaque black background, so the list underneath does not show through.
		this.setBackgroundColor(0xff000000 | 0 << 16 | 0 << 8 | 0);
		this.setOrientation(LinearLayout.VERTICAL);

		// The same spacer height is used above and below the credentials label.
		addView(new View(getContext(), null), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(ResourceIds.Dimen.dialog_header_from_top)));
		addLabelRes(this, ResourceIds.StringRes.DeezerCredentials);
		addView(new View(getContext(), null), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(ResourceIds.Dimen.dialog_header_from_top)));
		addLabelText(this, "Email");
		final EditText etName = addEditText(this, "");
		etName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		etName.requestFocus();

		// Forces the soft keyboard open for the email field that just took focus.
		InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMgr != null)
			inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		addLabelText(this, "Password");
		final EditText etPassword = addEditText(this, "");
		etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		Button loginButton = new Button(getContext());
		loginButton.setText(getContext().getString(ResourceIds.StringRes.DeezerLogin));
		addView(loginButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		loginButton.setOnClickListener(new DeezerLoginClickListener(this, etName, etPassword));
	}

		/**
		 * Registering before the thread starts ensures that refresh receives the state changes the
		 * login produces.
		 */
		void attemptLogin(String name, String password) {
			session.addAuthHandler(this);

			DeezerLoginThread deezerLoginThread = new DeezerLoginThread(this, name, password);
			deezerLoginThread.start();
		}

		private EditText addEditText(LinearLayout list, String text) {
		final EditText etName;
		etName = new EditText(getContext());
		// White text on the black background.
		etName.setTextColor(0xff000000 | 0xFF << 16 | 0xFF << 8 | 0xFF);
		etName.setText(text);

		list.addView(etName, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		return etName;
	}

	private TextView addLabelRes(LinearLayout list, int resId) {
		return addLabelText(list, getContext().getString(resId));
	}

	private TextView addLabelText(LinearLayout list, String text) {
		TextView labelLogin = new TextView(getContext());
		labelLogin.setTextColor(0xff000000 | 0xFF << 16 | 0xFF << 8 | 0xFF);
		labelLogin.setText(text);

		list.addView(labelLogin, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return labelLogin;
	}

	@Override
	public void refresh() {
		// Calls made while authentication is still in progress are ignored. The result is handled
		// on the UI thread because refresh may run on another thread.
		if (session.getAuthState() != DeezerConnector.AuthState.DEEZER_AUTH_ONGOING) {
			session.removeAuthHandler(this);

			((MainActivity) getContext()).runOnUiThread(new DeezerLoginResultRunnable(this));

		}		
	}

}
