/*
 * Base class for Deezer data source views that adds login state, an account button row and a stack
 * of overlay views pushed over the list. The constructor starts LoginStatusChecker, and binding
 * the header stores it and calls the subclass's loadContent. pushView slides a view into the
 * current container. popStackView slides the top view out, with ViewRemovalListener and
 * RemoveViewTask handling removal, and reloads content once the stack is empty. Back handling pops
 * overlays before deferring to the generic view, and suspend blocks further list updates.
 */
package com.melririx.ui.view.datasource.deezer;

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

import com.melririx.deezer.DeezerConnector;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.Pausable;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDeezerDataSourceView extends GenericDataSourceView
{
	/**
	 * Set in onHeaderBound, and both pushView and popStackView use it.
	 */
	protected DialogHeader header;

	/**
	 * Replaced on each call to createView or createHintView, so pushed views go into the container
	 * created most recently.
	 */
	protected FrameLayout container;
	/**
	 * True from a view switch until the next layout pass.
	 */
	protected boolean paused;
	/**
	 * Overlay views in push order, with the last one on top.
	 */
	private List<View> stackViews;

	private SelectionManager selection = new SelectionManager();

	/**
	 * Static, so this flag is shared by every Deezer view instance.
	 */
	protected static boolean enabled = true;

	/**
	 * Set by suspend. Once it is set, updateListView stops reaching the generic implementation.
	 */
	protected boolean headerLocked = false;
	/**
	 * Written from the LoginStatusChecker thread.
	 */
	protected boolean loggedIn = true;
	protected Button signupButton;
	protected Button accountButton;
	
	protected DeezerConnector session;

    public AbstractDeezerDataSourceView(Context context, AttributeSet attrs )
    {
    	super(context, attrs);
    	this.stackViews = new ArrayList<>();
    	this.session = DeezerConnector.getInstance(getContext());
    	// The account check runs on its own thread, so loggedIn may still hold its default while
    	// the view is first built.
    	checkLoginStatus();
    }


	private void checkLoginStatus(){
		new LoginStatusChecker(this).start();
	}
    
    @Override
	public void suspend() {
    	headerLocked = true;
		super.suspend();
	}

	protected View createHintView(int resId) {
		container = new FrameLayout(getContext());

		TextView hintView = new TextView(getContext());
		hintView.setText(getContext().getString(resId));
		// Opaque ARGB 0xFFFF8800 built from separate channel values.
		hintView.setTextColor(0xff000000 | 0xFF << 16 | 0x88 << 8 | 0x00);
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(ResourceIds.Dimen.dialog_hint_text_size));

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Uses the tab bar height as the horizontal inset on both sides.
		flp.leftMargin = (int) getContext().getResources().getDimension(ResourceIds.Dimen.dialog_music_tab_bar_height);
		flp.rightMargin = flp.leftMargin;
		hintView.setGravity(Gravity.CENTER);

		container.addView(hintView, flp);
		return container;
	}

	@Override
	protected View createView(int position) {
		// Builds a loading text layer with a vertical column on top of it: the help page gets all
		// the height the button row leaves free.
		container = new FrameLayout(getContext());

		TextView loadingView = new TextView(getContext());
		loadingView.setText(getContext().getString(ResourceIds.StringRes.loading_deezer_help));
		loadingView.setTextColor(0xff000000 | 0xFF << 16 | 0x88 << 8 | 0x00);
		loadingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(ResourceIds.Dimen.dialog_hint_text_size));

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		loadingView.setGravity(Gravity.CENTER);

		container.addView(loadingView, flp);

		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		container.addView(linearLayout, flp2);

		DeezerHelpView deezerHelpView = new DeezerHelpView(getContext(), null);

		// A zero height with weight 1 lets the help view take whatever space remains after the
		// buttons.
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lp3.weight = 1;
		linearLayout.addView(deezerHelpView, lp3);

		LinearLayout buttons = new LinearLayout(getContext());
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams l4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(ResourceIds.Dimen.dialog_music_tab_bar_height));

		{
			// The signup button is added first, so it sits on the left and the account button on
			// the right.
			addSignupButton(buttons);
		}
		{
			addAccountButton(buttons);
		}
		linearLayout.addView(buttons, l4);
		return container;
	}

	@Override
	public TabItemSpec createStackItem() {
		return new DeezerStackItem(getTabBar().getSelected(), null, null, getScrollPosition(), getSearchText());
	}
	
	/**
	 * Takes the most recently pushed view and returns false when nothing is pushed. When the stack becomes
	 * empty, content is reloaded and the list refreshed.
	 */
	public boolean popStackView(boolean animated) {
		if (stackViews.size() > 0) {
			View v = stackViews.remove(stackViews.size() - 1);

			// Keeps the container current at pop time, so a later replacement of the field does
			// not redirect the removal.
			final FrameLayout container = this.container;

			if (animated) {
				// Slides the view off to the right by its measured width over 250 ms.
				TranslateAnimation tto = new TranslateAnimation(0, getMeasuredWidth(), 0, 0);

				tto.setDuration(250);
				tto.setFillAfter(true);

				tto.setAnimationListener(new ViewRemovalListener(this, v, container));

				v.startAnimation(tto);

				Handler h = new Handler(Looper.getMainLooper());
				// This removal task runs 500 ms later on the main thread, after the 250 ms
				// animation has finished.
				h.postDelayed(new RemoveViewTask(this, v, container), 500);
			} else {
				// Without animation, the view is suspended at once instead of when it is removed
				// after the slide.
				if (v instanceof Pausable)
					((Pausable) v).suspend();
			}

			header.updateBackButton();

			// Returning to the base list reloads the content and refreshes it with progress shown.
			if (stackViews.size() == 0) {
				loadContent();
				updateListView(true);
			}

			return true;
		} else
			return false;
	}

	@Override
	public boolean handleBack() {
		// Back first closes an overlay and defers to the generic stack only when no overlay is
		// left.
		if (!popStackView(true))
			return super.handleBack();
		return true;
	}

	@Override
	public boolean canGoBack() {
		// Overlays count as something to go back from, in addition to the generic stack.
		if (stackViews.size()>0) {
			return true;
		}
		return super.canGoBack();
	}

	@Override
	protected void clearStack() {
		getStackItems().size();

		super.clearStack();
	}

	private void addAccountButton(LinearLayout buttons) {
		accountButton = new Button(getContext());
		accountButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(ResourceIds.Dimen.dialog_header_text_size));

		// The label depends on the current auth state of the session.
		updateAccountButtonText();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		buttons.addView(accountButton, lp);

		accountButton.setOnClickListener(new LoginButtonListener(this));
	}

	/**
	 * Called after login or logout so that both buttons match the new auth state.
	 */
	public void refreshAccountUi() {
		updateSignupState();
		updateAccountButtonText();
	}

	private void updateAccountButtonText() {
		if (session.isAuthenticated()) {
			accountButton.setText(getContext().getString(ResourceIds.StringRes.DeezerLogout));
		} else {
			accountButton.setText(getContext().getString(ResourceIds.StringRes.DeezerLogin));
		}
	}


	final void showLoginDialog() {
		DeezerLoginDialog deezerLoginDialog = new DeezerLoginDialog(getContext());
		deezerLoginDialog.setup(session, this);

		// The login dialog is shown as a stack overlay, so Back closes it.
		pushView(deezerLoginDialog, getContext().getString(ResourceIds.StringRes.DeezerLogin));
	}

	/**
	 * Requires container from createView or createHintView, and header from onHeaderBound. The
	 * view slides in from the right over 250 ms; a null name keeps the current title.
	 */
	public void pushView(View v, String name) {
		stackViews.add(v);

		container.addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		TranslateAnimation tti = new TranslateAnimation(getMeasuredWidth(), 0, 0, 0);
		tti.setDuration(250);
		tti.setFillAfter(true);

		v.startAnimation(tti);

		if (name != null) {
			// Any new title is shown with the radio icon.
			header.initialize(name, ResourceIds.DrawableRes.item_radio);
		}
		header.updateBackButton();
	}

	private void updateSignupState() {
		// Once authenticated, the signup label comes from the user's premium status: it is fetched
		// on a worker thread and applied on the UI thread.
		if (session.isAuthenticated()) {
			PremiumStatusLoader asyncTask = new PremiumStatusLoader(this);
			asyncTask.start();
		} else
			signupButton.setText(getContext().getString(ResourceIds.StringRes.DeezerCreateAccount));
	}

	@Override
	protected void onViewSwitched() {
		// Marked paused while the view switch is in progress, and cleared by the next
		// onAfterLayout.
		paused = true;
	}

	@Override
	protected void onAfterLayout() {
		paused = false;
	}

	@Override
	public void updateListView(boolean showProgress) {
		// After suspend has locked the header, list refreshes are ignored.
		if (!headerLocked)
			super.updateListView(showProgress);
	}

	@Override
	public DialogHeader getHeader() {
		return header;
	}

	@Override
	public boolean isSameItem(Object itemLeft, Object itemRight) {
		return itemLeft == itemRight;		
	}

	@Override
	public SelectionManager getSelection() {
		return selection;
	}

	@Override
	public void onHeaderBound(DialogHeader header) {
		// The header is stored before anything else, so pushView and popStackView have it. Content
		// loads only after the generic binding is done.
		this.header = header;
		super.onHeaderBound(header);

		loadContent();
	}

	protected abstract void loadContent();


	private void addSignupButton(LinearLayout buttons) {
		signupButton = new Button(getContext());
		signupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(ResourceIds.Dimen.dialog_header_text_size));

		// Sets the initial label before the button joins the row; for a logged-in user, the text
		// arrives later from PremiumStatusUpdater.
		updateSignupState();

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		lp2.weight = 1;
		buttons.addView(signupButton, lp2);

		signupButton.setOnClickListener(new DeezerUpgradeClickListener(this));
	}
}
