package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, which cannot be had here: a small HTTP server on 127.0.0.1 that
 * answers the app's sync, box list, rental list, version check and skin list requests from a JSON
 * data file (users with their tokens, boxes, rentals, skins and the current app version).
 */
public class ServerStub {
    public JSONObject data;
    private HttpServer server;

    public ServerStub(String dataFile) throws IOException, JSONException {
        this.data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
    }

    // starts on a free port; returns the address to give ServerApi.serverUrl
    public String start() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> params) throws JSONException {
        if (path.equals("/sync")) {
            return String.valueOf(System.currentTimeMillis());
        }
        JSONObject user = path.equals("/checkVersion") ? find("users", "loginName", params.get("loginName"))
                : find("users", "id", params.get("userId"));
        boolean loggedIn = user != null && user.getString("token").equals(params.get("token"));
        switch (path) {
            case "/boxList":
                if (!loggedIn) {
                    return reply("error", "logout", "");
                }
                JSONObject boxData = new JSONObject().put("box_list", select(this.data.getJSONArray("boxes"), "adminUserId", List.of(user.getString("id"))));
                return reply("success", "", boxData.put("user", user));
            case "/rentalList":
                if (user == null) {
                    return reply("error", "no such user", "");
                }
                JSONArray rentals = select(this.data.getJSONArray("rentals"), "loginName", List.of(user.getString("loginName")));
                return reply("success", "", select(rentals, "status", Arrays.asList(params.get("status").split(","))));
            case "/checkVersion":
                if (!loggedIn) {
                    return reply("error", "用户已注销", "");
                }
                JSONObject version = this.data.getJSONObject("version");
                if (older(params.get("versionName"), version.getString("versionName"))) {
                    return reply("success", "", "有更新：" + version.getString("notes"));
                }
                return reply("success", "已是最新版本", "");
            case "/skinList":
                if (!loggedIn) {
                    return reply("error", "用户已注销", "");
                }
                JSONArray skins = this.data.getJSONArray("skins");
                return skins.length() == 0 ? reply("success", "无可用皮肤", "") : reply("success", "", skins);
            default:
                return reply("error", "unknown request " + path, "");
        }
    }

    private static String reply(String type, String message, Object data) throws JSONException {
        return new JSONObject().put("type", type).put("message", message).put("data", data).toString();
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        JSONArray rows = select(this.data.getJSONArray(table), key, List.of(String.valueOf(value)));
        return rows.length() == 0 ? null : rows.getJSONObject(0);
    }

    // the rows whose key has one of the values
    private static JSONArray select(JSONArray rows, String key, List<String> values) throws JSONException {
        JSONArray selected = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (values.contains(rows.getJSONObject(i).getString(key))) {
                selected.put(rows.get(i));
            }
        }
        return selected;
    }

    // whether dotted version a is older than b
    static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    private static Map<String, String> params(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }
}
