/*
 * Opens AirPlay sessions with SessionFactory and SessionOpener against an AirPlayReceiver
 * listening on 127.0.0.1. Through the receiver's counters, the tests check the RTSP requests sent,
 * the audio, sync, timing and resend packets, and encryption. They also cover falling back when
 * auth-setup is refused, cancelling after a wrong password, and ending the keep-alive timer. Each
 * test creates its own receiver before opening, and the session is kept in a field so that
 * release() can release it and close the receiver whatever the test's outcome.
 */
package com.melririx.airplay.core.session;

import static com.melririx.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melririx.airplay.core.rtsp.PasswordRequiredException;
import com.melririx.airplay.core.rtsp.connection.PasswordCallback;
import com.melririx.airplay.core.rtsp.connection.PasswordProvider;
import com.melririx.ntp.NtpConverter;
import com.melririx.stubs.airplay.AirPlayReceiver;
import com.melririx.ui.app.AppHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sessions opened by SessionFactory and SessionOpener against the stand-in receiver on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionOpenerTest {

    private AirPlayReceiver receiver;
    /**
     * Set only when open() returns, so a failed open leaves it null and release() skips it.
     */
    private Session session;

    /** Answers every password request with its password and notes a cancel. */
    private static class Passwords implements PasswordProvider {
        final String password;
        boolean cancelled;

        Passwords(String password) {
            this.password = password;
        }

        @Override
        public void requestPassword(PasswordCallback callback) {
            callback.onPassword(password);
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    @Before
    public void wifiOnLoopback() throws Exception {
        AppHost.wifiOnLoopback(RuntimeEnvironment.getApplication());
    }

    @After
    public void release() throws Exception {
        if (session != null && session.getEndpoint() != null) {
            new SessionReleaser(session).release();
        }
        receiver.close();
    }

    private AirPlaySession createSession(boolean encrypted, boolean mfiAuth) throws Exception {
        // The mfiAuth flag goes to setReady; with it true the opener sends an /auth-setup request,
        // which the tests below count.
        AirPlaySession airPlaySession = SessionFactory.createSession("127.0.0.1", receiver.getPort(), 352, RuntimeEnvironment.getApplication());
        airPlaySession.setEncrypted(encrypted);
        airPlaySession.setReady(mfiAuth);
        return airPlaySession;
    }

    private Session open(boolean encrypted, boolean mfiAuth, PasswordProvider passwords) throws Exception {
        session = new SessionOpener(createSession(encrypted, mfiAuth), passwords).open();
        return session;
    }

    /** Sends frames as the transmitter does once the session is active, the first with a sync. */
    private void play(int frames) throws Exception {
        session.setEncrypted(true);
        // 1408 bytes, each set to its index modulo 256; every frame is sent with its own copy of
        // them.
        byte[] pcm = new byte[1408];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) i;
        }
        for (int i = 0; i < frames; i++) {
            // Only the first frame carries the callback, which sends one sync packet with the byte
            // count sent so far and the current NTP time; its checked exceptions are rethrown
            // unchecked because the callback cannot throw them.
            session.getSoundBridge().send(pcm.clone(), i > 0 ? null : () -> {
                try {
                    session.getSyncBridge().send(session.getSoundBridge().getSentBytes(), NtpConverter.now());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        // Returns once the receiver has counted exactly this many audio packets.
        await(() -> receiver.getAudioPackets() == frames);
    }

    @Test
    public void plainSessionOpensAndAudioArrives() throws Exception {
        receiver = new AirPlayReceiver(null, true);
        AirPlaySession airPlaySession = createSession(false, false);
        assertEquals("127.0.0.1", airPlaySession.getLocalAddress());
        session = new SessionOpener(airPlaySession, null).open();

        // A plain open sends each of these requests once, and SET_PARAMETER twice.
        for (String method : new String[] {"OPTIONS", "ANNOUNCE", "SETUP", "RECORD"}) {
            assertEquals(method, 1, receiver.requests(method));
        }
        assertEquals(2, receiver.requests("SET_PARAMETER"));
        assertFalse(receiver.isEncrypted());

        play(5);
        byte[] first = receiver.getPacket(0);
        assertEquals((byte) 0xe0, first[1]);
        assertArrayEquals(new byte[] {0x20, 0x00, 0x02}, Arrays.copyOfRange(first, 12, 15));
        // The packet is 15 bytes longer than the 1408 PCM bytes it carries.
        assertEquals(1423, first.length);
        // Byte 3 of the fifth packet, index 4, is expected to be 4, tying that byte to the
        // packet's position in the stream.
        assertEquals(4, receiver.getPacket(4)[3]);
        // Only the first frame asked for a sync, so exactly one sync packet is expected.
        await(() -> receiver.getSyncPackets() == 1);
    }

    @Test
    public void encryptedSessionWithAuthSetupOpensAndAudioArrives() throws Exception {
        receiver = new AirPlayReceiver(null, true);
        open(true, true, null);

        assertEquals(1, receiver.requests("/auth-setup"));
        assertEquals(1, receiver.requests("OPTIONS"));
        assertTrue(receiver.isEncrypted());
        play(3);
        // With encryption, the bytes from offset 12 no longer show the plain pattern checked in
        // the plain test.
        assertFalse(Arrays.equals(new byte[] {0x20, 0x00, 0x02}, Arrays.copyOfRange(receiver.getPacket(0), 12, 15)));
    }

    @Test
    public void refusedAuthSetupReopensWithoutIt() throws Exception {
        // With false, the receiver refuses /auth-setup, so the opener starts over: a second
        // OPTIONS, a single SETUP, and the first connection closed.
        receiver = new AirPlayReceiver(null, false);
        open(false, true, null);

        assertEquals(1, receiver.requests("/auth-setup"));
        assertEquals(2, receiver.requests("OPTIONS"));
        assertEquals(1, receiver.requests("SETUP"));
        await(() -> receiver.getClosedConnections() == 1);
        // The reopened session still carries audio.
        play(1);
    }

    @Test
    public void wrongPasswordCancelsTheRequest() throws Exception {
        receiver = new AirPlayReceiver("secret", true);
        Passwords passwords = new Passwords("wrong");
        try {
            open(false, false, passwords);
            // Reached only if open succeeds despite the wrong password.
            fail();
        } catch (PasswordRequiredException expected) {
        }
        // The provider was cancelled and no ANNOUNCE reached the receiver.
        assertTrue(passwords.cancelled);
        assertEquals(0, receiver.requests("ANNOUNCE"));
    }

    @Test
    public void releasedSessionEndsItsKeepAliveTimer() throws Exception {
        receiver = new AirPlayReceiver(null, true);
        // A snapshot of the threads alive before opening, so that only threads started by the open
        // are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        open(false, false, null);
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" followed by a number.
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        assertFalse(timers.isEmpty());

        new SessionReleaser(session).release();
        for (Thread timer : timers) {
            // Each timer thread must end within two seconds of release.
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void timingAndResendRequestsAreAnswered() throws Exception {
        receiver = new AirPlayReceiver(null, true);
        open(false, false, null);
        play(5);

        // The receiver sends a timing request, and the session's answer is counted.
        receiver.requestTiming();
        await(() -> receiver.getTimingAnswers() == 1);
        receiver.requestResend(3);
        await(() -> receiver.getResent() != null);
        // The resent packet must equal packet 3 as the receiver first recorded it.
        assertArrayEquals(receiver.getPacket(3), receiver.getResent());
    }
}
