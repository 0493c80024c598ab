/*
 * Login form shown as a dialog over the Tidal view: setup builds the credential fields and a login
 * button, attemptLogin registers the form as the session's auth handler and starts a LoginThread,
 * and onComplete waits until the auth state leaves the ongoing state before deregistering and
 * posting a LoginResultHandler to the UI thread. setup must be called before any login, since it
 * sets authManager and parentView. suspend hides the soft keyboard when the dialog is closed.
 */
package com.melririx.ui.view.datasource.tidal;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.playback2.PlaybackListener;
import com.melririx.playback2.TidalConnector;
import com.melririx.playback2.TidalConnector.AuthState;
import com.melririx.player.ui.resources.ResourceIds.Dimen;
import com.melririx.player.ui.resources.ResourceIds.StringRes;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.Pausable;

public class TidalLoginDialog extends LinearLayout implements PlaybackListener, Pausable {
	TidalConnector authManager;
	AbstractTidalDataSourceView parentView;

	public TidalLoginDialog(Context context) {
		super(context);
	}

	@Override
	public void suspend() {
		// Hides the keyboard for this view's window so it does not stay open after the dialog is
		// removed.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	public void setup(TidalConnector session, AbstractTidalDataSourceView parentView) {
		this.authManager = session;
		this.parentView = parentView;
		this.setBackgroundColor(Color.BLACK);
		this.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lp;
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) getContext().getResources().getDimension(Dimen.dialog_header_from_top));
		// Empty spacer views of the dialog_header_from_top height sit above the credentials label
		// and between it and the fields.
		addView(new View(getContext(), null), lp);

		addLabelRes(this, StringRes.TidalCredentials);

		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) getContext().getResources().getDimension(Dimen.dialog_header_from_top));
		addView(new View(getContext(), null), lp);

		addLabel(this, "Username");
		final EditText username = addEditField(this, "");
		username.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// The username field takes focus and the keyboard is forced open so typing can start at
		// once; the null check skips only the keyboard step.
		username.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
		addLabel(this, "Password");
		final EditText password = addEditField(this, "");
		// The password variation masks the typed characters.
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		final Button loginButton = new Button(getContext());
		loginButton.setText(getContext().getString(StringRes.TidalLogin));
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(loginButton, lp);
		// The listener gets both fields so it can read their text when the button is clicked.
		loginButton.setOnClickListener(new LoginClickListener(this, username, password));
	}

	void attemptLogin(String username, String password) {
		// Registering happens before the thread starts, so a completion reported by the login
		// cannot arrive before this form is listening.
		authManager.registerAuthHandler(this);
		LoginThread loginThread = new LoginThread(this, username, password);
		loginThread.start();
	}

	private EditText addEditField(LinearLayout parent, String initialText) {
		EditText elem = new EditText(getContext());
		elem.setTextColor(Color.WHITE);
		elem.setText(initialText);
		parent.addView(elem, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return elem;
	}

	private TextView addLabelRes(LinearLayout parent, int value) {
		return addLabel(parent, getContext().getString(value));
	}

	private TextView addLabel(LinearLayout parent, String text) {
		TextView label = new TextView(getContext());
		label.setTextColor(Color.WHITE);
		label.setText(text);
		parent.addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return label;
	}

	@Override
	public void onComplete() {
		// Completions reported while authentication is still ongoing are ignored; the first one
		// after it ends deregisters this form, so later completions no longer reach it.
		if (authManager.getAuthState() != AuthState.TIDAL_AUTH_ONGOING) {
			authManager.deregisterAuthHandler(this);
			((MainActivity) getContext()).runOnUiThread(new LoginResultHandler(this));
		}
	}
}
