/*
 * Serves a small generated music catalogue over local HTTP in the shape of Deezer's JSON API. The
 * constructor builds the items, links them as parent and children, and only then starts the
 * server. handle splits the path into segments and routes each request, with handleUser taking
 * every /user path. The json builders turn items into JSON strings, and sendList pages them. The
 * catalogue, the favourites and the token map are shared state, and handle is synchronized so that
 * token issue and favourite changes happen one request at a time.
 */
package standin.deezer;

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
 * Stand-in of the Deezer web API (JSON over HTTP) on 127.0.0.1, for tests and the start command;
 * the app reaches it through the setting melririx.deezer.base ({@link #getBase()}). It holds a
 * small catalogue (3 genres, 6 artists with 2 albums of 3 tracks each, playlists, 2 radios per
 * genre, 2 users with favourites and followings) and computes every answer from it and the
 * request. Lists are {"data":[...],"total":n}, each item with its "type"; index and limit page
 * them. Errors are {"error":{"type","message","code"}}.
 * <ul>
 * <li>POST /auth (form email, password) - {"access_token"} of the user, or an error;
 * /auth/anonymous - a token of no user. Requests carry it as access_token.</li>
 * <li>/infos - the country check; /user/me - the token's user.</li>
 * <li>/genre (with "All", id 0), /chart/G/tracks|albums|artists (G 0: all genres, best ranked
 * first), /editorial/G/selection (tracks), /search/track|album|artist?q= (any case).</li>
 * <li>/artist/ID/albums, /album/ID/tracks, /playlist/ID/tracks, /user/ID/playlists,
 * /user/ID/followings; /user/ID|me/tracks|albums|artists|radios - the favourites; POST and DELETE
 * /user/me/tracks|albums|artists|radios with track_id|album_id|artist_id|radio_id change them
 * (answer true).</li>
 * <li>/radio/genres, /genre/ID/radios, /radio/ID/tracks, /artist/ID/radio (tracks of the artist,
 * then of its genre).</li>
 * <li>/track/ID - the track; "url" (the full track) is given to users of status 2 and in radio
 * track lists, "preview" to all. /media/ID.mp3 and /media/ID-preview.mp3 - a short MP3;
 * /image/KIND/ID - a small PNG.</li>
 * </ul>
 */
public class DeezerApiServer {

    private static final String[] GENRES = {"Pop", "Rock", "Jazz"};
    private static final int[] GENRE_IDS = {132, 152, 129};
    private static final String[] ARTISTS = {"Velvet Harbor", "Iron Meadow", "Blue Lantern", "Paper Comets", "Granite Sky", "Midnight Reed"};
    private static final String[] ALBUMS = {"First Light", "Open Water", "Night Drive", "Paper Trails", "Stone Garden", "Quiet Hours",
            "Brass Echoes", "Late Bloom", "Glass City", "Northern Lines", "Slow Motion", "Blue Hour"};
    private static final String[] FIRST_WORDS = {"Falling", "Golden", "Silent", "Electric", "Hollow", "Wild"};
    private static final String[] SECOND_WORDS = {"Rain", "Hearts", "Roads", "Skies", "Echo", "Fire"};
    /** E-mail and password of a user of status 2 (full tracks) and of one of status 0. */
    public static final String[][] LOGINS = {{"alice@example.org", "alice-secret"}, {"bob@example.org", "bob-secret"}};

    static class Item {
        int id;
        String title;
        int genre;
        Item artist;
        Item album;
        List<Item> children = new ArrayList<Item>();

        int rank() {
            // Deezer's rank is a popularity figure that changes over time; here it is fixed by the
            // id alone and lies in 0..100. For example, track 3000 gives 111000 % 101 = 1.
            return (id * 37) % 101;
        }
    }

    static class User {
        int id;
        String name, firstName, lastName, email, password, status;
        List<User> followings = new ArrayList<User>();
        List<Item> playlists = new ArrayList<Item>();
        Map<String, Set<Integer>> favorites = new HashMap<String, Set<Integer>>();
    }

    private final HttpServer server;
    private final String base;
    private final List<Item> artists = new ArrayList<Item>();
    private final List<Item> albums = new ArrayList<Item>();
    private final List<Item> tracks = new ArrayList<Item>();
    private final List<Item> radios = new ArrayList<Item>();
    private final List<Item> playlists = new ArrayList<Item>();
    private final List<User> users = new ArrayList<User>();
    /** token -> user; null for an anonymous token */
    private final Map<String, User> tokens = new HashMap<String, User>();
    private final SecureRandom random = new SecureRandom();

    public DeezerApiServer() throws IOException {
        for (int a = 0; a < ARTISTS.length; a++) {
            Item artist = item(artists, 100 + a, ARTISTS[a], GENRE_IDS[a % GENRE_IDS.length]);
            for (int b = 0; b < 2; b++) {
                Item album = item(albums, 200 + 2 * a + b, ALBUMS[2 * a + b], artist.genre);
                album.artist = artist;
                artist.children.add(album);
                for (int c = 0; c < 3; c++) {
                    int t = 6 * a + 3 * b + c;
                    Item track = item(tracks, 3000 + t, FIRST_WORDS[t % 6] + " " + SECOND_WORDS[t / 6], artist.genre);
                    track.artist = artist;
                    track.album = album;
                    album.children.add(track);
                }
            }
        }
        for (int g = 0; g < GENRES.length; g++) {
            item(radios, 600 + 2 * g, GENRES[g] + " Hits", GENRE_IDS[g]);
            item(radios, 601 + 2 * g, GENRES[g] + " Discoveries", GENRE_IDS[g]);
        }
        User alice = user(1001, "Alice", "Andersen", "2", new int[]{3000, 3007}, new int[]{200}, new int[]{100, 102}, new int[]{600});
        User bob = user(1002, "Bob", "Brooks", "0", new int[0], new int[0], new int[0], new int[0]);
        alice.followings.add(bob);
        bob.followings.add(alice);
        playlist(alice, 500, "Road Trip", 3001, 3013, 3026);
        playlist(alice, 501, "Quiet Evening", 3004, 3016);
        playlist(bob, 502, "Workout", 3002, 3008);

        server = serve(this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The base URL, without a trailing "/". */
    public String getBase() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private static Item item(List<Item> list, int id, String title, int genre) {
        Item item = new Item();
        item.id = id;
        item.title = title;
        item.genre = genre;
        list.add(item);
        return item;
    }

    private User user(int id, String first, String last, String status, int[] tracks, int[] albums, int[] artists, int[] radios) {
        User user = new User();
        user.id = id;
        user.name = first.toLowerCase(Locale.ROOT);
        user.firstName = first;
        user.lastName = last;
        user.email = user.name + "@example.org";
        user.password = user.name + "-secret";
        user.status = status;
        int[][] ids = {tracks, albums, artists, radios};
        String[] kinds = {"track", "album", "artist", "radio"};
        for (int k = 0; k < kinds.length; k++) {
            Set<Integer> set = new LinkedHashSet<Integer>();
            for (int i : ids[k]) {
                set.add(i);
            }
            user.favorites.put(kinds[k], set);
        }
        users.add(user);
        return user;
    }

    private void playlist(User owner, int id, String title, int... trackIds) {
        Item playlist = item(playlists, id, title, 0);
        for (int t : trackIds) {
            playlist.children.add(find(tracks, String.valueOf(t)));
        }
        owner.playlists.add(playlist);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/|/$", "").split("/");
        String method = exchange.getRequestMethod();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (method.equals("POST")) {
            try (InputStream in = exchange.getRequestBody()) {
                query.putAll(parseQuery(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
        }
        String token = query.get("access_token");
        if (token != null && !tokens.containsKey(token)) {
            sendError(exchange, "OAuthException", "Invalid OAuth access token.", 300);
            return;
        }
        User me = token != null ? tokens.get(token) : null;
        String p0 = path[0], p1 = path.length > 1 ? path[1] : "", p2 = path.length > 2 ? path[2] : null;

        if (p0.equals("media") && find(tracks, p1.replaceAll("(-preview)?\\.mp3$", "")) != null) {
            send(exchange, 200, "audio/mpeg", StationDirectoryServer.mp3());
        } else if (p0.equals("image") && p2 != null) {
            send(exchange, 200, "image/png", image(p2));
        } else if (p0.equals("auth") && method.equals("POST")) {
            User user = null;
            for (User u : users) {
                if (u.email.equalsIgnoreCase(String.valueOf(query.get("email"))) && u.password.equals(query.get("password"))) {
                    user = u;
                }
            }
            if (user == null) {
                sendError(exchange, "OAuthException", "Wrong e-mail or password.", 300);
            } else {
                sendJson(exchange, "{\"access_token\":" + str(newToken(user)) + ",\"expires\":0}");
            }
        } else if (p0.equals("auth") && p1.equals("anonymous")) {
            // The answer states a lifetime of 3600 seconds, but the tokens map never drops an
            // entry, so unlike Deezer this token never expires.
            sendJson(exchange, "{\"access_token\":" + str(newToken(null)) + ",\"expires\":3600}");
        } else if (p0.equals("infos")) {
            // These are fixed values, whereas Deezer works out the country from where the request
            // comes from.
            sendJson(exchange, "{\"country_iso\":\"US\",\"country\":\"United States of America\",\"open\":true}");
        } else if (p0.equals("user")) {
            handleUser(exchange, method, query, me, p1, p2);
        } else if (p0.equals("genre") && p1.isEmpty()) {
            List<String> items = new ArrayList<String>();
            items.add(genreJson(0, "All"));
            for (int g = 0; g < GENRES.length; g++) {
                items.add(genreJson(GENRE_IDS[g], GENRES[g]));
            }
            sendList(exchange, query, items);
        } else if (p0.equals("genre") && "radios".equals(p2)) {
            sendList(exchange, query, json(ofGenre(radios, Integer.parseInt(p1)), me, false));
        } else if (p0.equals("chart") && p2 != null) {
            List<Item> source = p2.equals("tracks") ? tracks : p2.equals("albums") ? albums : artists;
            List<Item> chart = ofGenre(source, Integer.parseInt(p1));
            chart.sort(Comparator.comparingInt((Item i) -> -score(i)));
            sendList(exchange, query, json(chart, me, false));
        } else if (p0.equals("editorial") && "selection".equals(p2)) {
            List<Item> selection = new ArrayList<Item>();
            for (Item track : ofGenre(tracks, Integer.parseInt(p1))) {
                if (track.id % 3 == 0) {
                    selection.add(track);
                }
            }
            sendList(exchange, query, json(selection, me, false));
        } else if (p0.equals("search")) {
            String text = String.valueOf(query.get("q")).toLowerCase(Locale.ROOT);
            List<Item> found = new ArrayList<Item>();
            for (Item item : p1.equals("track") ? tracks : p1.equals("album") ? albums : p1.equals("artist") ? artists : new ArrayList<Item>()) {
                String words = item.title + (item.artist != null ? " " + item.artist.title : "");
                if (words.toLowerCase(Locale.ROOT).contains(text)) {
                    found.add(item);
                }
            }
            sendList(exchange, query, json(found, me, false));
        } else if (p0.equals("radio") && p1.equals("genres")) {
            List<String> items = new ArrayList<String>();
            for (int g = 0; g < GENRES.length; g++) {
                items.add(genreJson(GENRE_IDS[g], GENRES[g]));
            }
            sendList(exchange, query, items);
        } else if (p0.equals("radio") && "tracks".equals(p2) && find(radios, p1) != null) {
            Item radio = find(radios, p1);
            List<Item> list = ofGenre(tracks, radio.genre);
            // the hits radio plays the best ranked first, the other the least known
            list.sort(Comparator.comparingInt((Item i) -> radio.id % 2 == 0 ? -i.rank() : i.rank()));
            sendList(exchange, query, json(list, me, true));
        } else if (p0.equals("artist") && find(artists, p1) != null && p2 != null) {
            Item artist = find(artists, p1);
            if (p2.equals("albums")) {
                sendList(exchange, query, json(artist.children, me, false));
            } else {
                List<Item> list = new ArrayList<Item>();
                for (Item album : artist.children) {
                    list.addAll(album.children);
                }
                for (Item track : ofGenre(tracks, artist.genre)) {
                    if (!list.contains(track)) {
                        list.add(track);
                    }
                }
                sendList(exchange, query, json(list, me, true));
            }
        } else if ((p0.equals("album") || p0.equals("playlist")) && "tracks".equals(p2) && find(p0.equals("album") ? albums : playlists, p1) != null) {
            sendList(exchange, query, json(find(p0.equals("album") ? albums : playlists, p1).children, me, false));
        } else if (p0.equals("track") && find(tracks, p1) != null) {
            sendJson(exchange, json(find(tracks, p1), me, false));
        } else if (Arrays.asList("track", "album", "artist", "playlist", "radio", "genre").contains(p0)) {
            sendError(exchange, "DataException", "no data", 800);
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private void handleUser(HttpExchange exchange, String method, Map<String, String> query, User me, String id, String list) throws IOException {
        User user = id.equals("me") ? me : null;
        for (User u : users) {
            if (String.valueOf(u.id).equals(id)) {
                user = u;
            }
        }
        if (user == null) {
            if (id.equals("me")) {
                sendError(exchange, "OAuthException", "An active access token must be used to query information about the current user", 200);
            } else {
                sendError(exchange, "DataException", "no data", 800);
            }
        } else if (list == null) {
            StringBuilder json = new StringBuilder("{\"type\":\"user\",\"id\":" + user.id + ",\"name\":" + str(user.name)
                    + ",\"firstname\":" + str(user.firstName) + ",\"lastname\":" + str(user.lastName) + ",\"status\":" + user.status
                    + ",\"picture\":" + str(base + "/image/user/" + user.id));
            if (user == me) {
                json.append(",\"email\":").append(str(user.email));
            }
            sendJson(exchange, json.append('}').toString());
        } else if (list.equals("playlists")) {
            sendList(exchange, query, json(user.playlists, me, false));
        } else if (list.equals("followings")) {
            List<String> items = new ArrayList<String>();
            for (User u : user.followings) {
                items.add("{\"type\":\"user\",\"id\":" + u.id + ",\"name\":" + str(u.name) + ",\"picture\":" + str(base + "/image/user/" + u.id) + "}");
            }
            sendList(exchange, query, items);
        } else if (user.favorites.containsKey(list.replaceAll("s$", ""))) {
            String kind = list.replaceAll("s$", "");
            List<Item> source = kind.equals("track") ? tracks : kind.equals("album") ? albums : kind.equals("artist") ? artists : radios;
            if (method.equals("GET")) {
                List<Item> favorites = new ArrayList<Item>();
                for (int favorite : user.favorites.get(kind)) {
                    favorites.add(find(source, String.valueOf(favorite)));
                }
                sendList(exchange, query, json(favorites, me, false));
            } else if (user != me || find(source, query.get(kind + "_id")) == null) {
                sendError(exchange, "DataException", "no data", 800);
            } else {
                Integer favorite = Integer.valueOf(query.get(kind + "_id"));
                if (method.equals("POST")) {
                    user.favorites.get(kind).add(favorite);
                } else {
                    user.favorites.get(kind).remove(favorite);
                }
                sendJson(exchange, "true");
            }
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private String newToken(User user) {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xFF));
        }
        tokens.put(token.toString(), user);
        return token.toString();
    }

    private static Item find(List<Item> list, String id) {
        for (Item item : list) {
            if (String.valueOf(item.id).equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static List<Item> ofGenre(List<Item> list, int genre) {
        List<Item> matching = new ArrayList<Item>();
        for (Item item : list) {
            if (genre == 0 || item.genre == genre) {
                matching.add(item);
            }
        }
        return matching;
    }

    /** Chart order: a track's rank, the best track of an album, the fans of an artist. */
    private static int score(Item item) {
        int score = item.rank();
        for (Item child : item.children) {
            score = Math.max(score, score(child));
        }
        return score;
    }

    private List<String> json(List<Item> items, User me, boolean fullTracks) {
        List<String> list = new ArrayList<String>();
        for (Item item : items) {
            list.add(json(item, me, fullTracks));
        }
        return list;
    }

    private String json(Item item, User me, boolean fullTrack) {
        String picture = str(base + "/image/" + kind(item) + "/" + item.id);
        switch (kind(item)) {
            case "track":
                String url = fullTrack || (me != null && me.status.equals("2"))
                        ? ",\"url\":" + str(base + "/media/" + item.id + ".mp3") : "";
                // The duration is always 3 and readable is always true, unlike Deezer, where
                // duration is the track's length in seconds and readable depends on whether the
                // track is available.
                return "{\"type\":\"track\",\"id\":" + item.id + ",\"title\":" + str(item.title) + ",\"link\":" + str(base + "/track/" + item.id)
                        + ",\"readable\":true,\"duration\":3,\"rank\":" + item.rank() + ",\"preview\":" + str(base + "/media/" + item.id + "-preview.mp3") + url
                        + ",\"artist\":{\"type\":\"artist\",\"id\":" + item.artist.id + ",\"name\":" + str(item.artist.title) + "}"
                        + ",\"album\":{\"type\":\"album\",\"id\":" + item.album.id + ",\"title\":" + str(item.album.title)
                        + ",\"cover\":" + str(base + "/image/album/" + item.album.id) + "}}";
            case "album":
                return "{\"type\":\"album\",\"id\":" + item.id + ",\"title\":" + str(item.title) + ",\"link\":" + str(base + "/album/" + item.id)
                        + ",\"cover\":" + picture + ",\"available\":true,\"nb_tracks\":" + item.children.size()
                        + ",\"artist\":{\"type\":\"artist\",\"id\":" + item.artist.id + ",\"name\":" + str(item.artist.title) + "}}";
            case "artist":
                return "{\"type\":\"artist\",\"id\":" + item.id + ",\"name\":" + str(item.title) + ",\"link\":" + str(base + "/artist/" + item.id)
                        + ",\"picture\":" + picture + ",\"radio\":true,\"nb_album\":" + item.children.size() + ",\"nb_fan\":" + score(item) * 1000 + "}";
            case "radio":
                return "{\"type\":\"radio\",\"id\":" + item.id + ",\"title\":" + str(item.title) + ",\"picture\":" + picture + "}";
            default:
                return "{\"type\":\"playlist\",\"id\":" + item.id + ",\"title\":" + str(item.title) + ",\"link\":" + str(base + "/playlist/" + item.id)
                        + ",\"picture\":" + picture + ",\"nb_tracks\":" + item.children.size() + "}";
        }
    }

    private String kind(Item item) {
        return tracks.contains(item) ? "track" : albums.contains(item) ? "album" : artists.contains(item) ? "artist" : radios.contains(item) ? "radio" : "playlist";
    }

    private static String genreJson(int id, String name) {
        return "{\"type\":\"genre\",\"id\":" + id + ",\"name\":" + str(name) + "}";
    }


    /** A 64x64 PNG of one colour, picked from the id. */
    private static byte[] image(String id) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // Each picture is a flat single-colour PNG, where Deezer serves JPEG artwork.
        int rgb = Color.HSBtoRGB((id.hashCode() % 360) / 360f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void sendList(HttpExchange exchange, Map<String, String> query, List<String> items) throws IOException {
        int index = query.containsKey("index") ? Integer.parseInt(query.get("index")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 25;
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = index; i < Math.min(index + limit, items.size()); i++) {
            json.append(i > index ? "," : "").append(items.get(i));
        }
        // Only data and total are written. Deezer also adds next and prev links when more pages
        // exist, so a client that pages by following those links stops after the first page here.
        json.append("],\"total\":").append(items.size()).append('}');
        sendJson(exchange, json.toString());
    }

    private static void sendError(HttpExchange exchange, String type, String message, int code) throws IOException {
        sendJson(exchange, "{\"error\":{\"type\":" + str(type) + ",\"message\":" + str(message) + ",\"code\":" + code + "}}");
    }
}
