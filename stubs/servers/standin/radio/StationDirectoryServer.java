package standin.radio;

import static standin.HttpReplies.serve;
import static standin.HttpReplies.send;
import static standin.HttpReplies.parseQuery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in of the internet-radio station directory (vTuner-style XML over HTTP) on 127.0.0.1, for
 * tests and the start command. It holds a small station list, made from a few genres, countries
 * and name words, and computes every answer from it and the request:
 * <ul>
 * <li>asp/browsexml/loginXML.asp?token=0 - a new token, {@code <EncryptedToken>hex</EncryptedToken>};
 * loginXML.asp?ex45v=KEY - the session: KEY must be an issued token (hex, '0'-padded to 32 digits)
 * Blowfish-CBC-encrypted with this directory's key and IV, else 403; lists the recently played
 * stations.</li>
 * <li>asp/browsexml/navXML.asp?dir=genre|country|all|recent|genre/G|genre/G/C|country/C|country/C/G
 * - folders (Dir) of the next level, then the stations that match the path.</li>
 * <li>asp/browsexml/localipus.asp (stations of {@link #LOCAL_COUNTRY}), buzz.asp (most popular
 * first), search.asp?search=TEXT (names containing TEXT, any case).</li>
 * <li>Lists are {@code <ListOfItems><ItemCount>n</ItemCount><Item>...</Item>...}; startitems and
 * enditems (1-based, inclusive) pick a page, else all. Folder URLs carry the request's mac, so
 * that the client can page them.</li>
 * <li>asp/play.asp?id=N - the station's MP3 stream; with urlInBody=true the stream URL as text,
 * shoutcast style with a trailing "/;". stream/N - a short MP3 (silent MPEG-1 Layer III frames,
 * made here).</li>
 * </ul>
 */
public class StationDirectoryServer {

    public static final String LOCAL_COUNTRY = "Canada";

    private static final String[] GENRES = {"Jazz", "Rock", "News", "Classical"};
    private static final String[] COUNTRIES = {"Canada", "United States", "Germany", "France"};
    private static final String[] FIRST_WORDS = {"Blue", "Golden", "Silver", "Coastal", "Northern", "Urban", "Velvet", "Morning"};
    private static final String[] SECOND_WORDS = {"FM", "Radio", "Wave", "Beat", "Sound", "Live", "Air", "One"};
    /** 128 kbit/s, 44.1 kHz, mono, no CRC; a frame is 417 bytes. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC4};
    private static final int FRAME_LENGTH = 417;
    private static final int STREAM_FRAMES = 115;

    static class Station {
        int id;
        String name;
        String genre;
        String country;
        int popularity;
    }

    private final HttpServer server;
    private final String base;
    private final byte[] key;
    private final byte[] iv;
    private final List<Station> stations = new ArrayList<Station>();
    private final Set<String> issuedTokens = new HashSet<String>();
    private final Set<String> sessions = new HashSet<String>();
    private final LinkedList<Station> recent = new LinkedList<Station>();
    private final SecureRandom random = new SecureRandom();

    /**
     * @param keyHex the directory's Blowfish key, hex
     * @param ivHex its IV, 16 hex digits
     */
    public StationDirectoryServer(String keyHex, String ivHex) throws IOException {
        key = hex(keyHex);
        iv = hex(ivHex);
        for (int i = 0; i < FIRST_WORDS.length * SECOND_WORDS.length; i++) {
            Station station = new Station();
            station.id = i + 1;
            station.name = FIRST_WORDS[i % FIRST_WORDS.length] + " " + SECOND_WORDS[i / FIRST_WORDS.length];
            station.genre = GENRES[i % GENRES.length];
            station.country = COUNTRIES[(i / GENRES.length) % COUNTRIES.length];
            station.popularity = (i * 37) % 64;
            stations.add(station);
        }
        server = serve(this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The base URL, ending in "/". */
    public String getBase() {
        return base;
    }

    /** Whether a client proved a session with this key. */
    public synchronized boolean hasSession(String sessionKey) {
        return sessions.contains(sessionKey.toUpperCase(Locale.ROOT));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException, GeneralSecurityException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("/asp/browsexml/loginXML.asp")) {
            if (query.containsKey("token")) {
                String token = newToken();
                sendXml(exchange, "<EncryptedToken>" + token + "</EncryptedToken>");
            } else if (acceptSession(query.get("ex45v"))) {
                sendList(exchange, query, new ArrayList<Object>(recentStations()));
            } else {
                send(exchange, 403, "text/plain", new byte[0]);
            }
        } else if (path.equals("/asp/browsexml/navXML.asp")) {
            sendList(exchange, query, browse(String.valueOf(query.get("dir")), query.get("mac")));
        } else if (path.equals("/asp/browsexml/localipus.asp")) {
            sendList(exchange, query, new ArrayList<Object>(filter(new String[]{"country"}, new String[]{LOCAL_COUNTRY})));
        } else if (path.equals("/asp/browsexml/buzz.asp")) {
            List<Object> items = new ArrayList<Object>(stations);
            items.sort((a, b) -> ((Station) b).popularity - ((Station) a).popularity);
            sendList(exchange, query, items);
        } else if (path.equals("/asp/browsexml/search.asp")) {
            String text = String.valueOf(query.get("search")).toLowerCase(Locale.ROOT);
            List<Object> items = new ArrayList<Object>();
            for (Station station : stations) {
                if (station.name.toLowerCase(Locale.ROOT).contains(text)) {
                    items.add(station);
                }
            }
            sendList(exchange, query, items);
        } else if (path.equals("/asp/play.asp") && station(query.get("id")) != null) {
            Station station = station(query.get("id"));
            synchronized (this) {
                recent.remove(station);
                recent.addFirst(station);
            }
            if ("true".equals(query.get("urlInBody"))) {
                send(exchange, 200, "text/plain", (base + "stream/" + station.id + "/;").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "audio/mpeg", mp3());
            }
        } else if (path.matches("/stream/\\d+/?") && station(path.replaceAll("\\D", "")) != null) {
            send(exchange, 200, "audio/mpeg", mp3());
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private synchronized String newToken() {
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        String token = toHex(bytes);
        issuedTokens.add(token);
        return token;
    }

    private synchronized boolean acceptSession(String sessionKey) throws GeneralSecurityException {
        if (sessionKey == null || sessionKey.length() != 32) {
            return false;
        }
        Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "Blowfish"), new IvParameterSpec(iv));
        String plain = toHex(cipher.doFinal(hex(sessionKey)));
        // The client pads the token's hex digits with '0' to two blocks.
        for (String token : issuedTokens) {
            if (plain.equals(token + "0000000000000000")) {
                sessions.add(sessionKey.toUpperCase(Locale.ROOT));
                return true;
            }
        }
        return false;
    }

    private synchronized List<Station> recentStations() {
        return new ArrayList<Station>(recent);
    }

    /** Folders of the next level first, then the stations on the path. */
    private List<Object> browse(String dir, String mac) {
        List<Object> items = new ArrayList<Object>();
        if (dir.equals("recent")) {
            items.addAll(recentStations());
            return items;
        }
        if (dir.equals("all")) {
            items.addAll(stations);
            return items;
        }
        String[] parts = dir.split("/");
        String[] facets = parts[0].equals("genre") ? new String[]{"genre", "country"}
                : parts[0].equals("country") ? new String[]{"country", "genre"} : null;
        if (facets == null || parts.length > 3) {
            return items;
        }
        String[] values = new String[parts.length - 1];
        System.arraycopy(parts, 1, values, 0, values.length);
        List<Station> matching = filter(facets, values);
        if (values.length < 2) {
            if (values.length == 0 && facets[0].equals("genre")) {
                items.add(folder("All Stations", "all", "All Stations", mac));
            }
            List<String> names = new ArrayList<String>();
            for (Station station : matching) {
                String name = value(station, facets[values.length]);
                if (!names.contains(name)) {
                    names.add(name);
                    items.add(folder(name, dir + "/" + name, name, mac));
                }
            }
        }
        if (values.length > 0) {
            items.addAll(matching);
        }
        return items;
    }

    private List<Station> filter(String[] facets, String[] values) {
        List<Station> matching = new ArrayList<Station>();
        for (Station station : stations) {
            boolean match = true;
            for (int i = 0; i < values.length; i++) {
                match &= value(station, facets[i]).equals(values[i]);
            }
            if (match) {
                matching.add(station);
            }
        }
        return matching;
    }

    private static String value(Station station, String facet) {
        return facet.equals("genre") ? station.genre : station.country;
    }

    private Station station(String id) {
        for (Station station : stations) {
            if (String.valueOf(station.id).equals(id)) {
                return station;
            }
        }
        return null;
    }

    private String[] folder(String title, String dir, String iconTitle, String mac) {
        String url = base + "asp/browsexml/navXML.asp?dir=" + encode(dir) + "&mac=" + encode(mac == null ? "" : mac);
        return new String[]{title, url, iconTitle};
    }

    private void sendList(HttpExchange exchange, Map<String, String> query, List<Object> items) throws IOException {
        int first = query.containsKey("startitems") ? Integer.parseInt(query.get("startitems")) : 1;
        int last = query.containsKey("enditems") ? Integer.parseInt(query.get("enditems")) : items.size();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListOfItems>");
        xml.append("<ItemCount>").append(items.size()).append("</ItemCount>");
        for (int i = first - 1; i < Math.min(last, items.size()); i++) {
            Object item = items.get(i);
            if (item instanceof Station) {
                Station station = (Station) item;
                xml.append("<Item><ItemType>Station</ItemType>");
                element(xml, "StationId", String.valueOf(station.id));
                element(xml, "StationName", station.name);
                element(xml, "StationUrl", base + "asp/play.asp?id=" + station.id);
                element(xml, "StationDesc", station.genre + " from " + station.country);
                element(xml, "StationFormat", station.genre);
                element(xml, "StationLocation", station.country);
                element(xml, "StationBandWidth", "128");
                element(xml, "StationMime", "MP3");
                xml.append("</Item>");
            } else {
                String[] folder = (String[]) item;
                xml.append("<Item><ItemType>Dir</ItemType>");
                element(xml, "Title", folder[0]);
                element(xml, "UrlDir", folder[1]);
                element(xml, "UrlDirBackUp", folder[1]);
                element(xml, "IconTitle", folder[2]);
                xml.append("</Item>");
            }
        }
        xml.append("</ListOfItems>");
        sendXml(exchange, xml.toString());
    }

    private static void element(StringBuilder xml, String name, String text) {
        xml.append('<').append(name).append('>')
                .append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }

    public static byte[] mp3() {
        byte[] bytes = new byte[FRAME_LENGTH * STREAM_FRAMES];
        for (int frame = 0; frame < STREAM_FRAMES; frame++) {
            System.arraycopy(FRAME_HEADER, 0, bytes, frame * FRAME_LENGTH, FRAME_HEADER.length);
        }
        return bytes;
    }

    private static void sendXml(HttpExchange exchange, String xml) throws IOException {
        send(exchange, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }



    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
