package standin.tidal;

import static standin.HttpReplies.serve;
import static standin.HttpReplies.send;
import static standin.HttpReplies.sendJson;
import static standin.HttpReplies.str;
import static standin.HttpReplies.parseQuery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import standin.radio.StationDirectoryServer;

/**
 * Stand-in of the TIDAL web API (JSON over HTTP) on 127.0.0.1, for tests and the start command;
 * the app reaches it through the settings melririx.tidal.base ({@link #getBase()}) and
 * melririx.tidal.images ({@link #getImages()}). It holds a small catalogue (3 genres, 2 moods, 6
 * artists with 2 albums of 3 tracks each, playlists of genres, moods, features and users, 2 users
 * with a subscription and favourites) and computes every answer from it and the request. Every
 * request must carry a token; the user's data also the sessionId of that user. Lists are
 * {"limit","offset","totalNumberOfItems","items":[...]}, paged by limit and offset (favourites
 * wrapped as {"created","item"}); errors {"error":{"message","type","code"}} with an HTTP error
 * status.
 * <ul>
 * <li>POST /login/username (form username, password, clientVersion) - {"userId","sessionId",
 * "countryCode"}; POST /logout ends the session; /sessions/ID - its user.</li>
 * <li>/users/ID/subscription - status, subscription type and highestSoundQuality of the user.</li>
 * <li>/genres, /moods - arrays of {"path","name","image"}; /genres/G/tracks|albums|playlists,
 * /moods/M/playlists; /featured/new|recommended|top/tracks|albums (newest albums first, every
 * fourth item, best ranked first), /featured/new|recommended/playlists.</li>
 * <li>/artists/ID/albums, /albums/ID/tracks, /playlists/UUID/tracks, /users/ID/playlists;
 * /search/tracks|albums|artists|playlists?query= (title or name, any case).</li>
 * <li>/users/ID/favorites/tracks|albums|artists|playlists; POST there (form trackId, albumId,
 * artistId or uuid) adds, DELETE .../ID removes (204).</li>
 * <li>/tracks/ID/streamurl?soundQuality=Q - {"url","trackId","soundQuality"}, the quality asked
 * for capped at the user's highest; /media/ID - a short MP3 (the same silent frames at every
 * quality); /images/KIND/ID/WxH.jpg - a JPEG of one colour.</li>
 * </ul>
 */
public class TidalApiServer {

    private static final String[][] GENRES = {{"pop", "Pop"}, {"rock", "Rock"}, {"jazz", "Jazz"}};
    private static final String[][] MOODS = {{"relax", "Relax"}, {"party", "Party"}};
    private static final String[] ARTISTS = {"Velvet Harbor", "Iron Meadow", "Blue Lantern", "Paper Comets", "Granite Sky", "Midnight Reed"};
    private static final String[] ALBUMS = {"First Light", "Open Water", "Night Drive", "Paper Trails", "Stone Garden", "Quiet Hours",
            "Brass Echoes", "Late Bloom", "Glass City", "Northern Lines", "Slow Motion", "Blue Hour"};
    private static final String[] FIRST_WORDS = {"Falling", "Golden", "Silent", "Electric", "Hollow", "Wild"};
    private static final String[] SECOND_WORDS = {"Rain", "Hearts", "Roads", "Skies", "Echo", "Fire"};
    /** Lowest first. */
    private static final List<String> QUALITIES = Arrays.asList("LOW", "HIGH", "LOSSLESS", "LOSSLESS_HD");
    /** Username and password of a HIFI user (LOSSLESS) and of a PREMIUM one (HIGH). */
    public static final String[][] LOGINS = {{"alice", "alice-secret"}, {"bob", "bob-secret"}};

    static class Item {
        String kind;
        String id;
        String title;
        String genre;
        String group;
        Item artist;
        Item album;
        List<Item> children = new ArrayList<Item>();

        int rank() {
            return (title.hashCode() & 0x7fffffff) % 101;
        }
    }

    static class User {
        String id, name, password, subscription, quality;
        Map<String, Set<Item>> favorites = new HashMap<String, Set<Item>>();
    }

    private final HttpServer server;
    private final String base;
    private final Map<String, Item> items = new HashMap<String, Item>();
    private final List<Item> all = new ArrayList<Item>();
    private final List<User> users = new ArrayList<User>();
    /** sessionId -> user */
    private final Map<String, User> sessions = new HashMap<String, User>();
    private final SecureRandom random = new SecureRandom();

    public TidalApiServer() throws IOException {
        for (int a = 0; a < ARTISTS.length; a++) {
            Item artist = item("artist", String.valueOf(100 + a), ARTISTS[a], GENRES[a % GENRES.length][0], null, null);
            for (int b = 0; b < 2; b++) {
                Item album = item("album", String.valueOf(200 + 2 * a + b), ALBUMS[2 * a + b], artist.genre, artist, null);
                artist.children.add(album);
                for (int c = 0; c < 3; c++) {
                    int t = 6 * a + 3 * b + c;
                    album.children.add(item("track", String.valueOf(3000 + t), FIRST_WORDS[t % 6] + " " + SECOND_WORDS[t / 6], artist.genre, artist, album));
                }
            }
        }
        List<Item> tracks = of("track", null);
        for (String[] genre : GENRES) {
            List<Item> list = of("track", genre[0]);
            list.sort(Comparator.comparingInt((Item i) -> -i.rank()));
            playlist(genre[1] + " Essentials", genre[0], list.subList(0, 5));
        }
        List<Item> calm = new ArrayList<Item>(), loud = new ArrayList<Item>();
        for (Item track : tracks) {
            (track.rank() < 50 ? calm : loud).add(track);
        }
        playlist("Relax Mix", "relax", calm);
        playlist("Party Mix", "party", loud);
        playlist("New Arrivals", "new", featured("new", "tracks").subList(0, 6));
        playlist("Staff Picks", "recommended", featured("recommended", "tracks"));
        User alice = user("5001", LOGINS[0], "HIFI", "LOSSLESS");
        User bob = user("5002", LOGINS[1], "PREMIUM", "HIGH");
        alice.favorites.get("tracks").addAll(Arrays.asList(items.get("3000"), items.get("3007")));
        alice.favorites.get("albums").add(items.get("200"));
        alice.favorites.get("artists").addAll(Arrays.asList(items.get("100"), items.get("102")));
        alice.favorites.get("playlists").add(of("playlist", "pop").get(0));
        playlist("Road Trip", alice.id, Arrays.asList(items.get("3001"), items.get("3013"), items.get("3026")));
        playlist("Workout", bob.id, Arrays.asList(items.get("3002"), items.get("3008")));

        server = serve(this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The API's base URL (melririx.tidal.base), without a trailing "/". */
    public String getBase() {
        return base + "/v1";
    }

    /** The images' base URL (melririx.tidal.images), without a trailing "/". */
    public String getImages() {
        return base + "/images";
    }

    public void stop() {
        server.stop(0);
    }

    private Item item(String kind, String id, String title, String genre, Item artist, Item album) {
        Item item = new Item();
        item.kind = kind;
        item.id = id;
        item.title = title;
        item.genre = genre;
        item.artist = artist;
        item.album = album;
        items.put(id, item);
        all.add(item);
        return item;
    }

    /** A playlist of a genre, mood, feature or user (its group). */
    private void playlist(String title, String group, List<Item> tracks) {
        int n = of("playlist", null).size() + 1;
        Item playlist = item("playlist", String.format("%08d-7a1d-4c2e-9b3f-5d6e7f8091a2", n), title, null, null, null);
        playlist.group = group;
        playlist.children.addAll(tracks);
    }

    private User user(String id, String[] login, String subscription, String quality) {
        User user = new User();
        user.id = id;
        user.name = login[0];
        user.password = login[1];
        user.subscription = subscription;
        user.quality = quality;
        for (String kind : new String[]{"tracks", "albums", "artists", "playlists"}) {
            user.favorites.put(kind, new LinkedHashSet<Item>());
        }
        users.add(user);
        return user;
    }

    /** Items of a kind ("track", "album", ...), of one genre or group, or all of them (null). */
    private List<Item> of(String kind, String genreOrGroup) {
        List<Item> list = new ArrayList<Item>();
        for (Item item : all) {
            if (item.kind.equals(kind) && (genreOrGroup == null || genreOrGroup.equals(item.genre) || genreOrGroup.equals(item.group))) {
                list.add(item);
            }
        }
        return list;
    }

    private List<Item> featured(String feature, String kinds) {
        List<Item> list = of(kinds.replaceAll("s$", ""), null);
        if (feature.equals("new")) {
            // the newest album is the one of the highest id; its tracks first
            list.sort(Comparator.comparingInt((Item i) -> -Integer.parseInt(i.kind.equals("track") ? i.album.id : i.id)));
        } else if (feature.equals("top")) {
            list.sort(Comparator.comparingInt((Item i) -> -i.rank()));
        } else {
            list.removeIf(i -> Integer.parseInt(i.id) % 4 != 1);
        }
        return list;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/|/$", "").split("/");
        String method = exchange.getRequestMethod();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            query.putAll(parseQuery(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        if (path[0].equals("media") && path.length == 2 && "track".equals(kind(path[1]))) {
            send(exchange, 200, "audio/mpeg", StationDirectoryServer.mp3());
            return;
        } else if (path[0].equals("images") && path.length == 4 && path[3].matches("\\d+x\\d+\\.jpg")) {
            String[] size = path[3].replace(".jpg", "").split("x");
            send(exchange, 200, "image/jpeg", image(path[1] + path[2], Integer.parseInt(size[0]), Integer.parseInt(size[1])));
            return;
        } else if (!path[0].equals("v1") || path.length < 2) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        } else if (query.get("token") == null || query.get("token").isEmpty()) {
            sendError(exchange, 401, "Missing token", "AUTH", 4001);
            return;
        }
        User me = sessions.get(query.get("sessionId"));
        String p1 = path[1], p2 = path.length > 2 ? path[2] : null, p3 = path.length > 3 ? path[3] : null;
        if (p1.equals("login") && "username".equals(p2) && method.equals("POST")) {
            User user = null;
            for (User u : users) {
                if (u.name.equals(query.get("username")) && u.password.equals(query.get("password"))) {
                    user = u;
                }
            }
            if (user == null) {
                sendError(exchange, 401, "Username or password is wrong", "AUTH", 3001);
            } else {
                String sessionId = newSessionId();
                sessions.put(sessionId, user);
                // The countryCode is always "US" in this stub, whoever logs in, unlike TIDAL,
                // which answers with the country of the user's account.
                sendJson(exchange, "{\"userId\":" + user.id + ",\"sessionId\":" + str(sessionId) + ",\"countryCode\":\"US\"}");
            }
        } else if (p1.equals("logout") && method.equals("POST")) {
            sessions.remove(query.get("sessionId"));
            send(exchange, 204, "text/plain", new byte[0]);
        } else if (p1.equals("sessions") && sessions.containsKey(p2)) {
            User user = sessions.get(p2);
            // As at login, the countryCode is fixed to "US" here rather than taken from the user's
            // account as TIDAL does.
            sendJson(exchange, "{\"sessionId\":" + str(p2) + ",\"userId\":" + user.id + ",\"countryCode\":\"US\"}");
        } else if (p1.equals("users")) {
            handleUser(exchange, method, query, me, path);
        } else if ((p1.equals("genres") || p1.equals("moods")) && p2 == null) {
            StringBuilder json = new StringBuilder("[");
            for (String[] genre : p1.equals("genres") ? GENRES : MOODS) {
                json.append(json.length() > 1 ? "," : "").append("{\"path\":").append(str(genre[0])).append(",\"name\":").append(str(genre[1]))
                        .append(",\"image\":").append(str("genre-" + genre[0])).append('}');
            }
            sendJson(exchange, json.append(']').toString());
        } else if ((p1.equals("genres") || p1.equals("moods")) && p3 != null) {
            sendList(exchange, query, of(p3.replaceAll("s$", ""), p2), false);
        } else if (p1.equals("featured") && "playlists".equals(p3)) {
            sendList(exchange, query, of("playlist", p2), false);
        } else if (p1.equals("featured") && p3 != null && Arrays.asList("new", "recommended", "top").contains(p2)) {
            sendList(exchange, query, featured(p2, p3), false);
        } else if (p1.equals("search") && p2 != null) {
            String text = String.valueOf(query.get("query")).toLowerCase(Locale.ROOT);
            List<Item> found = new ArrayList<Item>();
            for (Item item : of(p2.replaceAll("s$", ""), null)) {
                if (item.title.toLowerCase(Locale.ROOT).contains(text)) {
                    found.add(item);
                }
            }
            sendList(exchange, query, found, false);
        } else if (Arrays.asList("artists/albums", "albums/tracks", "playlists/tracks").contains(p1 + "/" + p3) && p1.equals(kind(p2) + "s")) {
            sendList(exchange, query, items.get(p2).children, false);
        } else if (p1.equals("tracks") && "streamurl".equals(p3)) {
            if (me == null) {
                sendError(exchange, 401, "Session is not valid", "AUTH", 6001);
            } else if (!"track".equals(kind(p2))) {
                sendError(exchange, 404, "Track not found", "NOT_FOUND", 2001);
            } else {
                int asked = query.containsKey("soundQuality") ? QUALITIES.indexOf(query.get("soundQuality")) : QUALITIES.size();
                String quality = QUALITIES.get(Math.max(0, Math.min(asked, QUALITIES.indexOf(me.quality))));
                sendJson(exchange, "{\"url\":" + str(base + "/media/" + p2) + ",\"trackId\":" + p2 + ",\"soundQuality\":" + str(quality) + "}");
            }
        } else {
            sendError(exchange, 404, "Not found", "NOT_FOUND", 2001);
        }
    }

    private void handleUser(HttpExchange exchange, String method, Map<String, String> query, User me, String[] path) throws IOException {
        String list = path.length > 3 ? path[3] : null;
        String kind = path.length > 4 ? path[4] : null;
        if (me == null || !me.id.equals(path[2])) {
            sendError(exchange, 401, "Session is not valid for this user", "AUTH", 6001);
        } else if ("subscription".equals(list)) {
            // The status is always ACTIVE in this stub, and premiumAccess, canGetTrial and the
            // grace period are fixed values, unlike TIDAL, which reports the account's own
            // subscription state.
            sendJson(exchange, "{\"validUntil\":\"2030-01-01T00:00:00.000+0000\",\"status\":\"ACTIVE\",\"subscription\":{\"type\":" + str(me.subscription)
                    + ",\"offlineGracePeriod\":30},\"highestSoundQuality\":" + str(me.quality) + ",\"premiumAccess\":true,\"canGetTrial\":false}");
        } else if ("playlists".equals(list)) {
            sendList(exchange, query, of("playlist", me.id), false);
        } else if ("favorites".equals(list) && me.favorites.containsKey(kind)) {
            Set<Item> favorites = me.favorites.get(kind);
            String param = kind.equals("playlists") ? "uuid" : kind.replaceAll("s$", "Id");
            Item item = items.get(method.equals("DELETE") && path.length > 5 ? path[5] : query.get(param));
            if (method.equals("GET")) {
                sendList(exchange, query, new ArrayList<Item>(favorites), true);
            } else if (item == null || !kind.equals(item.kind + "s")) {
                sendError(exchange, 404, "Not found", "NOT_FOUND", 2001);
            } else if (method.equals("POST")) {
                favorites.add(item);
                send(exchange, 200, "text/plain", new byte[0]);
            } else {
                favorites.remove(item);
                send(exchange, 204, "text/plain", new byte[0]);
            }
        } else {
            sendError(exchange, 404, "Not found", "NOT_FOUND", 2001);
        }
    }

    private String kind(String id) {
        Item item = items.get(id);
        return item == null ? null : item.kind;
    }

    private String newSessionId() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes) {
            id.append(String.format("%02x", b & 0xFF));
        }
        return id.toString();
    }

    private String json(Item item, boolean withAlbums) {
        String id = item.kind.equals("playlist") ? "\"uuid\":" + str(item.id) : "\"id\":" + item.id;
        String head = "{" + id + "," + (item.kind.equals("artist") ? "\"name\":" : "\"title\":") + str(item.title)
                + ",\"url\":" + str(base + "/browse/" + item.kind + "/" + item.id);
        switch (item.kind) {
            case "track":
                return head + ",\"streamReady\":true,\"duration\":3,\"artists\":[" + json(item.artist, false) + "],\"album\":{\"id\":" + item.album.id
                        + ",\"title\":" + str(item.album.title) + ",\"cover\":" + str("album-" + item.album.id) + "}}";
            case "album":
                return head + ",\"streamReady\":true,\"cover\":" + str("album-" + item.id) + ",\"numberOfTracks\":" + item.children.size()
                        + ",\"artists\":[" + json(item.artist, false) + "]}";
            case "artist":
                StringBuilder albums = new StringBuilder();
                for (Item album : withAlbums ? item.children : new ArrayList<Item>()) {
                    albums.append(albums.length() > 0 ? "," : "").append(json(album, false));
                }
                return head + ",\"picture\":" + str("artist-" + item.id) + (withAlbums ? ",\"albums\":{\"items\":[" + albums + "]}" : "") + "}";
            default:
                return head + ",\"image\":" + str("playlist-" + item.id.substring(0, 8)) + ",\"numberOfTracks\":" + item.children.size() + "}";
        }
    }


    /** A JPEG of one colour, picked from the image id. */
    private static byte[] image(String id, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(Math.min(width, 1280), Math.min(height, 1280), BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(((id.hashCode() & 0x7fffffff) % 360) / 360f, 0.5f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private void sendList(HttpExchange exchange, Map<String, String> query, List<Item> list, boolean wrapped) throws IOException {
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
        StringBuilder json = new StringBuilder("{\"limit\":" + limit + ",\"offset\":" + offset + ",\"totalNumberOfItems\":" + list.size() + ",\"items\":[");
        for (int i = offset; i < Math.min(offset + limit, list.size()); i++) {
            String item = json(list.get(i), true);
            json.append(i > offset ? "," : "").append(wrapped ? "{\"created\":\"2024-01-01T00:00:00.000+0000\",\"item\":" + item + "}" : item);
        }
        sendJson(exchange, json.append("]}").toString());
    }

    private static void sendError(HttpExchange exchange, int status, String message, String type, int code) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", ("{\"error\":{\"message\":" + str(message) + ",\"type\":" + str(type)
                + ",\"code\":" + code + "}}").getBytes(StandardCharsets.UTF_8));
    }
}
