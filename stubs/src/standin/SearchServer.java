/*
 * Stand-in for the app's three search services (song search, track info look-up, track search)
 * and their artwork host: a small HTTP server on this machine, on the port of the app's settings
 * (src/main/res/values/settings.xml), answering from the catalogue file stubs/catalogue.json.
 * Run it with: mvn -q compile exec:java -Dexec.mainClass=standin.SearchServer
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchServer {
    /** Results a page, as the app's presenters count them. */
    static final int PAGE_SIZE = 40;

    private final List<Map<String, Object>> catalogue;
    private final File artworkFolder;
    private final String base;
    private final HttpServer server;

    private SearchServer(File stubs, int port) throws IOException {
        catalogue = new Gson().fromJson(new String(Files.readAllBytes(new File(stubs, "catalogue.json").toPath()),
                StandardCharsets.UTF_8), new TypeToken<List<Map<String, Object>>>() {}.getType());
        artworkFolder = new File(stubs, "artwork");
        base = "http://localhost:" + port;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in from the project folder, on the port that the app's settings name. */
    public static SearchServer start(File project) throws IOException {
        String settings = new String(Files.readAllBytes(new File(project, "src/main/res/values/settings.xml").toPath()), StandardCharsets.UTF_8);
        Matcher port = Pattern.compile("name=\"search_api_url\"[^>]*>http://localhost:(\\d+)").matcher(settings);
        if (!port.find()) {
            throw new IOException("no search_api_url on localhost in settings.xml");
        }
        return new SearchServer(new File(project, "stubs"), Integer.parseInt(port.group(1)));
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(new File("."));
        System.out.println("Search stand-in listening; stop with Ctrl-C");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        Object answer;
        if (path.startsWith("/artwork/")) {
            sendArtwork(exchange, path.substring("/artwork/".length()));
            return;
        } else if (path.startsWith("/search")) {
            answer = map("results", songSearch(page(matching(query.get("q")), offset)));
        } else if (path.startsWith("/lookup/search")) {
            List<Map<String, Object>> found = trackInfo(matching(query.get("term")));
            answer = map("resultCount", found.size(), "results", found);
        } else if (path.startsWith("/service/tracks")) {
            answer = map("collection", trackSearch(page(matching(query.get("q")), offset)));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** Catalogue entries whose title or artist holds the words, case aside. */
    private List<Map<String, Object>> matching(String words) {
        List<Map<String, Object>> found = new ArrayList<>();
        String wanted = words == null ? "" : words.toLowerCase();
        for (Map<String, Object> track : catalogue) {
            if (((String) track.get("title")).toLowerCase().contains(wanted)
                    || ((String) track.get("artist")).toLowerCase().contains(wanted)) {
                found.add(track);
            }
        }
        return found;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> tracks, int offset) {
        return tracks.subList(Math.min(offset, tracks.size()), Math.min(offset + PAGE_SIZE, tracks.size()));
    }

    /** The song search's shape: seconds, names with underscores, a share URL. */
    private List<Object> songSearch(List<Map<String, Object>> tracks) {
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> t : tracks) {
            results.add(map("id", t.get("id"), "name", t.get("title"), "artist_name", t.get("artist"),
                    "album_name", t.get("album"), "duration", ((Number) t.get("duration")).intValue(),
                    "shareurl", base + "/share/" + t.get("id"), "audio", base + "/audio/" + t.get("id") + ".mp3",
                    "audiodownload", base + "/audio/" + t.get("id") + ".mp3?download"));
        }
        return results;
    }

    /** The track info look-up's shape. */
    private List<Map<String, Object>> trackInfo(List<Map<String, Object>> tracks) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> t : tracks) {
            results.add(map("trackId", t.get("id"), "trackName", t.get("title"), "artistName", t.get("artist"),
                    "collectionName", t.get("album"), "primaryGenreName", "Pop",
                    "duration", ((Number) t.get("duration")).longValue() * 1000));
        }
        return results;
    }

    /** The track search's shape: milliseconds, a stream URL, artwork at its "large" size. */
    private List<Object> trackSearch(List<Map<String, Object>> tracks) {
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> t : tracks) {
            results.add(map("id", t.get("id"), "title", t.get("title"), "streamable", true,
                    "duration", ((Number) t.get("duration")).longValue() * 1000, "user", map("username", t.get("artist")),
                    "stream_url", base + "/stream/" + t.get("id"), "download_url", base + "/stream/" + t.get("id") + "/download",
                    "artwork_url", base + "/artwork/" + t.get("id") + "-large.png"));
        }
        return results;
    }

    /** Any size of a track's artwork is its one artwork file. */
    private void sendArtwork(HttpExchange exchange, String name) throws IOException {
        String id = name.contains("-") ? name.substring(0, name.indexOf('-')) : name;
        for (Map<String, Object> track : catalogue) {
            if (track.get("id").equals(id)) {
                send(exchange, 200, "image/png", Files.readAllBytes(new File(artworkFolder, (String) track.get("artwork")).toPath()));
                return;
            }
        }
        send(exchange, 404, "text/plain", "no artwork".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
