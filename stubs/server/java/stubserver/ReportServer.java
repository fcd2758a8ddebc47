// Stand-in for the report server used by the app's tests and start command:
// serves login, project/form/static/location data and a chat channel from the files in a data folder.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportServer {
    private static final int PAGE_SIZE = 10;
    private static final ZoneOffset ZONE = ZoneOffset.ofHours(7);

    private record Account(String email, String phone, String password, String name) {}
    private record Location(String code, long id, String name, int level) {}

    private final Path dataDir;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Object> project;               // the "project" object of GET /service/project/
    private final Map<Long, Map<String, Object>> forms = new LinkedHashMap<>();
    private final Map<String, String> formCodes = new HashMap<>(); // upper-case code -> code
    private final List<Location> locations = new ArrayList<>();

    // State kept across stop()/start().
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> chats = new HashMap<>();
    private OffsetDateTime lastTimestamp;
    private final SecureRandom random = new SecureRandom();

    private HttpServer server;
    private ExecutorService executor;
    private int port = -1;

    public ReportServer(Path dataDir) {
        this.dataDir = dataDir;
        try {
            loadAccounts();
            project = loadProject();
            loadLocations();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static ReportServer fromDefaultData() {
        return new ReportServer(Paths.get("stubs/server/data"));
    }

    public synchronized ReportServer start(int port) {
        if (server != null) throw new IllegalStateException("already started");
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            s.createContext("/", this::handle);
            executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "report-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.start();
            server = s;
            this.port = s.getAddress().getPort();
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized int port() {
        return port;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** The device_token the user (email or phone) last logged in with, or null. */
    public synchronized String lastDeviceToken(String user) {
        Account a = findAccount(user, user);
        return a == null ? null : deviceTokens.get(a.email());
    }

    public static void main(String[] args) {
        int p = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ReportServer rs = fromDefaultData().start(p);
        System.out.println(rs.port());
    }

    // ---------------------------------------------------------------- data

    private void loadAccounts() throws IOException {
        List<String> lines = Files.readAllLines(dataDir.resolve("accounts.csv"), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) { // first line is the header
            if (line.isBlank()) continue;
            String[] f = line.split(",", -1);
            accounts.add(new Account(f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim()));
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> loadProject() throws IOException {
        Map<String, Object> src = (Map<String, Object>) Json.parse(Files.readString(dataDir.resolve("project.json")));
        List<Object> groups = new ArrayList<>();
        for (Object g : (List<Object>) src.get("form")) {
            Map<String, Object> group = (Map<String, Object>) g;
            List<Object> entries = new ArrayList<>();
            for (Object idObj : (List<Object>) group.get("forms")) {
                long id = ((Number) idObj).longValue();
                Map<String, Object> form = (Map<String, Object>) Json.parse(
                        Files.readString(dataDir.resolve("forms/" + id + ".json")));
                forms.put(id, form);
                String code = (String) form.get("code");
                formCodes.put(code.toUpperCase(Locale.ROOT), code);
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("id", id);
                entry.put("name", form.get("name"));
                entry.put("version", form.get("version"));
                entries.add(entry);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("group", group.get("group"));
            out.put("data", entries);
            groups.add(out);
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("name", src.get("name"));
        p.put("destination_number", src.get("destination_number"));
        p.put("timeout", src.get("timeout"));
        p.put("form", groups);
        p.put("static", src.get("static"));
        return p;
    }

    private void loadLocations() throws IOException {
        List<String> lines = Files.readAllLines(dataDir.resolve("locations.csv"), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) { // first line is the header
            if (line.isBlank()) continue;
            String[] f = line.split(",", -1);
            locations.add(new Location(f[0].trim(), Long.parseLong(f[1].trim()), f[2].trim(),
                    Integer.parseInt(f[3].trim())));
        }
    }

    @SuppressWarnings("unchecked")
    private boolean isProjectStatic(long id) {
        for (Object o : (List<Object>) project.get("static")) {
            if (((Number) ((Map<String, Object>) o).get("id")).longValue() == id) return true;
        }
        return false;
    }

    private Account findAccount(String email, String phone) {
        for (Account a : accounts) {
            for (String u : new String[] {email, phone}) {
                if (u != null && !u.isBlank()
                        && (u.trim().equalsIgnoreCase(a.email()) || u.trim().equals(a.phone()))) return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/") && path.length() > 1) path = path.substring(0, path.length() - 1);
            String[] parts = path.substring(1).split("/");

            if (path.equals("/login")) {
                if (!method.equals("POST")) { text(ex, 405, "Method not allowed"); return; }
                login(ex);
                return;
            }
            Account user = authorize(ex);
            if (user == null) { text(ex, 401, "Unauthorized"); return; }

            if (method.equals("GET") && path.equals("/service/project")) {
                json(ex, 200, Map.of("data", Map.of("project", project)));
            } else if (method.equals("GET") && parts.length == 3 && path.startsWith("/service/formdetails/")) {
                Map<String, Object> form = forms.get(parseId(parts[2]));
                if (form == null) { text(ex, 404, "Form tidak ditemukan"); return; }
                json(ex, 200, Map.of("data", Map.of("formdata", form)));
            } else if (method.equals("GET") && parts.length == 3 && path.startsWith("/service/static/")) {
                staticList(ex, parseId(parts[2]));
            } else if (method.equals("GET") && parts.length == 3 && path.startsWith("/reference/location/")) {
                location(ex, parts[2]);
            } else if (method.equals("GET") && path.equals("/chat/history")) {
                history(ex, user);
            } else if (method.equals("POST") && path.equals("/chat")) {
                chat(ex, user);
            } else {
                text(ex, 404, "Not found");
            }
        } catch (RuntimeException e) {
            text(ex, 500, "Server error: " + e);
        } finally {
            ex.close();
        }
    }

    private static long parseId(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private synchronized Account authorize(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        return tokens.get(h.substring(7).trim());
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> readJsonBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            Object o = Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return o instanceof Map ? (Map<String, Object>) o : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? null : v.toString();
    }

    private void login(HttpExchange ex) throws IOException {
        Map<String, Object> body = readJsonBody(ex);
        if (body == null) { text(ex, 400, "Bad request"); return; }
        String token;
        synchronized (this) {
            Account a = findAccount(str(body, "email"), str(body, "phone"));
            if (a == null || !a.password().equals(str(body, "password"))) {
                token = null;
            } else {
                byte[] b = new byte[20];
                random.nextBytes(b);
                token = HexFormat.of().formatHex(b);
                tokens.put(token, a);
                deviceTokens.put(a.email(), str(body, "device_token"));
            }
        }
        if (token == null) text(ex, 401, "Username atau password salah");
        else json(ex, 200, Map.of("token", token));
    }

    private void staticList(HttpExchange ex, long id) throws IOException {
        Path file = dataDir.resolve("statics/" + id + ".csv");
        if (!isProjectStatic(id) || !Files.exists(file)) { text(ex, 404, "Data statis tidak ditemukan"); return; }
        List<String> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isBlank()) rows.add(line.strip());
        }
        send(ex, 200, "text/csv; charset=utf-8", String.join("\n", rows));
    }

    private void location(HttpExchange ex, String code) throws IOException {
        Location node = code.equals("0") ? new Location("0", 0, "Indonesia", 0) : null;
        for (Location l : locations) if (l.code().equals(code)) node = l;
        if (node == null) { text(ex, 404, "Lokasi tidak ditemukan"); return; }
        List<Object> children = new ArrayList<>();
        for (Location l : locations) {
            if (l.level() == node.level() + 1 && (node.level() == 0 || l.code().startsWith(node.code()))) {
                children.add(locationJson(l));
            }
        }
        Map<String, Object> out = locationJson(node);
        out.put("children", children);
        json(ex, 200, out);
    }

    private static Map<String, Object> locationJson(Location l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", l.code());
        m.put("id", l.id());
        m.put("name", l.name());
        m.put("level", l.level());
        return m;
    }

    private void history(HttpExchange ex, Account user) throws IOException {
        int page = 0;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                if (kv.startsWith("offset=")) {
                    try {
                        page = Integer.parseInt(kv.substring(7));
                    } catch (NumberFormatException e) {
                        page = -1;
                    }
                }
            }
        }
        if (page < 0) { text(ex, 400, "offset tidak valid"); return; }
        List<Object> results = new ArrayList<>();
        synchronized (this) {
            List<Map<String, Object>> all = chats.getOrDefault(user.email(), List.of());
            for (int k = page * PAGE_SIZE; k < Math.min(all.size(), (page + 1) * PAGE_SIZE); k++) {
                results.add(all.get(all.size() - 1 - k)); // newest first
            }
        }
        json(ex, 200, Map.of("results", results));
    }

    private void chat(HttpExchange ex, Account user) throws IOException {
        Map<String, Object> body = readJsonBody(ex);
        String message = body == null ? null : str(body, "message");
        if (message == null || message.isBlank()) { text(ex, 400, "Pesan kosong"); return; }
        String word = message.trim().split("\\s+")[0];
        String code = formCodes.get(word.toUpperCase(Locale.ROOT));
        String reply = code != null ? "Laporan " + code + " diterima" : "Kode form tidak dikenal: " + word;
        List<Object> results = new ArrayList<>();
        synchronized (this) {
            Map<String, Object> sent = store(user, "system", user.email(), message);
            results.add(store(user, user.email(), "system", reply)); // newest first, as history
            results.add(sent);
        }
        json(ex, 200, Map.of("results", results));
    }

    /** Stores a message in the user's chat; every message gets a timestamp at least 1 s after the previous one. */
    private Map<String, Object> store(Account user, String to, String sender, String message) {
        OffsetDateTime now = OffsetDateTime.now(ZONE).truncatedTo(ChronoUnit.SECONDS);
        if (lastTimestamp != null && !now.isAfter(lastTimestamp)) now = lastTimestamp.plusSeconds(1);
        lastTimestamp = now;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", UUID.randomUUID().toString());
        m.put("to", to);
        m.put("sender", sender);
        m.put("message", message);
        m.put("timestamp", now.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        chats.computeIfAbsent(user.email(), k -> new ArrayList<>()).add(m);
        return m;
    }

    private static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Json.write(body));
    }

    private static void text(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
