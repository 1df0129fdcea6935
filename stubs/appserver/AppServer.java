/*
 * A working replacement for the app's own server, which cannot be had: the endpoints the app
 * calls, answered from content.json beside this file (welcome pages, notices, videos: the
 * operator edits it) and from what users send (accounts, shared passwords, logs, feedback), kept
 * in state.json in the data folder. It listens on this machine only.
 *
 * usage: java appserver.AppServer [port] [data folder]
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppServer {
    private static final int PAGE_SIZE = 10;
    /** VerifiedAccessPoint.verify of a password that connected. */
    private static final int CORRECT = 1;
    /** Keeps nulls, such as the uid of a password shared with no user signed in. */
    private static final Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    private final HttpServer http;
    private final File home;
    private final File stateFile;
    private final JsonObject content;
    private final State state;

    /** What users sent. */
    static final class State {
        int nextUid = 1000;
        List<JsonObject> users = new ArrayList<>();
        List<JsonObject> passwords = new ArrayList<>();
        List<JsonObject> connectLogs = new ArrayList<>();
        List<JsonObject> feedback = new ArrayList<>();
    }

    private AppServer(int port, File home, File dataDir) throws IOException {
        this.home = home;
        this.content = JsonParser.parseString(read(new File(home, "content.json"))).getAsJsonObject();
        dataDir.mkdirs();
        this.stateFile = new File(dataDir, "state.json");
        this.state = stateFile.exists() ? gson.fromJson(read(stateFile), State.class) : new State();
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server; port 0 takes a free one. home is the folder of content.json and images/. */
    public static AppServer start(int port, File home, File dataDir) throws IOException {
        AppServer server = new AppServer(port, home, dataDir);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "target/appserver-data");
        AppServer server = start(port, new File("stubs/appserver"), data);
        System.out.println("app server on http://localhost:" + server.port() + "/, data in " + data);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("images/")) {
                File image = new File(home, path);
                reply(exchange, image.isFile() ? 200 : 404, image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0], "image/png");
            } else if (path.equals("generate_204")) {
                exchange.sendResponseHeaders(204, -1);
            } else if (path.equals("speedtest")) {
                reply(exchange, 200, new byte[256 * 1024], "application/octet-stream");
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, String> form = exchange.getRequestHeaders().getFirst("Content-Type") != null
                        && exchange.getRequestHeaders().getFirst("Content-Type").startsWith("application/json")
                        ? new HashMap<>() : parseForm(body);
                JsonElement answer;
                synchronized (this) {
                    answer = answer(path, body, form, base(exchange));
                }
                if (answer == null) {
                    reply(exchange, 404, new byte[0], "text/plain");
                } else {
                    reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
                }
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
    }

    private JsonElement answer(String path, String body, Map<String, String> form, String base) throws IOException {
        switch (path) {
            case "v2/welcomePage":
                return newest(content.getAsJsonArray("welcomePages"), "wpid", base);
            case "v2/notification":
                return newest(content.getAsJsonArray("notices"), "nfid", base);
            case "v2/thirdPartyLogin":
                return ok(new com.google.gson.JsonPrimitive(login(JsonParser.parseString(body).getAsJsonObject())));
            case "v3/getUserInfo":
                return userInfo(form.get("uid"), base);
            case "v3/addIconStatus": {
                JsonObject user = user(form.get("uid"));
                if (user == null) {
                    return error(401, "unknown user");
                }
                JsonObject choices = JsonParser.parseString(form.get("data")).getAsJsonObject();
                user.add("oneselfIcon", choices.get("oneselfIcon"));
                user.add("otherPeopleIcon", choices.get("otherPeopleIcon"));
                return saved(ok(null));
            }
            case "v3/uploadPassword":
                for (JsonElement point : JsonParser.parseString(form.get("data")).getAsJsonArray()) {
                    JsonObject record = point.getAsJsonObject();
                    record.addProperty("uid", form.get("uid"));
                    record.addProperty("time", System.currentTimeMillis());
                    state.passwords.add(record);
                }
                return saved(ok(null));
            case "v3/fetch":
                return fetch(JsonParser.parseString(body).getAsJsonArray());
            case "v3/connectLog":
                state.connectLogs.add(JsonParser.parseString(form.get("data")).getAsJsonObject());
                return saved(ok(null));
            case "v3/feedback":
                state.feedback.add(JsonParser.parseString(form.get("data")).getAsJsonObject());
                return saved(ok(null));
            case "v3/videoList":
                return videoList(Integer.parseInt(form.get("categoryId")), Integer.parseInt(form.get("page")), base);
            case "v3/videoDetail":
                return videoDetail(form.get("videoId"), base);
            default:
                return null;
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 200);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        answer.addProperty("errorMsg", message);
        return answer;
    }

    private JsonObject saved(JsonObject answer) throws IOException {
        Files.write(stateFile.toPath(), gson.toJson(state).getBytes(StandardCharsets.UTF_8));
        return answer;
    }

    /** An image name from content.json becomes an address on this server. */
    private static String imageUrl(String name, String base) {
        return name == null || name.startsWith("http") ? name : base + "images/" + name;
    }

    /** The entry with the greatest id, with its image as an address. */
    private static JsonObject newest(JsonArray entries, String idKey, String base) {
        JsonObject newest = null;
        for (JsonElement entry : entries) {
            if (newest == null || entry.getAsJsonObject().get(idKey).getAsInt() > newest.get(idKey).getAsInt()) {
                newest = entry.getAsJsonObject();
            }
        }
        if (newest == null) {
            return error(404, "none");
        }
        JsonObject data = newest.deepCopy();
        if (data.has("imageUrl")) {
            data.addProperty("imageUrl", imageUrl(data.get("imageUrl").getAsString(), base));
        }
        return ok(data);
    }

    private int login(JsonObject party) throws IOException {
        for (JsonObject user : state.users) {
            if (user.get("thirdPartyCode").equals(party.get("thirdPartyCode"))
                    && user.get("thirdPartyId").equals(party.get("thirdPartyId"))) {
                user.add("name", party.get("name"));
                user.add("icon", party.get("icon"));
                saved(ok(null));
                return user.get("uid").getAsInt();
            }
        }
        JsonObject user = party.deepCopy();
        user.addProperty("uid", state.nextUid++);
        user.addProperty("nation", content.get("defaultNation").getAsString());
        user.addProperty("oneselfIcon", false);
        user.addProperty("otherPeopleIcon", false);
        state.users.add(user);
        saved(ok(null));
        return user.get("uid").getAsInt();
    }

    private JsonObject user(String uid) {
        for (JsonObject user : state.users) {
            if (user.get("uid").getAsString().equals(uid)) {
                return user;
            }
        }
        return null;
    }

    /** Passwords a user shared that connected. */
    private int sharedCount(String uid) {
        int count = 0;
        for (JsonObject password : state.passwords) {
            if (uid.equals(password.get("uid").isJsonNull() ? null : password.get("uid").getAsString())
                    && password.get("verify").getAsInt() == CORRECT) {
                count++;
            }
        }
        return count;
    }

    private JsonObject userInfo(String uid, String base) {
        JsonObject user = uid == null ? null : user(uid);
        if (user == null) {
            return error(401, "unknown user");
        }
        int shared = sharedCount(uid);
        int rank = 1;
        for (JsonObject other : state.users) {
            if (sharedCount(other.get("uid").getAsString()) > shared) {
                rank++;
            }
        }
        JsonObject data = new JsonObject();
        data.add("uid", user.get("uid"));
        data.addProperty("rank", rank);
        data.addProperty("sharePasswordNumber", shared);
        data.addProperty("nation", imageUrl(user.get("nation").getAsString(), base));
        data.add("oneselfIcon", user.get("oneselfIcon"));
        return ok(data);
    }

    /** For each scanned network, the latest password that connected there. */
    private JsonArray fetch(JsonArray scanned) {
        JsonArray found = new JsonArray();
        for (JsonElement network : scanned) {
            String bssid = network.getAsJsonObject().get("BSSID").getAsString();
            JsonObject latest = null;
            for (JsonObject password : state.passwords) {
                if (bssid.equals(password.get("bssid").getAsString()) && password.get("verify").getAsInt() == CORRECT) {
                    latest = password;
                }
            }
            if (latest != null) {
                JsonObject point = new JsonObject();
                point.add("bssid", latest.get("bssid"));
                point.add("password", latest.get("password"));
                point.add("sid", latest.get("sid"));
                point.add("verify", latest.get("verify"));
                JsonObject sharer = latest.get("uid").isJsonNull() ? null : user(latest.get("uid").getAsString());
                boolean showSharer = sharer != null && sharer.get("oneselfIcon").getAsBoolean();
                point.addProperty("oneselfIcon", showSharer);
                if (showSharer) {
                    point.add("iconUrl", sharer.get("icon"));
                }
                found.add(point);
            }
        }
        return found;
    }

    private static JsonObject videoObject(JsonObject video, String base) {
        JsonObject object = new JsonObject();
        for (String key : new String[]{"videoId", "title", "commentCount", "duration", "viewCount"}) {
            object.add(key, video.get(key));
        }
        object.addProperty("thumbnails", imageUrl(video.get("thumbnails").getAsString(), base));
        return object;
    }

    private List<JsonObject> videos(int categoryId) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement video : content.getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("categoryId").getAsInt() == categoryId) {
                videos.add(video.getAsJsonObject());
            }
        }
        return videos;
    }

    /** Page n (from 1) of a category; nextPage is 0 on the last page. */
    private JsonObject videoList(int categoryId, int page, String base) {
        List<JsonObject> videos = videos(categoryId);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(videos.size(), page * PAGE_SIZE); i++) {
            list.add(videoObject(videos.get(i), base));
        }
        JsonObject data = new JsonObject();
        data.add("videoList", list);
        data.addProperty("nextPage", page * PAGE_SIZE < videos.size() ? page + 1 : 0);
        return ok(data);
    }

    /** A video's details, with the other videos of its category as related ones. */
    private JsonObject videoDetail(String videoId, String base) {
        for (JsonElement entry : content.getAsJsonArray("videos")) {
            JsonObject video = entry.getAsJsonObject();
            if (video.get("videoId").getAsString().equals(videoId)) {
                JsonObject data = new JsonObject();
                for (String key : new String[]{"title", "channelTitle", "commentCount", "likeCount", "dislikeCount"}) {
                    data.add(key, video.get(key));
                }
                JsonArray related = new JsonArray();
                for (JsonObject other : videos(video.get("categoryId").getAsInt())) {
                    if (other != video) {
                        related.add(videoObject(other, base));
                    }
                }
                data.add("relatedVideoList", related);
                return ok(data);
            }
        }
        return error(404, "no such video");
    }
}
