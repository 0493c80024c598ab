/*
 * Base view for the service's data source screens. It builds a help page with a login/logout
 * button and keeps a list of overlay views shown over that page. Back handling first removes the
 * overlay at the head of that list, and canGoBack reports true while any overlay remains. When the
 * last overlay goes, subclasses are told through onHeaderReady and the list is refreshed; the same
 * hook also runs on every header bind. Calling suspend locks the stack, so any later
 * updateListView call does nothing.
 */
package com.melririx.ui.view.datasource.spotify;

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

import com.melririx.mapper.SpotifyConnector;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.Pausable;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSpotifyDataSourceView extends GenericDataSourceView {

    private final static Logger logger = LoggerFactory.getLogger(AbstractSpotifyDataSourceView.class);

    /**
     * Static, so one flag is shared by all instances of every subclass.
     */
    protected static boolean enabled = true;
    /**
     * Kept in order; dismissOverlay always takes the element at index 0.
     */
    private List<View> overlayViews = new ArrayList<View>();
    /**
     * Replaced by each call to createView or scrollToPosition. dismissOverlay uses whatever this
     * holds at that moment as the overlay's container.
     */
    protected FrameLayout helpContainer;
    protected Button loginButton;
    /**
     * Set true in onViewSwitched and false in onAfterLayout.
     */
    protected boolean visible;
    protected DialogHeader header;
    /**
     * Set by suspend. While it is true, updateListView skips the refresh, and nothing in this
     * class clears it again.
     */
    protected boolean stackLocked = false;

    protected boolean ready = true;

    /**
     * Field initializers run after super(context, attrs) returns, so getContext() is already valid
     * here. This connector drives the login button label and LoginClickListener's logout.
     */
    protected SpotifyConnector client = SpotifyConnector.getInstance(getContext());

    public AbstractSpotifyDataSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Starts a thread whose only work is to set ready to true.
        startReadyThread();
    }

    private void startReadyThread() {
        new ReadyFlagThread(this).start();
    }

    @Override
    public void suspend() {
        stackLocked = true;
        super.suspend();
    }

    /**
     * Builds a new help container whose centered text is the string resource with id position, and
     * stores it in helpContainer.
     */
    protected View scrollToPosition(int position) {
        helpContainer = new FrameLayout(getContext());

        TextView helpView = new TextView(getContext());
        helpView.setText(getContext().getString(position));
        helpView.setTextColor(0xffff8800);
        helpView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(ResourceIds.Dimen.dialog_hint_text_size));
        FrameLayout.LayoutParams lc = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The text is inset on both sides by the tab-bar height dimension.
        lc.leftMargin = (int) getContext().getResources().getDimension(ResourceIds.Dimen.dialog_music_tab_bar_height);
        lc.rightMargin = lc.leftMargin;

        helpView.setGravity(Gravity.CENTER);
        helpContainer.addView(helpView, lc);

        return helpContainer;
    }

    @Override
    protected View createView(int position) {
        // Layers the frame: the help text first, then a vertical layout drawn over it, which holds
        // the web help page above a button bar.
        helpContainer = new FrameLayout(getContext());

        TextView helpView = new TextView(getContext());
        helpView.setText(getContext().getString(ResourceIds.StringRes.loading_tidal_help));
        helpView.setTextColor(0xffff8800);
        helpView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(ResourceIds.Dimen.dialog_hint_text_size));
        FrameLayout.LayoutParams lc = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        helpView.setGravity(Gravity.CENTER);
        helpContainer.addView(helpView, lc);

        LinearLayout topLayout = new LinearLayout(getContext());
        topLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams fplp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        helpContainer.addView(topLayout, fplp);

        SpotifyHelpView helpContent = new SpotifyHelpView(getContext(), null);
        // A height of 0 with weight 1 gives the help page all the height left over after the
        // fixed-height button bar.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        llp.weight = 1.0f;
        topLayout.addView(helpContent, llp);

        LinearLayout bottomLayout = new LinearLayout(getContext());
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(ResourceIds.Dimen.dialog_music_tab_bar_height));
        // Sets loginButton, which updateLoginButtonText and refreshLoginButton need to be
        // non-null.
        addLoginButton(bottomLayout);
        topLayout.addView(bottomLayout, llp);

        return helpContainer;
    }

    @Override
    public TabItemSpec createStackItem() {
        // Snapshots the selected tab, the scroll position and the search text; the title and the
        // node are passed as null.
        SpotifyListState state = new SpotifyListState(getTabBar().getSelected(), null, null, getScrollPosition(), getSearchText());

        return state;
    }

    /**
     * Removes the head overlay, or returns false if there is none so callers fall through to
     * generic back handling. With animate, the view slides right by this view's measured width
     * over 250 ms and fillAfter keeps it there. A ViewRemovalTask on the main looper then detaches
     * it at 500 ms, after the slide has ended. Without animate, only a Pausable overlay is
     * suspended.
     */
    public boolean dismissOverlay(boolean animate) {
        if (overlayViews.size() > 0) {
            View view = overlayViews.remove(0);

            final View group = view;

            // Captured now because helpContainer may be replaced before the delayed removal runs.
            FrameLayout c1 = helpContainer;

            if (animate) {
                final TranslateAnimation animation = new TranslateAnimation(0.0f, getMeasuredWidth(), 0.0f, 0.0f);
                animation.setDuration(250);
                animation.setFillAfter(true);
                animation.setAnimationListener(new OverlayAnimationListener(this, group, c1));
                group.startAnimation(animation);

                new Handler(Looper.getMainLooper()).postDelayed(new ViewRemovalTask(this, group, c1), 500);
            } else {
                if (group instanceof Pausable) {
                    ((Pausable) view).suspend();
                }
            }

            // header must already be bound through onHeaderBound, otherwise this dereferences
            // null.
            header.updateBackButton();

            // Once the last overlay is gone, subclasses redo their header setup and the list
            // reloads, unless stackLocked is set.
            if (overlayViews.size() == 0) {
                onHeaderReady();
                updateListView(true);
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean handleBack() {
        // Back first closes an overlay with animation; only when none remain does the generic
        // stack handle it.
        if (dismissOverlay(true)) {
            return true;
        }

        return super.handleBack();
    }

    @Override
    public boolean canGoBack() {
        // Each open overlay counts as a back step.
        if (overlayViews.size() > 0) {
            return true;
        }

        return super.canGoBack();
    }

    @Override
    protected void clearStack() {
        getStackItems().size();

        super.clearStack();
    }

    private void addLoginButton(LinearLayout parent) {
        loginButton = new Button(getContext());
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(ResourceIds.Dimen.dialog_header_text_size));
        updateLoginButtonText();

        LinearLayout.LayoutParams lc = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lc.weight = 1.0f;
        parent.addView(loginButton, lc);
        // The listener either starts login or logs out and resets the tabs.
        loginButton.setOnClickListener(new LoginClickListener(this));
    }

    public void refreshLoginButton() {
        updateLoginButtonText();
    }

    private void updateLoginButtonText() {
        // Picks the label from the current authentication state. Because it writes to loginButton,
        // it must run after addLoginButton.
        if (client.isAuthenticated()) {
            loginButton.setText(getContext().getString(ResourceIds.StringRes.TidalLogout));
        } else {
            loginButton.setText(getContext().getString(ResourceIds.StringRes.TidalLogin));
        }
    }

    final void onLoginClicked() {
        // Passes the main activity instance to the connector to start user authentication.
        SpotifyConnector.getInstance(getContext()).authenticateUser(MainActivity.getInstance());
    }

    @Override
    protected void onViewSwitched() {
        visible = true;
    }

    @Override
    protected void onAfterLayout() {
        visible = false;
    }

    @Override
    public void updateListView(boolean b) {
        // Skipped once suspend has set stackLocked.
        if (!stackLocked)
            super.updateListView(b);
    }

    @Override
    public DialogHeader getHeader() {
        return header;
    }

    @Override
    public boolean isSameItem(Object first, Object second) {
        // Compares references, not equals, so two equal but distinct objects count as different
        // items.
        return first == second;
    }

    private SelectionManager selection = new SelectionManager();

    @Override
    public SelectionManager getSelection() {
        return selection;
    }

    @Override
    public void onHeaderBound(DialogHeader header) {
        // Stored before the super call and before onHeaderReady, so that getHeader and
        // dismissOverlay's updateBackButton can see it.
        this.header = header;

        super.onHeaderBound(header);

        onHeaderReady();
    }

    /**
     * Runs on every header bind and again when the last overlay is dismissed, so implementations
     * must tolerate repeated calls.
     */
    protected abstract void onHeaderReady();

}
