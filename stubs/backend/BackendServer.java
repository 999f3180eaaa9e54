// Stand-in for the app's backend (the car-service server and the other hosts the app names), which
// can't be had. A plain HTTP server on 127.0.0.1: start() points the JVM's proxy settings at it, so
// every call of the app reaches it whatever host its URL names (https calls through HttpsTunnel). Answers by the path after the app's
// base, keeps what the app posts in memory for its life, and starts from seed.json beside it.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** First path segments that are an app base (…/Cmp-Car-Web/, …/factoringetfs-web/ …); the route is what follows. */
    private static final List<String> BASES = Arrays.asList("Cmp-Car-Web", "Car-Web", "car-web", "factoringetfs-web");
    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort", "http.nonProxyHosts"};
    private static final String SEED = "stubs/backend/seed.json";
    /** Enterprise fields that the app's UserInfoEntity carries, and that a registration may post. */
    private static final String[] ENT_FIELDS = {"entName", "cityCode", "teamId", "teamName", "insideUseCar", "authentication",
            "sxstatus", "contrac", "address", "telePhone", "linkUser", "linkUserPhone", "email"};

    /** One request as the server saw it: headers, raw body, and the body as JSON (multipart parts become string fields). */
    public static class Req {
        public final Headers headers;
        public final String raw;
        public final JsonObject body;

        Req(Headers headers, String raw, JsonObject body) {
            this.headers = headers;
            this.raw = raw;
            this.body = body;
        }

        /** A body field as text, "" when absent or null. */
        String str(String key) {
            return s(body, key);
        }
    }

    interface Handler {
        Object handle(Req req);
    }

    /** A page that a WebView of the app loads: answered as HTML with this title. */
    static final class Html {
        final String text;

        Html(String title) {
            text = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1></body></html>";
        }
    }

    /** Adds a route (the path after the app's base) to the server's. */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The phone whose latest sign-in issued this token, or null (unknown, or replaced by a later sign-in). */
    String signedIn(String token) {
        String phone = issued.get(token);
        return phone != null && token.equals(currentToken.get(phone)) ? phone : null;
    }

    /** A new id for a record the server makes. */
    String newId() {
        return String.valueOf(nextId++);
    }

    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Req> received = new ConcurrentHashMap<>();
    private final Map<String, String> savedProps = new HashMap<>();
    private HttpServer server;
    private HttpsTunnel tunnel;
    private ExecutorService executor;

    // State for the server's life.
    final JsonObject seed;
    final Map<String, JsonObject> enterprises = new LinkedHashMap<>();
    /** phone → [{entId, role}]; a phone not here belongs to the seed's default enterprise. */
    private final Map<String, JsonArray> members = new HashMap<>();
    /** phone → {realName, sex, authenticate} (seed "people", else made on first use). */
    final Map<String, JsonObject> people = new HashMap<>();
    private int nextId = 2001;
    /** Every token issued → its phone, and phone → the token of its latest sign-in. */
    private final Map<String, String> issued = new HashMap<>();
    private final Map<String, String> currentToken = new HashMap<>();
    /** Unfinished orders (seed "orders"): the order fields of the app's entities plus userPhone and entId. */
    final List<JsonObject> orders = new ArrayList<>();
    /** Orders that have left `orders` once settled, for the lists of past orders. */
    final List<JsonObject> settled = new ArrayList<>();
    /** Messages (seed "messages"): MessageListResEntity's fields plus userId and msgType. */
    final List<JsonObject> messageList = new ArrayList<>();

    public BackendServer() {
        seed = loadSeed();
        for (JsonElement e : seed.getAsJsonArray("enterprises")) {
            enterprises.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject().deepCopy());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("members").entrySet()) {
            members.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy());
        }
        for (Map.Entry<String, JsonElement> e : seed.has("people") ? seed.getAsJsonObject("people").entrySet() : new JsonObject().entrySet()) {
            people.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        }
        for (String key : new String[]{"orders", "messages"}) {
            for (JsonElement e : seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray()) {
                (key.equals("orders") ? orders : messageList).add(e.getAsJsonObject().deepCopy());
            }
        }

        // start and sign-in
        routes.put("advert/findAdRule", r -> ok("result", seed.get("adRules")));
        routes.put("advert/findAd", r -> ok("result", ads(r.str("targetTo"))));
        routes.put("common/getAppMsg", r -> ok("andMsg", seed.get("appPatch")));
        JsonObject patch = seed.getAsJsonObject("appPatch");
        routes.put("file/" + s(patch, "path") + "/" + s(patch, "name"), r -> obj("patchVer", s(patch, "patchVer")));
        routes.put("common/address/getCityLocation", r -> ok("result", seed.get("cities")));
        routes.put("user/sendSmsCode", r -> ok("result", obj("id", newId())));
        routes.put("user/register", r -> ok());
        routes.put("user/queryEntByUser", this::enterprisesOf);
        routes.put("user/queryEntListByUser", this::enterprisesOf);
        routes.put("user/userLogin", r -> login(r.str("userPhone"), r.str("entId")));
        routes.put("user/registerUserCZ", r -> register(r, r.str("phone"), "CZ"));
        routes.put("user/registerUserSX", r -> register(r, r.str("userPhone"), "SX"));
        routes.put("user/getUserInfo", this::userInfo);
        routes.put("user/getIsView", this::isView);
        routes.put("user/isUserAuth", r -> ok("auth", "1".equals(s(person(r.str("userPhone")), "authenticate"))));
        routes.put("user/userAuth", this::userAuth);
        routes.put("pay/balanceQuery", this::balance);
        routes.put("inner/order/isOverdraft", this::overdraft);

        // main screen: order tab, 自驾办公, message tab, the Mine tab's credit row
        routes.put("order/create/unfinishedCarOrder", r -> ok("result", page(unfinishedOrders(r.str("user_phone"), r.str("ent_id")), r.str("page_num"))));
        routes.put("inner/order/getInnerServiceOrder", this::innerServiceOrder);
        routes.put("message/queryMessage", r -> ok("result", page(messages(r.str("userId"), r.str("msgType")), r.str("current"))));
        // a ride's cancel (https for HandleCarService and SendCarActivity)
        routes.put("order/create/getCancelPrice", this::cancelPrice);
        routes.put("order/create/cancelOrder", this::cancelOrder);

        // each area's routes and state
        new Places(this);
        new SelfDrive(this, new Rides(this));
        new Carpool(this);
        new Money(this);
        new Account(this);
    }

    /** Starts on 127.0.0.1 and a free port, and points the JVM's http/https proxy settings at it (https at its tunnel). */
    public synchronized int start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        String port = String.valueOf(port());
        for (String key : PROXY_KEYS) {
            savedProps.put(key, System.getProperty(key));
        }
        tunnel = new HttpsTunnel(executor);
        int httpsPort = tunnel.start(this::exchange);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(httpsPort));
        System.setProperty("http.nonProxyHosts", "");
        return port();
    }

    public synchronized int port() {
        return server.getAddress().getPort();
    }

    /** Stops the server and puts the proxy settings back as they were. */
    public synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        tunnel.stop();
        executor.shutdownNow();
        server = null;
        for (String key : PROXY_KEYS) {
            String old = savedProps.get(key);
            if (old == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, old);
            }
        }
    }

    /** The last request received on a route (e.g. "user/userLogin"), or null; for tests. */
    public Req last(String route) {
        return received.get(route);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String route = route(uri.getPath() == null ? "" : uri.getPath());
            byte[] bytes = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Req req = new Req(ex.getRequestHeaders(), new String(bytes, StandardCharsets.UTF_8), Bodies.withQuery(uri.getRawQuery(), Bodies.parse(type, bytes)));
            received.put(route, req);
            Handler handler = routes.get(route);
            if (handler == null) {
                send(ex, 404, gson.toJson(fail("404", "no such path: " + route)));
                return;
            }
            Object reply;
            synchronized (this) {
                reply = handler.handle(req);
            }
            if (reply instanceof Html) {
                send(ex, 200, "text/html", ((Html) reply).text);
            } else {
                send(ex, 200, gson.toJson(reply));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, gson.toJson(fail("500", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private static String route(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        int slash = p.indexOf('/');
        if (slash > 0 && BASES.contains(p.substring(0, slash))) {
            p = p.substring(slash + 1);
        }
        return p;
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json", json);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- handlers

    private Object enterprisesOf(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement m : memberships(r.str("userPhone"))) {
            JsonObject ent = enterprises.get(s(m.getAsJsonObject(), "entId"));
            list.add(obj("id", s(ent, "id"), "entName", s(ent, "entName")));
        }
        return ok("result", list);
    }

    /** Signs the phone in to entId (or its first enterprise when entId is empty); no code is checked. */
    private Object login(String phone, String entId) {
        if (phone.isEmpty()) {
            return fail("201", "手机号不能为空");
        }
        JsonObject member = member(phone, entId);
        if (member == null) {
            return fail("201", "该用户不属于此企业");
        }
        String token = UUID.randomUUID().toString();
        issued.put(token, phone);
        currentToken.put(phone, token);
        return ok("result", obj("accessToken", token, "userInfo", user(phone, member)));
    }

    /**
     * registerUserCZ (multipart) / registerUserSX: an enterprise with the posted name is created from the seed's
     * newEnterprise[type] with the phone as its manager (or, with a known entId, updated); without a name it signs in.
     */
    private Object register(Req r, String phone, String type) {
        if (r.str("entName").isEmpty()) {
            return login(phone, "");
        }
        JsonObject ent = enterprises.get(r.str("entId"));
        if (ent == null) {
            ent = seed.getAsJsonObject("newEnterprise").getAsJsonObject(type).deepCopy();
            ent.addProperty("id", newId());
            enterprises.put(s(ent, "id"), ent);
            JsonObject member = new JsonObject();
            member.addProperty("entId", s(ent, "id"));
            member.addProperty("role", "1");
            members.computeIfAbsent(phone, k -> new JsonArray()).add(member);
        }
        for (String key : ENT_FIELDS) {
            if (r.body.has(key)) {
                ent.addProperty(key, r.str(key));
            }
        }
        ent.add("application", r.body);
        return login(phone, s(ent, "id"));
    }

    private Object userInfo(Req r) {
        // A token of this server that a later sign-in of the same phone replaced (signed in on another device).
        String token = String.valueOf(r.headers.getFirst("accessToken"));
        if (issued.containsKey(token) && !token.equals(currentToken.get(issued.get(token)))) {
            return fail("201", "登录已失效,您的账号已在其他设备登录");
        }
        JsonObject member = member(r.str("id"), r.str("entId"));
        if (member == null) {
            return fail("201", "用户不存在");
        }
        return ok("result", user(r.str("id"), member));
    }

    /** Real-name check: a name and an 18-digit ID number whose check digit is right pass; the person is then authenticated. */
    private Object userAuth(Req r) {
        String id = r.str("userIdCard").toUpperCase();
        boolean valid = !r.str("userName").trim().isEmpty() && id.matches("\\d{17}[\\dX]");
        if (valid) {
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * weights[i];
            }
            valid = "10X98765432".charAt(sum % 11) == id.charAt(17);
        }
        if (!valid) {
            return ok("auth", false, "msg", "姓名与身份证号不匹配");
        }
        JsonObject p = person(r.str("userPhone"));
        p.addProperty("realName", r.str("userName").trim());
        p.addProperty("authenticate", "1");
        return ok("auth", true);
    }

    private Object isView(Req r) {
        JsonObject ent = enterprises.get(r.str("entId"));
        if (ent == null) {
            return fail("201", "企业不存在");
        }
        return ok("result", obj("isview", money(ent) > 0 ? "0" : "1", "content", s(seed, "activateContent")));
    }

    private Object balance(Req r) {
        JsonObject ent = enterprises.get(r.str("entId"));
        if (ent == null) {
            return fail("201", "企业不存在");
        }
        return ok("entId", s(ent, "id"), "limitAmt", ent.get("limitAmt").getAsDouble(), "result", Arrays.asList(
                obj("accType", "ye", "balance", s(ent, "balance"), "accNo", "", "lateFees", "0",
                        "BillDate", "", "RepaymentDate", "", "CreditAmount", "0"),
                obj("accType", "xy", "balance", s(ent, "creditBalance"), "accNo", "", "lateFees", "0",
                        "BillDate", s(ent, "billDate"), "RepaymentDate", s(ent, "repaymentDate"),
                        "CreditAmount", s(ent, "creditAmount"))));
    }

    /** An order may be placed while the enterprise's cash plus unused credit is above zero. */
    private Object overdraft(Req r) {
        JsonObject ent = enterprises.get(r.str("entId"));
        if (ent == null) {
            return fail("201", "企业不存在");
        }
        return money(ent) > 0 ? ok() : fail("201", "企业账户余额不足,请先充值");
    }

    // ---- state helpers

    private JsonArray memberships(String phone) {
        JsonArray list = members.get(phone);
        if (list == null) {
            list = new JsonArray();
            JsonObject m = new JsonObject();
            m.addProperty("entId", s(seed, "defaultEntId"));
            m.addProperty("role", s(seed, "defaultRole"));
            list.add(m);
        }
        return list;
    }

    /** The phone's membership of entId (its first one when entId is empty), or null. */
    JsonObject member(String phone, String entId) {
        for (JsonElement m : memberships(phone)) {
            if (entId.isEmpty() || entId.equals(s(m.getAsJsonObject(), "entId"))) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject person(String phone) {
        return people.computeIfAbsent(phone, k -> {
            JsonObject p = new JsonObject();
            p.addProperty("realName", "");
            p.addProperty("sex", "");
            p.addProperty("authenticate", "0");
            return p;
        });
    }

    /** The app's UserInfoEntity for a phone in one enterprise; the userId is the phone. */
    Map<String, Object> user(String phone, JsonObject member) {
        JsonObject p = person(phone);
        JsonObject ent = enterprises.get(s(member, "entId"));
        Map<String, Object> user = obj("userId", phone, "phone", phone, "realName", s(p, "realName"), "sex", s(p, "sex"),
                "authenticate", s(p, "authenticate"), "role", s(member, "role"), "entId", s(ent, "id"),
                "locked", member.has("locked") ? s(member, "locked") : "0", "deleteStatus", "0");
        for (String key : ENT_FIELDS) {
            user.put(key, s(ent, key));
        }
        return user;
    }

    private List<Object> unfinishedOrders(String phone, String entId) {
        List<Object> list = new ArrayList<>();
        for (JsonObject o : orders) {
            if (phone.equals(s(o, "userPhone")) && entId.equals(s(o, "entId")) && !"400".equals(s(o, "orderStatus"))) {
                list.add(pick(o, "orderId", "departureTime", "startAddress", "endAddress", "passengerName", "innerCarModelName", "orderStatusName"));
            }
        }
        return list;
    }

    /** The phone's self-drive (私车订单) order in service, as CheckSelfDriverServiceOrderResult; another code when none. */
    private Object innerServiceOrder(Req r) {
        for (JsonObject o : orders) {
            if (r.str("user_phone").equals(s(o, "userPhone")) && "私车订单".equals(s(o, "innerCarModelName"))) {
                Map<String, Object> reply = ok();
                reply.putAll(pick(o, "orderId", "flat", "flng", "city", "carTypeCode", "tlat", "tlng", "endName"));
                return reply;
            }
        }
        return fail("201", "没有服务中的私车订单");
    }

    JsonObject order(String orderId) {
        for (JsonObject o : orders) {
            if (orderId.equals(s(o, "orderId"))) {
                return o;
            }
        }
        return null;
    }

    /** Free until a driver has taken the order (200 待应答), and then the app sends no cancelOrder, so this cancels it; then the seed's empty-ride fee; not once the ride has begun. */
    private Object cancelPrice(Req r) {
        JsonObject o = order(r.str("order_id"));
        if (o == null || !r.str("user_phone").equals(s(o, "userPhone"))) {
            return fail("201", "订单不存在");
        }
        switch (s(o, "orderStatus")) {
            case "200":
                cancel(o);
                return ok("order_id", s(o, "orderId"), "cancel_order_amount", "0");
            case "210":
                return ok("order_id", s(o, "orderId"), "cancel_order_amount", s(seed, "cancelFee"));
            default:
                return fail("201", "订单当前状态不能取消");
        }
    }

    private Object cancelOrder(Req r) {
        JsonObject o = order(r.str("order_id"));
        if (o == null || !r.str("user_phone").equals(s(o, "userPhone"))) {
            return fail("201", "订单不存在");
        }
        if (!"200".equals(s(o, "orderStatus")) && !"210".equals(s(o, "orderStatus"))) {
            return fail("201", "订单当前状态不能取消");
        }
        cancel(o);
        return ok();
    }

    private static void cancel(JsonObject o) {
        o.addProperty("orderStatus", "400");
        o.addProperty("orderStatusName", "已取消");
    }

    private List<Object> messages(String userId, String msgType) {
        List<Object> list = new ArrayList<>();
        for (JsonObject m : messageList) {
            if (userId.equals(s(m, "userId")) && msgType.equals(s(m, "msgType"))) {
                list.add(pick(m, "msgTitle", "createTime", "msgContent", "templateType", "imgPath", "subtitle", "status",
                        "audiStatus", "audiId", "linkType", "cipherCode", "linkURL"));
            }
        }
        return list;
    }

    static Map<String, Object> pick(JsonObject o, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : keys) {
            m.put(key, s(o, key));
        }
        return m;
    }

    static double money(JsonObject ent) {
        return Double.parseDouble(s(ent, "balance")) + Double.parseDouble(s(ent, "creditBalance"));
    }

    private JsonElement ads(String targetTo) {
        JsonObject ads = seed.getAsJsonObject("ads");
        return ads.has(targetTo) ? ads.get(targetTo) : new JsonArray();
    }

    /** Items of page pageNum (1-based, 10 a page) of a list; for the paged queries. */
    static <T> List<T> page(List<T> all, String pageNum) {
        int from = (Math.max(1, pageNum.isEmpty() ? 1 : Integer.parseInt(pageNum)) - 1) * 10;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    // ---- replies

    /** A reply with code "200", a msg, and the given top-level fields (name, value, …). */
    static Map<String, Object> ok(Object... fields) {
        Map<String, Object> m = obj("code", "200", "msg", "操作成功");
        m.putAll(obj(fields));
        return m;
    }

    static Map<String, Object> fail(String code, String msg) {
        return obj("code", code, "msg", msg);
    }

    static Map<String, Object> obj(Object... fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            m.put((String) fields[i], fields[i + 1]);
        }
        return m;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    /** seed.json from the classpath (backend/seed.json) or from stubs/backend/ under the working directory or a parent of it. */
    private static JsonObject loadSeed() {
        try {
            InputStream in = BackendServer.class.getResourceAsStream("seed.json");
            for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); in == null && dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, SEED);
                if (f.isFile()) {
                    in = Files.newInputStream(f.toPath());
                }
            }
            if (in == null) {
                throw new IllegalStateException(SEED + " not found from " + System.getProperty("user.dir"));
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
