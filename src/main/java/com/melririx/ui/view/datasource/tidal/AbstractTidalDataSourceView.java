/*
 * Base view for the Tidal data source: it builds a help page with account and login buttons, keeps
 * a stack of dialog views slid over that page, and keeps the buttons in step with the session's
 * login state. The constructor takes the shared TidalConnector and starts a thread that records
 * whether the service is available. createView must run before the buttons or dialogs are used,
 * since it creates dialogContainer and both buttons, and onHeaderBound must run before pushDialog
 * or popDialog. Subclasses supply refreshContent, called when the header is bound and when the
 * dialog stack empties.
 */
package com.melririx.ui.view.datasource.tidal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.playback2.TidalConnector;
import com.melririx.player.ui.resources.ResourceIds.Dimen;
import com.melririx.player.ui.resources.ResourceIds.DrawableRes;
import com.melririx.player.ui.resources.ResourceIds.StringRes;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.Pausable;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTidalDataSourceView extends GenericDataSourceView {
	protected static boolean autoLoginEnabled = true;

	@SuppressWarnings("unused")
	private static final Logger LOG = LoggerFactory.getLogger(AbstractTidalDataSourceView.class);

	protected Button loginButton;
	protected Button accountButton;
	protected FrameLayout dialogContainer;
	/**
	 * Pushed dialog views in order; the last element is the visible top dialog.
	 */
	private List<View> dialogStack = new ArrayList<View>();
	protected TidalConnector session;
	protected DialogHeader header;
	/**
	 * Set by suspend and never cleared here; once true, updateListView does nothing.
	 */
	protected boolean destroyed = false;
	protected boolean paused;
	/**
	 * Starts true and is overwritten by AuthStatusThread, so until that thread finishes the
	 * service counts as available.
	 */
	protected boolean serviceAvailable = true;

	private SelectionManager selection = new SelectionManager();

	public AbstractTidalDataSourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.session = TidalConnector.getInstance(getContext());
		// The availability check runs on its own thread, so the constructor does not wait for the
		// session.
		startAuthCheck();
	}

	private void startAuthCheck() {
		AuthStatusThread ast = new AuthStatusThread(this);
		ast.start();
	}

	@Override
	public void suspend() {
		this.destroyed = true;
		super.suspend();
	}

	protected View scrollToPosition(int resourceId) {
		// Replaces dialogContainer with a new frame, so later pushDialog and popDialog calls act
		// on this frame and not on the one from createView.
		dialogContainer = new FrameLayout(getContext());
		final TextView label = new TextView(getContext());
		label.setText(getContext().getString(resourceId));
		label.setTextColor(0xFFFF8800);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getContext().getResources().getDimension(Dimen.dialog_hint_text_size));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Both side margins equal the tab bar height dimension, keeping the centered label clear
		// of the edges.
		lp.leftMargin = (int) getContext().getResources().getDimension(Dimen.dialog_music_tab_bar_height);
		lp.rightMargin = lp.leftMargin;
		label.setGravity(Gravity.CENTER);
		dialogContainer.addView(label, lp);
		return dialogContainer;
	}

	@Override
	protected View createView(int viewId) {
		// The frame holds the loading label first and the help page with the button row above it,
		// so the label shows only where the wrapper draws nothing.
		dialogContainer = new FrameLayout(getContext());
		final TextView label = new TextView(getContext());
		label.setText(getContext().getString(StringRes.loading_tidal_help));
		label.setTextColor(0xFFFF8800);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getContext().getResources().getDimension(Dimen.dialog_hint_text_size));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		label.setGravity(Gravity.CENTER);
		dialogContainer.addView(label, lp);
		
		LinearLayout dialogWrapper=new LinearLayout(getContext());
		dialogWrapper.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams lp2=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialogContainer.addView(dialogWrapper,lp2);

		final TidalHelpView sv = new TidalHelpView(getContext(), null);

		// Height 0 with weight 1 makes the help page take all height the fixed button row leaves
		// over.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		llp.weight = 1.0f;
		dialogWrapper.addView(sv, llp);
		
		
		//-- Schaltflächen
		LinearLayout switchButtonsLayout = new LinearLayout(getContext());
		switchButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// The row has the tab bar height; the account button is added before the login button, so
		// it sits on the left, and each takes half the width by weight 1.
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(Dimen.dialog_music_tab_bar_height));
		//--- Registerbutton
		
		addRegisterButton(switchButtonsLayout);
		//--- Loginbutton
		addLoginButton(switchButtonsLayout);

		//Schaltflächen
		dialogWrapper.addView(switchButtonsLayout, llp);
		return dialogContainer;
	}

	@Override
	public TabItemSpec createStackItem() {
		// The stack item keeps the selected tab, scroll position and search text so the list can
		// be restored on back navigation.
		return new TidalItemListDataSource(getTabBar().getSelected(), null, null, getScrollPosition(), getSearchText());
	}

	public boolean popDialog(boolean animate) {
		boolean returnValue = false;
		// An empty stack pops nothing and returns false, which lets handleBack fall through to the
		// superclass.
		if (dialogStack.size() > 0) {
			final View view = dialogStack.remove(dialogStack.size() - 1);
			final FrameLayout parent = dialogContainer;

			if (animate) {
				// Slides the view right by the view's measured width over 250 ms; fillAfter keeps
				// it off screen until it is removed.
				TranslateAnimation anim = new TranslateAnimation(0, this.getMeasuredWidth(), 0, 0);
				anim.setDuration(250);
				anim.setFillAfter(true);
				anim.setAnimationListener(new DialogAnimationListener(this, view, parent));
				view.startAnimation(anim);

				Handler handler = new Handler(Looper.getMainLooper());
				// Removal is posted 500 ms later on the main looper, after the 250 ms slide has
				// ended, so the view is not detached mid-animation.
				handler.postDelayed(new ViewRemovalRunnable(this, view, parent), 500);
			} else {
				// Without animation a Pausable view is only suspended at once.
				if (view instanceof Pausable) {
					((Pausable) view).suspend();
				}
			}
			header.updateBackButton();
			returnValue = true;
			// When the last dialog is gone the underlying content is refreshed and the list
			// rebuilt as an initial update.
			if (dialogStack.size() == 0) {
				refreshContent();
				updateListView(true);
			}
		}
		return returnValue;
	}

	@Override
	public boolean handleBack() {
		// Back first closes the top dialog with animation; only with no dialog open does the
		// superclass handle it.
		boolean returnValue = popDialog(true);
		if (!returnValue) {
			returnValue = super.handleBack();
		}
		return returnValue;
	}

	protected abstract void refreshContent();

	@Override
	public boolean canGoBack() {
		// Any open dialog means back is possible, whatever the superclass says.
		boolean returnValue = dialogStack.size() > 0;
		if (!returnValue) {
			returnValue = super.canGoBack();
		}
		return returnValue;
	}

	@Override
	protected void clearStack() {
		getStackItems().size();
		super.clearStack();
	}

	private void addLoginButton(LinearLayout dialogContainer) {
		// - - - - - - - - - - - -
		// Loginbutton anlegen
		// - - - - - - - - - - - -
		this.loginButton = new Button(getContext());
		this.loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getContext().getResources().getDimension(Dimen.dialog_header_text_size));
		updateLoginButtonText();

		// Width 0 with weight 1 makes the login button share the row equally with the account
		// button.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		lp.weight = 1.0f;
		dialogContainer.addView(this.loginButton, lp);
		// Loginbutton Callback Implementation anlegen
		loginButton.setOnClickListener(new AccountButtonClickListener(this));
	}

	public void onLoginStateChanged() {
		updateAccountButton();
		updateLoginButtonText();
	}

	private void updateLoginButtonText() {
		// The text reflects the session at call time; it is called again from onLoginStateChanged
		// when the state changes.
		if (session.isAuthenticated()) {
			loginButton.setText(getContext().getString(StringRes.TidalLogout));
		} else {
			loginButton.setText(getContext().getString(StringRes.TidalLogin));
		}
	}

	void showLoginDialog() {
		final TidalLoginDialog view = new TidalLoginDialog(getContext());
		// The dialog receives this view so its login result can be reported back here.
		view.setup(session, AbstractTidalDataSourceView.this);
		pushDialog(view, getContext().getString(StringRes.TidalLogin));
	}

	/**
	 * Needs dialogContainer from createView and header from onHeaderBound. A null title keeps the
	 * current header title.
	 */
	public void pushDialog(final View view, String title) {
		dialogStack.add(view);
		dialogContainer.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The new dialog slides in from the right edge to position 0 over 250 ms.
		TranslateAnimation anim = new TranslateAnimation(this.getMeasuredWidth(), 0, 0, 0);
		anim.setDuration(250);
		anim.setFillAfter(true);
		view.startAnimation(anim);

		if (title != null) {
			// A non-null title resets the header with that title and the item_radio drawable.
			header.initialize(title, DrawableRes.item_radio);
		}
		// Called after the push so the back button sees the grown stack.
		header.updateBackButton();
	}

	private void updateAccountButton() {
		// For a logged-in session the subscription is fetched on SubscriptionLoadThread and the
		// label is set later on the UI thread; otherwise the create-account text is set at once.
		// accountButton must already exist.
		if (session.isAuthenticated()) {
			SubscriptionLoadThread loadThread = new SubscriptionLoadThread(this);
			loadThread.start();
		} else {
			accountButton.setText(getContext().getString(StringRes.TidalCreateAccount));
		}
	}

	@Override
	protected void onViewSwitched() {
		paused = true;
	}

	@Override
	protected void onAfterLayout() {
		paused = false;
	}

	@Override
	public void updateListView(boolean a_initial) {
		if (!destroyed) {
			super.updateListView(a_initial);
		}
	}

	@Override
	public DialogHeader getHeader() {
		return header;
	}

	@Override
	public boolean isSameItem(Object item1, Object item2) {
		// Items count as the same only when they are the same object; equals is not used.
		return item1 == item2;
	}

	@Override
	public SelectionManager getSelection() {
		return selection;
	}

	private void addRegisterButton(LinearLayout dialogContainer) {
		// - - - - - - - - - - - -
		// Registerbutton anlegen
		// - - - - - - - - - - - -
		this.accountButton = new Button(getContext());
		this.accountButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getContext().getResources().getDimension(Dimen.dialog_header_text_size));

		// Called before the button is added to the row, so the label is set as soon as it appears.
		updateAccountButton();
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		lp.weight = 1.0f;
		dialogContainer.addView(this.accountButton, lp);
		this.accountButton.setOnClickListener(new UpgradeButtonClickListener(this));
	}

	@Override
	public void onHeaderBound(DialogHeader newHeader) {
		// The header is stored before refreshContent runs, since popDialog and pushDialog rely on
		// header.
		this.header = newHeader;
		super.onHeaderBound(newHeader);
		refreshContent();
	}

}
