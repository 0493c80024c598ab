/*
 * Builds and runs the settings screen as a ListView. On construction it takes the player model,
 * the configuration's data sources and the current stage from the hosting MainActivity, fills a
 * SettingsAdapter group by group with model values and custom items, and then listens for
 * configuration changes. Sub-pages are pushed over the list into the parent FrameLayout with
 * addPage and removed with popPage, and back navigation through the bound DialogHeader drives that
 * removal. Four startup and layout switches live in the default SharedPreferences rather than the
 * model; they are loaded into BooleanValue items while building and written back in suspend.
 * suspend also stops listening, closes all pages, notifies the optional SettingsCallback, shows a
 * restart notice when one was requested and saves the model through the activity.
 */
package com.melririx.ui.view.settings;

import app.model.ModelEvent;
import app.model.ModelListener;
import app.model.value.BooleanValue;
import app.model.value.IntValue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.layout.Stage;
import com.melririx.player.config.migration.RemoteConfig;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.media.model.DataSources;
import com.melririx.player.media.model.MoreDataSource;
import com.melririx.player.deezer.DeezerDataSource;
import com.melririx.player.deezer.StreamingDataSource;
import com.melririx.player.ipod.IPodDataSource;
import com.melririx.player.c.b.a.sample.SampleGroupDataSource;
import com.melririx.player.tidal.TidalDataSource;
import com.melririx.player.upnp.UpnpDataSource;
import com.melririx.player.bralavio.BralaVioDataSource;
import com.melririx.player.bralavio.model.WebRadioDataSource;
import com.melririx.player.ui.resources.ResourceIds.DrawableRes;
import com.melririx.player.ui.resources.ResourceIds.Id;
import com.melririx.player.ui.resources.ResourceIds.StringRes;
import com.melririx.player.ui.resources.ResourceIds.Layout;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.BackHandler;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.HeaderListener;
import com.melririx.ui.view.Pausable;
import com.melririx.ui.view.MelririxModelHolder;
import com.melririx.ui.view.settings.forcedencryption.ForcedEncryptionSetting;
import com.melririx.ui.view.settings.latency.LatencySetting;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The list itself shows the grouped settings rows, while pages opened from rows are stacked as
 * sibling views in the same parent FrameLayout. The parent must therefore be a FrameLayout, or the
 * casts in addPage and popPage fail.
 */
public class SettingsView extends ListView implements ModelListener, Pausable, MelririxModelHolder, BackHandler, HeaderListener {
	private static final Logger logger = LoggerFactory.getLogger(SettingsView.class);

	/**
	 * Set only by markRestartNeeded and read only by showRestartDialog, so once set it stays true
	 * for the lifetime of this view.
	 */
	private boolean restartRequired;
	private AirSuiteModel model;
	/**
	 * Null unless the constructing context also implements SettingsCallback, so every use of it is
	 * guarded by a null check.
	 */
	private SettingsCallback settingsListener;
	/**
	 * The stage that was current when the view was built; all stage-level switches are read from
	 * and written to this object.
	 */
	private Stage playerSettings;
	SettingsAdapter adapter;

	/**
	 * Set by suspend before it pops the remaining pages, so that popPage skips header updates
	 * while the screen is closing.
	 */
	private boolean finishing;
	/**
	 * Only stored and returned through the MelririxModelHolder methods; nothing else in this class
	 * reads it.
	 */
	private OperationAwareModel melririxModelPart;
	/**
	 * The next four values hold preference-backed switches and are created lazily by the add
	 * methods. A switch whose item was never created stays null, so suspend writes back only the
	 * items that exist.
	 */
	private BooleanValue splashScreenItem;
	private BooleanValue soundLogoItem;
	private BooleanValue forceXLargeItem;
	private BooleanValue softButtonsItem;

	/**
	 * Provides the list that findModelPart scans to decide which data-source rows are offered.
	 */
	private DataSources settingsSource;

	/**
	 * Assigned in onHeaderBound, and addPage, popPage and updateTitle call it without a null
	 * check, so the header must be bound before pages are used.
	 */
	DialogHeader dialogHeader;

	/**
	 * Stack of pushed pages, with the last element on top. canGoBack and popPage depend only on
	 * its size.
	 */
	List<View> pageViews = new ArrayList<View>();
	/**
	 * Titles passed to addPage are appended here in push order.
	 */
	List<String> pageTitles = new ArrayList<String>();
	/**
	 * Guards scheduleRefresh so a burst of change events starts at most one DelayedRefreshThread
	 * until the flag is cleared again.
	 */
	boolean refreshScheduled = false;

	/**
	 * The context must be a MainActivity, because it is cast without a check. A ClassCastException
	 * is thrown otherwise.
	 */
	public SettingsView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		if (ctx instanceof SettingsCallback) {
			settingsListener = (SettingsCallback) ctx;
		}

       this.model = ((MainActivity)ctx).getPlayerModel();
       this.settingsSource = ((MainActivity)ctx).getPlayerModel().getConfiguration().getSources();
	   playerSettings = ((MainActivity)ctx).getCurrentStage();

       adapter = new SettingsAdapter(ctx, this);
       // A failure while building items is logged rather than thrown, so the view still gets its
       // adapter and its listener even if only some groups were added.
       try {
           buildItems();
       } catch(Exception e) {
           logger.error("Error initializing settings", e);
       }
       setAdapter(adapter);
       adapter.notifyDataSetChanged();
       // The listener is registered last, after the adapter is in place. From then on any
       // configuration change reaches onChanged until suspend removes it.
       model.getConfiguration().addListener(this);
    }

	@Override
	public void suspend() {
		// Removing the listener first means that writes made during teardown can no longer
		// schedule a refresh.
		model.getConfiguration().removeListener(this);
		finishing = true;
		// The current view is refreshed while finishing is already true, and before the callback,
		// so onSettingsChanged runs after this refresh.
		adapter.refreshCurrentView();
		if (settingsListener != null) {
			settingsListener.onSettingsChanged();
		}
		// Pops all pages without animation, which suspends any page that implements Pausable. The
		// loop stops when popPage returns false on an empty stack.
		while (popPage(false))
			;
		// soundLogoItem and splashScreenItem are created by addStartupItems in the build order.
		// forceXLargeItem exists only on screens that are not extra large, and softButtonsItem
		// only on API 19 or later without a permanent menu key, so those two need the null checks.
		setSoundLogoEnabled(getContext(), soundLogoItem.getValue());
		setSplashScreenShown(getContext(), splashScreenItem.getValue());
		if (forceXLargeItem != null) {
			setForceXLargeLayoutOnStage(getContext(), forceXLargeItem.getValue());
		}
		if (softButtonsItem != null) {
			setSoftButtonsEnabled(getContext(), softButtonsItem.getValue());
		}
		// The restart notice is shown after all preferences are committed, and the model is saved
		// after that.
		showRestartDialog();
		restartApp();
	}

	/**
	 * Saves the model through the hosting activity; nothing else is done here.
	 */
	private void restartApp() {
		((MainActivity) getContext()).saveModel();
	}

	/**
	 * The OK button has no listener, so pressing it only closes the dialog.
	 */
	private void showRestartDialog() {
		if (restartRequired) {
			new AlertDialog.Builder(getContext()).setTitle(getContext().getResources().getString(StringRes.RestartTitle))
					.setMessage(getContext().getResources().getString(StringRes.RestartTextAndroid)).setPositiveButton(StringRes.ok, null).show();
		}
	}

	/**
	 * The call order fixes the order of the groups in the list. notifySettingsBuilt runs once
	 * every group has been added, so the callback sees the full adapter, and updateVisibleItems
	 * runs after any rows the callback added.
	 */
	private void buildItems() {
		addSpeakerItems();
		addStageItems();
        addPlaybackItems();
		addDatasourceItems();
		addMenuItems();
		addFamilyItems();
		addStartupItems();
        addBackgroundItems();
		addKitchenItems();
		notifySettingsBuilt(adapter, model, playerSettings);
		adapter.updateVisibleItems();
	}

	/**
	 * Pushes a page over the list. The page is added to the parent at full size and slides in from
	 * the right over 250 ms. For a measured width of 1080 it starts 1080 px to the right and ends
	 * at 0, and fillAfter keeps it at 0 afterwards.
	 */
	public void addPage(View page, String title) {
		pageViews.add(page);
		pageTitles.add(title);
		FrameLayout parent = (FrameLayout) getParent();
		parent.addView(page, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int width = getMeasuredWidth();

		TranslateAnimation translateAnimation = new TranslateAnimation(width, 0, 0, 0);
		translateAnimation.setDuration(250);
		translateAnimation.setFillAfter(true);
		page.startAnimation(translateAnimation);
		// A null title leaves the header text unchanged, but the back button state is refreshed
		// for every push.
		if (title != null) {
			dialogHeader.initialize(title, -1);
		}
		dialogHeader.updateBackButton();
	}

	/**
	 * Returns true when a page was taken off the stack and false when the stack was empty. The
	 * loop in suspend and the back result from handleBack both rely on that return value.
	 */
	public boolean popPage(boolean animated) {
		if (pageViews.size() > 0) {
			View page = pageViews.remove(pageViews.size() - 1);
			FrameLayout parent = (FrameLayout) getParent();
			// An animated pop slides the page out to the right over 250 ms and gives the page and
			// parent to both an animation listener and a runnable posted on the main looper after
			// 500 ms, twice the animation length. A pop without animation does not take the page
			// out of the parent here; it only suspends the page if it is Pausable.
			if (animated) {
				int width = getMeasuredWidth();
				TranslateAnimation translateAnimation = new TranslateAnimation(0, width, 0, 0);
				translateAnimation.setDuration(250);
				translateAnimation.setFillAfter(true);
				translateAnimation.setAnimationListener(new RemoveViewAnimationListener(this, page, parent));
				page.startAnimation(translateAnimation);
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new RemoveViewRunnable(this, page, parent), 500);
			} else {
				if (page instanceof Pausable) {
					((Pausable) page).suspend();
				}
			}
			// Header updates are skipped while suspend is closing the screen. Otherwise the header
			// goes back to the main settings title once the last page is gone.
			if (!finishing) {
				dialogHeader.updateBackButton();
				if (pageViews.size() == 0) {
					// back on the main settings list
					updateTitle();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Each stage or configuration switch in these add methods is first written back with its own
	 * current value, and then its control is passed to the adapter. The boolean argument to
	 * addItem is chosen per item.
	 */
	private void addPlaybackItems() {
        adapter.addGroup(StringRes.PlaybackSettings, StringRes.PlaybackSettingsDesc);
		playerSettings.setOpenPlaylistAutomatically(playerSettings.isOpenPlaylistAutomatically());
		adapter.addItem(playerSettings.getOpenPlaylistAutomaticallyControl(), false);
		playerSettings.setOpenPlaylistForLatestRunningPlayback(playerSettings.isOpenPlaylistForLatestRunningPlayback());
		adapter.addItem(playerSettings.getOpenPlaylistForLatestRunningPlaybackControl(), false);
		playerSettings.setClosePlaylistAfterLastPlaybackStopped(playerSettings.isClosePlaylistAfterLastPlaybackStopped());
		adapter.addItem(playerSettings.getClosePlaylistAfterLastPlaybackStoppedControl(), false);

		// The compact playlist and close-speakers switches are offered only when the device does
		// not use the tablet layout.
		if (!DeviceUtils.useTabletLayout(getContext())) {
			playerSettings.setShowCompactPlaylist(playerSettings.isShowCompactPlaylist());
			adapter.addItem(playerSettings.getShowCompactPlaylistControl(), false);
			playerSettings.setCloseSpeakersViewWhenOpeningPlaylistView(playerSettings.isCloseSpeakersViewWhenOpeningPlaylistView());
			adapter.addItem(playerSettings.getCloseSpeakersViewWhenOpeningPlaylistViewControl(), false);
		}
    }

	/**
	 * Each preference-backed item is created at most once. The value is read from
	 * SharedPreferences and tagged with a legacy name that differs from the preference key, for
	 * example "showSplashScreen" for key "splash_screen".
	 */
	private void addStartupItems() {
        adapter.addGroup(StringRes.StartupSettings, StringRes.StartupSettingsDesc);

		if (splashScreenItem == null) {
            splashScreenItem = new BooleanValue(null, isSplashScreenShown(getContext()));
            splashScreenItem.setLegacyName("showSplashScreen");
        }
        adapter.addItem(splashScreenItem, false);

        if (soundLogoItem == null) {
            soundLogoItem = new BooleanValue(null, isSoundLogoEnabled(getContext()));
            soundLogoItem.setLegacyName("playSoundLogoOnStartup");
        }
        adapter.addItem(soundLogoItem, false);

		playerSettings.setResumePlaybackOnStartup(playerSettings.isResumePlaybackOnStartup());
		adapter.addItemWithLabels(playerSettings.getResumePlaybackOnStartupControl(), true, StringRes.startPlaybacksImmediately, StringRes.startPlaybacksImmediatelyDesc);
		playerSettings.setOpenPlaybackViewOnStartup(playerSettings.isOpenPlaybackViewOnStartup());
		adapter.addItem(playerSettings.getOpenPlaybackViewOnStartupControl(), true);
	}

	private void addSpeakerItems() {
        adapter.addGroup(StringRes.speakerSettings, StringRes.SpeakerSettingDesc);

		// Custom items such as LatencySetting and ForcedEncryptionSetting get their labels from
		// addItemWithLabels. ForcedEncryptionSetting also receives this view.
		LatencySetting latencySetting = new LatencySetting(getContext());
		adapter.addItemWithLabels(latencySetting, false, StringRes.SpeakerSettingAndroid, StringRes.SpeakerSettingDesc);

		ForcedEncryptionSetting forcedEncryption = new ForcedEncryptionSetting(getContext(), this);
		adapter.addItemWithLabels(forcedEncryption, true, StringRes.ForcedEncryption, StringRes.ForcedEncryptionDesc);

		model.getConfiguration().setCompressAudio(model.getConfiguration().isCompressAudio());
		adapter.addItem(model.getConfiguration().getCompressAudio(), true);
		model.getConfiguration().setAndroidRestartDiscoveryRegularly(model.getConfiguration().isAndroidRestartDiscoveryRegularly());
		adapter.addItem(model.getConfiguration().getAndroidRestartDiscoveryRegularly(), false);
		playerSettings.setSwitchOffSpeakers(playerSettings.isSwitchOffSpeakers());
		adapter.addItem(playerSettings.getSwitchOffSpeakersControl(), false);

		model.getConfiguration().setSynchEnabled(model.getConfiguration().isSynchEnabled());
		adapter.addItem(model.getConfiguration().getSynchEnabled(), true);

		model.getConfiguration().setSwitchOffDeviceAndShowPopupWhenConnectionFails(model.getConfiguration().isSwitchOffDeviceAndShowPopupWhenConnectionFails());
		adapter.addItem(model.getConfiguration().getSwitchOffDeviceAndShowPopupWhenConnectionFails(), true);
		model.getConfiguration().setShowSecondSpeakersMenu(model.getConfiguration().isShowSecondSpeakersMenu());
		adapter.addItem(model.getConfiguration().getShowSecondSpeakersMenu(), true);

		// The callback runs after the speaker switches are added and before the stage group is
		// started.
		if (settingsListener != null) {
			settingsListener.onSpeakerItemsAdded(adapter, model, playerSettings);
		}
	}

	/**
	 * Because addStartupItems runs earlier in buildItems, the null checks below find the splash
	 * and sound logo items already created. This group therefore adds the same BooleanValue
	 * instances that the startup group added.
	 */
	private void addKitchenItems() {
		adapter.addGroup(StringRes.kitchenRadio, StringRes.kitchenRadioDesc);

		KitchenRadioHelpItem helpItem = new KitchenRadioHelpItem(this, null);
		adapter.addItemWithLabels(helpItem, false, StringRes.kitchenRadioHelp, StringRes.kitchenRadioHelpDesc);

		playerSettings.setIdleTimerDisabled(playerSettings.isIdleTimerDisabled());
		adapter.addItem(playerSettings.getIdleTimerDisabledControl(), false);

		if (splashScreenItem == null) {
			splashScreenItem = new BooleanValue(null, isSplashScreenShown(getContext()));
			splashScreenItem.setLegacyName("showSplashScreen");
		}
		adapter.addItem(splashScreenItem, false);

		if (soundLogoItem == null) {
			soundLogoItem = new BooleanValue(null, isSoundLogoEnabled(getContext()));
			soundLogoItem.setLegacyName("playSoundLogoOnStartup");
		}
		adapter.addItem(soundLogoItem, false);

		// Hide soft buttons
		if (Build.VERSION.SDK_INT >= 19) {
	        ViewConfiguration config = ViewConfiguration.get(getContext());
	        boolean hasMenuKey = config.hasPermanentMenuKey();
	        if (!hasMenuKey) {
				if (softButtonsItem == null) {
					softButtonsItem = new BooleanValue(null, isSoftButtonsEnabled(getContext()));
					softButtonsItem.setLegacyName("hideSoftButtons");
				}
				adapter.addItem(softButtonsItem, true);
	        }
	    }

		playerSettings.setResumePlaybackOnStartup(playerSettings.isResumePlaybackOnStartup());
		adapter.addItemWithLabels(playerSettings.getResumePlaybackOnStartupControl(), true, StringRes.startPlaybacksImmediately, StringRes.startPlaybacksImmediatelyDesc);
		playerSettings.setOpenPlaybackViewOnStartup(playerSettings.isOpenPlaybackViewOnStartup());
		adapter.addItem(playerSettings.getOpenPlaybackViewOnStartupControl(), true);

		// Both tablet checks test the same condition, so the two switches are either both offered
		// or both omitted.
		if (!DeviceUtils.useTabletLayout(getContext())) {
			playerSettings.setShowCompactPlaylist(playerSettings.isShowCompactPlaylist());
			adapter.addItem(playerSettings.getShowCompactPlaylistControl(), false);
		}
		if (!DeviceUtils.useTabletLayout(getContext())) {
			playerSettings.setCloseSpeakersViewWhenOpeningPlaylistView(playerSettings.isCloseSpeakersViewWhenOpeningPlaylistView());
			adapter.addItem(playerSettings.getCloseSpeakersViewWhenOpeningPlaylistViewControl(), false);
		}

		model.getConfiguration().setKitchenRadioMode(model.getConfiguration().isKitchenRadioMode());
        adapter.addItem(model.getConfiguration().getKitchenRadioMode(), false);
        playerSettings.setSwitchOffSpeakers(playerSettings.isSwitchOffSpeakers());
        adapter.addItem(playerSettings.getSwitchOffSpeakersControl(), false);

	}

    /**
     * Only model and stage switches appear here. No preference-backed item is added in this group.
     */
    private void addBackgroundItems() {
        adapter.addGroup(StringRes.BackgroundSettings, StringRes.BackgroundSettingsDesc);
		playerSettings.setAppRunsInBackground(playerSettings.isAppRunsInBackground());
		adapter.addItem(playerSettings.getAppRunsInBackgroundControl(), false);
		playerSettings.setCleanupPlaybacks(playerSettings.isCleanupPlaybacks());
		adapter.addItem(playerSettings.getCleanupPlaybacksControl(), false);
		model.getConfiguration().setAskBeforeClosingApp(model.getConfiguration().isAskBeforeClosingApp());
		adapter.addItem(model.getConfiguration().getAskBeforeClosingApp(), false);
		playerSettings.setCloseAppIfNoPlaybackRunning(playerSettings.isCloseAppIfNoPlaybackRunning());
		adapter.addItem(playerSettings.getCloseAppIfNoPlaybackRunningControl(), false);
		playerSettings.setCleanupSpeakers(playerSettings.isCleanupSpeakers());
        adapter.addItem(playerSettings.getCleanupSpeakersControl(), false);
		playerSettings.setStopPlaybacksOnExit(playerSettings.isStopPlaybacksOnExit());
		adapter.addItem(playerSettings.getStopPlaybacksOnExitControl(), false);
		playerSettings.setSwitchOffSpeakers(playerSettings.isSwitchOffSpeakers());
        adapter.addItem(playerSettings.getSwitchOffSpeakersControl(), false);
    }

	/**
	 * Each data-source row is added only when findModelPart finds a matching source. The rows
	 * appear in the order of these calls, and the list position of a source has no effect on that
	 * order.
	 */
	private void addDatasourceItems() {
        adapter.addGroup(StringRes.DatasourceSettings, StringRes.DatasourceSettingsDesc);
		model.getConfiguration().setResetSearchWhenChangingTabs(model.getConfiguration().isResetSearchWhenChangingTabs());
		adapter.addItem(model.getConfiguration().getResetSearchWhenChangingTabs(), false);

        SampleGroupDataSource sample = (SampleGroupDataSource) findModelPart(SampleGroupDataSource.class);
        if (sample != null) {
            sample.setShowSourceValue(sample.isShowSource());
            // The ternary passes the negation of useTabletLayout: true on phone layouts and false
            // on tablet layouts. The three calls below use the same pattern.
            adapter.addItemWithLabels(sample.getShowSource(), DeviceUtils.useTabletLayout(getContext()) ? false : true, StringRes.showMelririxSelection,
                    StringRes.showMelririxSelectionDesc);
        }

       IPodDataSource ipod = (IPodDataSource) findModelPart(IPodDataSource.class);
       if (ipod != null) {
           ipod.setShowSourceValue(ipod.isShowSource());
           adapter.addItemWithLabels(ipod.getShowSource(), DeviceUtils.useTabletLayout(getContext()) ? false : true, StringRes.dialog_music_setting_enabled,
                   StringRes.dialog_music_setting_enabled_desc);
       }

		addUpnpItem();

		WebRadioDataSource webRadio = (WebRadioDataSource) findModelPart(WebRadioDataSource.class);
        if (webRadio != null) {
            webRadio.setShowSourceValue(webRadio.isShowSource());
            adapter.addItemWithLabels(webRadio.getShowSource(), DeviceUtils.useTabletLayout(getContext()) ? false : true, StringRes.showRadio, StringRes.showRadioDesc);
        }

		addBralaVioItem();
        addTidalItem();
        addDeezerItem();

        MoreDataSource moreDataSource = (MoreDataSource) findModelPart(MoreDataSource.class);
        if (moreDataSource != null) {
            moreDataSource.setShowSourceValue(moreDataSource.isShowSource());
            adapter.addItemWithLabels(moreDataSource.getShowSource(), DeviceUtils.useTabletLayout(getContext()) ? false : true, StringRes.showMore, StringRes.showMoreDesc);
        }
	}

	/**
	 * Adds the UPnP entry row only when a UPnP source is configured. The row is titled with the
	 * resolved upnpSettings string and gets the source and this view.
	 */
	private void addUpnpItem() {
		final UpnpDataSource upnpDataSource = (UpnpDataSource) findModelPart(UpnpDataSource.class);
		if (upnpDataSource != null) {
			UpnpSettingsItem item = new UpnpSettingsItem(this, getContext().getResources().getString(StringRes.upnpSettings), upnpDataSource);
			adapter.addItemWithLabels(item, false, StringRes.upnpSettings, StringRes.upnpSettingsDesc);
		}
	}

	private void addBralaVioItem() {
		BralaVioDataSource bralaVioDataSource = (BralaVioDataSource) findModelPart(BralaVioDataSource.class);
		if (bralaVioDataSource != null) {
			BralaVioSettingsItem item = new BralaVioSettingsItem(this, getContext().getResources().getString(StringRes.bralaVioSettings), bralaVioDataSource);
			adapter.addItemWithLabels(item, false, StringRes.bralaVioSettings, StringRes.bralaVioSettingsDesc);
		}
	}

    /**
     * The row is added when either source is present, so one of the two arguments handed to
     * DeezerSettingsItem may be null.
     */
    private void addDeezerItem() {
        StreamingDataSource streaming = (StreamingDataSource) findModelPart(StreamingDataSource.class);
        DeezerDataSource deezer = (DeezerDataSource) findModelPart(DeezerDataSource.class);
        if (streaming != null || deezer != null) {
            DeezerSettingsItem item = new DeezerSettingsItem(this, getContext().getResources().getString(StringRes.deezerSettings), streaming, deezer);
            adapter.addItemWithLabels(item, false, StringRes.deezerSettings, StringRes.deezerSettingsDesc);
        }
    }

    /**
     * Both conditions must hold: a Tidal source must be configured and the activity must report
     * the Tidal source class as enabled.
     */
    private void addTidalItem() {
        TidalDataSource tidal = (TidalDataSource) findModelPart(TidalDataSource.class);
        if (tidal != null && ((MainActivity) getContext()).isSourceEnabled(TidalDataSource.class)) {
            TidalSettingsItem item = new TidalSettingsItem(this, getContext().getResources().getString(StringRes.tidalSettings), tidal);
            adapter.addItemWithLabels(item, false, StringRes.tidalSettings, StringRes.tidalSettingsDesc);
        }
    }

    /**
     * The " jetzt" and " now" substrings are removed from the resource text before it is shown.
     * Text without them is shown unchanged.
     */
    final void showDeezerLogoffHint() {
		String message = getContext().getString(StringRes.logoffDeezerHint).replace(" jetzt", "").replace(" now", "");
		new AlertDialog.Builder(getContext()).setMessage(message).setPositiveButton(StringRes.ok, null).show();
	}

    /**
     * Same as the Deezer hint, using the Tidal resource string.
     */
    final void showTidalLogoffHint() {
		String message = getContext().getString(StringRes.logoffTidalHint).replace(" jetzt", "").replace(" now", "");
		new AlertDialog.Builder(getContext()).setMessage(message).setPositiveButton(StringRes.ok, null).show();
	}

	private void addMenuItems() {
        adapter.addGroup(StringRes.MenuSettings, StringRes.MenuSettingsDesc);
		model.getConfiguration().setChangeMenusOnTapStage(model.getConfiguration().isChangeMenusOnTapStage());
		adapter.addItem(model.getConfiguration().getChangeMenusOnTapStage(), false);

		model.getConfiguration().setEnableHapticFeedback(model.getConfiguration().isEnableHapticFeedback());
		adapter.addItem(model.getConfiguration().getEnableHapticFeedback(), true);

        model.getConfiguration().setShowShop(model.getConfiguration().isShowShop());
        adapter.addItem(model.getConfiguration().getShowShop(), false);

		// The force extra-large layout switch is offered only on screens that are not already
		// extra large, so forceXLargeItem stays null on extra-large screens.
		if (!DeviceUtils.isXLargeScreen(getContext())) {
	        if (forceXLargeItem == null) {
	        	forceXLargeItem = new BooleanValue(null, isForceXLargeLayout(getContext()));
	        	forceXLargeItem.setLegacyName("forceXLargeLayoutOnStage");
	        }
        	adapter.addItem(forceXLargeItem, true);
		}
	}

	/**
	 * The whole family group, including its header, is skipped unless the activity reports
	 * RemoteConfig as enabled and the configuration returns a non-null remote config.
	 */
	private void addFamilyItems() {
		boolean haveRemoteConfig = ((MainActivity) getContext()).isSourceEnabled(RemoteConfig.class);
		if (haveRemoteConfig) {
			final RemoteConfig remoteConfig = model.getConfiguration().getRemoteMelririxConfig();
			if (remoteConfig != null) {
				adapter.addGroup(StringRes.familySettings, StringRes.familySettingsDesc);

				FamilyHelpItem helpItem = new FamilyHelpItem(this, null);
				// The help row reuses the kitchen radio help labels.
				adapter.addItemWithLabels(helpItem, false, StringRes.kitchenRadioHelp, StringRes.kitchenRadioHelpDesc);

				remoteConfig.setShareStatusInNetwork(remoteConfig.isShareStatusInNetwork());
				adapter.addItem(remoteConfig.getShareStatusInNetworkSetting(), true);

				// This row is titled with the device name string, holds the remote config and
				// reaches the rename dialog through the static showDeviceNameDialog.
				OpenSettingsItem openSettingsItem = new OpenSettingsItem(this, getContext().getResources().getString(StringRes.device_name), remoteConfig);
				adapter.addItemWithLabels(openSettingsItem, true, StringRes.device_name, StringRes.device_name_desc);
				remoteConfig.setAllowRemoteVolumeControl(remoteConfig.isAllowRemoteVolumeControl());
				adapter.addItem(remoteConfig.getAllowRemoteVolumeControlSetting(), true);
				remoteConfig.setAllowRemoteDisconnectOfSpeakers(remoteConfig.isAllowRemoteDisconnectOfSpeakers());
				adapter.addItem(remoteConfig.getAllowRemoteDisconnectOfSpeakersSetting(), true);
				remoteConfig.setNotifyWhoRequestedSpeakerDisconnect(remoteConfig.isNotifyWhoRequestedSpeakerDisconnect());
				adapter.addItem(remoteConfig.getNotifyWhoRequestedSpeakerDisconnectSetting(), false);
				remoteConfig.setAllowRemoteSpeakerAssign(remoteConfig.isAllowRemoteSpeakerAssign());
                adapter.addItem(remoteConfig.getAllowRemoteSpeakerAssignSetting(), true);
				remoteConfig.setAskForSpeakerAction(remoteConfig.isAskForSpeakerAction());
                adapter.addItem(remoteConfig.getAskForSpeakerActionSetting(), false);
                remoteConfig.setDefaultActionIsToConnectWithLocalDevice(remoteConfig.isDefaultActionIsToConnectWithLocalDevice());
                adapter.addItem(remoteConfig.getDefaultActionIsToConnectWithLocalDeviceSetting(), false);
				remoteConfig.setShowRemotePlaybacks(remoteConfig.isShowRemotePlaybacks());
                adapter.addItem(remoteConfig.getShowRemotePlaybacksSetting(), true);
				remoteConfig.setAllowPlaybackControl(remoteConfig.isAllowPlaybackControl());
                adapter.addItem(remoteConfig.getAllowPlaybackControlSetting(), true);
			}
		}
	}

	// Lets the device name item open the rename dialog
	static void showDeviceNameDialog(SettingsView view, RemoteConfig remoteConfig) {
		view.showDeviceNameDialog(remoteConfig);
	}

	/**
	 * The field is filled with the current Android display name. Because the dialog is not
	 * cancelable, only the OK or Cancel button closes it, and OK hands the config and the field to
	 * InputConfirmListener.
	 */
	private void showDeviceNameDialog(final RemoteConfig remoteConfig) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View dialogPopup = inflater.inflate(Layout.device_name_prompt, null);
		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		alert.setView(dialogPopup);
		final EditText deviceName = (EditText) dialogPopup.findViewById(Id.deviceName);
		deviceName.setText(remoteConfig.getAndroidDisplayName());
		alert.setCancelable(false).setPositiveButton(StringRes.ok, new InputConfirmListener(this, remoteConfig, deviceName))
				.setNegativeButton(StringRes.cancel, new CancelClickListener(this));
		AlertDialog dialog = alert.create();
		dialog.show();
	}

	/**
	 * Linear scan that returns the first data source whose class is cls or a subclass of it, or
	 * null if none matches. If two matching sources are listed, the earlier one is returned.
	 */
	private AbstractDataSource findModelPart(Class cls) {
        for (AbstractDataSource child : settingsSource.getDataSources()) {
			if (cls.isAssignableFrom(child.getClass())) {
				return child;
			}
		}
		return null;
	}

	private void notifySettingsBuilt(SettingsAdapter adapter, AirSuiteModel model, Stage playerSettings) {
		if (settingsListener != null) {
			settingsListener.onSettingsBuilt(adapter, model, playerSettings);
		}
	}

	private void addStageItems() {
		adapter.addGroup(StringRes.StageSettings, StringRes.StageSettingsDesc);
		model.getConfiguration().setShowTrash(model.getConfiguration().isShowTrash());
		adapter.addItem(model.getConfiguration().getShowTrash(), false);
		// An IntValue with no parent and the value -1 carries the stage scaling labels and the
		// resize hint in the list.
		adapter.addItemWithLabels(new IntValue(null, -1), false, StringRes.stageScaling, StringRes.hintToResize);
		playerSettings.setAnimateStageItems(playerSettings.isAnimateStageItems());
		adapter.addItemWithLabels(playerSettings.getAnimateStageItemsControl(), true, StringRes.animateStageItemsAndroid, StringRes.animateStageItemsDesc);
		playerSettings.setStretchCoordinates(playerSettings.isStretchCoordinates());
		adapter.addItem(playerSettings.getStretchCoordinatesControl(), false);
		playerSettings.setShowEmptyStageHint(playerSettings.isShowEmptyStageHint());
		adapter.addItemWithLabels(playerSettings.getShowEmptyStageHintControl(), false, StringRes.showHintOnEmptyStage, StringRes.showHintOnEmptyStageDesc);
		playerSettings.setLockSpeakers(playerSettings.isLockSpeakers());
		adapter.addItem(playerSettings.getLockSpeakersControl(), false);
		playerSettings.setShowPlaySymbolWhenPlayling(playerSettings.isShowPlaySymbolWhenPlayling());
		adapter.addItemWithLabels(playerSettings.getShowPlaySymbolWhenPlaylingControl(), true, StringRes.notShowPlaySymbolWhenPlayling, StringRes.notShowPlaySymbolWhenPlaylingDescAndroid);
		playerSettings.setMixStagePlaybackOnExclusivelyUsedSpeaker(playerSettings.isMixStagePlaybackOnExclusivelyUsedSpeaker());
		adapter.addItem(playerSettings.getMixStagePlaybackOnExclusivelyUsedSpeakerControl(), false);
		playerSettings.setAllowMultipleNonExclusivePlaybacks(playerSettings.isAllowMultipleNonExclusivePlaybacks());
		adapter.addItem(playerSettings.getAllowMultipleNonExclusivePlaybacksControl(), false);
		model.getConfiguration().setKitchenRadioMode(model.getConfiguration().isKitchenRadioMode());
		adapter.addItem(model.getConfiguration().getKitchenRadioMode(), false);
		playerSettings.setSnapSpeakers(playerSettings.isSnapSpeakers());
		adapter.addItem(playerSettings.getSnapSpeakersControl(), false);
	}

	@Override
	public void onHeaderBound(DialogHeader header) {
		this.dialogHeader = header;
		updateTitle();
		header.setBackHandler(this);
	}

	/**
	 * Restores the main settings title with the settings icon. popPage calls it once the page
	 * stack is empty.
	 */
	private void updateTitle() {
		dialogHeader.initialize(getContext().getResources().getString(StringRes.dialog_settings), DrawableRes.item_settings);
	}

	@Override
	public OperationAwareModel getMelririxModelPart() {
		return melririxModelPart;
	}

	@Override
	public void setMelririxModelPart(OperationAwareModel modelPart) {
		this.melririxModelPart = modelPart;
	}


	/**
	 * Each pair below reads and writes one key in the default SharedPreferences. sound_logo and
	 * splash_screen default to true when unset, and forceXLargeLayoutOnStage and soft_buttons
	 * default to false.
	 */
	public static boolean isSoundLogoEnabled(Context ctx) {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        return settings.getBoolean("sound_logo", true);
	}

	public static boolean isForceXLargeLayout(Context ctx) {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        return settings.getBoolean("forceXLargeLayoutOnStage", false);
	}

	public static void setSoundLogoEnabled(Context ctx, boolean enable) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		// commit writes the change synchronously and returns a success flag, which is ignored
		// here.
		settings.edit().putBoolean("sound_logo", enable).commit();
	}

	public static void setForceXLargeLayoutOnStage(Context ctx, boolean enable) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		settings.edit().putBoolean("forceXLargeLayoutOnStage", enable).commit();
	}

	public static boolean isSoftButtonsEnabled(Context ctx) {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        return settings.getBoolean("soft_buttons", false);
	}

	public static void setSoftButtonsEnabled(Context ctx, boolean enable) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		settings.edit().putBoolean("soft_buttons", enable).commit();
	}

	public static boolean isSplashScreenShown(Context ctx) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		return settings.getBoolean("splash_screen", true);
	}

	public static void setSplashScreenShown(Context ctx, boolean show) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		settings.edit().putBoolean("splash_screen", show).commit();
	}

	@Override
	public boolean handleBack() {
		return popPage(true);
	}

	@Override
	public boolean canGoBack() {
		// True while at least one page is stacked over the list.
		return pageViews.size() > 0;
	}

	public AirSuiteModel getModel() {
		return model;
	}

	/**
	 * Called from outside to request the restart notice, which suspend shows when the screen
	 * closes.
	 */
	public void markRestartNeeded() {
		restartRequired = true;
	}

	@Override
	public void onAdded(ModelEvent event) {
	}

	@Override
	public void onRemoved(ModelEvent event) {
	}

	/**
	 * Any configuration change leads to scheduleRefresh; additions and removals are ignored.
	 */
	@Override
	public void onChanged(ModelEvent event) {
        scheduleRefresh();
	}

    /**
     * Only the first change after the flag is cleared starts a DelayedRefreshThread. Later changes
     * are absorbed until refreshScheduled is set back to false.
     */
    private void scheduleRefresh() {
        if (!refreshScheduled) {
            refreshScheduled = true;
            new DelayedRefreshThread(this).start();
        }
    }

}
