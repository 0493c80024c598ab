package com.melririx.ui.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.melririx.player.ui.MelririxActivity;
import com.melririx.stubs.airplay.AirPlayReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.deezer.DeezerApiServer;
import standin.radio.StationDirectoryServer;
import standin.tidal.TidalApiServer;
import standin.upnp.MediaServer;

/**
 * The README's start command (run by name, -Dtest=AppStart; not part of the test run): the
 * stand-ins on 127.0.0.1 (the radio directory, Deezer, TIDAL and a UPnP server) and two speakers
 * announcing themselves at addresses of their own (127.0.0.2, 127.0.0.3), the settings pointed at
 * them, the host as in the tests; then MelririxActivity is launched, its main looper kept going
 * for melririx.start.seconds (60) and a picture of the screen written to melririx.start.picture
 * (target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final String KEY = "5E1A0C77D2B94F3A8E6B1D20C4F79A13";
    private static final String IV = "3C9F21A74B6E0D58";

    @Test
    public void run() throws Exception {
        StationDirectoryServer directory = new StationDirectoryServer(KEY, IV);
        System.setProperty("melririx.bralavio.base", directory.getBase());
        System.setProperty("melririx.bralavio.key", KEY);
        System.setProperty("melririx.bralavio.iv", IV);
        DeezerApiServer deezer = new DeezerApiServer();
        System.setProperty("melririx.deezer.base", deezer.getBase());
        TidalApiServer tidal = new TidalApiServer();
        System.setProperty("melririx.tidal.base", tidal.getBase());
        System.setProperty("melririx.tidal.images", tidal.getImages());
        MediaServer upnp = new MediaServer();
        AirPlayReceiver livingRoom = new AirPlayReceiver(null, true, "127.0.0.2");
        livingRoom.announce("Living Room", "0,1");
        AirPlayReceiver kitchen = new AirPlayReceiver(null, true, "127.0.0.3");
        kitchen.announce("Kitchen", "0,1");

        MelririxActivity activity = new AppHost().launch();
        long end = System.currentTimeMillis() + Long.getLong("melririx.start.seconds", 60) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Bitmap screen = AppHost.frame(activity);
        File picture = new File(System.getProperty("melririx.start.picture", "target/start-screen.png"));
        try (OutputStream out = new FileOutputStream(picture)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + picture.getAbsolutePath());
    }
}
