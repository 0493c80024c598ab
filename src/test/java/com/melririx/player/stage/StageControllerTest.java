package com.melririx.player.stage;

import static com.melririx.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.AudioTrack;
import android.provider.MediaStore;

import com.melririx.airplay.core.rtsp.connection.PasswordCallback;
import com.melririx.airplay.core.rtsp.connection.PasswordProvider;
import com.melririx.airplay.core.session.Session;
import com.melririx.audio.core.codec.HostTracks;
import com.melririx.player.c.b.a.sample.PersistedSamplesDataSource;
import com.melririx.player.c.b.a.sample.SampleDataSource;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.config2.PlayerXmlFactory;
import com.melririx.player.core.persistence.ComponentSerializer;
import com.melririx.player.core.stage.purchase.PurchaseExpiryMonitor;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.player.device.Devices;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.handlers.VolumeHandler;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.Stage;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.IPodEntry;
import com.melririx.player.model.Playlist;
import com.melririx.player.model.SampleEntry;
import com.melririx.player.xml.config.ConfigElementLoader;
import com.melririx.stubs.airplay.AirPlayReceiver;
import com.melririx.ui.app.AppHost;
import com.melririx.ui.view.AppScreens;

import app.model.value.BooleanValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The stage engine built as MainActivity.initStageController builds it, on a model saved and loaded
 * again as at every start after the first, playing to the stand-in receiver on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class StageControllerTest {

    private AirPlayReceiver receiver;
    private Activity activity;
    private AirSuiteModel model;
    private StageController controller;
    private PasswordProvider passwords;

    @Before
    public void setUp() throws Exception {
        AppHost.wifiOnLoopback(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).create().get();
        receiver = new AirPlayReceiver(null, true);
    }

    /** Takes the engine's speakers off the stage and stops its playbacks, so its threads idle after the test. */
    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            for (Playback playback : stage().getPlaybacks())
                playback.stopPlayback();
            for (DeviceInArea area : new ArrayList<>(stage().getDevices()))
                stage().removeDevice(area);
            await(() -> airport().getConnectionState() == ConnectionState.NOT_CONNECTED);
            Session nativeSession = controller.getMediaSession().findSession(
                model.getConfiguration().getDevices().getNativeOutputDevice());
            if (nativeSession != null)
                controller.getMediaSession().removeSession(nativeSession);
        }
        receiver.close();
    }

    @Test
    public void speakerOnTheStageConnectsAndASamplePlaysUntilStopped() throws Exception {
        model = reload(firstStartModel(true, true));
        AirportDevice airport = airport();
        assertSame(airport, ((SpeakerModel) stage().getDevices().get(0).getDevice()).getDrivenBy());
        assertSame(airport.getSpeakers().get(0), stage().getDevices().get(0).getDevice());

        start();
        await(() -> airport.getConnectionState() == ConnectionState.CONNECTED);
        assertEquals(1, receiver.requests("RECORD"));
        await(() -> receiver.getAudioPackets() > 20);
        assertTrue(AppScreens.silent(receiver));

        // the 1.5 s chord: a source starts once a second of sound is decoded, which the two
        // one-second samples never reach
        Playback playback = play(sampleEntry("sample_chord_c"));
        await(() -> !AppScreens.silent(receiver));

        playback.stopPlayback();
        await(() -> AppScreens.silent(receiver));
        int packets = receiver.getAudioPackets();
        Thread.sleep(500);
        assertTrue(receiver.getAudioPackets() > packets);
        assertTrue(AppScreens.silent(receiver));
    }

    @Test
    public void speakerAndMasterVolumeArriveAsSetParameter() throws Exception {
        model = reload(firstStartModel(true, true));
        start();
        await(() -> receiver.getVolumes().size() == 1);
        // master 75 % of speaker volume 60 is level 45 of 100: -30 + 30 * 44 / 99 dB
        assertEquals(-16.666667, receiver.getVolumes().get(0), 1e-6);

        ((SpeakerModel) stage().getDevices().get(0).getDevice()).setVolume(80);
        await(() -> receiver.getVolumes().size() == 2);
        assertEquals(-12.121212, receiver.getVolumes().get(1), 1e-6);

        stage().setMasterVolume(50);
        await(() -> receiver.getVolumes().size() == 3);
        assertEquals(-18.181818, receiver.getVolumes().get(2), 1e-6);
    }

    @Test
    public void speakerTakenOffTheStageIsTornDown() throws Exception {
        model = reload(firstStartModel(true, true));
        start();
        await(() -> airport().getConnectionState() == ConnectionState.CONNECTED);
        await(() -> receiver.getAudioPackets() > 0);

        stage().removeDevice(stage().getDevices().get(0));
        await(() -> receiver.requests("TEARDOWN") == 1);
        await(() -> airport().getConnectionState() == ConnectionState.NOT_CONNECTED);
        int packets = receiver.getAudioPackets();
        Thread.sleep(500);
        assertEquals(packets, receiver.getAudioPackets());
    }

    @Test
    public void protectedSpeakerAsksForItsPasswordOnceAndKeepsIt() throws Exception {
        receiver.close();
        receiver = new AirPlayReceiver("secret", true);
        List<PasswordCallback> asked = new CopyOnWriteArrayList<>();
        // the password dialog: the user types the password
        passwords = new PasswordProvider() {
            @Override
            public void requestPassword(PasswordCallback callback) {
                asked.add(callback);
                callback.onPassword("secret");
            }

            @Override
            public void cancel() {
            }
        };
        model = reload(firstStartModel(true, true));
        start();
        await(() -> airport().getConnectionState() == ConnectionState.CONNECTED);
        assertEquals(1, asked.size());
        assertEquals("secret", airport().getPasswordValue());
    }

    /** Resend requests are answered, and thirty of them within three seconds mark the network unstable. */
    @Test
    public void manyResendRequestsMarkTheNetworkUnstable() throws Exception {
        model = reload(firstStartModel(true, true));
        start();
        await(() -> receiver.getAudioPackets() > 20);
        for (int i = 0; i < 29; i++)
            receiver.requestResend(5);
        await(() -> receiver.getResent() != null);
        Thread.sleep(200);
        assertTrue(model.getStatus().getWirelessLanStatus().isEnabled());

        receiver.requestResend(5);
        await(() -> !model.getStatus().getWirelessLanStatus().isEnabled());
    }

    /** A speaker whose AirPlay device is not purchased may play until the expiry monitor's time is up. */
    @Test
    public void unpurchasedSpeakerIsRemovedWhenItsTimeIsUp() throws Exception {
        model = reload(firstStartModel(false, false));
        start();
        DeviceInArea area = place(stage(), (SpeakerModel) airport().getSpeakers().get(0));
        await(() -> airport().getConnectionState() == ConnectionState.CONNECTED);

        // on the engine's components, driven by hand, with a time of 300 ms instead of five minutes
        PurchaseExpiryMonitor monitor = new PurchaseExpiryMonitor(controller.commandProcessor.components);
        monitor.setTimeoutMillis(300);
        monitor.onTrigger();
        monitor.onTrigger();
        assertEquals(Arrays.asList(area), stage().getDevices());

        Thread.sleep(300);
        monitor.onTrigger();
        assertTrue(stage().getDevices().isEmpty());
        await(() -> receiver.requests("TEARDOWN") == 1);
    }

    @Test
    public void phonesOwnSpeakerPlaysThroughAnAudioTrack() throws Exception {
        model = reload(firstStartModel(true, false));
        // as the volume keys set it from the phone's music volume
        model.getConfiguration().getDevices().getNativeOutputDevice().setVolumeValue(50);
        List<AudioTrack> playing = new CopyOnWriteArrayList<>();
        ShadowAudioTrack.OnAudioDataWrittenListener written = (track, data, format) -> {
            for (byte b : data)
                if (b != 0 && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    playing.add(track);
                    return;
                }
        };
        ShadowAudioTrack.addAudioDataListener(written);
        try {
            start();
            play(sampleEntry("sample_chord_c"));
            await(() -> !playing.isEmpty());
        } finally {
            ShadowAudioTrack.removeAudioDataListener(written);
        }
    }

    /** [local] A track of the phone's music library, found in MediaStore by its id, plays to the speaker. */
    @Test
    public void libraryTrackFromMediaStorePlays() throws Exception {
        Robolectric.setupContentProvider(AppHost.MediaLibrary.class, MediaStore.AUTHORITY);
        HostTracks.register(AppHost.MediaLibrary.RAMP_FILE, 44100, 2, HostTracks.ramp(3 * 44100));
        model = reload(firstStartModel(true, true));
        start();
        await(() -> airport().getConnectionState() == ConnectionState.CONNECTED);

        IPodEntry entry = PlaylistBinder.createIPodEntry(null);
        entry.setMid(AppHost.MediaLibrary.RAMP_ID);
        entry.setTitle("Ramp");
        play(entry);
        await(() -> !AppScreens.silent(receiver));
    }

    /** With volume by position, a playback placed right on one of two speakers still plays on it. */
    @Test
    public void playbackRightOnOneOfTwoSpeakersPlaysThereWithVolumeByPosition() throws Exception {
        try (AirPlayReceiver second = new AirPlayReceiver(null, true, "127.0.0.2")) {
            AirSuiteModel saved = firstStartModel(true, true);
            Stage stage = saved.getStages().getStages().get(0);
            stage.setLocationBasedVolumeControl(new BooleanValue(stage, true));
            // the first speaker where play() places the playback
            stage.getDevices().get(0).getPosition().setY(50.0);
            model = reload(saved);
            start();
            await(() -> receiver.getAudioPackets() > 20);
            place(stage(), addSpeaker(model, "second", "127.0.0.2", second.getPort(), true));
            await(() -> second.getAudioPackets() > 20);
            play(sampleEntry("sample_chord_c"));
            await(() -> !AppScreens.silent(receiver));
        }
    }

    // ------------------------------------------------------------------------------------------

    /**
     * As MainActivity: the loaded speaker is switched off (cleanUpStages), the engine is built and
     * connects the stage, and the speaker is switched on again once it is found available.
     */
    private void start() {
        AirportDevice airport = airport();
        airport.setSwitchedOn(false);
        controller = new StageController(model, activity, true, passwords);
        controller.connectStageDevices();
        airport.setAvailable(true);
        airport.setSwitchedOn(true);
    }

    /** An entry of the samples source: its sound is copied from the assets and decoded from there. */
    private SampleEntry sampleEntry(String sample) throws Exception {
        SampleDataSource source = null;
        for (SampleDataSource s : readSelection().getSamples())
            if (s.getFilename().equals(sample))
                source = s;
        byte[] wav = Files.readAllBytes(new File("src/main/assets", sample + ".wav").toPath());
        HostTracks.register(activity.getCacheDir().getAbsolutePath() + "/" + sample + ".wav", 44100, 2,
            Arrays.copyOfRange(wav, 44, wav.length));
        SampleEntry entry = PlaylistBinder.createSampleEntry(null);
        entry.setDataSource(source);
        return entry;
    }

    /** As SelectionManager: a new playback with the entry, placed on the stage; then the play button. */
    private Playback play(AbstractPlaylistEntry entry) throws Exception {
        Playback playback = FormXmlMapper.createPlayback(null);
        Playlist playlist = model.getPlaylists().createPlaylist();
        playlist.setName("Playlist_1");
        playback.setPlaylist(playlist);
        playback.setPosition(playback.createPosition());
        playback.getPosition().setX(50.0);
        playback.getPosition().setY(50.0);
        entry.setIdText("1");
        entry.setParent(playlist);
        playlist.addEntry(entry);
        playback.setCurrentItem(entry);
        playback.setParent(stage());
        playback.stopPlayback();
        stage().addPlayback(playback);
        // the user presses play after the stage listener has handed the new playback to the processor
        Thread.sleep(500);
        playback.startPlayback();
        return playback;
    }

    private Stage stage() {
        return model.getStages().getStages().get(0);
    }

    private AirportDevice airport() {
        for (Object device : model.getConfiguration().getDevices().getDevices())
            if (device instanceof AirportDevice)
                return (AirportDevice) device;
        return null;
    }

    /**
     * The parts MainActivity creates on a first start, and a speaker at the stand-in as discovery
     * adds it, switched on and, if asked for, placed on the stage.
     */
    private AirSuiteModel firstStartModel(boolean purchased, boolean onStage) {
        AirSuiteModel model = PlayerXmlFactory.create(null);
        model.createConfiguration();
        model.getConfiguration().createDevices();
        model.getConfiguration().createUnusedDevices();
        model.createStages();
        model.getConfiguration().setAndroidCorrectVolumeFactor(true);
        Stage stage = model.getStages().newStage();
        stage.setMasterVolume(75.0d);
        model.createPlaylists();
        SpeakerModel speaker = addSpeaker(model, "standin", "127.0.0.1", receiver.getPort(), purchased);
        if (onStage)
            place(model.getStages().getStages().get(0), speaker);
        return model;
    }

    /** A speaker at a stand-in at the host and port, as discovery adds it, switched on. */
    private static SpeakerModel addSpeaker(AirSuiteModel model, String id, String host, int port, boolean purchased) {
        Devices devices = model.getConfiguration().getDevices();
        AirportDevice airport = ConfigElementLoader.createAirportDevice(null);
        airport.setDeviceId(id);
        airport.setLabel("Stand-in");
        airport.setHostNameValue(host);
        airport.setPortValue(port);
        airport.setFeaturedValue(purchased);
        SpeakerModel speaker = ConfigElementLoader.createSpeakerModel(null);
        speaker.setDrivenBy(airport);
        speaker.setDeviceId("Speaker_" + id);
        speaker.setLabel("Stand-in");
        speaker.setVolume(60);
        airport.addSpeaker(speaker);
        speaker.setParent(devices);
        airport.setParent(devices);
        devices.addDevice(airport);
        devices.addDevice(speaker);
        airport.setSwitchedOn(true);
        return speaker;
    }

    /** As the stage view places a speaker dropped on the stage. */
    private static DeviceInArea place(Stage stage, SpeakerModel speaker) {
        DeviceInArea area = FormXmlMapper.createDeviceInArea(null);
        area.setDevice(speaker);
        area.setPosition(area.createPosition());
        area.getPosition().setX(50.0);
        area.getPosition().setY(20.0);
        area.setParent(stage);
        stage.addDevice(area);
        return area;
    }

    /**
     * Saved and loaded again, as at every start after the first, then completed and linked as
     * MainActivity does (without the lookup cache, which all models in this JVM would share).
     */
    private static AirSuiteModel reload(AirSuiteModel model) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ComponentSerializer().write(model, out);
        AirSuiteModel loaded = (AirSuiteModel) new ComponentSerializer().read(
            new ByteArrayInputStream(out.toByteArray()), AirSuiteModel.class);
        VolumeHandler.highPrecision = loaded.getConfiguration().isAndroidCorrectVolumeFactor();
        if (loaded.getConfiguration().getDevices().getNativeOutputDevice() == null)
            loaded.getConfiguration().getDevices().createNativeOutputDevice();
        loaded.propagate(loaded, loaded);
        return loaded;
    }

    private static PersistedSamplesDataSource readSelection() throws Exception {
        try (InputStream in = new FileInputStream(new File("src/main/assets", "melririx-selection.xml"))) {
            return (PersistedSamplesDataSource) new ComponentSerializer().read(in, PersistedSamplesDataSource.class);
        }
    }
}
