/*
 * Opens each of five actions from the menu's last page, one after another, and closes each before
 * the next. For each one, the dialog must be attached, must hold a view of the expected class, and
 * must be detached again once its close button is tapped. The app is started through AppScreens
 * and its discovery ended after the test.
 */
package com.melririx.ui.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.melririx.player.R;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.player.ui.view.shop.ShopView;
import com.melririx.ui.MelririxApplication;
import com.melririx.ui.view.feedback.FeedbackView;
import com.melririx.ui.view.help.HelpView;
import com.melririx.ui.view.info.InfoView;
import com.melririx.ui.view.settings.SettingsView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The actions page of the menu: each action opens its dialog over the stage, and the dialog's
 * close button takes it away again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelririxApplication.class)
public class ActionDialogsTest {

    /**
     * Runs even when an assert fails, so that the speaker discovery started by AppScreens.start
     * does not go on into the next test.
     */
    @After
    public void tearDown() {
        AppScreens.stop();
    }

    @Test
    public void eachActionOpensItsDialog() throws Exception {
        MelririxActivity activity = AppScreens.start();
        open(activity, R.string.action_settings, SettingsView.class);
        open(activity, R.string.action_help, HelpView.class);
        open(activity, R.string.action_feedback, FeedbackView.class);
        open(activity, R.string.action_info, InfoView.class);
        open(activity, R.string.action_shop, ShopView.class);
    }

    private void open(MelririxActivity activity, int label, Class<? extends View> content) throws Exception {
        // The dialog is what the view controller holds after the tap on the item with this label;
        // it is null if the tap opened nothing.
        View dialog = AppScreens.openAction(activity, label);
        assertNotNull(content.getSimpleName() + " opened", dialog);
        assertNotNull(dialog.getParent());
        assertNotNull(AppScreens.find(dialog, content));

        DialogCloseButton close = AppScreens.find(dialog, DialogCloseButton.class);
        // The tap goes to the close button's parent, which dispatches the touch down to the button
        // at its centre.
        AppScreens.tap(close, (ViewGroup) close.getParent());
        // Both checks are needed: the controller must forget the dialog and the view must leave
        // the hierarchy, or the next action would open over it.
        assertNull(content.getSimpleName() + " closed", activity.getViewController().getDialogView());
        assertNull(dialog.getParent());
    }
}
