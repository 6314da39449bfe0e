// Stand-in for the app's two store servers and the Unsplash search API, which are outside hosts
// (their base URLs are hidden in the native library): a small HTTP server on 127.0.0.1 that
// answers the endpoints the code calls from the data set in stubs/server/data, computing search,
// paging, ordering and filters, and keeping what the app posts in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Loads store.json, channel.json and unsplash.json once and binds a loopback HttpServer on daemon
 * threads. Each request goes to handle, which merges query and POST form fields and serves files
 * under files/ and assets/fonts/, where a missing .ttf falls back to the machine's DejaVu font.
 * Other requests are routed by path to the channel, photo search or store handlers. Store routes
 * run under the instance lock and change the loaded JSON, follows, ratings, tokens and support
 * messages in memory only. Handlers return an object sent as Gson JSON, null for 404, or a
 * negative Integer whose negation becomes the status.
 */
public class StoreServer {

    private static final String KEYS = "YOUR_API_KEY/YOUR_PURCHASE_CODE";
    private static final String CHANNEL = "exampledev/banglatvapplication/";
    private static StoreServer shared;

    private final File data;
    private final HttpServer http;
    private final JsonObject store;
    private final JsonObject channel;
    private final JsonArray photos;
    private final int pageSize;
    /** Posted support messages: email, name, message. */
    public final List<Map<String, String>> supportMessages = new CopyOnWriteArrayList<>();
    /** Ratings by "user/pack". */
    public final Map<String, Float> ratings = new LinkedHashMap<>();
    /** Push tokens by user id. */
    public final Map<Integer, String> tokens = new HashMap<>();
    private final List<int[]> follows = new ArrayList<>();

    public StoreServer(File data, int port) throws IOException {
        this.data = data;
        this.store = read("store.json").getAsJsonObject();
        this.channel = read("channel.json").getAsJsonObject();
        this.photos = read("unsplash.json").getAsJsonObject().getAsJsonArray("photos");
        this.pageSize = store.get("page_size").getAsInt();
        for (JsonElement pair : store.getAsJsonArray("follows")) {
            follows.add(new int[]{pair.getAsJsonArray().get(0).getAsInt(), pair.getAsJsonArray().get(1).getAsInt()});
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "store-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    /** Starts the server on a free port of 127.0.0.1 from the data set in stubs/server/data. */
    public static StoreServer start() throws IOException {
        return new StoreServer(new File("stubs/server/data"), 0);
    }

    /**
     * One server for this JVM (the app's clients read their base URLs once): started on a free port
     * the first time, with the settings the app reads (store.api.url, store.api2.url,
     * unsplash.api.url) pointed at it.
     */
    public static synchronized StoreServer shared() throws IOException {
        if (shared == null) {
            shared = start();
            System.setProperty("store.api.url", shared.url());
            System.setProperty("store.api2.url", shared.url());
            System.setProperty("unsplash.api.url", shared.url());
            System.setProperty("store.cdn.url", shared.url());
        }
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
    }

    static final String DEJAVU = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                try (InputStream in = exchange.getRequestBody()) {
                    params.putAll(form(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
            }
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("files/") || path.startsWith("assets/fonts/")) {
                File file = new File(data, path);
                if (!file.isFile() && path.endsWith(".ttf")) {
                    // fonts are the machine's DejaVu Sans (fonts-dejavu-core), not kept in the data set
                    file = new File(DEJAVU);
                }
                if (!file.isFile() || path.contains("..")) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            Object answer = path.startsWith(CHANNEL) ? channel(path.substring(CHANNEL.length()), exchange.getRequestURI().getRawQuery(), params, base)
                    : path.equals("search/photos") ? searchPhotos(params, base)
                    : path.endsWith(KEYS + "/") ? store(path.substring(0, path.length() - KEYS.length() - 1).split("/"), params, base)
                    : null;
            if (answer == null) {
                send(exchange, 404, "application/json", "{\"error\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Integer && (Integer) answer < 0) {
                send(exchange, -(Integer) answer, "application/json", "{\"errors\":[\"OAuth error: The access token is invalid\"]}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    // ---- the store server (StoreApi through ApiClient2) ----

    private synchronized Object store(String[] s, Map<String, String> p, String base) {
        String route = s[0] + "/" + (s.length > 1 ? s[1] : "") + (s.length > 2 && s[0].equals("pack") && s[1].equals("by") ? "/" + s[2] : "");
        switch (route) {
            case "slide/all":
                return slides(base);
            case "category/all":
            case "category/popular":
                return categories(s[1].equals("popular"), base);
            case "tags/all":
                return store.getAsJsonArray("tags");
            case "pack/all":
                return page(sorted(packs(), s[3]), s[2], base);
            case "pack/by/category":
                return page(sorted(filter(pack -> ints(pack.getAsJsonArray("categories")).contains(Integer.parseInt(s[5]))), s[4]), s[3], base);
            case "pack/by/user":
                return page(sorted(filter(pack -> pack.get("userid").getAsInt() == Integer.parseInt(s[5])), s[4]), s[3], base);
            case "pack/by/me":
                return page(sorted(filter(pack -> pack.get("userid").getAsInt() == Integer.parseInt(s[4])), "created"), s[3], base);
            case "pack/by/follow":
                return page(sorted(filter(pack -> followings(Integer.parseInt(s[4])).contains(pack.get("userid").getAsInt())), "created"), s[3], base);
            case "pack/by/query":
                return page(sorted(filter(pack -> matches(pack, s[4])), "downloads"), s[3], base);
            case "pack/by/id":
                JsonObject found = pack(Integer.parseInt(s[3]));
                return found == null ? response(404, "pack not found") : packJson(found, base);
            case "pack/add":
                JsonObject downloaded = pack(Integer.parseInt(p.get("id")));
                downloaded.addProperty("downloads", downloaded.get("downloads").getAsInt() + 1);
                return downloaded.get("downloads").getAsInt();
            case "pack/delete":
                JsonObject owned = pack(Integer.parseInt(p.get("pack")));
                if (!keyOk(p.get("user"), p.get("key")) || owned == null || owned.get("userid").getAsInt() != Integer.parseInt(p.get("user"))) {
                    return response(500, "not allowed");
                }
                store.getAsJsonArray("packs").remove(owned);
                return response(200, "deleted");
            case "support/add":
                Map<String, String> message = new LinkedHashMap<>();
                message.put("email", p.get("email"));
                message.put("name", p.get("name"));
                message.put("message", p.get("message"));
                supportMessages.add(message);
                return response(200, "message sent");
            case "rate/add":
                ratings.put(s[2] + "/" + s[3], Float.parseFloat(s[4]));
                return response(200, "rated", "rate", average(Integer.parseInt(s[3])));
            case "rate/get":
                Float mine = ratings.get(s[2] + "/" + s[3]);
                return response(mine == null ? 202 : 200, "rating", "rate", mine == null ? "0" : String.valueOf(mine), "average", average(Integer.parseInt(s[3])));
            case "version/check":
                return Integer.parseInt(s[2]) >= store.get("latest_version").getAsInt() ? response(200, "up to date") : response(202, "update available");
            default:
                return user(route, s, p, base);
        }
    }

    private Object user(String route, String[] s, Map<String, String> p, String base) {
        switch (route) {
            case "user/register":
                for (JsonElement e : store.getAsJsonArray("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (u.get("username").getAsString().equals(p.get("username"))) {
                        boolean ok = !"email".equals(p.get("type")) || u.get("password").getAsString().equals(p.get("password"));
                        return ok ? userResponse(200, "logged in", u, base) : response(500, "wrong password");
                    }
                }
                JsonObject u = new JsonObject();
                u.addProperty("id", store.getAsJsonArray("users").size() + 1);
                u.addProperty("name", p.get("name"));
                // an account without a picture gets the store's plain default picture
                u.addProperty("image", p.get("image") == null || p.get("image").isEmpty() ? "files/png/grey.png" : p.get("image"));
                u.addProperty("trusted", false);
                u.addProperty("username", p.get("username"));
                u.addProperty("password", p.get("password"));
                u.addProperty("type", p.get("type"));
                u.addProperty("key", "key-" + Long.toHexString(Double.doubleToLongBits(Math.random())));
                store.getAsJsonArray("users").add(u);
                return userResponse(200, "registered", u, base);
            case "user/check":
                return keyOk(s[2], s[3]) ? response(200, "valid") : response(500, "invalid");
            case "user/get":
                JsonObject target = userById(Integer.parseInt(s[2]));
                if (target == null) {
                    return response(404, "user not found");
                }
                int id = target.get("id").getAsInt();
                return response(200, "user", "id", "" + id, "name", target.get("name").getAsString(),
                        "image", absolute(target.get("image").getAsString(), base), "trusted", target.get("trusted").getAsString(),
                        "followers", "" + followers(id).size(), "followings", "" + followings(id).size(),
                        "packs", "" + filter(pack -> pack.get("userid").getAsInt() == id).size(),
                        "follow", String.valueOf(followers(id).contains(Integer.parseInt(s[3]))));
            case "user/follow":
                if (!keyOk(s[3], s[4])) {
                    return response(500, "invalid key");
                }
                int user = Integer.parseInt(s[2]), follower = Integer.parseInt(s[3]);
                boolean removed = follows.removeIf(f -> f[0] == follower && f[1] == user);
                if (!removed) {
                    follows.add(new int[]{follower, user});
                }
                return response(200, removed ? "unfollowed" : "followed", "followers", "" + followers(user).size());
            case "user/followers":
                return users(followers(Integer.parseInt(s[2])), base);
            case "user/followings":
                return users(followings(Integer.parseInt(s[2])), base);
            case "user/followingstop":
                List<Integer> top = followings(Integer.parseInt(s[2]));
                top.sort(Comparator.comparingInt((Integer f) -> -followers(f).size()));
                return users(top.subList(0, Math.min(10, top.size())), base);
            case "user/edit":
                if (!keyOk(p.get("user"), p.get("key"))) {
                    return response(500, "invalid key");
                }
                JsonObject edited = userById(Integer.parseInt(p.get("user")));
                edited.addProperty("name", p.get("name"));
                edited.addProperty("username", p.get("email"));
                return userResponse(200, "edited", edited, base);
            case "user/token":
                if (!keyOk(p.get("user"), p.get("key"))) {
                    return response(500, "invalid key");
                }
                tokens.put(Integer.parseInt(p.get("user")), p.get("token_f"));
                return response(200, "token saved");
            default:
                return null;
        }
    }

    private JsonArray slides(String base) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("slides")) {
            JsonObject slide = e.getAsJsonObject().deepCopy();
            slide.addProperty("image", absolute(slide.get("image").getAsString(), base));
            if (slide.has("pack")) {
                slide.add("pack", packJson(pack(slide.get("pack").getAsInt()), base));
            }
            if (slide.has("category")) {
                int id = slide.get("category").getAsInt();
                for (JsonElement c : categories(false, base)) {
                    if (c.getAsJsonObject().get("id").getAsInt() == id) {
                        slide.add("category", c);
                    }
                }
            }
            out.add(slide);
        }
        return out;
    }

    private JsonArray categories(boolean popularOnly, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            if (popularOnly && !category.get("popular").getAsBoolean()) {
                continue;
            }
            int id = category.get("id").getAsInt();
            category.remove("popular");
            category.addProperty("image", absolute(category.get("image").getAsString(), base));
            category.addProperty("packs", filter(pack -> ints(pack.getAsJsonArray("categories")).contains(id)).size());
            out.add(category);
        }
        return out;
    }

    private List<JsonObject> packs() {
        List<JsonObject> list = new ArrayList<>();
        store.getAsJsonArray("packs").forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private JsonObject pack(int id) {
        return packs().stream().filter(pack -> pack.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    private List<JsonObject> filter(java.util.function.Predicate<JsonObject> test) {
        return packs().stream().filter(test).collect(Collectors.toList());
    }

    private List<JsonObject> sorted(List<JsonObject> list, String order) {
        Comparator<JsonObject> byId = Comparator.comparingInt(pack -> -pack.get("id").getAsInt());
        Comparator<JsonObject> comparator = order.equals("created") ? Comparator.comparing((JsonObject pack) -> pack.get("created").getAsString()).reversed()
                : order.equals("downloads") ? Comparator.comparingInt((JsonObject pack) -> -pack.get("downloads").getAsInt())
                : order.equals("rating") ? Comparator.comparingDouble((JsonObject pack) -> -Float.parseFloat(average(pack.get("id").getAsInt())))
                : byId;
        list.sort(comparator.thenComparing(byId));
        return list;
    }

    private JsonArray page(List<JsonObject> list, String page, String base) {
        JsonArray out = new JsonArray();
        int from = Integer.parseInt(page) * pageSize;
        for (int i = from; i < Math.min(list.size(), from + pageSize); i++) {
            out.add(packJson(list.get(i), base));
        }
        return out;
    }

    private boolean matches(JsonObject pack, String query) {
        String q = query.toLowerCase(Locale.ROOT).trim();
        String text = (pack.get("name").getAsString() + " " + pack.get("publisher").getAsString() + " "
                + pack.getAsJsonArray("tags")).toLowerCase(Locale.ROOT);
        return Arrays.stream(q.split("\\s+")).allMatch(text::contains);
    }

    private JsonObject packJson(JsonObject pack, String base) {
        JsonObject owner = userById(pack.get("userid").getAsInt());
        JsonObject out = new JsonObject();
        out.addProperty("id", pack.get("id").getAsInt());
        out.addProperty("name", pack.get("name").getAsString());
        out.addProperty("publisher", pack.get("publisher").getAsString());
        out.addProperty("tray_image", absolute(pack.get("tray_image").getAsString(), base));
        out.addProperty("size", "" + pack.getAsJsonArray("stickers").size());
        out.addProperty("downloads", pack.get("downloads").getAsString());
        out.addProperty("premium", pack.get("premium").getAsString());
        out.addProperty("trusted", owner.get("trusted").getAsString());
        out.addProperty("created", pack.get("created").getAsString());
        out.addProperty("user", owner.get("name").getAsString());
        out.addProperty("userimage", absolute(owner.get("image").getAsString(), base));
        out.addProperty("userid", owner.get("id").getAsString());
        out.addProperty("publisher_email", owner.get("username").getAsString());
        out.addProperty("publisher_website", base);
        out.addProperty("privacy_policy_website", base + "files/privacy");
        out.addProperty("license_agreement_website", base + "files/license");
        out.addProperty("review", average(pack.get("id").getAsInt()));
        JsonArray stickers = new JsonArray();
        int n = 0;
        for (JsonElement file : pack.getAsJsonArray("stickers")) {
            JsonObject sticker = new JsonObject();
            sticker.addProperty("id", pack.get("id").getAsInt() + "_" + (++n));
            sticker.addProperty("image_file_thum", absolute(file.getAsString(), base));
            sticker.addProperty("image_file", absolute(file.getAsString(), base));
            stickers.add(sticker);
        }
        out.add("stickers", stickers);
        return out;
    }

    private String average(int pack) {
        double avg = ratings.entrySet().stream().filter(r -> r.getKey().endsWith("/" + pack)).mapToDouble(Map.Entry::getValue).average().orElse(0);
        return String.format(Locale.ROOT, "%.1f", avg);
    }

    private JsonObject userById(int id) {
        for (JsonElement e : store.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean keyOk(String user, String key) {
        JsonObject u = user == null ? null : userById(Integer.parseInt(user));
        return u != null && u.get("key").getAsString().equals(key);
    }

    private List<Integer> followers(int user) {
        return follows.stream().filter(f -> f[1] == user).map(f -> f[0]).collect(Collectors.toList());
    }

    private List<Integer> followings(int user) {
        return follows.stream().filter(f -> f[0] == user).map(f -> f[1]).collect(Collectors.toList());
    }

    private JsonArray users(List<Integer> ids, String base) {
        JsonArray out = new JsonArray();
        for (int id : ids) {
            JsonObject u = userById(id);
            JsonObject tag = new JsonObject();
            tag.addProperty("id", id);
            tag.addProperty("name", u.get("name").getAsString());
            tag.addProperty("image", absolute(u.get("image").getAsString(), base));
            tag.addProperty("trusted", u.get("trusted").getAsBoolean());
            out.add(tag);
        }
        return out;
    }

    private JsonObject userResponse(int code, String message, JsonObject u, String base) {
        return response(code, message, "id", u.get("id").getAsString(), "name", u.get("name").getAsString(),
                "username", u.get("username").getAsString(), "image", absolute(String.valueOf(u.get("image").getAsString()), base),
                "type", u.get("type").getAsString(), "token", u.get("key").getAsString(), "trusted", u.get("trusted").getAsString());
    }

    private static JsonObject response(int code, String message, String... values) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        JsonArray list = new JsonArray();
        for (int i = 0; i + 1 < values.length; i += 2) {
            JsonObject value = new JsonObject();
            value.addProperty("name", values[i]);
            value.addProperty("value", values[i + 1]);
            list.add(value);
        }
        out.add("values", list);
        return out;
    }

    private static List<Integer> ints(JsonArray array) {
        List<Integer> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsInt()));
        return list;
    }

    private static String absolute(String path, String base) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    // ---- the second server (StoreApi through ApiClient) ----

    private Object channel(String path, String rawQuery, Map<String, String> p, String base) {
        if (path.endsWith("db/frame.json")) {
            return channel.get("frames");
        }
        if (path.endsWith("upload/apimainexamplestudio.json")) {
            return channel.get("config");
        }
        if (!path.endsWith("your_videos_channel/api.php")) {
            return null;
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : channel.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            String url = item.get("video_url").getAsString();
            int comma = url.indexOf(',');
            item.addProperty("video_url", url.substring(0, comma + 1) + absolute(url.substring(comma + 1), base));
            boolean keep = p.containsKey("cat_id") ? item.get("cat_id").getAsString().equals(p.get("cat_id"))
                    : p.containsKey("video_durations") ? item.get("video_duration").getAsString().equals(p.get("video_durations"))
                    : rawQuery != null && p.containsKey("latests");
            if (keep) {
                items.add(item);
            }
        }
        items.sort(Comparator.comparingInt((JsonObject item) -> -Integer.parseInt(item.get("id").getAsString())));
        JsonObject out = new JsonObject();
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        out.add("YourVideosChannel", array);
        return out;
    }

    // ---- Unsplash search (NetworkClient) ----

    private Object searchPhotos(Map<String, String> p, String base) {
        // Only the client_id parameter counts as a key here, and any non-empty value passes. The
        // Unsplash API also takes the key in an Authorization header and answers 401 to keys it
        // does not know.
        if (p.get("client_id") == null || p.get("client_id").isEmpty()) {
            return -401;
        }
        String query = p.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        // per_page is used as given, with no upper bound; the Unsplash API caps it at 30.
        int perPage = Integer.parseInt(p.getOrDefault("per_page", "10"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : photos) {
            JsonObject photo = e.getAsJsonObject();
            // A photo matches only when its description contains every query word. The Unsplash
            // API ranks results by its own relevance search instead.
            if (Arrays.stream(query.split("\\s+")).allMatch(photo.get("description").getAsString().toLowerCase(Locale.ROOT)::contains)) {
                JsonObject copy = photo.deepCopy();
                JsonObject urls = copy.getAsJsonObject("urls");
                for (String key : new ArrayList<>(urls.keySet())) {
                    urls.addProperty(key, absolute(urls.get(key).getAsString(), base));
                }
                found.add(copy);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", found.size());
        out.addProperty("total_pages", (found.size() + perPage - 1) / perPage);
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(found.size(), page * perPage); i++) {
            results.add(found.get(i));
        }
        out.add("results", results);
        return out;
    }
}
