/*
 * Replacement for the app's own server, which cannot be had here. It answers every path the app
 * calls, in the JSON its entity classes read, from memory: users by token, plan logs by user and
 * type, orders, uploads. Presets (countdown days) and member prices come from the data files
 * presets.json and prices.json next to it (stubs/server/resources). JDK HttpServer + Gson.
 * Run: main([port]) (default 8123, until killed); tests: start(port) ... stop().
 */
package com.galrarel.pomodoro.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerReplacement {

    /** 非会员最多保存的倒数日个数 */
    static final int COUNTDOWN_LIMIT = 3;
    /** the sign-in stand-in's token: "onekey:" + the device's phone digits */
    private static final Pattern ONEKEY_TOKEN = Pattern.compile("onekey:(\\d+)");
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final String base;
    private final JsonObject presets = load("/presets.json").getAsJsonObject();
    private final JsonArray prices = load("/prices.json").getAsJsonArray();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final List<PlanLog> logs = new ArrayList<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextUserId = 10001, nextLogId = 1, nextOrderNo = 1;
    private int versionCode = 1;
    private String versionName = "1.0", versionNotes = "";

    static class User {
        String id, phone, token, nickname;
        long regTime, dueTime;
        int vtype;
    }

    /** one plan log; the fields are the JSON keys of getUserPlanlog's info items */
    public static class PlanLog {
        public String id, type, title, status, timeFinish, ctime;
        public int shichang;
        transient String phone;
    }

    static class Order {
        String orderNo, phone;
        JsonObject price;
        boolean paid;
    }

    private ServerReplacement(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + port;
        http.createContext("/", this::handle);
    }

    public static ServerReplacement start(int port) {
        try {
            ServerReplacement server = new ServerReplacement(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        start(port);
        System.out.println("ServerReplacement listening on http://127.0.0.1:" + port);
    }

    // ---- test hooks ----

    /** the version getVersion reports (default 1 / "1.0", the app's own) */
    public synchronized void setVersion(int code, String name, String notes) {
        versionCode = code;
        versionName = name;
        versionNotes = notes;
    }

    /** the bytes stored by an OSS-style PUT of path ("/bucket/key"), or null */
    public synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    /** a user's logs of one type (null = all types), newest first */
    public synchronized List<PlanLog> logs(String phone, String type) {
        List<PlanLog> list = new ArrayList<>();
        for (int i = logs.size() - 1; i >= 0; i--) {
            PlanLog log = logs.get(i);
            if (log.phone.equals(phone) && (type == null || type.equals(log.type))) {
                list.add(log);
            }
        }
        return list;
    }

    /** a user's membership end "yyyy-MM-dd HH:mm:ss", or null for an unknown phone */
    public synchronized String dueTime(String phone) {
        User user = usersByPhone.get(phone);
        return user == null ? null : format(user.dueTime);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (method.equals("POST") && (path.startsWith("/Newtool/") || path.startsWith("/Apis/"))) {
                JsonObject req;
                try {
                    JsonElement parsed = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    req = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    req = new JsonObject();
                }
                JsonObject answer;
                synchronized (this) {
                    answer = api(path, req, ex.getRemoteAddress().getAddress().getHostAddress());
                }
                if (answer == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else if (method.equals("GET") && path.startsWith("/policy/") && POLICIES.containsKey(path.substring(8))) {
                String[] page = POLICIES.get(path.substring(8));
                send(ex, 200, "text/html; charset=utf-8", html(page[0], page[1]));
            } else if (method.equals("GET") && path.startsWith("/invite/")) {
                send(ex, 200, "text/html; charset=utf-8", html("邀请", "你的好友邀请你一起用番茄钟专注学习，下载 App 即可开始。"));
            } else if (method.equals("PUT") && path.indexOf('/', 1) > 1) {
                // OSS-style upload: PUT /<bucket>/<key>
                synchronized (this) {
                    uploads.put(path, body);
                }
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                    md5.append(String.format("%02X", b));
                }
                ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
                send(ex, 200, null, new byte[0]);
            } else if (method.equals("GET") && upload(path) != null) {
                send(ex, 200, "application/octet-stream", upload(path));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    // ---- the app's API: answers {"code","msg","info"}; null = unknown path ----

    private JsonObject api(String path, JsonObject req, String remoteIp) {
        switch (path) {
            case "/Newtool/Wtypro/oneKeyLogin":
                return login(req);
            case "/Newtool/Wtypro/getIp": {
                JsonObject info = new JsonObject();
                info.addProperty("ip", remoteIp);
                return answer(1, "ok", info);
            }
            case "/Newtool/Wtypro/getVersion": {
                JsonObject info = new JsonObject();
                info.addProperty("versionCode", versionCode);
                info.addProperty("versionName", versionName);
                info.addProperty("content", versionNotes);
                info.addProperty("url", base + "/download");
                return answer(1, "ok", info);
            }
            case "/Newtool/Wtypro/getMemberPrices": {
                // prices are public: shown before login too
                JsonObject info = new JsonObject();
                info.add("personalvip", prices.deepCopy());
                return answer(1, "ok", info);
            }
            case "/Newtool/Wtypro/payNotify":
                return payNotify(req);
            case "/Apis/Plan/getGnsetData":
                return presets(str(req, "type"));
            case "/Newtool/Wtypro/addOpenApp":
                if (str(req, "userToken") == null) {
                    return answer(1, "ok", null);
                }
                break;
            case "/Newtool/Wtypro/obtainUserInfo":
            case "/Newtool/Wtypro/createOrder":
            case "/Apis/Plan/addPlanlog":
            case "/Apis/Plan/getUserPlanlog":
            case "/Apis/Plan/delUserPlanlog":
                break;
            default:
                return null;
        }

        // the rest need a signed-in user
        String token = str(req, "userToken");
        User user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            JsonObject answer = token == null ? answer(0, "请先登录", null) : answer(-1, "登录已失效，请重新登录", null);
            if (path.equals("/Apis/Plan/getUserPlanlog")) {
                answer.add("info", new JsonArray());
            }
            return answer;
        }
        switch (path) {
            case "/Newtool/Wtypro/addOpenApp":
                return answer(1, "ok", null);
            case "/Newtool/Wtypro/obtainUserInfo":
                return userInfo(user);
            case "/Newtool/Wtypro/createOrder":
                return createOrder(user, req);
            case "/Apis/Plan/addPlanlog":
                return addPlanlog(user, req);
            case "/Apis/Plan/getUserPlanlog": {
                JsonArray info = new JsonArray();
                for (PlanLog log : logs(user.phone, str(req, "type"))) {
                    info.add(gson.toJsonTree(log));
                }
                return answer(1, "ok", info);
            }
            default: // delUserPlanlog
                String logid = str(req, "logid");
                for (PlanLog log : logs) {
                    if (log.phone.equals(user.phone) && log.id.equals(logid)) {
                        logs.remove(log);
                        return answer(1, "删除成功", null);
                    }
                }
                return answer(0, "记录不存在", null);
        }
    }

    private JsonObject login(JsonObject req) {
        String accessToken = str(req, "accessToken");
        Matcher m = ONEKEY_TOKEN.matcher(accessToken == null ? "" : accessToken);
        if (!m.matches()) {
            return answer(0, "登录失败", null);
        }
        String phone = m.group(1);
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User();
            user.id = String.valueOf(nextUserId++);
            user.phone = phone;
            user.token = UUID.randomUUID().toString().replace("-", "");
            user.nickname = "普通用户" + phone.substring(Math.max(0, phone.length() - 4));
            user.regTime = System.currentTimeMillis();
            user.dueTime = user.regTime; // never a member until a paid order
            usersByPhone.put(phone, user);
            usersByToken.put(user.token, user);
        }
        JsonObject info = new JsonObject();
        info.addProperty("userToken", user.token);
        info.addProperty("phone", phone);
        return answer(1, "登录成功", info);
    }

    private JsonObject userInfo(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("id", user.id);
        info.addProperty("nickname", user.nickname);
        info.addProperty("headTmg", "");
        info.addProperty("phone", Base64.getEncoder().encodeToString(user.phone.getBytes(StandardCharsets.UTF_8)));
        info.addProperty("invitationUrl", base + "/invite/" + user.id);
        info.addProperty("vtype", user.vtype);
        info.addProperty("dueTime", format(user.dueTime));
        info.addProperty("regTime", format(user.regTime));
        return answer(1, "", info);
    }

    private JsonObject createOrder(User user, JsonObject req) {
        JsonObject price = null;
        for (JsonElement e : prices) {
            if (e.getAsJsonObject().get("id").getAsString().equals(str(req, "id"))) {
                price = e.getAsJsonObject();
            }
        }
        if (price == null) {
            return answer(0, "价格不存在", null);
        }
        String status = "wx".equals(str(req, "payType")) ? "wxStatus" : "zfb".equals(str(req, "payType")) ? "zfbStatus" : "hf".equals(str(req, "payType")) ? "hfStatus" : null;
        if (status == null || !price.get(status).getAsBoolean()) {
            return answer(0, "不支持的支付方式", null);
        }
        Order order = new Order();
        order.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrderNo++);
        order.phone = user.phone;
        order.price = price;
        orders.put(order.orderNo, order);
        JsonObject info = new JsonObject();
        info.addProperty("orderNo", order.orderNo);
        return answer(1, "ok", info);
    }

    /** the payment provider's notice: a paid order extends the buyer's membership */
    private JsonObject payNotify(JsonObject req) {
        Order order = orders.get(str(req, "orderNo"));
        if (order == null) {
            return answer(0, "订单不存在", null);
        }
        if (!req.has("paid") || !req.get("paid").getAsBoolean()) {
            return answer(0, "未支付", null);
        }
        if (!order.paid) {
            order.paid = true;
            User user = usersByPhone.get(order.phone);
            user.dueTime = Math.max(System.currentTimeMillis(), user.dueTime) + order.price.get("day").getAsInt() * DAY;
            user.vtype = order.price.get("vtype").getAsInt();
        }
        return answer(1, "ok", null);
    }

    private JsonObject addPlanlog(User user, JsonObject req) {
        String type = str(req, "type");
        if (type == null) {
            return answer(0, "缺少类型", null);
        }
        if (type.equals("倒数日") && user.dueTime <= System.currentTimeMillis()
                && logs(user.phone, type).size() >= COUNTDOWN_LIMIT) {
            return answer(0, "非会员倒数日不能超过" + COUNTDOWN_LIMIT + "个，开通会员可添加更多", null);
        }
        PlanLog log = new PlanLog();
        log.id = String.valueOf(nextLogId++);
        log.phone = user.phone;
        log.type = type;
        log.title = str(req, "title");
        log.shichang = req.has("shichang") && !req.get("shichang").isJsonNull() ? req.get("shichang").getAsInt() : 0;
        log.status = str(req, "status");
        log.timeFinish = str(req, "timeFinish");
        if (log.timeFinish != null && log.timeFinish.length() == 10) {
            log.timeFinish += " 00:00:00"; // a day alone means its start
        }
        log.ctime = format(System.currentTimeMillis());
        logs.add(log);
        JsonObject info = new JsonObject();
        info.addProperty("id", log.id);
        return answer(1, "添加成功", info);
    }

    /** preset entries of one type; a countdown day's date is its next yearly occurrence (today included), nearest first */
    private JsonObject presets(String type) {
        List<JsonObject> items = new ArrayList<>();
        if (type != null && presets.has(type)) {
            Calendar today = Calendar.getInstance();
            String year = String.valueOf(today.get(Calendar.YEAR));
            String todayText = new SimpleDateFormat("yyyy-MM-dd").format(today.getTime());
            for (JsonElement e : presets.getAsJsonArray(type)) {
                String date = year + "-" + e.getAsJsonObject().get("day").getAsString();
                if (date.compareTo(todayText) < 0) {
                    date = (today.get(Calendar.YEAR) + 1) + date.substring(4);
                }
                JsonObject item = new JsonObject();
                item.addProperty("title", e.getAsJsonObject().get("title").getAsString());
                item.addProperty("content", date);
                items.add(item);
            }
            items.sort(Comparator.comparing(item -> item.get("content").getAsString())); // nearest first
        }
        JsonArray info = new JsonArray();
        items.forEach(info::add);
        return answer(1, "ok", info);
    }

    // ---- small helpers ----

    private static JsonObject answer(int code, String msg, JsonElement info) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (info != null) {
            answer.add("info", info);
        }
        return answer;
    }

    private static String str(JsonObject req, String key) {
        JsonElement e = req.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static JsonElement load(String resource) {
        try (InputStreamReader in = new InputStreamReader(ServerReplacement.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static final Map<String, String[]> POLICIES = Map.of(
            "user", new String[]{"用户协议", "欢迎使用番茄钟。使用本应用即表示你同意按本协议使用专注计时、计划、倒数日和锁机等功能；请勿利用本应用从事违法活动。"},
            "privacy", new String[]{"隐私政策", "我们只收集登录所需的手机号，以及你主动保存的专注记录、计划和倒数日，用于在设备间同步；不会向第三方出售你的信息。"},
            "vip", new String[]{"会员服务协议", "会员在有效期内可使用全部功能（更多倒数日、计划提醒、删除和编辑等）。会员为虚拟服务，开通后不支持退款；到期后可续费。"});

    private static byte[] html(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
