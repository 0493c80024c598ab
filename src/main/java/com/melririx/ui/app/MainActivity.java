/*
 * Base activity that starts, runs and tears down the player UI. onCreate sets up logging, binds
 * the playback service, picks a portrait or landscape layout and runs MainActivityInitTask. The
 * player model, stage controller, discovery, volume keys and speaker view controller live in
 * static fields of AbstractPlaybackService, and the init methods create each one only if it is
 * missing. loadOrCreateModel sets currentStage and the data-source fields, and initStageView,
 * initMenuView, registerDataSources and the other init methods read them, so loadOrCreateModel
 * must run first. Model events reach onAdded and onChanged. shutdownApp releases everything once,
 * writes melririx.xml with a melririx.old backup, and ends the process if unexpected model
 * listeners remain.
 */
package com.melririx.ui.app;

import app.model.ModelEvent;
import app.model.ModelListener;
import app.model.ModelNode;
import app.xml.io.DocumentIo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;

import com.melririx.airplay.core.rtsp.connection.PasswordProvider;
import com.melririx.audio.core.codec.DecoderFactory;
import com.melririx.deezer.DeezerConnector;
import com.melririx.playback.factory.PlayerFactory;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.discovery.AirplayDiscoverer;
import com.melririx.player.stage.StageController;
import com.melririx.player.playback.resolve.mediastore.MediaStoreResolver;
import com.melririx.player.handlers.VolumeHandler;
import com.melririx.player.discovery2.ItemRegistry;
import com.melririx.player.discovery2.SpeakerListener;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.action.AbstractAction;
import com.melririx.player.action.OpenDialogAction;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.config.migration.RemoteConfig;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.Devices;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.media.model.AirPlayDataSource;
import com.melririx.player.media.model.DataSources;
import com.melririx.player.media.model.MoreDataSource;
import com.melririx.player.deezer.DeezerDataSource;
import com.melririx.player.deezer.StreamingDataSource;
import com.melririx.player.ipod.IPodDataSource;
import com.melririx.player.spotify.SpotifyDataSource;
import com.melririx.player.tidal.TidalDataSource;
import com.melririx.player.upnp.UpnpDataSource;
import com.melririx.player.bralavio.BralaVioDataSource;
import com.melririx.player.bralavio.model.WebRadioDataSource;
import com.melririx.player.c.b.a.sample.SampleGroupDataSource;
import com.melririx.player.c.b.a.sample.SampleDataSource;
import com.melririx.player.c.b.a.sample.PersistedSamplesDataSource;
import com.melririx.player.features.MusicSource;
import com.melririx.player.core.persistence.ComponentSerializer;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.layout.Stage;
import com.melririx.player.config2.PlayerXmlFactory;
import com.melririx.player.config.settings.SettingsXmlFactory;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.model.ModelBinders;
import com.melririx.player.xml.binding.source.media.model.ModelBinder;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;
import com.melririx.player.xml.loader.ElementLoader;
import com.melririx.player.xml.parser.ParserElementLoader;
import com.melririx.player.xml.binding.source.media.form.FormBinder;
import com.melririx.player.R;
import com.melririx.mapper.SpotifyConnector;
import com.melririx.playback2.TidalConnector;
import com.melririx.source.factory.AudioSourceFactory;
import com.melririx.ui.action.ActionExecutor;
import com.melririx.ui.volume.VolumeKeyController;
import com.melririx.ui.speaker.AndroidSpeakerMessages;
import com.melririx.ui.speaker.SpeakerViewController;
import com.melririx.ui.visualizer.LevelMonitor;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.OverlayController;
import com.melririx.ui.view.datasource.deezer.DeezerFavoritesManager;
import com.melririx.ui.view.datasource.deezer.DeezerMediaMetadataProvider;
import com.melririx.ui.view.datasource.deezer.music.DeezerMusicDataSourceView;
import com.melririx.ui.view.datasource.deezer.radio.DeezerRadioDataSourceView;
import com.melririx.ui.view.datasource.music.MusicDataSourceHelper;
import com.melririx.ui.view.datasource.spotify.SpotifyFavoritesTracker;
import com.melririx.ui.view.datasource.tidal.TidalDataSourceHelper;
import com.melririx.ui.view.datasource.tidal.TidalFavoritesTracker;
import com.melririx.ui.view.datasource.tidal.music.TidalMusicDataSourceView;
import com.melririx.ui.view.datasource.upnp.UpnpEntryInfoProvider;
import com.melririx.ui.view.datasource.bralavio.DefaultStationArtworkLoader;
import com.melririx.ui.view.datasource.bralavio.BralaVioUrlProvider;
import com.melririx.ui.view.datasource.bralavio.MelririxServerUrls;
import com.melririx.ui.view.datasource.melririx.MelririxDataSourceDisplay;
import com.melririx.ui.view.menu.GridMenu;
import com.melririx.ui.view.menu.MenuActionAdapter;
import com.melririx.ui.view.menu.MenuDataSourceAdapter;
import com.melririx.ui.view.menu.MenuPager;
import com.melririx.ui.view.menu.MenuPresenter;
import com.melririx.ui.view.menu.MenuView;
import com.melririx.ui.view.settings.SettingsView;
import com.melririx.ui.view.speakerlist.SpeakerListAdapter;
import com.melririx.ui.view.speakerlist.SpeakerListView;
import com.melririx.ui.view.stage.StageView;
import com.melririx.upnp.UpnpManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.BasicConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract base activity. Shared state lives in static fields of AbstractPlaybackService (player,
 * playbackQueue, audioPlayer and the others), so it outlives one activity instance. This
 * class creates each of them only when it is still null and reuses it when a later instance starts
 * in the same process. Subclasses supply the service classes and onPlaybackModelReady.
 */
public abstract class MainActivity extends Activity implements
        ModelListener, SpeakerListener, MenuView.MenuLayoutListener {

    static final org.slf4j.Logger logger = LoggerFactory.getLogger(MainActivity.class);
    /**
     * Set true in onCreate and false in killApp.
     */
    static boolean running = false;
    /**
     * Time of the last BACK press that onKeyDown accepted. onKeyDown drops a BACK press that comes
     * within 500 ms of it.
     */
    private long lastBackPressTime = 0;
    /**
     * Set only by shutdownApp(true). Because it is static, a later onCreate in the same process
     * sees it and exits the process instead of building a new activity on released shared state.
     */
    private static boolean terminated = false;
    /**
     * onLayout creates shopItem only when this is true. showWelcomeDialog and onPrepareOptionsMenu
     * check shopItem for null, so with this false no shop entry appears anywhere.
     */
    boolean shopEnabled;

    private static final String upnpServiceClassName = UpnpManager.class.getCanonicalName();
    private static final String airplayServiceClassName = AirplayDiscoverer.class.getCanonicalName();

    /**
     * Gates cleanUpStages and the startup sound logo. killApp sets it to true.
     */
    static boolean active = true;
    /**
     * Starts true and is cleared by onResume. onAppBackground schedules a close only when it flips
     * this from false to true, so repeated background calls between two resumes schedule at most
     * one close.
     */
    static boolean inBackground = true;
    AbstractPlaybackService playbackService;
    /**
     * startAirplayDiscovery checks this, and this class never changes it from true.
     */
    private boolean airplayEnabled = true;
    /**
     * Set by markResumed and cleared by every onResume. While it is true, scheduleAppClose starts
     * no close task.
     */
    private boolean keepRunning;

    private DeezerFavoritesManager deezerFavorites;

    private TidalFavoritesTracker tidalFavorites;
    private SpotifyFavoritesTracker spotifyFavorites;
    private boolean destroyed;

    /**
     * Both prewarm flags make repeat prewarm calls no-ops. stopDeezerBackground and
     * stopTidalBackground reset them, so the next resume prewarms again.
     */
    private boolean deezerPrewarmed = false;
    private boolean tidalPrewarmed = false;

    MenuView menuView;
    StageView stageView;
    private GridMenu devicesMenu;
    /**
     * Created by onLayout only when the configuration asks for a second speakers menu. Its
     * presenter starts at item index columns * rows.
     */
    private GridMenu secondDevicesMenu;

    private OpenDialogAction shopItem;
    MediaPlayer soundLogoPlayer;

    private UpnpManager upnpController;

    private BralaVioDataSource radioSource;
    private WebRadioDataSource webRadioSource;
    private StreamingDataSource deezerRadioSource;
    private DeezerDataSource deezerMusicSource;
    private TidalDataSource tidalSource;
    private SpotifyDataSource spotifySource;
    private IPodDataSource musicSource;
    private UpnpDataSource upnpSource;
    private AirPlayDataSource airPlaySource;

    WifiManager.MulticastLock multicastLock;
    /**
     * Airports that cleanUpStages switched off on stages that do not switch off speakers.
     * handleSpeakerAvailable switches each one on again once its available event arrives, and
     * removes it from this set.
     */
    private Collection<AbstractDevice> pendingAvailable = new HashSet<AbstractDevice>();
    private Stage currentStage;
    /**
     * Index of the menu page that a BACK press returns to. onLayout sets it: 1 with one devices
     * page (sources is then page 1), 2 with a second devices page, and 0 when the stage shows only
     * the custom speaker function (the others page is then first).
     */
    private int defaultMenuPage = 1;

    private OpenDialogAction infoItem;
    private OpenDialogAction settingsItem;
    private OpenDialogAction feedbackItem;
    private OpenDialogAction helpItem;

    OverlayController viewController;
    ActionExecutor uiController;

    private MenuActionAdapter othersMenuData;
    private MenuDataSourceAdapter sourcesMenuData;
    private SpeakerListView speakerList;
    private SpeakerListAdapter speakerListAdapter;
    AirplayErrorListener airplayErrorListener;
    private ServiceConnection serviceConnection;
    private BroadcastReceiver connectivityReceiver;
    /**
     * Passed to StageController when initStageController creates it.
     */
    private PasswordProvider airplayListener = new AirplayAuthListener(this);
    /**
     * Holds the most recently constructed instance, which getInstance returns. That instance may
     * already be finished.
     */
    private static MainActivity instance = null;

    /**
     * Records this instance for getInstance. The connectivity receiver and service connection are
     * created per instance, so each activity registers and binds its own.
     */
    protected MainActivity() {
        super();
        instance = this;
        this.connectivityReceiver = new ConnectivityReceiver(this);
        this.serviceConnection = new PlaybackServiceConnection(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After a full exit the static model and services have been released, so a new onCreate in
        // the same process ends the process instead of continuing.
        if (terminated) {
            logger.debug("MELRIRIX App already terminated.");
            System.exit(0);
        }
        running = true;
        // With true the service is always stopped. The !closing test short-circuits, so
        // AbstractPlaybackService.model is not read here, which matters because the model may
        // still be null this early.
        updatePlaybackService(true);
        super.onCreate(savedInstanceState);

        // This sets up the log4j console. configureLogging below resets the logback context
        // separately.
        BasicConfigurator.configure();
        DocumentIo.setEncoding("UTF-8");
        // Writes the language value on every start, whatever was stored before.
        SharedPreferences settings = getSharedPreferences("com.mlsdev.android.bralavio.global", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("com.mlsdev.android.bralavio.global.language", "German");
        editor.commit();

        configureLogging();
        Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownLogTask(this)));
        logger.debug("***************************************");
        logger.debug("MELRIRIX App started ");
        PackageInfo packageInfo = DeviceUtils.getPackageInfo(this);
        logger.debug("App version = " + packageInfo.versionName + ", build: " + packageInfo.versionCode);
        GregorianCalendar calendar = new GregorianCalendar();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        logger.debug("Todays date: " + year + "-" + month + "-" + day);
        logger.debug("***************************************");
        // Binding uses BIND_AUTO_CREATE, so the playback service is created if it is not yet
        // running.
        bindPlaybackService();
        ModelNode.setDispatching(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The layout follows the orientation at creation time. applyOrientation sets the model's
        // landscape flag separately from a resource string.
        setContentView(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? R.layout.activity_main_portrait : R.layout.activity_main_landscape);
        // Must come after setContentView, because it looks up R.id.main in the inflated layout.
        applyFullscreenFlags();
        playStartupSoundLogo();
        // onCreate already runs on the UI thread, so runOnUiThread runs the task at once, before
        // onCreate returns, rather than queueing it.
        runOnUiThread(new MainActivityInitTask(this));
    }

    void startDeviceOnlineChecker() {
        // Each call starts a new thread, and nothing here stops a second checker from starting.
        Thread thread = new DeviceOnlineCheckerThread(this, "DeviceOnlineCheckerThread");
        thread.start();
    }

    protected void initPlayerController() {
        // The remote config is created if absent. The SpeakerViewController is built only once per
        // process and only when status sharing is on, so getPlayerListener fails while it is still
        // null.
        if (isSourceEnabled(RemoteConfig.class)) {
            RemoteConfig remoteConfig = getPlayerModel().getConfiguration().getRemoteMelririxConfig();
            if (remoteConfig == null)
                remoteConfig = getPlayerModel().getConfiguration().createRemoteMelririxConfig();
            if (AbstractPlaybackService.speakerViewController == null && remoteConfig.isShareStatusInNetwork()) {
                AbstractPlaybackService.speakerViewController = new SpeakerViewController(this, remoteConfig, getCurrentStage(), getPlayerModel().getConfiguration(), new AndroidSpeakerMessages(this), this);
                AbstractPlaybackService.speakerViewController.start();
            }
        }
    }

    protected void onPlaybackReady() {
    }


    protected boolean hasFeature(AirSuiteModel player) {
        return false;
    }

    void initAudioCore() {
        // The application context is passed so that the decoder factory does not hold this
        // activity.
        DecoderFactory.setAppContext(getApplicationContext());
    }

    final void initUpnp() {
        // A new manager is created on each call. shutdownApp releases the one in this field.
        upnpController = new UpnpManager();
        upnpController.start(this, "ContentDirectory", UpnpManager.SERVICE_TYPE);
    }

    @SuppressLint("InlinedApi")
    private void applyFullscreenFlags() {
        // Immersive sticky mode exists from API 19. It is applied only when the soft-buttons
        // setting is on.
        if (Build.VERSION.SDK_INT >= 19 && SettingsView.isSoftButtonsEnabled(this)) {
            findViewById(R.id.main).setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * true always stops the service given by getServiceClass. false starts it only in kitchen
     * radio mode and otherwise stops it. shutdownApp passes false, so in kitchen radio mode the
     * service keeps running after the activity is gone.
     */
    private void updatePlaybackService(boolean closing) {
        Intent intent = new Intent(this, getServiceClass());
        if (!closing && AbstractPlaybackService.model.getConfiguration().isKitchenRadioMode()) {
            startService(intent);
        } else {
            stopService(intent);
        }
    }

    final void onSetupDone() {
    }

    final void registerDataSources() {
        // upnpSource is passed to UpnpEntryInfoProvider, so loadOrCreateModel must have set it and
        // viewController must exist before this runs.
        viewController.addItemInfoProvider(new MusicDataSourceHelper());
        viewController.addItemInfoProvider(new UpnpEntryInfoProvider(upnpSource));
        viewController.addItemInfoProvider(new DefaultStationArtworkLoader());
        viewController.addItemInfoProvider(new MelririxDataSourceDisplay());
        viewController.addItemInfoProvider(new DeezerMediaMetadataProvider(DeezerConnector.getInstance(this), this));
        viewController.addItemInfoProvider(new TidalDataSourceHelper(TidalConnector.getInstance(this), this));
    }

    protected boolean showWelcomeDialog() {
        // Returns true only when the dialog was shown. removeSplashScreen uses this to show either
        // the welcome dialog or the background hint, never both.
        boolean result = false;
        if (AbstractPlaybackService.model.isShowWelcomeEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.WelcomeTitle)).setMessage(getResources().getString(R.string.WelcomeText)).setPositiveButton(R.string.ok, new StopPlaybackListener(this));
            if (shopItem != null) {
                // The shop button is offered only when onLayout created a shop item.
                builder.setNeutralButton(R.string.WelcomeOpenShop, new StopPlaybackAndNavListener(this));
            }
            builder.show();
            result = true;
        }
        return result;
    }

    final void showHelp() {
        getUiController().execute(helpItem);
    }

    final void showSettings() {
        getUiController().execute(settingsItem);
    }

    public void showShop() {
        getUiController().execute(shopItem);
    }

    final void postIdleTimerUpdate() {
        // Posting to the main looper makes WindowFlagUpdater run on the UI thread whatever thread
        // delivered the model change.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new WindowFlagUpdater(this));
    }

    final void initStageController() {
        // The first activity in a process builds the controller, connects the stage devices and
        // builds the tracker. A later activity only points the existing controller at itself.
        if (AbstractPlaybackService.stageController == null) {
            AbstractPlaybackService.stageController = new StageController(AbstractPlaybackService.model, this, usesPlaybackModel(), airplayListener);
            if (getCurrentStage().isAnimateStageItems()) {
                // levelMonitor is created only when stage items are animated. Otherwise it stays
                // as it was, possibly null, and that value goes to ExclusiveDeviceTracker and to
                // initStageView.
                AbstractPlaybackService.levelMonitor = new LevelMonitor(AbstractPlaybackService.stageController.getSpeakerGroup());
            }
            AbstractPlaybackService.stageController.connectStageDevices();
            AbstractPlaybackService.exclusiveDeviceTracker = new ExclusiveDeviceTracker(AbstractPlaybackService.stageController, AbstractPlaybackService.levelMonitor, getCurrentStage());
        } else {
            AbstractPlaybackService.stageController.updateContext(this);
        }
    }

    protected boolean usesPlaybackModel() {
        return true;
    }

    final void initStageView() {
        // currentStage must already have been set by loadOrCreateModel.
        stageView.bindStage(currentStage, AbstractPlaybackService.model.getPlaylists(), AbstractPlaybackService.model.getConfiguration(), menuView, 0, 1, viewController, AbstractPlaybackService.model.getConfiguration().isLandscape(), AbstractPlaybackService.levelMonitor);
    }

    final void initMenuView() {
        // Reads currentStage and the model, so loadOrCreateModel must have run first.
        menuView.initMenu(AbstractPlaybackService.model.getConfiguration().isLandscape(), AbstractPlaybackService.model, getCurrentStage(), this);
        // Uses defaultMenuPage as it is at this moment. onLayout is what changes that value.
        menuView.setPendingPage(defaultMenuPage);
    }

    void hideSplashScreen(View splashScreen, long delay) {
        // A delay of 0 removes the splash at once on the calling thread. Any other delay hands the
        // view to a named thread.
        if (delay == 0)
            removeSplashScreen(splashScreen);
        else {
            DelayedViewShowThread t = new DelayedViewShowThread(this, "SplashScreenHiderThread", delay, splashScreen);
            t.start();
        }
    }

    void removeSplashScreen(View view) {
        // After hiding, the view is taken out of its parent, which is assumed to be a ViewGroup.
        view.setVisibility(View.GONE);
        ((ViewGroup) view.getParent()).removeView(view);
        if (!showWelcomeDialog()) {
            showBackgroundHint();
        }
        // Runs after the dialogs are requested, so the speaker list is moved only once the splash
        // is gone.
        moveSpeakerListIfNeeded();
    }

    private void showBackgroundHint() {
        final Stage stage = getCurrentStage();
        // The stage flag is cleared before the dialog is shown, so the hint appears at most once
        // for as long as the model is saved.
        if (stage.isAndroidNotRunInBackgroundHintNeeded()) {
            stage.setAndroidNotRunInBackgroundHintNeeded(false);
            new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.hintNotRunningInBackground)).setNeutralButton(R.string.enableRunningInBackground, new BackgroundHintListener(this)).setPositiveButton(R.string.ok, new NoOpClickListener(this)).show();
        }
    }

    /**
     * @return resource of the startup sound logo, or -1 if there is none
     */
    protected int getSoundLogoResId() {
        // -1 means there is no logo, which stops playStartupSoundLogo.
        return -1;
    }


    protected void playStartupSoundLogo() {
        // In this class isSettingEnabled returns false for this name, so a subclass must
        // override it before any logo plays. The logo also needs the splash screen, a resource id
        // of 0 or more, and a service that is not in the foreground.
        if (isSettingEnabled("playSoundLogoOnStartup") && active && SettingsView.isSplashScreenShown(this) && getSoundLogoResId() > -1 && !AbstractPlaybackService.isForeground()) {
            final Thread thread = new MediaStartThread(this, "SoundLogoPlayerThread");
            thread.start();
        }
    }

    final void startPrewarmerThreads() {
        // Called on every onResume, so two new threads start each time. The flags in
        // prewarmDeezerFavorites and prewarmTidalFavorites keep repeated runs from prewarming
        // twice.
        Thread deezerPrewarmer = new BackgroundInitThread(this, "DeezerPrewarmerThread");
        deezerPrewarmer.start();
        Thread tidalPrewarmer = new BackgroundSyncThread(this, "TidalPrewarmerThread");
        tidalPrewarmer.start();
    }

    final void prewarmDeezerFavorites() {
        // deezerRadioSource is set by loadOrCreateModel, so before the model loads this does
        // nothing. The flag is set before prewarming starts, so a concurrent second caller sees
        // it.
        if (deezerRadioSource != null && !deezerPrewarmed) {
            logger.debug("Prewarming deezer favorites.");
            deezerPrewarmed = true;
            DeezerConnector deezerService = DeezerConnector.getInstance(this);
            deezerService.setPrewarmEnabled(true);
            deezerService.prewarmUserData();
        }
    }

    final void prewarmTidalFavorites() {
        // Skipped when a subclass disables the TIDAL source. In that case tidalPrewarmed also
        // stays false.
        if (!tidalPrewarmed && isSourceEnabled(TidalDataSource.class)) {
            logger.debug("Prewarming Tidal favorites.");
            tidalPrewarmed = true;
            TidalConnector tidal = TidalConnector.getInstance(this);
            tidal.setPrefetchEnabled(true);
            tidal.prewarm();
        }
    }

    final void applyOrientation() {
        // The orientation comes from a resource string, so resource qualifiers choose it, not the
        // current rotation. Any value other than LANDSCAPE, including null, sets portrait.
        String orientation = getResources().getString(R.string.orientation);
        if (orientation != null && "LANDSCAPE".equals(orientation)) {
            logger.debug("Device is held in orientation: LANDSCAPE");
            AbstractPlaybackService.model.getConfiguration().setLandscape(true);
        } else {
            logger.debug("Device is held in orientation: PORTRAIT");
            AbstractPlaybackService.model.getConfiguration().setLandscape(false);
        }
        // The extra-large display flag follows the tablet-layout check, independent of
        // orientation.
        AbstractPlaybackService.model.getConfiguration().setXLargeDisplay(DeviceUtils.useTabletLayout(this));
    }

    final void initVolumeKeyController() {
        // Built once per process around the native output device. onKeyDown calls it without a
        // null check, so it must exist before keys arrive.
        if (AbstractPlaybackService.volumeKeyController == null)
            AbstractPlaybackService.volumeKeyController = new VolumeKeyController(this, AbstractPlaybackService.model.getConfiguration().getDevices().getNativeOutputDevice(), getCurrentStage());
    }

    @Override
    public void onLayout(MenuView menuView, boolean isSpeakers, int columns, int rows) {
        final MenuPager menuContainer = menuView.getMenuContainer();
        menuContainer.setStage(stageView);

        // Devices and sources pages are skipped only when the stage both enables the custom
        // speaker function and shows only that. In that case the others page becomes page 0.
        if (!currentStage.isCustomSpeakerFunctionEnabled() || !currentStage.isCustomSpeakerFunctionOnly()) {
            devicesMenu = new GridMenu(this, new MenuPresenter(this, AbstractPlaybackService.model.getConfiguration(), currentStage, 0), columns, rows);
            menuContainer.addMenu(devicesMenu, R.drawable.label_devices, getResources().getString(R.string.NoSpeakers));
            devicesMenu.attachContainer(menuContainer);

            if (getPlayerModel().getConfiguration().isShowSecondSpeakersMenu()) {
                // The second presenter starts at columns * rows. For example, 3 columns and 2 rows
                // put items 0 to 5 on the first devices page and items from 6 on this one.
                secondDevicesMenu = new GridMenu(this, new MenuPresenter(this, AbstractPlaybackService.model.getConfiguration(), currentStage, columns * rows), columns, rows);
                menuContainer.addMenu(secondDevicesMenu, R.drawable.label_devices, getResources().getString(R.string.NoSpeakers));
                secondDevicesMenu.attachContainer(menuContainer);
                defaultMenuPage = 2;
            }

            sourcesMenuData = new MenuDataSourceAdapter(this, getPlayerModel().getConfiguration().getSources(), viewController, currentStage);
            GridMenu menu = new GridMenu(this, sourcesMenuData, columns, rows);
            menuContainer.addMenu(menu, R.drawable.label_sources, null);
            menu.attachContainer(menuContainer);

            // A second sources page is added on non-tablet layouts with more than 6 visible
            // sources. For example, 8 visible sources on a phone give a second page starting at
            // index 6, whatever the grid size.
            boolean isTabletLayout = DeviceUtils.useTabletLayout(this);
            int visibleSources = 0;
            for (AbstractDataSource dataSource : getPlayerModel().getConfiguration().getSources().getDataSources()) {
                if (dataSource.isShowSource()) {
                    visibleSources++;
                }
            }
            if (!isTabletLayout && visibleSources > 6) {
                MenuDataSourceAdapter data2 = new MenuDataSourceAdapter(this, AbstractPlaybackService.model.getConfiguration().getSources(), viewController, currentStage);
                data2.setStartIndex(6);
                menu = new GridMenu(this, data2, columns, rows);
                menuContainer.addMenu(menu, R.drawable.label_sources, null);
                menu.attachContainer(menuContainer);
            }
        } else {
            defaultMenuPage = 0;
        }

        Collection<AbstractAction> otherItems = new ArrayList<AbstractAction>();
        // Each action stores a drawable name as its icon text, which addOptionsItem resolves
        // later. It stores a layout resource id as a string for the view controller.
        settingsItem = SettingsXmlFactory.createOpenDialogAction(null);
        settingsItem.setIconText("item_settings");
        settingsItem.setIdentifierText(getResources().getString(R.string.action_settings));
        settingsItem.setViewControllerIdText(String.valueOf(R.layout.dialog_settings));
        otherItems.add(settingsItem);
        helpItem = SettingsXmlFactory.createOpenDialogAction(null);
        helpItem.setIconText("item_help");
        helpItem.setIdentifierText(getResources().getString(R.string.action_help));
        helpItem.setViewControllerIdText(String.valueOf(R.layout.dialog_help));
        otherItems.add(helpItem);
        feedbackItem = SettingsXmlFactory.createOpenDialogAction(null);
        feedbackItem.setIconText("item_feedback");
        feedbackItem.setIdentifierText(getResources().getString(R.string.action_feedback));
        feedbackItem.setViewControllerIdText(String.valueOf(R.layout.dialog_feedback));
        otherItems.add(feedbackItem);
        infoItem = SettingsXmlFactory.createOpenDialogAction(null);
        infoItem.setIconText("item_info");
        infoItem.setIdentifierText(getResources().getString(R.string.action_info));
        infoItem.setViewControllerIdText(String.valueOf(R.layout.dialog_info));
        otherItems.add(infoItem);
        if (shopEnabled) {
            shopItem = SettingsXmlFactory.createOpenDialogAction(null);
            shopItem.setIconText("item_shop");
            shopItem.setIdentifierText(getResources().getString(R.string.action_shop));
            shopItem.setViewControllerIdText(String.valueOf(R.layout.dialog_shop));
            // Visibility follows the showShop setting now, and onChanged updates it when that
            // setting changes.
            shopItem.setVisible(AbstractPlaybackService.model.getConfiguration().isShowShop());
            otherItems.add(shopItem);
        }
        // Hook for subclasses to add actions before the others page is built. The base version
        // adds nothing.
        addExtraActions(otherItems);
        othersMenuData = new MenuActionAdapter(otherItems, uiController, AbstractPlaybackService.model.getConfiguration(), viewController);
        GridMenu menu = new GridMenu(this, othersMenuData, columns, rows);
        menuContainer.addMenu(menu, R.drawable.label_others, null);
        menu.attachContainer(menuContainer);
    }

    protected void addExtraActions(Collection<AbstractAction> otherItems) {
    }

    final void acquireMulticastLock() {
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi drops multicast packets unless a multicast lock is held, so discovery needs this
        // lock. It is reference counted, and shutdownApp releases it once and clears the field.
        multicastLock = wifi.createMulticastLock("HeeereDnssdLock");
        multicastLock.setReferenceCounted(true);
        multicastLock.acquire();
    }

    /**
     * @return true if the model was loaded or created by this call
     */
    final boolean loadOrCreateModel() {
        // created is true only when a fresh model was built. isNewModel is true when the model was
        // either built or read from disk, but not when an earlier activity left it in memory.
        boolean created;
        boolean isNewModel;
        if (AbstractPlaybackService.model != null) {
            logger.debug("Model still loaded.");
            created = false;
            isNewModel = false;
        } else {
            logger.debug("Loading model...");
            AbstractPlaybackService.model = loadModelFromDefaultFile();
            if (AbstractPlaybackService.model == null) {
                logger.debug("Model not found, creating new one...");
                // A fresh model gets configuration, device lists and stages, and has the welcome
                // dialog and the volume-factor correction turned on.
                AbstractPlaybackService.model = PlayerXmlFactory.create(null);
                AbstractPlaybackService.model.createConfiguration();
                AbstractPlaybackService.model.getConfiguration().createDevices();
                AbstractPlaybackService.model.getConfiguration().createUnusedDevices();
                AbstractPlaybackService.model.createStages();
                AbstractPlaybackService.model.getConfiguration().setChangeMenusOnTapStage(true);
                AbstractPlaybackService.model.setShowWelcomeEnabled(true);
                AbstractPlaybackService.model.getConfiguration().setAndroidCorrectVolumeFactor(true);
                created = true;
                isNewModel = true;
            } else {
                logger.debug("Model loaded from file.");
                created = false;
                isNewModel = true;
            }
        }
        AbstractPlaybackService.model.setCachingEnabled(true);
        if (AbstractPlaybackService.model.getConfiguration().isAndroidCorrectVolumeFactor()) {
            // This static flag is only ever switched on here, never back off.
            VolumeHandler.highPrecision = true;
        }
        Devices devices = AbstractPlaybackService.model.getConfiguration().getDevices();
        if (devices.getNativeOutputDevice() == null) {
            devices.createNativeOutputDevice();
        }
        // The first stage in iteration order is used. A new stage is created with defaults only
        // when the model has none.
        if (AbstractPlaybackService.model.getStages().getStages().size() > 0) {
            currentStage = AbstractPlaybackService.model.getStages().getStages().iterator().next();
        } else {
            currentStage = AbstractPlaybackService.model.getStages().newStage();
            currentStage.setMasterVolume(75.0d);
            currentStage.setLockSpeakers(false);
            currentStage.setShowEmptyStageHint(true);
            currentStage.setStretchCoordinates(true);
            currentStage.setSwitchOffSpeakers(true);
            currentStage.setSpeakersListVisible(true);
            // Stage item animation defaults to on from API 21.
            currentStage.setAnimateStageItems(Build.VERSION.SDK_INT >= 21);
            currentStage.setAppRunsInBackground(true);
            currentStage.setShowCompactPlaylist(false);
        }
        // A scale of 0 is treated as unset: tablets get 1.0 and phones 1.5.
        if (currentStage.getScale() == 0) {
            if (DeviceUtils.useTabletLayout(this))
                currentStage.setScale(1.0d);
            else
                currentStage.setScale(1.5d);
        }
        if (AbstractPlaybackService.model.getPlaylists() == null) {
            AbstractPlaybackService.model.createPlaylists();
        }
        if (AbstractPlaybackService.model.getConfiguration().getMigration() == null) {
            AbstractPlaybackService.model.getConfiguration().createMigration();
        }
        // The subclass hook runs only for a freshly created model, before the data sources are set
        // up.
        if (created) {
            onModelCreated(AbstractPlaybackService.model);
        }
        DataSources configSources = AbstractPlaybackService.model.getConfiguration().getSources();
        if (configSources == null) {
            configSources = AbstractPlaybackService.model.getConfiguration().createSources();
        }

        // Each init or clear call looks up its source and takes it out of the list, creating and
        // configuring it if needed, or drops it for good. The adds below then put the surviving
        // sources back in their order, so the saved source order and the menu order follow these
        // lines. Web radio, Spotify and AirPlay sources are nulled by their calls, so their adds
        // are skipped.
        initMusicSource(configSources);
        clearWebRadioSource(configSources);
        initRadioSource(configSources);
        initDeezerSources(configSources);
        initUpnpSource(configSources);
        initTidalSource(configSources);
        initUnusedSource(configSources);
        clearAirPlaySource(configSources);
        // initUpnpSource runs first, so a non-null upnpSource makes initMoreSource drop the More
        // source and return null.
        MoreDataSource moreSource = initMoreSource(configSources);
        SampleGroupDataSource melririxSource = initMelririxSource(configSources, isNewModel);
        if (melririxSource != null) {
            configSources.addDataSource(melririxSource);
        }

        configSources.addDataSource(musicSource);
        if (upnpSource != null)
            configSources.addDataSource(upnpSource);
        if (webRadioSource != null)
            configSources.addDataSource(webRadioSource);
        configSources.addDataSource(radioSource);
        if (tidalSource != null)
            configSources.addDataSource(tidalSource);
        if (spotifySource != null)
            configSources.addDataSource(spotifySource);
        if (deezerRadioSource != null)
            configSources.addDataSource(deezerRadioSource);
        if (deezerMusicSource != null)
            configSources.addDataSource(deezerMusicSource);
        if (upnpSource != null)
            configSources.addDataSource(upnpSource);
        if (airPlaySource != null)
            configSources.addDataSource(airPlaySource);
        if (moreSource != null && isSourceEnabled(MoreDataSource.class)) {
            configSources.addDataSource(moreSource);
        }

        // Linking and cleanUpStages run only when this call loaded or created the model. A
        // later activity that finds the model already in memory skips both, so the model is not
        // linked twice.
        if (isNewModel) {
            // The model object is locked while it propagates to itself, so other code that
            // synchronizes on the model waits for it.
            synchronized (AbstractPlaybackService.model) {
                AbstractPlaybackService.model.propagate(AbstractPlaybackService.model, AbstractPlaybackService.model);
            }
            cleanUpStages();
        }
        return isNewModel;
    }

    private void initMusicSource(DataSources sources) {
        // The existing source is reused if there is one. A new one is created and added only so
        // the following removal has an entry to take out, and loadOrCreateModel adds it back in
        // order. Its short description holds a layout resource id as a string.
        musicSource = (IPodDataSource) findModelItem(sources, IPodDataSource.class);
        if (musicSource == null) {
            musicSource = ModelBinder.create(sources);
            sources.addDataSource(musicSource);
        }
        musicSource.setFeaturedValue(true);
        musicSource.setIconValue("item_datasource");
        sources.removeDataSource(musicSource);
        musicSource.setIdentifierValue(getResources().getString(R.string.source_music));
        musicSource.setShortDescriptionValue(String.valueOf(R.layout.dialog_source_music));
    }

    private MoreDataSource initMoreSource(DataSources sources) {
        MoreDataSource moreSource = (MoreDataSource) findModelItem(sources, MoreDataSource.class);
        // The More source exists only when there is no UPnP source. Otherwise any stored one is
        // removed and null is returned, so loadOrCreateModel adds none.
        if (upnpSource != null) {
            if (moreSource != null) {
                sources.removeDataSource(moreSource);
            }
            moreSource = null;
        } else {
            if (moreSource == null) {
                moreSource = ElementBinders.createMoreDataSource(sources);
                sources.addDataSource(moreSource);
            }
            moreSource.setShortDescriptionValue(String.valueOf(R.layout.dialog_source_more));
            moreSource.setIconValue("item_more");
            sources.removeDataSource(moreSource);
            moreSource.setIdentifierValue(getString(R.string.moreDataSource));
        }
        return moreSource;
    }

    protected void onModelCreated(AirSuiteModel model) {
    }

    private void initRadioSource(DataSources sources) {
        // Unlike the music source, a newly created radio source is not added first. The removal
        // below then has nothing to remove, and loadOrCreateModel adds it later.
        radioSource = (BralaVioDataSource) findModelItem(sources, BralaVioDataSource.class);
        if (radioSource == null) {
            radioSource = ParserElementLoader.createBralaVioDataSource(sources);
        }
        radioSource.setFeatureType(MusicSource.V_TUNER);
        radioSource.setIconValue("item_radio");
        sources.removeDataSource(radioSource);
        radioSource.setIdentifierValue("Internet Radio");
        radioSource.setShortDescriptionValue(String.valueOf(R.layout.dialog_source_bralavio));
    }

    private void initUpnpSource(DataSources sources) {
        upnpSource = (UpnpDataSource) findModelItem(sources, UpnpDataSource.class);
        if (upnpSource == null) {
            upnpSource = ElementLoader.createUpnpDataSource(sources);
            sources.addDataSource(upnpSource);
        }
        upnpSource.setFeatureType(MusicSource.UPNP_MEDIA_SERVERS);
        upnpSource.setShortDescriptionValue(String.valueOf(R.layout.dialog_source_upnp));
        upnpSource.setIconValue("item_upnp");
        sources.removeDataSource(upnpSource);
        upnpSource.setIdentifierValue("Media Server");
    }

    private void initDeezerSources(DataSources sources) {
        // Both the radio and the music source are found or created, given their labels and removed
        // for re-adding. The resolver registration and the favorites manager then run on every
        // model load.
        deezerRadioSource = (StreamingDataSource) findModelItem(sources, StreamingDataSource.class);
        if (deezerRadioSource == null)
            deezerRadioSource = ModelBinders.createStreamingDataSource(sources);
        deezerRadioSource.setFeatureType(MusicSource.DEEZER);
        deezerRadioSource.setIconValue("item_deezer");
        sources.removeDataSource(deezerRadioSource);
        deezerRadioSource.setIdentifierValue("Deezer Radio");
        deezerRadioSource.setShortDescriptionValue(String.valueOf(R.layout.dialog_source_deezer_radio));
        deezerMusicSource = (DeezerDataSource) findModelItem(sources, DeezerDataSource.class);
        if (deezerMusicSource == null)
            deezerMusicSource = ModelBinders.create(sources);
        deezerMusicSource.setFeatureType(MusicSource.DEEZER);
        deezerMusicSource.setIconValue("item_deezer");
        sources.removeDataSource(deezerMusicSource);
        deezerMusicSource.setIdentifierValue("Deezer Music");
        deezerMusicSource.setShortDescriptionValue(String.valueOf(R.layout.dialog_source_deezer_music));
        MediaStoreResolver.register(new PlayerFactory());
        // Reads currentStage, which loadOrCreateModel has set before it calls this method.
        deezerFavorites = new DeezerFavoritesManager(getCurrentStage(), this);
    }

    private void initUnusedSource(DataSources sources) {
        // Any stored Spotify source is removed and the field nulled, so the model never keeps one
        // after loading.
        spotifySource = (SpotifyDataSource) findModelItem(sources, SpotifyDataSource.class);
        isSourceEnabled(SpotifyDataSource.class);
        if (spotifySource != null) {
            sources.removeDataSource(spotifySource);
            spotifySource = null;
        }
    }

    private void initTidalSource(DataSources sources) {
        tidalSource = (TidalDataSource) findModelItem(sources, TidalDataSource.class);
        // When a subclass disables TIDAL, a stored source is removed and the field nulled. The
        // resolver registration and favorites tracker are then skipped too.
        if (isSourceEnabled(TidalDataSource.class)) {
            if (tidalSource == null) {
                tidalSource = ChartBinder.createDataSource(sources);
            }
            tidalSource.setFeatureType(MusicSource.TIDAL);
            tidalSource.setIconValue("item_tidal");
            sources.removeDataSource(tidalSource);
            tidalSource.setIdentifierValue("TIDAL");
            tidalSource.setShortDescriptionValue(String.valueOf(R.layout.dialog_source_tidal));
            MediaStoreResolver.register(new AudioSourceFactory());
            tidalFavorites = new TidalFavoritesTracker(getCurrentStage(), this);
        } else {
            if (tidalSource != null) {
                sources.removeDataSource(tidalSource);
                tidalSource = null;
            }
        }
    }

    private void clearWebRadioSource(DataSources sources) {
        // Any stored web radio source is always removed, so loadOrCreateModel never re-adds one.
        webRadioSource = (WebRadioDataSource) findModelItem(sources, WebRadioDataSource.class);
        if (webRadioSource != null) {
            sources.removeDataSource(webRadioSource);
            webRadioSource = null;
        }
    }

    private void clearAirPlaySource(DataSources sources) {
        // Any AirPlay source is taken out of the list, and the field is always null afterwards.
        airPlaySource = (AirPlayDataSource) findModelItem(sources, AirPlayDataSource.class);
        sources.removeDataSource(airPlaySource);
        airPlaySource = null;
    }

    /**
     * Cleans up speakers and playbacks of all stages and switches the speakers off.
     * Airports that were on are remembered and switched on again once they become available.
     */
    public void cleanUpStages() {
        // Does nothing while active is false.
        if (active) {
            for (final Stage stage : AbstractPlaybackService.model.getStages().getStages()) {
                if (stage.isCleanupSpeakers()) {
                    // The loops walk copies of the device and playback sets because removing from
                    // a set while iterating it directly fails.
                    for (DeviceInArea spatialDevice : new HashSet<DeviceInArea>(stage.getDevices())) {
                        stage.removeDevice(spatialDevice);
                    }
                }

                for (DeviceInArea spatialDevice : new HashSet<DeviceInArea>(stage.getDevices())) {
                    AbstractDevice device = spatialDevice.getDevice();
                    if (device instanceof SpeakerModel) {
                        final SpeakerModel speaker = (SpeakerModel) device;
                        speaker.setSwitchedOn(false);

                        // Example: a speaker driven by an airport that is on is switched off
                        // together with that airport. If the stage keeps speakers on, the airport
                        // goes into pendingAvailable and handleSpeakerAvailable turns it on again
                        // when it reports available.
                        AbstractDevice airport = speaker.getDrivenBy();
                        if (airport != null && airport.isSwitchedOn()) {
                            airport.setSwitchedOn(false);
                            if (!stage.isSwitchOffSpeakers()) {
                                pendingAvailable.add(airport);
                            }
                        }
                    }
                }

                if (stage.isCleanupPlaybacks()) {
                    for (Playback playback : new HashSet<Playback>(stage.getPlaybacks())) {
                        stage.removePlayback(playback);
                    }
                }
            }
        }
    }

    void resumeSpeakerPlayback(final Stage stage) {
        // The stage is used only for the flag. The resumer thread does the actual work.
        if (stage.isResumePlaybackOnStartup()) {
            Thread refresher = new DeviceRefreshThread(this, "PlaybackResumerThread");
            refresher.start();
        }
    }

    private SampleGroupDataSource initMelririxSource(DataSources sources, boolean loadEntries) {
        // The source is found or created and then taken out of the list, so a null return leaves
        // the model without it. That happens when the language-specific asset cannot be read.
        SampleGroupDataSource source = (SampleGroupDataSource) findModelItem(sources, SampleGroupDataSource.class);
        if (source == null) {
            source = FormBinder.createGroup(sources);
            sources.addDataSource(source);
        }
        sources.removeDataSource(source);
        // The German asset is chosen when the languageCode resource is de, and the default
        // selection otherwise.
        String buf = DeviceUtils.readAssetText(this, "de".equals(getResources().getString(R.string.languageCode)) ? "melririx-selection-de.xml" : "melririx-selection.xml");
        if (buf == null) {
            source = null;
        } else {
            source.setShortDescriptionValue(String.valueOf(R.layout.dialog_source_melririx));
            source.setIconValue("item_melririx");
            source.setIdentifierValue(getDefaultSourceName());
            source.setFeaturedValue(true);
            // Existing samples are detached and keep their display name as unresolved text before
            // removal. Parsed samples from the asset then replace them with their parent set to
            // this source. If parsing fails, the stack trace is printed and the source is left
            // with no samples.
            if (loadEntries) {
                for (SampleDataSource sample : new ArrayList<SampleDataSource>(source.getSamples())) {
                    sample.setDetached(true);
                    sample.setUnresolvedText(sample.getDisplayName());
                    source.removeSample(sample);
                }
                ComponentSerializer componentSerializer = new ComponentSerializer();
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                InputStream stream = new ByteArrayInputStream(buf.getBytes());
                try {
                    PersistedSamplesDataSource selection = (PersistedSamplesDataSource) componentSerializer.read(stream, PersistedSamplesDataSource.class);
                    for (SampleDataSource sample : selection.getSamples()) {
                        sample.setParent(source);
                        source.addSample(sample);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return source;
    }

    protected String getDefaultSourceName() {
        return "MELRIRIX";
    }

    public static AbstractDataSource findModelItem(DataSources sources, Class clazz) {
        AbstractDataSource res = null;
        for (AbstractDataSource dataSource : sources.getDataSources()) {
            // isAssignableFrom also matches subclasses, so the first entry in list order that is
            // the class or a subclass is returned. The result is null when none match.
            if (clazz.isAssignableFrom(dataSource.getClass())) {
                res = dataSource;
                break;
            }
        }
        return res;
    }

    void startAirplayDiscovery(boolean restart) {
        // A stage that shows only the custom speaker function skips discovery and goes straight to
        // onPlaybackModelReady.
        if (getCurrentStage().isCustomSpeakerFunctionEnabled() && getCurrentStage().isCustomSpeakerFunctionOnly()) {
            onPlaybackModelReady();
        } else {
            // Discovery is created once per process. A discoverer left over from an earlier
            // activity suppresses a restart here.
            if (this.airplayEnabled && AbstractPlaybackService.airplayDiscoverer == null) {
                logger.debug("Starting airplay/bonjour discovery...");
                AbstractPlaybackService.airplayDiscoverer = new AirplayDiscoverer(AbstractPlaybackService.model.getConfiguration(), AbstractPlaybackService.model.getStages(), this);
                if (AbstractPlaybackService.model.getConfiguration().getAndroidUseNsdService() == null) {
                    // When the configuration has no NSD choice yet, it is set to use NSD from API
                    // 21 and then kept in the model.
                    AbstractPlaybackService.model.getConfiguration().setAndroidUseNsdService(Build.VERSION.SDK_INT >= 21);
                }
                AbstractPlaybackService.airplayDiscoverer.startDiscovery(restart, AbstractPlaybackService.model.getConfiguration().isAndroidUseNsdService());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A plain destroy passes false: the activity's own resources are released, but shared
        // discovery, the speaker view controller and playback survive for the next activity.
        shutdownApp(false);
    }

    protected void shutdownApp(boolean exit) {
        logger.debug("on destroy: " + exit);
        // The destroyed flag makes repeat calls no-ops. killApp calls this and then finish, which
        // leads to onDestroy calling it again.
        if (!this.destroyed) {
            this.destroyed = true;

            if (multicastLock != null) {
                multicastLock.release();
                multicastLock = null;
            }
            // Discovery is stopped only when exiting.
            stopAirplayDiscovery(exit);

            if (exit && AbstractPlaybackService.speakerViewController != null) {
                AbstractPlaybackService.speakerViewController.stop();
                AbstractPlaybackService.speakerViewController = null;
            }

            if (airplayErrorListener != null) {
                airplayErrorListener.detach();
                airplayErrorListener = null;
            }

            releasePlaybackService(exit);
            // false means the service is started again only in kitchen radio mode and stopped
            // otherwise.
            updatePlaybackService(false);

            onShutdownExtra();

            if (deezerFavorites != null) {
                deezerFavorites.unregister();
            }
            if (this.tidalFavorites != null) {
                this.tidalFavorites.release();
            }
            if (spotifyFavorites != null) {
                spotifyFavorites.release();
            }

            if (upnpController != null) {
                upnpController.release(this);
            }
            viewController.destroy();

            menuView.reloadMenu();
            if (devicesMenu != null) {
                devicesMenu.reloadItems();
            }
            if (secondDevicesMenu != null) {
                secondDevicesMenu.reloadItems();
                secondDevicesMenu = null;
            }
            stageView.release();

            speakerListAdapter.unregisterListeners();

            // This activity's own listeners are removed before the check below. Otherwise they
            // would count as leftovers and end the process.
            AbstractPlaybackService.model.getConfiguration().removeListener(this);
            getCurrentStage().removeListener(this);

            saveModel();
            // Leftover listeners would keep references into a model that outlives this activity,
            // so the process is ended with status -1.
            boolean listenersLeft = hasRemainingListeners(AbstractPlaybackService.model);
            if (listenersLeft) {
                System.exit(-1);
            }
            if (exit) {
                terminated = true;
            }
        }
    }

    private void stopAirplayDiscovery(boolean exit) {
        // The static discoverer is stopped and destroyed but not set to null, so
        // startAirplayDiscovery will not create a new one while this one is still referenced.
        if (exit && AbstractPlaybackService.airplayDiscoverer != null) {
            AbstractPlaybackService.airplayDiscoverer.stopDiscovery();
            AbstractPlaybackService.airplayDiscoverer.destroy();
        }
    }

    protected void onShutdownExtra() {
    }

    /**
     * Checks recursively whether listeners other than the known service listeners are still
     * registered on the model or its children.
     */
    private boolean hasRemainingListeners(OperationAwareModel model) {
        boolean result = false;
        Set<ModelListener> listeners = model.getObservers();
        if (listeners != null && listeners.size() > 0) {
            for (ModelListener listener : listeners) {
                // Allowed listeners are the static service objects. getStageListener is called on
                // stageController without a null check, so the stage controller must exist when
                // this runs.
                if (listener != AbstractPlaybackService.volumeKeyController && listener != AbstractPlaybackService.airplayDiscoverer && listener != AbstractPlaybackService.exclusiveDeviceTracker && listener != AbstractPlaybackService.stageController.getStageListener() && listener != AbstractPlaybackService.lock && listener != AbstractPlaybackService.speakerViewController) {
                    Log.e("com.melririx.player.ui", "Unallowed remaining model listeners: " + model.getType() + ": " + model + " -> " + listener);
                    result = true;
                }
            }
        }

        for (ModelNode child : (List<ModelNode>) model.getChildren()) {
            // Only children whose parent is this node are visited, so shared nodes reached by
            // cross references are not checked twice. Once result is true, the remaining children
            // are not visited, so later leftovers are not logged.
            if (child.getParent() == model && child instanceof OperationAwareModel) {
                if (result || hasRemainingListeners((OperationAwareModel) child)) {
                    result = true;
                }
            }
        }
        return result;
    }

    private AirSuiteModel loadModelFromDefaultFile() {
        File file = new File(getFilesDir() + "/melririx.xml");
        return loadModelFile(file, true);
    }

    /**
     * Example: if melririx.xml fails to parse, the exception is printed and melririx.old is tried
     * with fallback false. If that is also missing or bad, null is returned and loadOrCreateModel
     * builds a fresh model.
     */
    private AirSuiteModel loadModelFile(File file, boolean fallback) {
        if (file.exists()) {
            logger.debug("Loading model from: " + file);
            FileInputStream istream = null;
            try {
                istream = new FileInputStream(file);
                ComponentSerializer componentSerializer = new ComponentSerializer();
                // The stream is closed in finally even when the read succeeds and returns.
                return (AirSuiteModel) componentSerializer.read(istream, AirSuiteModel.class);
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                if (istream != null) {
                    try {
                        istream.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.w("com.melririx.player.ui", "Model file not found: " + file);
        }
        // a missing or unreadable model falls back to the backup file
        return fallback ? loadModelFile(new File(getFilesDir() + "/melririx.old"), false) : null;
    }

    /**
     * The current file is renamed to melririx.old before writing. If the write fails and leaves
     * melririx.xml partial, loadModelFile falls back to the previous copy. Any older backup is
     * deleted first.
     */
    public void saveModel() {
        File file = new File(getFilesDir() + "/melririx.xml");
        if (file.exists()) {
            File backup = new File(getFilesDir() + "/melririx.old");
            if (backup.exists()) {
                backup.delete();
            }
            // The rename happens before the new stream opens, so during the write only the backup
            // holds the previous state.
            file.renameTo(backup);
        }
        logger.debug("Saving model to: " + file);
        long t1 = System.currentTimeMillis();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            ComponentSerializer serializer = new ComponentSerializer();
            serializer.write(AbstractPlaybackService.model, out);
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        logger.debug("Finished in " + (System.currentTimeMillis() - t1) + "ms.");
    }

    public double getScreenAspectRatio() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double screenWidth = metrics.widthPixels;
        double screenHeight = metrics.heightPixels;
        // Width divided by height in pixels, for example 1920 × 1080 gives about 1.78 and the same
        // screen in portrait gives 0.5625.
        return screenWidth / screenHeight;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on every prepare. While a dialog view is open it stays empty.
        menu.clear();
        if (viewController.getDialogView() == null) {
            logger.debug("create options menu");

            addOptionsItem(menu, R.string.dialog_help, helpItem);
            addOptionsItem(menu, R.string.dialog_feedback, feedbackItem);
            addOptionsItem(menu, R.string.dialog_info, infoItem);
            addOptionsItem(menu, R.string.dialog_settings, settingsItem);
            if (shopItem != null) {
                addOptionsItem(menu, R.string.dialog_shop, shopItem);
            }
        }
        return true;
    }

    private void addOptionsItem(Menu menu, int menuId, AbstractAction action) {
        if (action.isVisible()) {
            MenuItem item = menu.add(menuId);
            // The icon text is a drawable name. getIdentifier returns 0 when there is no drawable
            // with that name.
            int drawableId = getResources().getIdentifier(action.getIconText(), "drawable", getPackageName());
            item.setIcon(drawableId);
            item.setOnMenuItemClickListener(new ItemClickListener(this, action));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves clicks to the listener set on each item in addOptionsItem.
        return false;
    }


    final void initSpeakerList() {
        speakerList = (SpeakerListView) findViewById(R.id.listView1);

        View header = getLayoutInflater().inflate(R.layout.family_playbacks_toggle, null);
        // The header is inflated without a parent and added before the adapter is set.
        speakerList.addHeaderView(header);

        speakerListAdapter = new SpeakerListAdapter(speakerList, stageView, this, AbstractPlaybackService.model.getConfiguration(), currentStage, header);
        speakerList.setAdapter(speakerListAdapter);
        speakerListAdapter.scheduleRefresh();
        // Makes the speaker list the view controller's pinned view.
        viewController.setPinnedView(speakerList);
    }

    private void moveSpeakerListIfNeeded() {
        // Only portrait tablets move the list, into the stage view's parent. It runs after the
        // splash is removed.
        if (!AbstractPlaybackService.model.getConfiguration().isLandscape() && DeviceUtils.useTabletLayout(this)) {
            ((ViewGroup) speakerList.getParent()).removeView(speakerList);
            ((ViewGroup) stageView.getParent()).addView(speakerList);
        }
    }

    public SpeakerListView getSpeakerList() {
        return speakerList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 0 ms and 300 ms drop the second one. lastBackPressTime is not
            // updated for a dropped press, so a third at 600 ms is accepted.
            if (System.currentTimeMillis() - lastBackPressTime < 500) {
                return result;
            }
            lastBackPressTime = System.currentTimeMillis();
            if (handleBackPress()) {
                return result;
            }
        }
        // A BACK press that handleBackPress did not consume falls through to here. Keys the volume
        // controller does not handle go to the platform default.
        if (AbstractPlaybackService.volumeKeyController.handleVolumeKey(keyCode, event)) {
            DeviceUtils.vibrate(this);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    protected boolean handleBackPress() {
        boolean result = true;
        // Checks in order: close an open dialog, then return to defaultMenuPage, then ask before
        // quitting or quit directly. Each of these returns true.
        if (viewController.handleBack()) {
            DeviceUtils.vibrate(this);
        } else if (menuView.getMenuContainer().getCurrentIndex() != defaultMenuPage) {
            DeviceUtils.vibrate(this);
            menuView.getMenuContainer().scrollToIndex(defaultMenuPage, true);
        } else if (AbstractPlaybackService.model.getConfiguration().isAskBeforeClosingApp()) {
            new AlertDialog.Builder(this).setTitle(getString(R.string.quit_app)).setMessage(getString(R.string.quit_app_description)).setPositiveButton(R.string.quit_yes, new ExitConfirmListener(this)).setNegativeButton(R.string.quit_no, new CancelListener(this))
                    .setIcon(android.R.drawable.ic_dialog_info).show();
        } else if (!AbstractPlaybackService.model.getConfiguration().isAskBeforeClosingApp()) {
            logger.debug("Closing app without asking.");
            killApp();
        } else {
            result = false;
        }
        return result;
    }

    public void killApp() {
        // shutdownApp(true) saves the model before the loop below runs, so the stopped playbacks
        // and switched-off devices are not part of that save.
        Thread closer = new ShutdownThread(this, "AppKillerThread");
        closer.start();
        running = false;
        active = true;
        shutdownApp(true);
        finish();
        for (final Stage stage : AbstractPlaybackService.model.getStages().getStages()) {
            for (final Playback playback : stage.getPlaybacks()) {
                playback.stopPlayback();
            }
            for (final DeviceInArea spatialObject : stage.getDevices()) {
                spatialObject.getDevice().setSwitchedOn(false);
            }
        }
    }

    public ActionExecutor getUiController() {
        return uiController;
    }

    public OverlayController getViewController() {
        return viewController;
    }

    public AirSuiteModel getPlayerModel() {
        return AbstractPlaybackService.model;
    }

    public Stage getCurrentStage() {
        return currentStage;
    }

    @Override
    public void onAdded(ModelEvent e) {
        // The property name is compared by reference to the literal.
        if (e.getTarget() instanceof Playback && e.getName() == "state") {
            this.handlePlaybackState(e);
        }
        handleSpeakerAvailable(e);
    }

    private void handleSpeakerAvailable(ModelEvent e) {
        // Acts only on an airport that is now available. remove returns true only once per entry,
        // so each pending airport is switched on at most once.
        if (e.getTarget() instanceof AirportDevice && e.getName() == "available") {
            AirportDevice device = (AirportDevice) e.getTarget();
            if (device.isAvailable()) {
                synchronized (pendingAvailable) {
                    if (pendingAvailable.remove(device)) {
                        device.setSwitchedOn(true);
                    }
                }
            }
        }
    }

    private void handlePlaybackState(ModelEvent e) {
        Playback playback = (Playback) e.getTarget();
        Stage stage = (Stage) playback.getParent();
        // Applies when the stage allows only one non-exclusive playback and this playback, with no
        // exclusive device, requests play. Example: A plays, then B requests play, so A is paused.
        // The empty branches skip B itself, playbacks with an exclusive device, and playbacks
        // neither playing nor requesting play.
        if (!stage.isAllowMultipleNonExclusivePlaybacks() && playback.getExclusiveDevice() == null && playback.getState() == PlaybackState.REQUEST_PLAY) {
            logger.debug("A playback started and only one active playback allowed - pausing other playbacks.");

            for (Playback other : stage.getPlaybacks()) {
                if (playback == other) {
                } else if (other.getExclusiveDevice() != null) {
                } else if (other.getState() != PlaybackState.PLAYING && other.getState() != PlaybackState.REQUEST_PLAY) {
                } else {
                    other.pausePlayback();
                }
            }
        }
    }

    @Override
    public void onRemoved(ModelEvent e) {
    }

    @Override
    public void onChanged(ModelEvent e) {
        // Availability is handled before playback state, unlike in onAdded.
        handleSpeakerAvailable(e);
        if (e.getTarget() instanceof Playback && e.getName() == "state") {
            this.handlePlaybackState(e);
        }

        if (shopItem != null && e.getTarget() instanceof AbstractSettings && e.getName() == "showShop") {
            shopItem.setVisible(AbstractPlaybackService.model.getConfiguration().isShowShop());
        }
        if (e.getTarget() instanceof Stage) {
            if ("idleTimerDisabled".equals(e.getName())) {
                postIdleTimerUpdate();
            }
        }
    }

    public StageView getStageView() {
        return stageView;
    }

    public void refreshMenus() {
        // Only reattaches the speaker list adapter, despite the name.
        speakerListAdapter.attachToParent();
    }

    /**
     * Sets logging patterns and outputs.
     */
    protected void configureLogging() {
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        // reset removes any appenders and filters configured earlier in the logback context.
        loggerContext.reset();

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(loggerContext);
        encoder.setPattern("%d{HH:mm:ss.SSS} %-5level %logger{36} - %msg%n");
        // The encoder must be started before the appender that uses it starts.
        encoder.start();

        RollingFileAppender rfAppender = new RollingFileAppender();
        rfAppender.setContext(loggerContext);
        rfAppender.setFile(getLogFile().getAbsolutePath());
        rfAppender.setEncoder(encoder);
        // LoggerFilter decides which events reach the file.
        rfAppender.addFilter(new LoggerFilter(this));

        SizeBasedTriggeringPolicy triggeringPolicy = new SizeBasedTriggeringPolicy();
        // At 1 MB the log rolls into melririx.log1.zip to melririx.log7.zip, the same path as
        // getLogFile with the index added. At most 7 archives are kept besides the current file.
        triggeringPolicy.setMaxFileSize("1MB");
        triggeringPolicy.start();

        FixedWindowRollingPolicy rolloverPolicy = new FixedWindowRollingPolicy();
        rolloverPolicy.setFileNamePattern(getLogFile().getAbsolutePath() + "%i.zip");
        rolloverPolicy.setContext(loggerContext);
        rolloverPolicy.setParent(rfAppender);
        rolloverPolicy.setMaxIndex(7);
        rolloverPolicy.setMinIndex(1);
        rolloverPolicy.start();
        // Both policies are started before the appender, which needs them in place when it starts.
        rfAppender.setTriggeringPolicy(triggeringPolicy);
        rfAppender.setRollingPolicy(rolloverPolicy);
        rfAppender.start();

        ch.qos.logback.classic.Logger rootLogger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        rootLogger.addAppender(rfAppender);

        boolean debugLogging = false;
        if (debugLogging) {
            rootLogger.addAppender(null);
        }
        logger.debug("Logger configured. File is:" + getLogFile().getAbsolutePath());
    }

    public static java.io.File getLogFile() {
        // The log is written to the public Downloads directory on external storage.
        return new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/melririx.log");
    }

    @Override
    protected void onResume() {
        logger.debug("On resume...");
        super.onResume();
        // Clears any markResumed request, so it covers only the background period that follows it.
        this.keepRunning = false;
        inBackground = false;
        if (viewController != null) {
            viewController.resumeViews();
        }
        // Prewarm threads start and the connectivity receiver is registered on every resume.
        // onPause unregisters the receiver, keeping the two calls paired.
        startPrewarmerThreads();
        registerConnectivityReceiver();
    }

    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(this.connectivityReceiver, intentFilter);
    }

    protected void handleNetworkChange(boolean isConnected) {
        // The stop and disconnect work runs only on the transition from connected to disconnected.
        // Because paused (network lost) stays set, the next connect relaunches this activity class and exits
        // the process instead of restarting discovery.
        if (!isConnected) {
            // ready is set by earlier connectivity events, so the stop and disconnect block runs
            // only on a transition from connected to disconnected.
            if (AbstractPlaybackService.ready) {
                logger.warn("Network disconnected. Will stop all playbacks and disconnect speakers");
                AbstractPlaybackService.paused = true;
                showToast("Network disconnected. Stop playbacks etc");
                synchronized (getCurrentStage()) {
                    for (Playback playback : getCurrentStage().getPlaybacks()) {
                        playback.stopPlayback();
                    }
                    // Airports placed on the stage directly and airports driving a speaker are
                    // both switched off and marked unavailable.
                    for (DeviceInArea spatialObject : getCurrentStage().getDevices()) {
                        AirportDevice device = null;
                        if (spatialObject.getDevice() instanceof AirportDevice) {
                            device = (AirportDevice) spatialObject.getDevice();
                        } else if (spatialObject.getDevice() instanceof SpeakerModel) {
                            SpeakerModel speaker = (SpeakerModel) spatialObject.getDevice();
                            if (speaker.getDrivenBy() instanceof AirportDevice) {
                                device = (AirportDevice) speaker.getDrivenBy();
                            }
                        }
                        if (device != null) {
                            device.setSwitchedOn(false);
                            device.setAvailable(false);
                        }
                    }
                }
            }
            // Runs on every disconnected event, even when the network was not ready before.
            stopAirplayDiscovery(true);
            AbstractPlaybackService.ready = false;
        } else {
            AbstractPlaybackService.ready = true;
            if (AbstractPlaybackService.paused) {
                showToast("Network reconnected. Restart app.");
                startActivity(new Intent(this, this.getClass()));
                System.exit(0);
            } else {
                // Without an earlier disconnect, discovery is started, restarted if the
                // configuration asks for regular restarts.
                startAirplayDiscovery(AbstractPlaybackService.model.getConfiguration().isAndroidRestartDiscoveryRegularly());
            }
        }
    }

    private void showToast(String text) {
        // Routed through runOnUiThread, so it can be called from threads other than the UI thread.
        runOnUiThread(new ShowMessageTask(this, text));
    }

    @Override
    protected void onPause() {
        logger.debug("On pause...");
        super.onPause();
        if (this.connectivityReceiver != null) {
            // Pairs with the registration in onResume. Unregistering a receiver that is not
            // registered throws.
            unregisterReceiver(this.connectivityReceiver);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        logger.debug("On trim memory...");
        super.onTrimMemory(level);
    }

    public void onAppBackground() {
        logger.debug("App went to background!");
        // Clears the streaming caches and restarts login checks before the views are paused and
        // the model is saved.
        stopBackgroundWork();
        if (viewController != null) {
            viewController.pauseViews();
        }
        logger.debug("Storing model in case the app is killed...");
        try {
            // Saving is wrapped so that a failure here is logged instead of escaping the
            // background transition.
            saveModel();
        } catch (final Exception e) {
            Log.e("com.melririx.player.ui", "Error saving the model: ", e);
        }
        if (!inBackground) {
            inBackground = true;
            scheduleAppClose();
        }
    }

    private void stopBackgroundWork() {
        stopDeezerBackground();
        stopTidalBackground();
    }

    private void stopDeezerBackground() {
        DeezerConnector deezerService = DeezerConnector.getInstance(this);
        // The prewarm flag is reset so the next resume prewarms again.
        deezerService.clearCaches(false);
        DeezerRadioDataSourceView.checkLoginStatus();
        DeezerMusicDataSourceView.checkLoginStatus();
        deezerPrewarmed = false;
    }

    private void stopTidalBackground() {
        if (isSourceEnabled(TidalDataSource.class)) {
            TidalConnector tidalService = TidalConnector.getInstance(this);
            tidalService.clearCaches();
            TidalMusicDataSourceView.startAuthCheck();
            tidalPrewarmed = false;
        }
    }

    private boolean shouldKeepRunning() {
        // True when the stage does not run in the background, or in kitchen radio mode.
        return !getCurrentStage().isAppRunsInBackground() || AbstractPlaybackService.model.getConfiguration().isKitchenRadioMode();
    }

    private void scheduleAppClose() {
        if (keepRunning) {
            logger.debug("Do not close app (keep running until next resume).");
        } else {
            // Example: app runs in background, not kitchen mode and no close-if-idle flag, so
            // closeApp is true and no task starts. If the app does not run in the background, the
            // task starts with closeApp false.
            boolean closeApp = !shouldKeepRunning();
            if (closeApp && !getCurrentStage().isCloseAppIfNoPlaybackRunning()) {
                logger.debug("Do not close app (keep running even if no playbacks running).");
            } else {
                BackgroundCloseTask closeTask = new BackgroundCloseTask(this, closeApp);
                Thread t = new Thread(closeTask);
                t.start();
            }
        }
    }

    protected boolean isStartupScreenDisabled() {
        return false;
    }

    public void markResumed() {
        this.keepRunning = true;
    }

    public boolean isSourceEnabled(Class sourceClass) {
        // The base class enables every source. Subclasses narrow this, and initTidalSource,
        // stopTidalBackground and initPlayerController depend on it.
        return true;
    }

    public boolean isMenuPageEnabled(int page) {
        return true;
    }

    public boolean isSettingEnabled(String configName) {
        boolean result = true;
        // In the base class only the startup sound logo setting is off, so playStartupSoundLogo
        // never plays unless a subclass overrides this.
        if ("playSoundLogoOnStartup" == configName) {
            result = false;
        }
        return result;
    }

    public String getSourceLabel(Class clazz) {
        return null;
    }

    public boolean isOnline() {
        return false;
    }

    public boolean isWifiConnected() {
        return false;
    }

    public boolean isLocked() {
        return false;
    }

    public BralaVioUrlProvider createBralavioSource() {
        return new MelririxServerUrls();
    }

    public void bindPlaybackService() {
        bindService(buildForegroundIntent(true), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    Intent buildForegroundIntent(boolean bind) {
        // The same intent class carries either the start-foreground or the stop-foreground action,
        // chosen by the flag.
        Intent intent = new Intent(this, getPlaybackServiceClass());
        if (bind) {
            intent.setAction("com.truiton.foregroundservice.action.startforeground");
        } else {
            intent.setAction("com.truiton.foregroundservice.action.stopforeground");
        }
        return intent;
    }

    private void releasePlaybackService(boolean exit) {
        if (exit) {
            logger.debug("Stopping/Destroying playback service...");
            // Playback is stopped only on exit. A plain destroy leaves it running in the service.
            if (playbackService != null) {
                playbackService.stopPlayback();
                playbackService = null;
            }
        }
        if (serviceConnection != null) {
            // The connection is nulled after unbinding, so a second call skips this.
            unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    /**
     * getServiceClass is started and stopped by updatePlaybackService, while
     * getPlaybackServiceClass is the class that is bound.
     */
    protected abstract Class<?> getServiceClass();

    protected abstract Class getPlaybackServiceClass();

    public void runOnUiSafely(Runnable runnable) {
        // After shutdownApp the runnable is dropped with a log line instead of touching released
        // views.
        if (this.destroyed) {
            logger.info("Already destroyed - do not run on ui thread.");
        } else {
            runOnUiThread(runnable);
        }
    }

    @Override
    public void onOpenShop() {
        // Delegates to showShop, which executes shopItem.
        showShop();
    }

    @Override
    public void onShowHelp() {
        showHelp();
    }

    protected abstract void onPlaybackModelReady();

    public UpnpManager getUpnpController() {
        return upnpController;
    }

    public ItemRegistry getPlayerListener() {
        // speakerViewController is only set by initPlayerController when status sharing is on.
        // Otherwise this call fails on null.
        return AbstractPlaybackService.speakerViewController.getSelector();
    }

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to the SpotifyConnector singleton.
        SpotifyConnector.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

}
