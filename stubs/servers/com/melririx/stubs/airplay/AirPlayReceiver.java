/*
 * Stand-in of an AirPlay (RAOP) receiver, a network speaker, for the tests and the start command.
 * It listens on one loopback address only, 127.0.0.1 or, for a further speaker, one of its own
 * (127.0.0.2, ...; the tests' network namespace routes all of 127.0.0.0/8 to lo): RTSP over TCP
 * (one write per reply, three-word status lines, a digest challenge while a password is set and not
 * yet given, Transport ports and a Session id on SETUP) and three UDP sockets: audio, control (sync
 * packets, resend requests and answers) and timing. It counts what it receives, so a test can read
 * it, and decodes no audio. On request it announces itself with JmDNS at that address as a
 * "_raop._tcp" service.
 */
package com.melririx.stubs.airplay;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class AirPlayReceiver implements Closeable {

    private static final Pattern PARAM = Pattern.compile("(\\w+)=\"?([^\";,]*)\"?");

    private final String password;
    private final boolean authSetup;
    private final InetAddress address;
    private final ServerSocket server;
    private final DatagramSocket audio;
    private final DatagramSocket control;
    private final DatagramSocket timing;
    private final Thread acceptor;
    private final List<Socket> connections = new CopyOnWriteArrayList<>();

    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private final List<Double> volumes = new CopyOnWriteArrayList<>();
    /** The last 1024 audio packets, at their RTP sequence number modulo 1024. */
    private final byte[][] packets = new byte[1024][];
    private volatile byte[] lastPacket;
    private final AtomicInteger audioPackets = new AtomicInteger();
    private final AtomicInteger syncPackets = new AtomicInteger();
    private final AtomicInteger timingAnswers = new AtomicInteger();
    private final AtomicInteger closedConnections = new AtomicInteger();
    private final AtomicInteger sessions = new AtomicInteger();
    private volatile boolean encrypted;
    private volatile int latency;
    private volatile byte[] resent;
    private volatile byte[] timingStamp;
    /** The sender and the UDP ports its SETUP named. */
    private volatile InetAddress sender;
    private volatile int senderControlPort;
    private volatile int senderTimingPort;
    private JmDNS jmdns;

    /**
     * @param password  asked for by a digest challenge; null for none
     * @param authSetup whether POST /auth-setup is accepted (a receiver with a pairing key)
     */
    public AirPlayReceiver(String password, boolean authSetup) throws IOException {
        this(password, authSetup, "127.0.0.1");
    }

    /**
     * @param host the loopback address it listens and announces on, e.g. "127.0.0.2" for a second
     *             speaker
     */
    public AirPlayReceiver(String password, boolean authSetup, String host) throws IOException {
        this.password = password;
        this.authSetup = authSetup;
        address = InetAddress.getByName(host);
        server = new ServerSocket(0, 8, address);
        audio = new DatagramSocket(new InetSocketAddress(address, 0));
        control = new DatagramSocket(new InetSocketAddress(address, 0));
        timing = new DatagramSocket(new InetSocketAddress(address, 0));
        acceptor = run(this::accept);
        for (DatagramSocket socket : new DatagramSocket[] {audio, control, timing}) {
            run(() -> receive(socket));
        }
    }

    private static Thread run(Runnable task) {
        Thread thread = new Thread(task, "AirPlayReceiver");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                connections.add(socket);
                run(() -> serve(socket));
            }
        } catch (IOException closed) {
            // receiver closed
        }
    }

    private void serve(Socket socket) {
        boolean authorized = password == null;
        String nonce = hex(random(16));
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine;
            while ((requestLine = readLine(in)) != null) {
                if (requestLine.isEmpty()) {
                    continue;
                }
                Map<String, String> headers = new HashMap<>();
                for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                    int colon = line.indexOf(':');
                    headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
                byte[] body = new byte[Integer.parseInt(headers.getOrDefault("Content-Length", "0"))];
                new DataInputStream(in).readFully(body);
                String[] words = requestLine.split(" ");
                String method = "POST".equals(words[0]) ? words[1] : words[0];
                requests.merge(method, 1, Integer::sum);

                StringBuilder reply = new StringBuilder();
                int status = 200;
                authorized = authorized || digestMatches(headers.get("Authorization"), words[0], words[1], nonce);
                if (!authorized) {
                    status = 401;
                    reply.append("WWW-Authenticate: Digest realm=\"raop\", nonce=\"").append(nonce).append("\"\r\n");
                } else if (method.equals("OPTIONS")) {
                    reply.append("Public: ANNOUNCE, SETUP, RECORD, SET_PARAMETER, TEARDOWN, OPTIONS, POST\r\n");
                } else if (method.equals("/auth-setup")) {
                    status = authSetup && body.length == 33 && body[0] == 1 ? 200 : 403;
                    reply.append("Content-Length: 0\r\n");
                } else if (method.equals("ANNOUNCE")) {
                    String sdp = new String(body, StandardCharsets.US_ASCII);
                    encrypted = sdp.contains("a=rsaaeskey:") && sdp.contains("a=aesiv:");
                    Matcher m = Pattern.compile("a=min-latency:(\\d+)").matcher(sdp);
                    latency = m.find() ? Integer.parseInt(m.group(1)) : 0;
                } else if (method.equals("SETUP")) {
                    Map<String, String> transport = params(headers.get("Transport"));
                    sender = s.getInetAddress();
                    senderControlPort = Integer.parseInt(transport.get("control_port"));
                    senderTimingPort = Integer.parseInt(transport.get("timing_port"));
                    reply.append("Transport: RTP/AVP/UDP;unicast;mode=record;server_port=").append(audio.getLocalPort())
                            .append(";control_port=").append(control.getLocalPort())
                            .append(";timing_port=").append(timing.getLocalPort()).append("\r\n");
                    reply.append("Session: ").append(sessions.incrementAndGet()).append("\r\n");
                } else if (method.equals("RECORD")) {
                    reply.append("Audio-Latency: ").append(latency).append("\r\n");
                } else if (method.equals("SET_PARAMETER")) {
                    String text = new String(body, StandardCharsets.US_ASCII).trim();
                    if (text.startsWith("volume:")) {
                        volumes.add(Double.parseDouble(text.substring(7).trim()));
                    }
                } else if (!method.equals("TEARDOWN")) {
                    status = 501;
                }
                String reason = status == 200 ? "OK" : status == 401 ? "Unauthorized" : status == 403 ? "Forbidden" : "NotImplemented";
                String text = "RTSP/1.0 " + status + " " + reason + "\r\nCSeq: " + headers.get("CSeq") + "\r\n" + reply + "\r\n";
                s.getOutputStream().write(text.getBytes(StandardCharsets.US_ASCII));
            }
        } catch (IOException e) {
            // connection reset or receiver closed
        }
        closedConnections.incrementAndGet();
    }

    private boolean digestMatches(String authorization, String method, String uri, String nonce) {
        if (authorization == null || !authorization.startsWith("Digest ")) {
            return false;
        }
        Map<String, String> p = params(authorization.substring(7));
        String ha1 = md5(p.get("username") + ":" + p.get("realm") + ":" + password);
        String ha2 = md5(method + ":" + uri);
        return nonce.equals(p.get("nonce")) && uri.equals(p.get("uri"))
                && md5(ha1 + ":" + nonce + ":" + ha2).equals(p.get("response"));
    }

    private void receive(DatagramSocket socket) {
        byte[] buf = new byte[2048];
        DatagramPacket packet = new DatagramPacket(buf, buf.length);
        try {
            while (true) {
                packet.setLength(buf.length);
                socket.receive(packet);
                byte[] data = Arrays.copyOf(buf, packet.getLength());
                int type = data.length > 4 ? data[1] & 0x7f : -1;
                if (socket == audio && type == 0x60 && data.length > 12) {
                    packets[sequence(data, 2) % 1024] = data;
                    lastPacket = data;
                    audioPackets.incrementAndGet();
                } else if (socket == control && type == 0x54) {
                    syncPackets.incrementAndGet();
                } else if (socket == control && type == 0x56) {
                    resent = Arrays.copyOfRange(data, 4, data.length);
                } else if (socket == timing && type == 0x53 && data.length >= 32
                        && Arrays.equals(Arrays.copyOfRange(data, 8, 16), timingStamp)) {
                    timingAnswers.incrementAndGet();
                }
            }
        } catch (IOException closed) {
            // receiver closed
        }
    }

    /**
     * Sends a timing request to the sender's timing port; its answer must echo our send time.
     */
    public void requestTiming() throws IOException {
        long millis = System.currentTimeMillis();
        long ntp = (millis / 1000 + 2208988800L) << 32 | ((millis % 1000) << 32) / 1000;
        ByteBuffer request = ByteBuffer.allocate(32).putInt(0x80d20007).putInt(0);
        request.putLong(24, ntp);
        timingStamp = Arrays.copyOfRange(request.array(), 24, 32);
        timing.send(new DatagramPacket(request.array(), 32, sender, senderTimingPort));
    }

    /**
     * Asks the sender to send the audio packet with this sequence number again.
     */
    public void requestResend(int sequence) throws IOException {
        byte[] request = {(byte) 0x80, (byte) 0xd5, 0, 1, (byte) (sequence >> 8), (byte) sequence, 0, 1};
        control.send(new DatagramPacket(request, 8, sender, senderControlPort));
    }

    /**
     * Announces the receiver as "<port as 12 hex digits>@<name>._raop._tcp.local." at its address, with
     * the TXT entry "et" (the encryption types given) and, when it accepts auth-setup, a pairing key
     * "pk". close() withdraws it after the receiver has stopped answering.
     */
    public void announce(String name, String encryptionTypes) throws IOException {
        Map<String, String> txt = new HashMap<>();
        txt.put("et", encryptionTypes);
        if (authSetup) {
            txt.put("pk", hex(random(32)));
        }
        jmdns = JmDNS.create(address, "receiver" + getPort());
        jmdns.registerService(ServiceInfo.create("_raop._tcp.local.", String.format("%012X@%s", getPort(), name),
                getPort(), 0, 0, txt));
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Requests received under this method, or "/auth-setup". */
    public int requests(String method) {
        return requests.getOrDefault(method, 0);
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public List<Double> getVolumes() {
        return volumes;
    }

    public int getAudioPackets() {
        return audioPackets.get();
    }

    /** The audio packet last received with this sequence number, RTP header included. */
    public byte[] getPacket(int sequence) {
        return packets[sequence % 1024];
    }

    /** The audio packet received last, whatever its sequence number (a new session starts again at 0). */
    public byte[] getLastPacket() {
        return lastPacket;
    }

    /** The packet of the last resend answer, without its 4-byte header. */
    public byte[] getResent() {
        return resent;
    }

    public int getSyncPackets() {
        return syncPackets.get();
    }

    public int getTimingAnswers() {
        return timingAnswers.get();
    }

    public int getClosedConnections() {
        return closedConnections.get();
    }

    @Override
    public void close() throws IOException {
        server.close();
        // the port takes connections until the blocked accept has returned
        try {
            acceptor.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audio.close();
        control.close();
        timing.close();
        for (Socket socket : connections) {
            socket.close();
        }
        if (jmdns != null) {
            jmdns.unregisterAllServices();
            jmdns.close();
            jmdns = null;
        }
    }

    private static int sequence(byte[] data, int offset) {
        return (data[offset] & 0xff) << 8 | data[offset + 1] & 0xff;
    }

    private static Map<String, String> params(String text) {
        Map<String, String> result = new HashMap<>();
        Matcher m = PARAM.matcher(text);
        while (m.find()) {
            result.put(m.group(1), m.group(2));
        }
        return result;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return null;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("US-ASCII");
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }
}
