// Stand-in for the app's server (written from the app's own callers): HTTP on 127.0.0.1, routing, request parsing and files.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves every path the app calls. The client configuration is asked for through the JVM's proxy
 * settings (an http host's request arrives as an absolute URI, an https host's through the host's
 * TLS-ending proxy); its "{base}" values become this server's own address when it is served.
 */
public final class StubServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;

    private StubServer(HttpServer http, ExecutorService pool, State state) {
        this.http = http;
        this.pool = pool;
        this.state = state;
    }

    public static StubServer start(int port) throws IOException {
        State state = new State(Path.of(System.getProperty("stubserver.data", "stubs/server/data.json")));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        StubServer server = new StubServer(http, pool, state);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String pushToken(String user) {
        return state.pushToken(user);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server listening on " + server.base());
        Thread.currentThread().join();
    }

    private String base() {
        return "http://127.0.0.1:" + port();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            route(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            Map<String, String> q = query(uri);
            if (path.startsWith("/setup/boldapp/") || path.startsWith("/ConfigApp/")) {
                config(ex, path);
                return;
            }
            switch (path) {
                case "/authenticate":
                    json(ex, 200, state.authenticate(form(ex)));
                    return;
                case "/oauth/authorize":
                    authorize(ex, q);
                    return;
                case "/oauth/token": {
                    ObjectNode r = state.tokenGrant(form(ex));
                    json(ex, r.has("error") ? 400 : 200, r);
                    return;
                }
                case "/mobile/ws/addFormFile":
                    addFormFile(ex);
                    return;
                case "/mobile/ws/getFormFile": {
                    State.Att a = state.attachment(State.M.readTree(ex.getRequestBody()));
                    if (a == null) {
                        json(ex, 404, State.err("El fichero no existe"));
                    } else {
                        send(ex, 200, a.mime(), a.data());
                    }
                    return;
                }
                case "/getXLS":
                    file(ex, state.reportPdf(q.getOrDefault("session", ""), q.getOrDefault("filename", "")), "application/pdf");
                    return;
                case "/portal/ws/clockings_time":
                    json(ex, 200, State.ok(State.M.createObjectNode().put("time", State.iso(LocalDateTime.now()))));
                    return;
                default:
                    break;
            }
            if (path.startsWith("/editors/ws/pdf/download/")) {
                String[] p = path.substring("/editors/ws/pdf/download/".length()).split("/");
                boolean ok = p.length == 4 && p[2].matches("\\d+") && p[3].matches("\\d+");
                file(ex, ok ? state.contractPdf(p[0], Integer.parseInt(p[2]), Integer.parseInt(p[3])) : null, "application/pdf");
            } else if (path.startsWith("/mobile/ws/cachedPhoto/")) {
                String id = path.substring("/mobile/ws/cachedPhoto/".length());
                ObjectNode w = id.matches("\\d+") ? state.worker(Integer.parseInt(id)) : null;
                boolean known = state.session(State.M.createObjectNode().put("session", q.getOrDefault("session", ""))) != null;
                file(ex, w != null && known ? avatar(w.path("color").asText("#607D8B")) : null, "image/png");
            } else if ("POST".equals(ex.getRequestMethod()) && (path.startsWith("/mobile/ws/") || path.startsWith("/editors/ws/"))) {
                JsonNode body;
                try {
                    body = State.M.readTree(ex.getRequestBody());
                } catch (IOException e) {
                    json(ex, 200, State.err("Datos de la petición no válidos"));
                    return;
                }
                ObjectNode r = state.call(path, body == null ? State.M.createObjectNode() : body);
                json(ex, r == null ? 404 : 200, r == null ? State.err("Recurso no encontrado: " + path) : r);
            } else {
                json(ex, 404, State.err("Recurso no encontrado: " + path));
            }
        } catch (RuntimeException e) {
            json(ex, 500, State.M.createObjectNode().put("msg", "Error interno: " + e));
        }
    }

    // ---- the client configuration on the setup host ----

    private void config(HttpExchange ex, String path) throws IOException {
        JsonNode auth = state.d.get("configAuth");
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (auth.get("user").asText() + ":" + auth.get("password").asText()).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"setup\"");
            send(ex, 401, "text/plain; charset=utf-8", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonNode c = name.endsWith(".json") ? state.d.get("clients").get(name.substring(0, name.length() - 5)) : null;
        if (c == null) {
            send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, JSON, State.M.writeValueAsString(c).replace("{base}", base()).getBytes(StandardCharsets.UTF_8));
    }

    // ---- the sign-in page of the OAuth stand-in ----

    private void authorize(HttpExchange ex, Map<String, String> query) throws IOException {
        boolean post = "POST".equals(ex.getRequestMethod());
        Map<String, String> q = post ? form(ex) : query;
        if (q.get("client_id") == null || q.get("redirect_uri") == null) {
            send(ex, 400, "text/plain; charset=utf-8", "client_id y redirect_uri son obligatorios".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String error = "";
        if (post) {
            String code = state.authorize(q, q.getOrDefault("username", ""), q.getOrDefault("password", ""));
            if (code != null) {
                String redirect = q.get("redirect_uri");
                String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + enc(code)
                        + (q.containsKey("state") ? "&state=" + enc(q.get("state")) : "");
                ex.getResponseHeaders().add("Location", location);
                ex.sendResponseHeaders(302, -1);
                return;
            }
            error = "<p>Usuario o contraseña incorrectos</p>";
        }
        StringBuilder hidden = new StringBuilder();
        for (String k : new String[]{"client_id", "redirect_uri", "code_challenge", "code_challenge_method", "state"}) {
            if (q.containsKey(k)) {
                hidden.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(html(q.get(k))).append("\">");
            }
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Iniciar sesión</title></head><body><form method=\"post\" action=\"/oauth/authorize\">" + error + hidden
                + "<p><label>Usuario <input name=\"username\"></label></p>"
                + "<p><label>Contraseña <input name=\"password\" type=\"password\"></label></p>"
                + "<button type=\"submit\">Entrar</button></form></body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- attachments ----

    private void addFormFile(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        byte[] data = null;
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!name.find()) {
                continue;
            }
            String content = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher file = PART_FILE.matcher(part.substring(0, h));
            if (file.find()) {
                fileName = file.group(1);
                data = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (fileName == null || !fields.getOrDefault("idForm", "").matches("\\d+")) {
            json(ex, 200, State.err("Faltan datos del fichero"));
            return;
        }
        JsonNode info = State.M.readTree(fields.getOrDefault("sessionInfo", "{}"));
        json(ex, 200, state.addAttachment(info, Integer.parseInt(fields.get("idForm")), fileName, fields.getOrDefault("comments", ""), data));
    }

    private static byte[] avatar(String color) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(33, 16, 30, 30);
        g.fillOval(18, 52, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- plumbing ----

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static Map<String, String> query(URI uri) {
        return parse(uri.getRawQuery());
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void json(HttpExchange ex, int status, JsonNode body) throws IOException {
        send(ex, status, JSON, State.M.writeValueAsBytes(body));
    }

    private static void file(HttpExchange ex, byte[] data, String type) throws IOException {
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, data);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
