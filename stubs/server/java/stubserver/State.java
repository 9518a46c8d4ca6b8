// Stand-in for the app's server (written from the app's own callers): in-memory data, seeded from data.json, and its rules.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Seed values written "@N" or "@NTHH:mm" are dates N days from today (at load). Keys starting with
 * "_" are kept by the server and never sent.
 */
final class State {

    static final ObjectMapper M = new ObjectMapper();
    static final String EXPIRED = "Su sesión había caducado (E_00013_SESIONCADUCADA)";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final Locale ES = Locale.forLanguageTag("es-ES");
    private static final Pattern REL = Pattern.compile("@(-?\\d+)(?:T(\\d\\d:\\d\\d))?");

    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static final class Sess {
        String token, user, client, caseType, deviceID;
        int worker;
        long last;
    }

    record Att(String file, String comments, byte[] data, String mime) {
    }

    record Report(int code, int worker, LocalDateTime from, LocalDateTime to) {
    }

    record Code(String user, String clientId, String redirect, String challenge, String method) {
    }

    final ObjectNode d;
    private final Map<String, Sess> sessions = new HashMap<>();
    private final Map<Integer, List<Att>> attachments = new HashMap<>();
    private final Map<String, Report> reports = new HashMap<>();
    private final Map<String, Integer> contractFiles = new HashMap<>();
    private final Map<Integer, byte[]> signatures = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String[]> refreshTokens = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10000;

    State(Path file) throws IOException {
        d = (ObjectNode) resolve(M.readTree(file.toFile()));
        ArrayNode events = d.withArray("events");
        for (JsonNode sh : d.withArray("shifts")) {
            for (int i = sh.get("fromDay").asInt(); i <= sh.get("toDay").asInt(); i++) {
                LocalDate day = LocalDate.now().plusDays(i);
                if (!sh.get("weekdays").toString().contains(String.valueOf(day.getDayOfWeek().getValue()))) {
                    continue;
                }
                LocalDateTime from = day.atTime(LocalTime.parse(sh.get("from").asText()));
                LocalDateTime to = day.atTime(LocalTime.parse(sh.get("to").asText()));
                ObjectNode e = events.addObject().put("_worker", sh.get("worker").asInt()).put("_shift", true)
                        .put("from", iso(from)).put("to", iso(to.isAfter(from) ? to : to.plusDays(1)));
                e.setAll((ObjectNode) sh.get("look"));
            }
        }
        for (JsonNode e : events) {
            ((ObjectNode) e).put("day", iso(dt(e.get("from").asText()).toLocalDate().atStartOfDay()));
        }
        sort(events, Comparator.comparing(e -> e.get("from").asText()));
        for (JsonNode p : d.withArray("permissions")) {
            List<Att> list = new ArrayList<>();
            for (JsonNode a : p.path("_attachments")) {
                String name = a.get("file").asText();
                list.add(new Att(name, a.get("comments").asText(),
                        Pdf.build(name, List.of(a.get("comments").asText())), "application/pdf"));
            }
            attachments.put(p.get("ID").asInt(), list);
        }
    }

    // ---- helpers ----

    private static JsonNode resolve(JsonNode n) {
        if (n.isTextual()) {
            Matcher m = REL.matcher(n.asText());
            if (m.matches()) {
                LocalDate day = LocalDate.now().plusDays(Long.parseLong(m.group(1)));
                return new TextNode(iso(m.group(2) == null ? day.atStartOfDay() : day.atTime(LocalTime.parse(m.group(2)))));
            }
        } else if (n.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> it = n.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> f = it.next();
                f.setValue(resolve(f.getValue()));
            }
        } else if (n.isArray()) {
            for (int i = 0; i < n.size(); i++) {
                ((ArrayNode) n).set(i, resolve(n.get(i)));
            }
        }
        return n;
    }

    static String iso(LocalDateTime t) {
        return t.format(ISO);
    }

    /** The local date and time as the app wrote them; an offset or millis after them are left aside. */
    static LocalDateTime dt(String s) {
        return s.length() >= 19 ? LocalDateTime.parse(s.substring(0, 19)) : LocalDate.parse(s.substring(0, Math.min(10, s.length()))).atStartOfDay();
    }

    static ObjectNode ok() {
        return M.createObjectNode().put("ok", true);
    }

    static ObjectNode ok(JsonNode data) {
        ObjectNode n = ok();
        n.set("data", data);
        return n;
    }

    static ObjectNode err(String message) {
        return M.createObjectNode().put("ok", false).put("err", message);
    }

    private static ObjectNode pub(JsonNode n) {
        ObjectNode c = n.deepCopy();
        c.remove(c.properties().stream().map(Map.Entry::getKey).filter(k -> k.startsWith("_")).toList());
        return c;
    }

    private static void sort(ArrayNode a, Comparator<JsonNode> c) {
        List<JsonNode> l = new ArrayList<>();
        a.forEach(l::add);
        l.sort(c);
        a.removeAll();
        a.addAll(l);
    }

    private List<ObjectNode> all(String key, Predicate<JsonNode> p) {
        List<ObjectNode> l = new ArrayList<>();
        for (JsonNode n : d.withArray(key)) {
            if (p.test(n)) {
                l.add((ObjectNode) n);
            }
        }
        return l;
    }

    private List<ObjectNode> mine(String key, int w) {
        return all(key, n -> n.path("_worker").asInt() == w);
    }

    private ObjectNode find(String key, String idKey, int id, Predicate<JsonNode> p, String missing) {
        for (ObjectNode n : all(key, p)) {
            if (n.path(idKey).asInt() == id) {
                return n;
            }
        }
        throw new Fail(missing);
    }

    private ObjectNode user(String name) {
        List<ObjectNode> l = all("users", u -> u.get("user").asText().equalsIgnoreCase(name));
        return l.isEmpty() ? null : l.get(0);
    }

    ObjectNode worker(int id) {
        List<ObjectNode> l = all("workers", n -> n.get("id").asInt() == id);
        return l.isEmpty() ? null : l.get(0);
    }

    private String workerName(int id) {
        ObjectNode w = worker(id);
        return w == null ? "" : w.get("name").asText();
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private ArrayNode page(List<ObjectNode> rows, JsonNode b) {
        ArrayNode a = M.createArrayNode();
        int ini = Math.max(1, b.path("pPageIni").asInt());
        int end = b.path("pPageEnd").asInt();
        for (int i = ini; i <= Math.min(end, rows.size()); i++) {
            a.add(rows.get(i - 1).put("RowNum", i));
        }
        return a;
    }

    private static Comparator<ObjectNode> newestFirst(String key) {
        return Comparator.comparing((ObjectNode n) -> n.path(key).asText()).reversed();
    }

    // ---- sessions and login ----

    synchronized Sess session(JsonNode info) {
        String t = info.path("session").asText(info.path("authorization").asText(""));
        Sess s = sessions.get(t);
        long now = System.currentTimeMillis();
        if (s != null && now - s.last > d.path("sessionIdleMinutes").asLong(240) * 60_000) {
            sessions.remove(t);
            return null;
        }
        if (s != null) {
            s.last = now;
        }
        return s;
    }

    synchronized ObjectNode authenticate(Map<String, String> f) {
        ObjectNode u;
        if (f.containsKey("oauth_token")) {
            u = user(tokens.getOrDefault(f.get("oauth_token"), ""));
            if (u == null) {
                return err("Credenciales inválidas");
            }
        } else {
            u = user(f.getOrDefault("user", ""));
            if (u == null || !u.get("password").asText().equals(f.get("password"))) {
                return err("El usuario o la contraseña no son válidos");
            }
        }
        if (!u.path("enabled").asBoolean()) {
            return err("El usuario no tiene acceso a la aplicación");
        }
        String client = f.getOrDefault("client", "");
        boolean knownClient = client.isEmpty();
        for (JsonNode c : d.get("clients")) {
            knownClient |= client.equals(c.path("client").asText());
        }
        if (!knownClient) {
            return err("Login no válido");
        }
        int worker = u.get("workers").get(0).asInt();
        for (JsonNode w : u.get("workers")) {
            if (w.asText().equals(f.get("idWorkerActual"))) {
                worker = w.asInt();
            }
        }
        Sess s = newSession(u.get("user").asText(), worker, client, f.getOrDefault("casetype", ""), f.getOrDefault("deviceID", ""));
        pushTokens.put(s.user, f.getOrDefault("token", ""));
        return userJson(s, "", "");
    }

    /** The push token the user's device sent with its last login (where the server sends its pushes). */
    synchronized String pushToken(String user) {
        return pushTokens.get(user);
    }

    private Sess newSession(String user, int worker, String client, String caseType, String deviceID) {
        Sess s = new Sess();
        s.token = token();
        s.user = user;
        s.worker = worker;
        s.client = client;
        s.caseType = caseType;
        s.deviceID = deviceID;
        s.last = System.currentTimeMillis();
        sessions.put(s.token, s);
        return s;
    }

    private ObjectNode userJson(Sess s, String password, String oauthToken) {
        ObjectNode u = user(s.user);
        ObjectNode j = M.createObjectNode().put("user", s.user).put("password", password).put("oauthToken", oauthToken)
                .put("workerID", s.worker).put("session", s.token).put("authorization", s.token).put("client", s.client)
                .put("caseType", s.caseType).put("deviceID", s.deviceID).put("showVersion", d.get("showVersion").asText())
                .put("versionNumber", d.get("versionNumber").asText()).put("fullName", u.get("fullName").asText())
                .put("workerName", workerName(s.worker));
        ArrayNode alt = j.putArray("alternativeWorkersList");
        if (u.get("workers").size() > 1) {
            for (JsonNode w : u.get("workers")) {
                alt.addObject().put("id", w.asInt()).put("name", workerName(w.asInt()));
            }
        }
        return j;
    }

    // ---- the JSON calls under /mobile/ws and /editors/ws ----

    synchronized ObjectNode call(String path, JsonNode b) {
        Sess s = session(b.path("sessionInfo"));
        if (s == null) {
            return err(EXPIRED);
        }
        int w = s.worker;
        try {
            switch (path) {
                case "/mobile/ws/calendar": {
                    LocalDate from = dt(b.path("dtFrom").asText()).toLocalDate(), to = dt(b.path("dtTo").asText()).toLocalDate();
                    ArrayNode a = M.createArrayNode();
                    for (ObjectNode e : mine("events", w)) {
                        LocalDate day = dt(e.get("day").asText()).toLocalDate();
                        if (!day.isBefore(from) && !day.isAfter(to)) {
                            a.add(pub(e));
                        }
                    }
                    return ok(a);
                }
                case "/mobile/ws/personalData":
                    return ok(worker(w).get("profile"));
                case "/mobile/ws/report":
                    return ok(report(w, b));
                case "/mobile/ws/requestPermission":
                    return requestPermission(w, b);
                case "/mobile/ws/personalCounters":
                    return ok(counters(w, b.path("iYear").asInt(LocalDate.now().getYear())));
                case "/mobile/ws/cancelFormPV": {
                    ObjectNode p = permission(w, b);
                    if (p.get("status").asInt() != 0) {
                        throw new Fail("Solo se pueden anular peticiones pendientes");
                    }
                    p.put("status", 3).put("changeDate", iso(LocalDateTime.now()));
                    return ok();
                }
                case "/mobile/ws/listFormFiles": {
                    ArrayNode a = M.createArrayNode();
                    for (Att at : attachments.get(permission(w, b).get("ID").asInt())) {
                        a.addObject().put("file", at.file()).put("comments", at.comments());
                    }
                    return ok(a);
                }
                case "/mobile/ws/delFormFile": {
                    int id = permission(w, b).get("ID").asInt();
                    if (!attachments.get(id).removeIf(at -> at.file().equals(b.path("formFile").asText()))) {
                        throw new Fail("El fichero no existe");
                    }
                    return ok();
                }
                case "/mobile/ws/candidatesList":
                    return ok(candidates(user(s.user).get("workers").toString(), b));
                case "/mobile/ws/validateFormEmployeeI":
                case "/mobile/ws/denegateFormEmployeeI":
                    return answerExchange(w, b.path("idForm").asInt(), path.endsWith("validateFormEmployeeI"));
                case "/mobile/ws/GetInterchangesWorkingMode":
                    return ok(d.get("exchangeRules"));
                case "/mobile/ws/requestInterchange":
                    return requestExchange(w, b);
                case "/mobile/ws/getNextScheduleInformation":
                    return ok(schedule(w));
                case "/mobile/ws/getClockingsForDay": {
                    LocalDate day = dt(b.path("dtDay").asText()).toLocalDate();
                    ArrayNode a = M.createArrayNode();
                    mine("clockings", w).stream().filter(c -> dt(c.get("at").asText()).toLocalDate().equals(day))
                            .sorted(Comparator.comparing(c -> c.get("at").asText()))
                            .forEach(c -> a.addObject().put("time", dt(c.get("at").asText()).format(HM)).put("desc", c.get("desc").asText()));
                    return ok(a);
                }
                case "/mobile/ws/getAvailablesClockOptions":
                    return ok(d.get("clockingOptions"));
                case "/mobile/ws/clockings_save":
                    return saveClocking(w, b);
                case "/mobile/ws/isMobileClockingEnabled":
                    return ok(d.get("menu").get("isMobileClockingEnabled"));
                case "/mobile/ws/getConfig":
                    return ok(d.get("menu"));
                case "/mobile/ws/checkMessage":
                    find("messages", "ID", b.path("idMessage").asInt(), n -> n.path("_worker").asInt() == w, "El mensaje no existe")
                            .put("viewed", b.path("viewed").asBoolean() ? 1 : 0);
                    return ok();
                case "/mobile/ws/getAllowedPlanAreasCalendar": {
                    ArrayNode a = M.createArrayNode();
                    areas(w).forEach(ar -> a.add(pub(ar)));
                    return ok(a);
                }
                case "/mobile/ws/planAreaCalendar":
                    return ok(planAreaCalendar(w, b));
                case "/mobile/ws/applyForHire":
                    return applyForHire(w, b);
                case "/mobile/ws/PDFReport":
                    return pdfReport(w, b);
                case "/mobile/ws/changeWorker": {
                    int id = b.path("idSelectedWorker").asInt();
                    if (!user(s.user).get("workers").toString().matches(".*\\b" + id + "\\b.*")) {
                        throw new Fail("El trabajador seleccionado no es válido");
                    }
                    Sess n = newSession(s.user, id, s.client, s.caseType, s.deviceID);
                    JsonNode info = b.path("sessionInfo");
                    return ok(userJson(n, info.path("password").asText(""), info.path("oauthToken").asText("")));
                }
                case "/editors/ws/DocTemplateCollection/printSignature":
                    return sign(w, b);
                default:
                    return null;
            }
        } catch (Fail f) {
            return err(f.getMessage());
        } catch (RuntimeException e) {
            return err("Datos de la petición no válidos");
        }
    }

    private ArrayNode report(int w, JsonNode b) {
        String name = b.path("sReportName").asText();
        switch (name) {
            case "AppFormPermissionListPending": {
                List<ObjectNode> rows = new ArrayList<>();
                mine("permissions", w).stream().filter(p -> p.get("status").asInt() != 3)
                        .sorted(newestFirst("changeDate")).forEach(p -> rows.add(permissionRow(p)));
                return page(rows, b);
            }
            case "AppPublicPermissionList": {
                ArrayNode a = M.createArrayNode();
                int i = 1;
                for (JsonNode t : d.withArray("permissionTypes")) {
                    a.add(pub(t).put("RowNum", i++));
                }
                return a;
            }
            case "AppMessageList": {
                List<ObjectNode> rows = new ArrayList<>();
                mine("messages", w).stream().sorted(newestFirst("created")).forEach(m -> rows.add(pub(m)));
                return page(rows, b);
            }
            case "AppFormInterchangeListPending": {
                List<ObjectNode> rows = new ArrayList<>();
                all("exchanges", x -> (x.get("_from").asInt() == w || x.get("_to").asInt() == w) && x.get("_status").asInt() != 7)
                        .stream().sorted(newestFirst("changeDate")).forEach(x -> rows.add(exchangeRow(x, w)));
                return page(rows, b);
            }
            case "AppContractWorkerForWorkerList": {
                List<ObjectNode> rows = new ArrayList<>();
                mine("contracts", w).stream().sorted(newestFirst("ContractStart")).forEach(c -> rows.add(pub(c)));
                return page(rows, b);
            }
            default:
                throw new Fail("Informe desconocido: " + name);
        }
    }

    // ---- permissions ----

    private ObjectNode type(int id) {
        return find("permissionTypes", "ID", id, t -> true, "El tipo de permiso solicitado no existe");
    }

    private ObjectNode permission(int w, JsonNode b) {
        return find("permissions", "ID", b.path("idForm").asInt(), p -> p.path("_worker").asInt() == w, "La petición no existe");
    }

    private ObjectNode permissionRow(ObjectNode p) {
        ObjectNode t = type(p.get("_type").asInt());
        LocalDateTime s = dt(p.get("startDate").asText()), e = dt(p.get("endDate").asText());
        boolean fullDay = t.get("assignType").asInt() == 1 || (s.toLocalTime().equals(LocalTime.MIDNIGHT) && e.getHour() == 23 && e.getMinute() == 59);
        return pub(p).put("name", t.get("descr").asText()).put("abbreviation", t.get("abr").asText())
                .put("colour", t.get("color").asText()).put("isGuard", t.get("isGuard").asInt()).put("isFullDay", fullDay ? 1 : 0)
                .put("NumAttachments", attachments.get(p.get("ID").asInt()).size());
    }

    private ObjectNode requestPermission(int w, JsonNode b) {
        ObjectNode t = type(b.path("idIncidence").asInt());
        LocalDateTime s = dt(b.path("iniDatestr").asText()), e = dt(b.path("endDatestr").asText());
        if (e.isBefore(s)) {
            throw new Fail("La fecha de fin no puede ser anterior a la de inicio");
        }
        for (ObjectNode p : mine("permissions", w)) {
            int st = p.get("status").asInt();
            if ((st == 0 || st == 2) && s.isBefore(dt(p.get("endDate").asText())) && e.isAfter(dt(p.get("startDate").asText()))) {
                throw new Fail("Ya tiene una petición para esas fechas");
            }
        }
        int id = nextId++;
        d.withArray("permissions").addObject().put("_worker", w).put("_type", t.get("ID").asInt()).put("ID", id)
                .put("startDate", iso(s)).put("endDate", iso(e)).put("changeDate", iso(LocalDateTime.now()))
                .put("status", 0).put("justified", 0).put("NotasEmployee", b.path("employeeComments").asText()).put("NotasBoss1", "");
        attachments.put(id, new ArrayList<>());
        return ok();
    }

    private ArrayNode counters(int w, int year) {
        ArrayNode a = M.createArrayNode();
        for (JsonNode t : d.withArray("permissionTypes")) {
            if (!t.has("_allowed")) {
                continue;
            }
            int unit = t.get("_unit").asInt();
            double request = 0, enjoy = 0;
            for (ObjectNode p : mine("permissions", w)) {
                LocalDateTime s = dt(p.get("startDate").asText()), e = dt(p.get("endDate").asText());
                if (p.get("_type").asInt() != t.get("ID").asInt() || s.getYear() != year) {
                    continue;
                }
                double amount = unit == 2 ? Math.round(Duration.between(s, e).toMinutes() / 6.0) / 10.0
                        : ChronoUnit.DAYS.between(s.toLocalDate(), e.toLocalDate()) + 1;
                request += p.get("status").asInt() == 0 ? amount : 0;
                enjoy += p.get("status").asInt() == 2 ? amount : 0;
            }
            double allowed = t.get("_allowed").asDouble();
            a.addObject().put("id", t.get("ID").asInt()).put("name", t.get("descr").asText())
                    .put("allowedLabel", "Asignado").put("allowed", allowed).put("requestLabel", "Solicitado").put("request", request)
                    .put("enjoyLabel", "Disfrutado").put("enjoy", enjoy).put("balanceLabel", "Saldo").put("balance", allowed - request - enjoy)
                    .put("unit", unit);
        }
        return a;
    }

    synchronized ObjectNode addAttachment(JsonNode sessionInfo, int idForm, String file, String comments, byte[] data) {
        Sess s = session(sessionInfo);
        if (s == null) {
            return err(EXPIRED);
        }
        try {
            List<Att> list = attachments.get(permission(s.worker, M.createObjectNode().put("idForm", idForm)).get("ID").asInt());
            list.removeIf(a -> a.file().equals(file));
            list.add(new Att(file, comments, data, mime(file, data)));
            return ok();
        } catch (Fail f) {
            return err(f.getMessage());
        }
    }

    /** The stored file, or null when the session, the request or the file is unknown. */
    synchronized Att attachment(JsonNode b) {
        Sess s = session(b.path("sessionInfo"));
        List<Att> list = s == null ? null : attachments.get(b.path("idForm").asInt());
        if (list == null || all("permissions", p -> p.path("_worker").asInt() == s.worker
                && p.get("ID").asInt() == b.path("idForm").asInt()).isEmpty()) {
            return null;
        }
        return list.stream().filter(a -> a.file().equals(b.path("formFile").asText())).findFirst().orElse(null);
    }

    private static String mime(String file, byte[] b) {
        String f = file.toLowerCase(Locale.ROOT);
        if (b.length > 3 && b[0] == '%' && b[1] == 'P' && b[2] == 'D' && b[3] == 'F' || f.endsWith(".pdf")) {
            return "application/pdf";
        } else if (b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P' || f.endsWith(".png")) {
            return "image/png";
        } else if (b.length > 2 && b[0] == 'G' && b[1] == 'I' || f.endsWith(".gif")) {
            return "image/gif";
        } else if (b.length > 1 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8 || f.endsWith(".jpg") || f.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    // ---- exchanges ----

    private ObjectNode exchangeRow(ObjectNode x, int w) {
        boolean outgoing = x.get("_from").asInt() == w;
        int st = x.get("_status").asInt();
        int other = outgoing ? x.get("_to").asInt() : x.get("_from").asInt();
        return pub(x).put("type", outgoing ? 1 : 0).put("status", outgoing ? st : st == 2 ? 0 : st == 4 ? 1 : st)
                .put("coworker", workerName(other)).put("coworkerID", other);
    }

    /** Co-workers whose name holds the filter text, leaving out the user's own workers. */
    private ArrayNode candidates(String own, JsonNode b) {
        String filter = plain(b.path("filter").asText());
        ArrayNode a = M.createArrayNode();
        for (ObjectNode c : all("workers", n -> !own.matches(".*\\b" + n.get("id").asInt() + "\\b.*")
                && plain(n.get("name").asText()).contains(filter))) {
            a.addObject().put("id", c.get("id").asInt()).put("name", c.get("name").asText());
        }
        return a;
    }

    private static String plain(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private ObjectNode answerExchange(int w, int id, boolean accept) {
        ObjectNode x = find("exchanges", "ID", id, n -> n.get("_from").asInt() == w || n.get("_to").asInt() == w,
                "La solicitud de intercambio no existe");
        boolean target = x.get("_to").asInt() == w;
        if (x.get("_status").asInt() != 2 || (accept && !target)) {
            throw new Fail("La solicitud ya no está pendiente de su respuesta");
        }
        x.put("_status", accept ? 3 : target ? 4 : 7).put("changeDate", iso(LocalDateTime.now()));
        return ok();
    }

    private ObjectNode requestExchange(int w, JsonNode b) {
        int to = b.path("idSecondEmployee").asInt();
        if (to == w || worker(to) == null) {
            throw new Fail("El compañero seleccionado no es válido");
        }
        boolean withReturn = b.path("interchangeWithReturn").asInt() == 1;
        if (!withReturn && d.get("exchangeRules").get("returnType").asInt() == 1) {
            throw new Fail("Este intercambio requiere indicar la devolución");
        }
        LocalDateTime s = dt(b.path("iniDirect").asText()), e = dt(b.path("endDirect").asText());
        if (e.isBefore(s)) {
            throw new Fail("La fecha de fin no puede ser anterior a la de inicio");
        }
        boolean fullDay = s.toLocalTime().equals(LocalTime.MIDNIGHT) && (e.equals(s) || e.getHour() == 23);
        d.withArray("exchanges").addObject().put("ID", nextId++).put("_from", w).put("_to", to).put("_status", 2)
                .put("originStartDate", iso(s)).put("originEndDate", iso(e))
                .put("targetStartDate", withReturn ? iso(dt(b.path("iniInvers").asText())) : "")
                .put("targetEndDate", withReturn ? iso(dt(b.path("endInvers").asText())) : "")
                .put("changeDate", iso(LocalDateTime.now())).put("isFullDay", fullDay ? 1 : 0);
        return ok();
    }

    // ---- clockings ----

    private ObjectNode schedule(int w) {
        LocalDateTime now = LocalDateTime.now();
        ObjectNode n = M.createObjectNode();
        for (ObjectNode e : mine("events", w)) {
            LocalDateTime f = dt(e.get("from").asText()), t = dt(e.get("to").asText());
            if (!e.path("_shift").asBoolean() || !t.isAfter(now)) {
                continue;
            }
            boolean on = !now.isBefore(f);
            long total = Math.max(1, Duration.between(f, t).toMinutes());
            return n.put("message", on ? "Turno en curso" : "Próximo turno")
                    .put("progressBarPercent", on ? (int) (100 * Duration.between(f, now).toMinutes() / total) : 0)
                    .put("scheduleText", f.format(HM) + " - " + t.format(HM))
                    .put("scheduleDetailedInfo", f.format(DateTimeFormatter.ofPattern("EEEE d 'de' MMMM", ES)) + " · " + e.get("detailedText").asText());
        }
        return n.put("message", "No tiene turnos programados").put("progressBarPercent", 0).put("scheduleText", "").put("scheduleDetailedInfo", "");
    }

    private ObjectNode saveClocking(int w, JsonNode b) {
        String clientTime = b.path("clientTime").asText();
        LocalDateTime t = dt(clientTime);
        if (!all("clockings", c -> c.path("_worker").asInt() == w && clientTime.equals(c.path("_clientTime").asText())).isEmpty()) {
            return ok();
        }
        String desc = "Fichaje";
        for (JsonNode o : d.withArray("clockingOptions")) {
            if (o.get("id").asInt() == b.path("idType").asInt()) {
                desc = o.get("text").asText();
            }
        }
        if (b.path("isOffLine").asBoolean()) {
            desc += " (sin conexión)";
        }
        d.withArray("clockings").addObject().put("_worker", w).put("at", iso(t)).put("desc", desc).put("_clientTime", clientTime);
        return ok();
    }

    // ---- plan areas and guards ----

    private List<ObjectNode> areas(int w) {
        return all("planAreas", a -> a.get("_workers").toString().matches(".*\\b" + w + "\\b.*"));
    }

    private ArrayNode planAreaCalendar(int w, JsonNode b) {
        LocalDate monday = dt(b.path("dtFrom").asText()).toLocalDate().with(DayOfWeek.MONDAY);
        int area = b.path("idPlanArea").asInt();
        List<Integer> ids = areas(w).stream().map(a -> a.get("id").asInt()).filter(id -> area == 0 || id == area).toList();
        ArrayNode a = M.createArrayNode();
        for (int i = 0; i < 7; i++) {
            LocalDate day = monday.plusDays(i);
            ArrayNode guards = M.createArrayNode();
            all("guards", g -> ids.contains(g.get("_area").asInt()) && dt(g.get("from").asText()).toLocalDate().equals(day))
                    .stream().sorted(Comparator.comparing(g -> g.get("from").asText())).forEach(g -> guards.add(guardRow(g, w)));
            if (!guards.isEmpty()) {
                a.addObject().put("day", iso(day.atStartOfDay())).set("data", guards);
            }
        }
        return a;
    }

    private ObjectNode guardRow(ObjectNode g, int w) {
        int assigned = g.path("_assigned").asInt();
        String status = assigned == w ? "4" : has(g.withArray("_candidates"), w) ? "2" : has(g.withArray("_declined"), w) ? "3"
                : assigned == 0 ? "1" : "0";
        return pub(g).put("worker", workerName(assigned)).put("idWorker", assigned).put("hiringStatus", status);
    }

    private static boolean has(ArrayNode a, int w) {
        for (JsonNode n : a) {
            if (n.asInt() == w) {
                return true;
            }
        }
        return false;
    }

    private ObjectNode applyForHire(int w, JsonNode b) {
        List<Integer> ids = areas(w).stream().map(a -> a.get("id").asInt()).toList();
        ObjectNode g = find("guards", "idHire", b.path("idHire").asInt(), n -> ids.contains(n.get("_area").asInt()), "La guardia no existe");
        int assigned = g.path("_assigned").asInt();
        if (assigned != 0) {
            throw new Fail(assigned == w ? "Ya tiene asignada esta guardia" : "La guardia ya está asignada");
        }
        ArrayNode cand = g.withArray("_candidates"), dec = g.withArray("_declined");
        for (ArrayNode a : List.of(cand, dec)) {
            for (int i = a.size() - 1; i >= 0; i--) {
                if (a.get(i).asInt() == w) {
                    a.remove(i);
                }
            }
        }
        (b.path("apply").asBoolean() ? cand : dec).add(w);
        return ok();
    }

    // ---- reports and contracts ----

    private ObjectNode pdfReport(int w, JsonNode b) {
        int code = b.path("pdfReportCode").asInt();
        if (code == 3) {
            ObjectNode c = contract(w, b.path("contextCWID").asInt());
            if (c.get("CanDownload").asInt() != 1 && c.get("SignPending").asInt() != 1) {
                throw new Fail("El contrato no está disponible para su descarga");
            }
            String temp = "tmp" + token().replaceAll("[^A-Za-z0-9]", "");
            contractFiles.put(temp, c.get("ID").asInt());
            return ok(M.createObjectNode().put("tempFileNameDir", "contracts").put("tempFileName", temp)
                    .put("targetFileName", "Contrato_" + c.get("ID").asInt()));
        }
        if (code != 1 && code != 2) {
            throw new Fail("Informe desconocido");
        }
        LocalDateTime from = dt(b.path("dateFrom").asText()), to = dt(b.path("dateTo").asText());
        String name = (code == 1 ? "Calendario_" : "Fichajes_") + from.toLocalDate() + "_" + to.toLocalDate() + "_"
                + token().replaceAll("[^A-Za-z0-9]", "").substring(0, 8);
        reports.put(name, new Report(code, w, from, to));
        return ok(new TextNode(name));
    }

    /** The report PDF for /getXLS, or null when the session or the file name is unknown. */
    synchronized byte[] reportPdf(String session, String fileName) {
        Sess s = session(M.createObjectNode().put("session", session));
        Report r = reports.get(fileName.replaceFirst("\\.pdf$", ""));
        if (s == null || r == null || r.worker() != s.worker) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        LocalDate from = r.from().toLocalDate(), to = r.to().toLocalDate();
        if (r.code() == 1) {
            for (ObjectNode e : mine("events", r.worker())) {
                LocalDateTime f = dt(e.get("from").asText());
                if (!f.toLocalDate().isBefore(from) && !f.toLocalDate().isAfter(to)) {
                    lines.add(f.toLocalDate() + "  " + f.format(HM) + " - " + dt(e.get("to").asText()).format(HM) + "  " + e.get("detailedText").asText());
                }
            }
        } else {
            mine("clockings", r.worker()).stream().map(c -> dt(c.get("at").asText()) + "|" + c.get("desc").asText()).sorted()
                    .filter(c -> !LocalDate.parse(c.substring(0, 10)).isBefore(from) && !LocalDate.parse(c.substring(0, 10)).isAfter(to))
                    .forEach(c -> lines.add(c.substring(0, 10) + "  " + c.substring(11, 16) + "  " + c.substring(c.indexOf('|') + 1)));
        }
        String title = (r.code() == 1 ? "Calendario " : "Fichajes ") + workerName(r.worker()) + " (" + from + " / " + to + ")";
        return Pdf.build(title, lines);
    }

    private ObjectNode contract(int w, int id) {
        return find("contracts", "ID", id, c -> c.path("_worker").asInt() == w, "El contrato no existe");
    }

    /** The contract PDF for /editors/ws/pdf/download, or null when the file or contract doesn't match. */
    synchronized byte[] contractPdf(String temp, int id, int worker) {
        Integer c = contractFiles.get(temp);
        if (c == null || c != id) {
            return null;
        }
        ObjectNode k;
        try {
            k = contract(worker, id);
        } catch (Fail f) {
            return null;
        }
        List<String> lines = new ArrayList<>(List.of("Trabajador: " + workerName(worker),
                "Inicio: " + k.get("ContractStart").asText().substring(0, 10), "Fin: " + k.get("AdminEnd").asText().substring(0, 10)));
        k.withArray("_lines").forEach(l -> lines.add(l.asText()));
        lines.add(!k.has("_signedAt") ? "Pendiente de firma" : "Firmado electrónicamente el " + k.get("_signedAt").asText().replace('T', ' ')
                + (signatures.containsKey(id) ? " (firma de " + signatures.get(id).length + " bytes)" : ""));
        return Pdf.build(k.get("_title").asText(), lines);
    }

    private ObjectNode sign(int w, JsonNode b) {
        ObjectNode c = contract(w, b.path("contextCWID").asInt());
        if (c.get("SignPending").asInt() != 1) {
            throw new Fail("El contrato ya está firmado");
        }
        if (b.path("SMSCode").asInt() != d.get("smsCode").asInt()) {
            throw new Fail("El código SMS no es correcto");
        }
        String sig = b.path("signatureBase64").asText();
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(sig.substring(sig.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            throw new Fail("La firma no es válida");
        }
        signatures.put(c.get("ID").asInt(), image);
        c.put("SignPending", 0).put("CanDownload", 1).put("_signedAt", iso(LocalDateTime.now()));
        return ok();
    }

    // ---- the sign-in provider stand-in ----

    synchronized String authorize(Map<String, String> q, String user, String password) {
        ObjectNode u = user(user);
        if (u == null || !u.get("password").asText().equals(password)) {
            return null;
        }
        String code = token();
        codes.put(code, new Code(u.get("user").asText(), q.get("client_id"), q.get("redirect_uri"), q.get("code_challenge"),
                q.getOrDefault("code_challenge_method", "plain")));
        return code;
    }

    synchronized ObjectNode tokenGrant(Map<String, String> f) {
        String user;
        String clientId = f.getOrDefault("client_id", "");
        if ("authorization_code".equals(f.get("grant_type"))) {
            Code c = codes.remove(f.getOrDefault("code", ""));
            if (c == null || !clientId.equals(c.clientId()) || !String.valueOf(c.redirect()).equals(f.get("redirect_uri"))
                    || (c.challenge() != null && !c.challenge().equals(challenge(f.getOrDefault("code_verifier", ""), c.method())))) {
                return M.createObjectNode().put("error", "invalid_grant");
            }
            user = c.user();
        } else if ("refresh_token".equals(f.get("grant_type"))) {
            String[] r = refreshTokens.get(f.getOrDefault("refresh_token", ""));
            if (r == null || !r[1].equals(clientId)) {
                return M.createObjectNode().put("error", "invalid_grant");
            }
            refreshTokens.remove(f.get("refresh_token"));
            user = r[0];
        } else {
            return M.createObjectNode().put("error", "unsupported_grant_type");
        }
        String access = token(), id = token(), refresh = token();
        tokens.put(access, user);
        tokens.put(id, user);
        refreshTokens.put(refresh, new String[]{user, clientId});
        return M.createObjectNode().put("access_token", access).put("id_token", id).put("refresh_token", refresh)
                .put("token_type", "Bearer").put("expires_in", 3600);
    }

    private static String challenge(String verifier, String method) {
        if (!"S256".equals(method)) {
            return verifier;
        }
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(h);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
