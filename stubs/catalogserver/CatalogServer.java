// Stand-in for the app's catalogue server, which can't be had: the videoweb API (api.php?action=...),
// the ad settings (ad.php) and the image host (/img/<name>). Its catalogue comes from catalog.json;
// users, favourites, viewed videos and reports are kept in memory. Listens on 127.0.0.1 only.
package catalogserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * Answers each request in context, which runs the handler while holding this server's lock, as
 * adSettings also does. api decodes the query into a map, where a key without '=' gets an empty
 * value, and answer picks the reply by its action. Every api reply is a JSON array sent with
 * status 200, and an unknown action, or an unknown id to write or report, gives ["No results
 * found"]. Registered users get ids counting up from 6. Video locations, and an ad "update"
 * without "://", are made to point at this server's own address.
 */
public class CatalogServer {

    private static class User {
        String id, password, admob;
        final Set<String> favorites = new LinkedHashSet<>();
        final LinkedList<String> viewed = new LinkedList<>();   // most recently viewed first
    }

    private interface Handler {
        void handle(HttpExchange ex) throws IOException, JSONException;
    }

    private interface Test {
        boolean ok(JSONObject o) throws JSONException;
    }

    private static final String JSON = "application/json; charset=utf-8";
    private final HttpServer server;
    private final JSONArray categories;
    private final JSONArray videos;
    private final String defaultAdmob;
    private JSONObject ad;
    private final Map<String, User> usersByEmail = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private int nextUserId = 6;   // the app uses "5" for its anonymous user

    private CatalogServer(int port) throws IOException, JSONException {
        try (InputStream in = CatalogServer.class.getResourceAsStream("catalog.json")) {
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            categories = data.getJSONArray("categories");
            videos = data.getJSONArray("videos");
            defaultAdmob = data.getString("user_admob");
            ad = data.getJSONObject("ad");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        context("/videoweb/api.php", this::api);
        context("/videoweb/ad.php", this::adPhp);
        context("/img/", this::image);
        server.start();
    }

    public static CatalogServer start(int port) {
        try {
            return new CatalogServer(port);
        } catch (IOException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Replaces what ad.php answers (e.g. another "mode", or no "mode" at all). */
    public synchronized void adSettings(JSONObject settings) {
        ad = settings;
    }

    public static void main(String[] args) {
        CatalogServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("-Danimeland.host=http://127.0.0.1:" + s.port());
    }

    private void context(String path, Handler h) {
        server.createContext(path, ex -> {
            try {
                synchronized (this) {
                    h.handle(ex);
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    private String host() {
        return "http://127.0.0.1:" + port();
    }

    private void adPhp(HttpExchange ex) throws IOException, JSONException {
        JSONObject out = new JSONObject(ad.toString());
        String update = out.optString("update");
        if (!update.isEmpty() && !update.contains("://")) out.put("update", host() + "/" + update);
        send(ex, 200, JSON, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        InputStream in = name.isEmpty() || name.contains("/") ? null
                : CatalogServer.class.getResourceAsStream("img/" + name);
        if (in == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (in) {
            send(ex, 200, "image/png", in.readAllBytes());
        }
    }

    private void api(HttpExchange ex) throws IOException, JSONException {
        ex.getRequestBody().readAllBytes();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        send(ex, 200, JSON, answer(arg(q, "action"), q).toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONArray answer(String action, Map<String, String> q) throws JSONException {
        String word = arg(q, "searchword").toLowerCase(Locale.ROOT);
        User user = usersById.get(arg(q, "userid"));
        JSONArray out = new JSONArray();
        switch (action) {
            case "user_register": return register(q);
            case "user_login": {
                User u = usersByEmail.get(arg(q, "user_email"));
                if (u == null || !u.password.equals(arg(q, "user_password")))
                    return out.put(new JSONObject().put("response", "wrong credentials"));
                return userAnswer("success", u);
            }
            case "all_categories": return categoryList(c -> true);
            case "trendingcategory": return trending();
            case "searchcategory":
                return categoryList(c -> c.getString("name").toLowerCase(Locale.ROOT).startsWith(word));
            case "searchgenre":
                return categoryList(c -> {
                    JSONArray genres = c.getJSONArray("genres");
                    for (int i = 0; i < genres.length(); i++)
                        if (genres.getString(i).toLowerCase(Locale.ROOT).equals(word)) return true;
                    return false;
                });
            case "favoritecategories":
                if (user != null) for (String id : user.favorites) out.put(categoryJson(findById(categories, id)));
                return out;
            case "latestvideos": {   // newest "added" date first
                List<JSONObject> all = new ArrayList<>();
                for (int i = 0; i < videos.length(); i++) all.add(videos.getJSONObject(i));
                all.sort((a, b) -> b.optString("added").compareTo(a.optString("added")));
                for (JSONObject v : all) out.put(videoJson(v));
                return out;
            }
            case "viewcategory":
                return videoList(v -> v.getString("category").equals(arg(q, "categoryid")));
            case "searchvideo":
                return videoList(v -> v.getString("title").toLowerCase(Locale.ROOT).contains(word));
            case "viewedvideos":
                if (user != null) for (String id : user.viewed) out.put(videoJson(findById(videos, id)));
                return out;
            case "addtofavorites":
            case "removefromfavorites": {
                String id = arg(q, "categoryid");
                if (findById(categories, id) == null) return out.put("No results found");
                if (action.equals("addtofavorites")) userFor(q).favorites.add(id);
                else userFor(q).favorites.remove(id);
                return out.put("success");
            }
            case "addtofviewed":
            case "removefromviewed": {
                String id = arg(q, "videoid");
                if (findById(videos, id) == null) return out.put("No results found");
                User u = userFor(q);
                u.viewed.remove(id);
                if (action.equals("addtofviewed")) u.viewed.addFirst(id);
                return out.put("success");
            }
            case "reportvideo": {
                String id = arg(q, "videoid");
                if (findById(videos, id) == null) return out.put("No results found");
                reports.add(id);
                return out.put("success");
            }
            default:
                return out.put("No results found");
        }
    }

    private JSONArray register(Map<String, String> q) throws JSONException {
        String email = arg(q, "user_email");
        User u = usersByEmail.get(email);
        if (u != null) return userAnswer("already registered", u);
        u = new User();
        u.id = String.valueOf(nextUserId++);
        u.password = arg(q, "user_password");
        u.admob = defaultAdmob;
        usersByEmail.put(email, u);
        usersById.put(u.id, u);
        return userAnswer("success", u);
    }

    private static JSONArray userAnswer(String response, User u) throws JSONException {
        return new JSONArray().put(new JSONObject()
                .put("response", response).put("id", u.id).put("user_admob", u.admob));
    }

    /** Ids the app uses without registering (e.g. its anonymous user) get lists too. */
    private User userFor(Map<String, String> q) {
        return usersById.computeIfAbsent(arg(q, "userid"), k -> new User());
    }

    private JSONArray categoryList(Test test) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < categories.length(); i++)
            if (test.ok(categories.getJSONObject(i))) out.put(categoryJson(categories.getJSONObject(i)));
        return out;
    }

    /** Categories by how many stored views their videos have, most first; ties in data order. */
    private JSONArray trending() throws JSONException {
        Map<String, Integer> views = new HashMap<>();
        for (User u : usersById.values())
            for (String id : u.viewed) views.merge(findById(videos, id).getString("category"), 1, Integer::sum);
        List<JSONObject> all = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++) all.add(categories.getJSONObject(i));
        all.sort((a, b) -> views.getOrDefault(b.optString("id"), 0) - views.getOrDefault(a.optString("id"), 0));
        JSONArray out = new JSONArray();
        for (JSONObject c : all) out.put(categoryJson(c));
        return out;
    }

    private JSONArray videoList(Test test) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < videos.length(); i++)
            if (test.ok(videos.getJSONObject(i))) out.put(videoJson(videos.getJSONObject(i)));
        return out;
    }

    private static JSONObject categoryJson(JSONObject c) throws JSONException {
        return new JSONObject().put("response", "success").put("id", c.getString("id"))
                .put("category_name", c.getString("name")).put("category_icon", c.getString("icon"));
    }

    private JSONObject videoJson(JSONObject v) throws JSONException {
        JSONObject o = new JSONObject().put("response", "success").put("video_id", v.getString("id"))
                .put("title", v.getString("title")).put("location", host() + "/videos/" + v.getString("location"));
        if (v.has("sdlocation")) o.put("sdlocation", host() + "/videos/" + v.getString("sdlocation"));
        if (v.has("image")) o.put("image", v.getString("image"));
        return o;
    }

    private static JSONObject findById(JSONArray list, String id) throws JSONException {
        for (int i = 0; i < list.length(); i++)
            if (list.getJSONObject(i).getString("id").equals(id)) return list.getJSONObject(i);
        return null;
    }

    private static String arg(Map<String, String> q, String key) {
        return q.getOrDefault(key, "");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }
}
