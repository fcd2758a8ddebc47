// Stand-in for the report server used by the app's tests and start command:
// serves login, project/form/static/location data and a chat channel from the files in a data folder,
// and the older versions' calls (/{lang}/service/...: phone activation, project, form details, static lists,
// app update), also when they reach it as an HTTP proxy for the hosts fixed in their code.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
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
    private static final long TOKEN_LIFETIME = 24 * 3600; // seconds, the exp that whoami/ tells

    private record Account(String email, String phone, String password, String name, String location) {}
    private record Location(String code, long id, String name, int level) {}

    private final Path dataDir;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Object> project;               // the "project" object of GET /service/project/
    private Map<String, Object> projectFile;                 // project.json as read, for the older versions' project
    private final Map<Long, List<String[]>> olderStatics = new LinkedHashMap<>(); // id -> rows {name, code, level, tree, id}
    private final Map<Long, Map<String, Object>> forms = new LinkedHashMap<>();
    private final Map<String, String> formCodes = new HashMap<>(); // upper-case code -> code
    private final List<Location> locations = new ArrayList<>();

    // State kept across stop()/start().
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> chats = new HashMap<>();
    private OffsetDateTime lastTimestamp;
    private final Map<String, Long> issued = new HashMap<>();       // login token -> epoch second
    private final Map<String, String> activation = new HashMap<>(); // account phone -> activation token
    private String appVersion;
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
            loadOlderStatics();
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

    /** The activation token that POST /{lang}/service/startup last made for the phone (62... or 08...), or null. */
    public synchronized String activationToken(String phone) {
        return activation.get(localPhone(phone));
    }

    /** Publishes a new app version: GET /{lang}/service/apps then offers it, with its file. */
    public synchronized void publishApp(String version) {
        appVersion = version;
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
            accounts.add(new Account(f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim(), f.length > 4 ? f[4].trim() : ""));
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> loadProject() throws IOException {
        Map<String, Object> src = (Map<String, Object>) Json.parse(Files.readString(dataDir.resolve("project.json")));
        projectFile = src;
        appVersion = (String) src.get("app_version");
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

    /**
     * The static lists of the older versions: the project's files, and the locations as one more list (their
     * versions have no location service). tree is the dotted path of positions, as in the files.
     */
    @SuppressWarnings("unchecked")
    private void loadOlderStatics() throws IOException {
        for (Object o : (List<Object>) project.get("static")) {
            long id = ((Number) ((Map<String, Object>) o).get("id")).longValue();
            Path file = dataDir.resolve("statics/" + id + ".csv");
            if (!Files.exists(file)) continue; // a list without its file: both protocols answer 404 for it
            List<String[]> rows = new ArrayList<>();
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (line.isBlank()) continue;
                String[] f = line.strip().split(",(?=([^,]*,){0,2}[^,]*$)"); // the name may hold commas
                rows.add(new String[] {f[0].replace("\"", ""), f[1], f[2], f[3], String.valueOf(rows.size() + 1)});
            }
            olderStatics.put(id, rows);
        }
        List<String[]> rows = new ArrayList<>();
        Map<String, Integer> children = new HashMap<>();
        for (Location l : locations) {
            String parent = "";
            for (String[] r : rows) {
                if (Integer.parseInt(r[2]) == l.level() - 1 && l.code().startsWith(r[1])) parent = r[3];
            }
            int n = children.merge(parent, 1, Integer::sum);
            rows.add(new String[] {l.name(), l.code(), String.valueOf(l.level()),
                    parent.isEmpty() ? String.valueOf(n) : parent + "." + n, String.valueOf(l.id())});
        }
        olderStatics.put(((Number) locationStatic().get("id")).longValue(), rows);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> locationStatic() {
        return (Map<String, Object>) projectFile.get("location_static");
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

    /** A phone as accounts.csv has it: 62 stands for the leading 0. */
    private static String localPhone(String phone) {
        if (phone == null) return null;
        String digits = phone.replaceAll("[^0-9]", "");
        return digits.startsWith("62") ? "0" + digits.substring(2) : digits;
    }

    /** The account whose id (its line in accounts.csv, from 1) is uid, or null. */
    private Account accountById(String uid) {
        long i = parseId(uid);
        return i >= 1 && i <= accounts.size() ? accounts.get((int) i - 1) : null;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/") && path.length() > 1) path = path.substring(0, path.length() - 1);
            String[] parts = path.substring(1).split("/");

            if (parts.length > 2 && parts[0].length() == 2 && parts[1].equals("service")) {
                older(ex, method, parts);
                return;
            }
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
            } else if (method.equals("GET") && path.equals("/whoami")) {
                whoami(ex, user);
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
                issued.put(token, System.currentTimeMillis() / 1000);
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

    private void whoami(HttpExchange ex, Account user) throws IOException {
        long iat;
        synchronized (this) {
            iat = issued.get(ex.getRequestHeaders().getFirst("Authorization").substring(7).trim());
        }
        long exp = iat + TOKEN_LIFETIME;
        String id = String.valueOf(accounts.indexOf(user) + 1);
        int space = user.name().indexOf(' ');
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("id", id);
        token.put("username", user.email());
        token.put("first_name", space < 0 ? user.name() : user.name().substring(0, space));
        token.put("last_name", space < 0 ? "" : user.name().substring(space + 1));
        token.put("email", user.email());
        token.put("phone", user.phone());
        token.put("language", "id");
        token.put("groups", List.of());
        token.put("location", user.location());
        token.put("picture", "");
        token.put("iat", String.valueOf(iat));
        token.put("exp", String.valueOf(exp));
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("name", null);
        place.put("centroid", null);
        for (Location l : locations) if (l.code().equals(user.location())) place.put("name", l.name());
        Map<String, Object> who = new LinkedHashMap<>();
        who.put("id", id);
        who.put("username", user.email());
        who.put("token", token);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("user", who);
        out.put("login_time_remaining", String.valueOf(Math.max(0, exp - System.currentTimeMillis() / 1000)));
        out.put("location", place);
        json(ex, 200, out);
    }

    // ---------------------------------------------------------------- the older versions' calls

    /**
     * /{lang}/service/{call}: JSON in the envelope {"code", "status", "data"}, where only code 200 is success and a
     * refusal's status is the text the screens show (always HTTP 200, as their readers need); static lists as text.
     */
    private void older(HttpExchange ex, String method, String[] parts) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "localhost:" + port()) + "/" + parts[0] + "/service/";
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String call = method + " " + parts[2];
        if (call.equals("POST startup")) {
            startup(ex, form(readBody(ex)));
        } else if (call.equals("POST checkpin")) {
            checkpin(ex, form(readBody(ex)));
        } else if (call.equals("GET project")) {
            olderProject(ex, query.get("id"), base);
        } else if (call.equals("GET formdetails")) {
            formDetails(ex, query);
        } else if (call.equals("GET static")) {
            olderStatic(ex, parts.length > 3 ? parts[3] : null, query);
        } else if (call.equals("GET apps") && parts.length == 3) {
            Map<String, Object> app = new LinkedHashMap<>();
            synchronized (this) {
                app.put("version", appVersion);
                app.put("url", base + "apps/" + appFile());
            }
            envelope(ex, 200, "OK", Map.of("app", app));
        } else if (call.equals("GET apps") && parts.length == 4 && parts[3].equals(appFile())) {
            send(ex, 200, "application/vnd.android.package-archive",
                    "Paket pembaruan aplikasi versi " + appVersion + " dari server pengganti\n");
        } else {
            text(ex, 404, "Not found");
        }
    }

    private synchronized String appFile() {
        return "pembaruan-" + appVersion + ".apk";
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** An application/x-www-form-urlencoded text (a query or a POST body) as a map. */
    private static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String kv : text.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void envelope(HttpExchange ex, int code, String status, Object data) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("status", status);
        m.put("data", data);
        json(ex, 200, m);
    }

    /** The SMS gateway's part: the account's phone gets a new 5-digit activation token (activationToken reads it). */
    private void startup(HttpExchange ex, Map<String, String> body) throws IOException {
        String phone = localPhone(body.get("phonenumber"));
        Account a = phone == null || phone.isEmpty() ? null : findAccount(null, phone);
        if (a == null) { envelope(ex, 404, "Nomor telepon tidak terdaftar", null); return; }
        synchronized (this) {
            activation.remove(a.phone());
            String token;
            do {
                token = String.format("%05d", random.nextInt(100_000));
            } while (activation.containsValue(token));
            activation.put(a.phone(), token);
        }
        envelope(ex, 200, "Kode aktivasi dikirim lewat SMS", Map.of("phone", "62" + a.phone().substring(1)));
    }

    /** The activation token (with the phone, when it is sent) answers the account's profile. */
    private void checkpin(HttpExchange ex, Map<String, String> body) throws IOException {
        String pin = body.get("pin");
        String phone = localPhone(body.get("phonenumber"));
        Account a = null;
        synchronized (this) {
            for (Map.Entry<String, String> e : activation.entrySet()) {
                if (e.getValue().equals(pin) && (phone == null || e.getKey().equals(phone))) a = findAccount(null, e.getKey());
            }
        }
        if (a == null) { envelope(ex, 401, "Kode aktivasi salah", null); return; }
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("id", String.valueOf(accounts.indexOf(a) + 1));
        profile.put("phone", "62" + a.phone().substring(1));
        profile.put("name", a.name());
        profile.put("email", a.email());
        envelope(ex, 200, "OK", profile);
    }

    /** A number as the older parsers read it (getInt): the data files write versions as text. */
    private static Object number(Object v) {
        return v instanceof String str && str.matches("-?\\d+") ? Long.parseLong(str) : v;
    }

    private static Map<String, Object> entry(Map<String, Object> m) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", m.get("id"));
        e.put("name", m.get("name"));
        e.put("version", number(m.get("version")));
        return e;
    }

    /** Without uid (layer A) the forms come as one list; with the id of an account (layer B), in their groups. */
    @SuppressWarnings("unchecked")
    private void olderProject(HttpExchange ex, String uid, String base) throws IOException {
        if (uid != null && accountById(uid) == null) { envelope(ex, 401, "Pengguna tidak dikenal", null); return; }
        Map<String, Object> p = new LinkedHashMap<>();
        for (String k : List.of("code", "name", "date", "image", "projectabout", "projectnamecolour", "version",
                "email", "timeout", "destination_number")) {
            p.put(k, projectFile.get(k));
        }
        List<Object> statics = new ArrayList<>();
        for (Object o : (List<Object>) project.get("static")) statics.add(entry((Map<String, Object>) o));
        statics.add(entry(locationStatic()));
        p.put("static", statics);
        List<Object> forms = new ArrayList<>();
        for (Object g : (List<Object>) project.get("form")) {
            List<Object> entries = new ArrayList<>();
            for (Object f : (List<Object>) ((Map<String, Object>) g).get("data")) entries.add(entry((Map<String, Object>) f));
            if (uid == null) {
                forms.addAll(entries);
            } else {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("group", ((Map<String, Object>) g).get("group"));
                group.put("data", entries);
                forms.add(group);
            }
        }
        p.put("form", forms);
        Map<String, Object> url = new LinkedHashMap<>();
        url.put("form", base + "formdetails/");
        url.put("project", base + "project");
        url.put("phone", base + "startup");
        url.put("pin", base + "checkpin");
        url.put("static", base + "static/");
        p.put("url", url);
        envelope(ex, 200, "OK", Map.of("project", p));
    }

    private void formDetails(HttpExchange ex, Map<String, String> query) throws IOException {
        String uid = query.get("uid");
        if (uid != null && accountById(uid) == null) { envelope(ex, 401, "Pengguna tidak dikenal", null); return; }
        Map<String, Object> form = forms.get(parseId(query.get("id")));
        if (form == null) { envelope(ex, 404, "Form tidak ditemukan", null); return; }
        Map<String, Object> out = new LinkedHashMap<>(form);
        out.put("version", number(form.get("version")));
        envelope(ex, 200, "OK", Map.of("formdata", out));
    }

    /** Layer A: /static/<id>, lines code,id,level,name,tree; layer B: /static/?id=<id>&uid=<uid>, lines name,code,level,tree. */
    private void olderStatic(HttpExchange ex, String pathId, Map<String, String> query) throws IOException {
        String uid = query.get("uid");
        if (pathId == null && uid != null && accountById(uid) == null) { text(ex, 401, "Pengguna tidak dikenal"); return; }
        List<String[]> rows = olderStatics.get(parseId(pathId != null ? pathId : query.get("id")));
        if (rows == null) { text(ex, 404, "Data statis tidak ditemukan"); return; }
        StringBuilder sb = new StringBuilder();
        for (String[] r : rows) {
            sb.append(pathId != null ? String.join(",", r[1], r[4], r[2], r[0], r[3]) : String.join(",", r[0], r[1], r[2], r[3]))
                    .append('\n');
        }
        send(ex, 200, "text/csv; charset=utf-8", sb.toString());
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
