package com.melririx.ui.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melririx.airplay.core.transport.udp2.UdpPacketSender;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.ui.action.ActionExecutor;
import com.melririx.ui.view.OverlayController;
import com.melririx.ui.view.menu.MenuView;
import com.melririx.ui.view.settings.SettingsView;
import com.melririx.ui.view.stage.StageView;

/**
 * Runs the main activity setup in order; later steps use the views and controllers built by
 * earlier ones.
 */
class MainActivityInitTask implements Runnable {
	final MainActivity activity;

	MainActivityInitTask(MainActivity mainView) {
		activity = mainView;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Setup start time; with the intro shown, the splash stays until 3000 ms after this, so
		// setup begun at t hides the splash at t+3000.
		long minSplashTime = System.currentTimeMillis();

		//Set player model
		activity.loadOrCreateModel();
		activity.postIdleTimerUpdate();

		AbstractPlaybackService.model.getConfiguration().addListener(activity);
		activity.getCurrentStage().addListener(activity);

		activity.applyOrientation();

		// Views are looked up after applyOrientation has run.
		activity.stageView = (StageView)activity.findViewById(ResourceIds.Id.stageView);
		activity.menuView = (MenuView)activity.findViewById(ResourceIds.Id.menuView);

		FrameLayout rootLayout = (FrameLayout)activity.findViewById(ResourceIds.Id.main);

		//Initialize views
		activity.viewController = new OverlayController(activity, rootLayout, (ViewGroup)activity.stageView.getParent(), activity.menuView, activity.getScreenAspectRatio(),
				AbstractPlaybackService.model.getConfiguration().isLandscape(), AbstractPlaybackService.model.getConfiguration());
		// Built after viewController, which it receives.
		activity.uiController = new ActionExecutor(activity, activity.viewController);

		//Start multicast lock
		activity.acquireMulticastLock();

		//Resume last playback state
		activity.startAirplayDiscovery(AbstractPlaybackService.model.getConfiguration().isAndroidRestartDiscoveryRegularly());

		//Init controls
		activity.initVolumeKeyController();
		activity.initStageController();
		activity.initPlayerController();

		// shopEnabled is set before the data sources and the menu are created below.
		activity.shopEnabled = activity.hasFeature(AbstractPlaybackService.model);

		//Create available data sources
		activity.registerDataSources();

		//Init audio core
		activity.initAudioCore();
		activity.initMenuView();
		// The stage's empty hint reads the menu pages, so the stage is bound after the menu.
		activity.initStageView();

		//Speaker list
		activity.initSpeakerList();

		//Prewarm background threads
		activity.startPrewarmerThreads();

		// UDP sending follows the AirPlay setting as read at this point.
		UdpPacketSender.enabled = AbstractPlaybackService.model.getConfiguration().isSynchEnabled();

		View splashView = activity.findViewById(ResourceIds.Id.splash);

		//splash screen and intro, not if app should run in background
		long delayTime = 0;
		// The intro is skipped, with a delay of 0, when the playback service is in the foreground,
		// MainActivity.active is false, or the splash setting is off.
		boolean skipIntro = AbstractPlaybackService.isForeground()
				|| !MainActivity.active || !SettingsView.isSplashScreenShown(activity);
		if (!skipIntro) {
			delayTime = minSplashTime + 3000;
		}
		activity.hideSplashScreen(splashView, delayTime);
		// active is cleared after the check, so a later run of this task skips the intro.
		MainActivity.active = false;
		activity.onSetupDone();

		activity.startDeviceOnlineChecker();
		activity.initUpnp();
		
		activity.onPlaybackReady();

		activity.resumeSpeakerPlayback(activity.getCurrentStage());

		// Held in airplayErrorListener; the listener registers itself on the configuration in its
		// constructor.
		activity.airplayErrorListener = new AirplayErrorListener(activity, activity.getPlayerModel().getConfiguration());

	}
}
