// Stands in for the game's server: the settings, logs, devices and ranks services that
// com.privozo.plus.Settings names (serviceSettings, serviceLogs, serviceDevices, serviceRanks).
// A plain HTTP/1.1 server on a JDK ServerSocket at 127.0.0.1 that keeps what it is sent in memory,
// for tests and local runs. Not com.sun.net.httpserver.HttpServer: that one answers 400 to any
// request line holding a raw '|', which is how the app (OkHttp) sends its log lines.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class GameServerStandIn {

    /** The modes the ranks answer always lists, as the app's mode tabs name them. */
    private static final String[] RANK_MODES = {"1", "2", "3", "4"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final ServerSocket socket;
    private final List<String> logLines = new ArrayList<>();
    /** Device id (the devices path segment) to mode to the highest level seen. */
    private final Map<String, Map<String, Integer>> devices = new TreeMap<>();
    private volatile String settingsJson;

    /** Starts serving on 127.0.0.1:port; port 0 takes any free port. */
    public GameServerStandIn(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        settingsJson = defaultSettings();
        Thread acceptor = new Thread(this::acceptLoop, "game-server-stand-in:" + port());
        acceptor.start();
    }

    public static GameServerStandIn start(int port) throws IOException {
        return new GameServerStandIn(port);
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** For example http://127.0.0.1:8080, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public String settingsUrl() {
        return baseUrl() + "/settings.json";
    }

    /** Ends with "?data=", as ServiceClient.sendLog appends the log line directly. */
    public String logsUrl() {
        return baseUrl() + "/logs?data=";
    }

    /** A format template; %s receives the device id. */
    public String devicesUrl() {
        return baseUrl() + "/devices/%s";
    }

    /** A format template; StartActivity fills %s with "". */
    public String ranksUrl() {
        return baseUrl() + "/ranks%s";
    }

    /** versionSettings 2, HTTP on, every service URL pointing back at this server. */
    public String defaultSettings() {
        JsonObject o = new JsonObject();
        o.addProperty("versionSettings", 2);
        o.addProperty("isHttp", true);
        o.addProperty("serviceSettings", settingsUrl());
        o.addProperty("serviceLogs", logsUrl());
        o.addProperty("serviceDevices", devicesUrl());
        o.addProperty("serviceRanks", ranksUrl());
        return gson.toJson(o);
    }

    /** The document served at settingsUrl(); null restores defaultSettings(). */
    public void setSettings(String json) {
        settingsJson = json == null ? defaultSettings() : json;
    }

    public String getSettings() {
        return settingsJson;
    }

    /** A copy of the log lines received so far (the decoded data parameter), oldest first. */
    public List<String> logLines() {
        synchronized (logLines) {
            return new ArrayList<>(logLines);
        }
    }

    /** A copy of the stored levels: device id to mode ("1".."4") to level. */
    public Map<String, Map<String, Integer>> deviceLevels() {
        synchronized (devices) {
            Map<String, Map<String, Integer>> copy = new TreeMap<>();
            for (Map.Entry<String, Map<String, Integer>> e : devices.entrySet()) {
                copy.put(e.getKey(), new TreeMap<>(e.getValue()));
            }
            return copy;
        }
    }

    /** Stores levels for a device as an upload does (keeping the higher level per mode). */
    public Map<String, Integer> putLevels(String deviceId, Map<String, Integer> levels) {
        synchronized (devices) {
            Map<String, Integer> stored = devices.computeIfAbsent(deviceId, k -> new TreeMap<>());
            for (Map.Entry<String, Integer> e : levels.entrySet()) {
                stored.merge(e.getKey(), e.getValue(), Math::max);
            }
            return new TreeMap<>(stored);
        }
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    // ---- HTTP: one request per connection, answered with Connection: close ----

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread t = new Thread(() -> serve(client), "game-server-stand-in-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop(), or a failed accept: the loop condition decides
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            s.setSoTimeout(10_000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            int contentLength = 0;
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0 && h.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    contentLength = Integer.parseInt(h.substring(colon + 1).trim());
                }
            }
            String body = new String(in.readNBytes(contentLength), StandardCharsets.UTF_8);
            String[] answer = requestLine.length < 2
                ? new String[] {"400", ""}
                : handle(requestLine[0], requestLine[1], body);
            byte[] bytes = answer[1].getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + answer[0] + " " + reason(answer[0]) + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
            OutputStream out = s.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // a broken or malformed request only loses its own connection
        }
    }

    /** Reads one header line (ISO-8859-1) without its CR LF; "" at the end of the headers. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b == -1) {
                throw new IOException("connection closed mid-line");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /** Percent-decoding as UTF-8; '+' stays '+', and text with a stray '%' is kept as sent. */
    private static String decode(String raw) {
        try {
            return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return raw;
        }
    }

    private static String reason(String code) {
        switch (code) {
            case "200": return "OK";
            case "400": return "Bad Request";
            case "404": return "Not Found";
            default: return "Method Not Allowed";
        }
    }

    /** Routes one request; gives {status code, JSON body}. */
    private String[] handle(String method, String target, String body) {
        int q = target.indexOf('?');
        String path = decode(q < 0 ? target : target.substring(0, q));
        String query = q < 0 ? null : target.substring(q + 1);
        if (path.equals("/settings.json")) {
            return "GET".equals(method) ? ok(settingsJson) : status("405");
        }
        if (path.equals("/logs")) {
            return "GET".equals(method) ? handleLog(query) : status("405");
        }
        if (path.startsWith("/devices/")) {
            return handleDevice(method, path.substring("/devices/".length()), body);
        }
        if (path.equals("/ranks") || path.equals("/ranks/")) {
            return "GET".equals(method) ? ok(ranksJson()) : status("405");
        }
        return status("404");
    }

    /** data=<line>; the line may itself hold '=', '&' and '+', so everything after "data=" is kept. */
    private String[] handleLog(String query) {
        if (query == null || !query.startsWith("data=")) {
            return status("400");
        }
        synchronized (logLines) {
            logLines.add(decode(query.substring("data=".length())));
        }
        return ok("");
    }

    /** PUT {"uuid": ..., "mapModeToLevel": {...}} keeps the higher level per mode; GET reads. */
    private String[] handleDevice(String method, String id, String body) {
        if (id.isEmpty() || id.contains("/")) {
            return status("404");
        }
        Map<String, Integer> stored;
        if ("PUT".equals(method)) {
            Map<String, Integer> sent = new TreeMap<>();
            try {
                JsonElement map = JsonParser.parseString(body).getAsJsonObject().get("mapModeToLevel");
                if (map != null && map.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : map.getAsJsonObject().entrySet()) {
                        sent.put(e.getKey(), e.getValue().getAsInt());
                    }
                }
            } catch (RuntimeException e) {
                return status("400");
            }
            stored = putLevels(id, sent);
        } else if ("GET".equals(method)) {
            stored = deviceLevels().get(id);
            if (stored == null) {
                return status("404");
            }
        } else {
            return status("405");
        }
        JsonObject answer = new JsonObject();
        answer.add("mapModeToLevel", gson.toJsonTree(stored));
        return ok(gson.toJson(answer));
    }

    /** For each mode "1".."4", every device with a level above 0 in it, highest level first. */
    private String ranksJson() {
        Map<String, Map<String, Integer>> all = deviceLevels();
        JsonObject byMode = new JsonObject();
        for (String mode : RANK_MODES) {
            List<Map.Entry<String, Integer>> rows = new ArrayList<>();
            for (Map.Entry<String, Map<String, Integer>> device : all.entrySet()) {
                Integer level = device.getValue().get(mode);
                if (level != null && level > 0) {
                    rows.add(Map.entry(device.getKey(), level));
                }
            }
            rows.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Integer> row : rows) {
                JsonObject dto = new JsonObject();
                dto.addProperty("deviceId", row.getKey());
                dto.addProperty("level", row.getValue());
                list.add(dto);
            }
            byMode.add(mode, list);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("modifiedDate",
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        answer.add("mapModeToRanks", byMode);
        return gson.toJson(answer);
    }

    private static String[] ok(String body) {
        return new String[] {"200", body};
    }

    private static String[] status(String code) {
        return new String[] {code, ""};
    }

    /** Starts on the port given as the first argument (default 8080) and runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        GameServerStandIn server = start(port);
        System.out.println("Game server stand-in on " + server.baseUrl());
        System.out.println("  settings: " + server.settingsUrl());
        System.out.println("  logs:     " + server.logsUrl());
        System.out.println("  devices:  " + server.devicesUrl());
        System.out.println("  ranks:    " + server.ranksUrl());
    }
}
