package com.peldenia.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend server (the real one can't be had here): a small HTTP server on
 * 127.0.0.1 that keeps its state in memory, seeded from backend-seed.json beside it, and answers
 * the app's methods. A request is a JSON {"method", "params"} posted to a path such as
 * "app/v1/duser", with the user's "token" and "phone" as headers; the answer is
 * {"code", "msg", "obj"}, code "000" for success. Uploads go to "app/upload" and are served back
 * under "files/". SMS codes are written to the console (the phone network is a host).
 * Run: java ... com.peldenia.backend.BackendServer [port]
 */
public class BackendServer {
    private static final Gson GSON = new Gson();
    private static final long SMS_VALID_MS = 5 * 60 * 1000;

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> usersByPhone = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    public BackendServer(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : data.getAsJsonArray("users")) {
            usersByPhone.put(str(user.getAsJsonObject(), "uid"), user.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("backend stand-in on " + server.url());
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The address the app's server setting takes, ending with "/".
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The code last sent to this phone, as the console shows it.
     */
    public synchronized String smsCode(String phone) {
        String[] sent = smsCodes.get(phone);
        return sent == null ? null : sent[0];
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // The raw target: a path starting "//" would otherwise be read as a host.
        String path = exchange.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/+", "/");
        byte[] body = readAll(exchange.getRequestBody());
        try {
            int files = path.indexOf("/files/");
            if (files >= 0) {
                serveFile(exchange, path.substring(files + "/files/".length()));
                return;
            }
            int app = path.indexOf("/app/");
            String service = app < 0 ? path : path.substring(app + 1);
            JsonObject answer;
            if (service.equals("app/upload")) {
                answer = upload(exchange, body);
            } else {
                JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonElement params = request.get("params");
                Call call = new Call(service, str(request, "method"),
                        params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject(),
                        user(exchange.getRequestHeaders().getFirst("token")), base(exchange));
                answer = ok(dispatch(call));
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Failure f) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", f.code);
            answer.addProperty("msg", f.getMessage());
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * An answer other than "000", with the message the app shows.
     */
    static class Failure extends RuntimeException {
        final String code;

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Call {
        final String service;
        final String method;
        final JsonObject params;
        final JsonObject user;
        final String base;

        Call(String service, String method, JsonObject params, JsonObject user, String base) {
            this.service = service;
            this.method = method;
            this.params = params;
            this.user = user;
            this.base = base;
        }

        JsonObject user() {
            if (user == null) {
                throw new Failure("10007", "请先登录");
            }
            return user;
        }

        String param(String name) {
            JsonElement value = params.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        int intParam(String name, int def) {
            String value = param(name);
            return value == null ? def : (int) Double.parseDouble(value);
        }
    }

    private JsonElement dispatch(Call c) {
        switch (c.service + "/" + c.method) {
            case "app/sms/smsvalidator":
                return sendSms(c.param("uid"));
            case "app/sms/smsvcodevalidate":
                return object("validateresult", checkSms(c.param("uid"), c.param("vcode"), false));
            case "app/v1/user/cellphoneisavailable":
                return object("isavailable", usersByPhone.containsKey(c.param("uid")) ? 0 : 1);
            case "app/v1/duser/dregisterpwd":
                return register(c);
            case "app/v1/duser/dlogin":
                return login(c);
            case "app/v1/duser/ddatauditing":
                return saveProfile(c);
            case "app/v1/duser/ddatauditinglist":
                return profile(c.user());
            case "app/v1/duser/docinfo":
                return docInfo(c.user());
            case "app/v1/duser/getonlinestate":
                return object("online", str(c.user(), "online"));
            case "app/v1/duser/setonlinestate":
                c.user().addProperty("online", "1".equals(c.param("online")) ? "1" : "0");
                return JsonNull.INSTANCE;
            case "app/v1/duser/goodatlist":
                return data.get("goodat");
            case "app/v1/duser/shareinfo":
                return shareInfo(c);
            case "app/v1/healthy/categorylist":
                return data.get("categories");
            case "app/v1/healthy/healthlist":
                return healthList(c);
            case "app/v1/healthy/search":
                return search(c);
            case "app/v1/healthy/addclicknum":
                return addClick(c.param("rid"));
            case "app/v1/live/queryliveandvideo":
                return liveAndVideo(c);
            case "app/v1/live/getlivedetail":
                return find("lives", "id", c.param("liveid"), "该直播不存在");
            case "app/v1/order/newslist":
                return absolute(data.get("banners").deepCopy(), c.base);
            case "app/v1/order/guidancelistv3":
                return page(open(data.getAsJsonArray("quickasks")), c.intParam("pageno", 1) - 1, c.intParam("pagesize", 2));
            case "app/v1/order/guidancelistcountv3":
                return object("count", open(data.getAsJsonArray("quickasks")).size());
            case "app/v1/order/checksogouorderstatus":
                return checkQuickAsk(c.param("servicedetailid"));
            case "app/v1/order/dtodoservicelist":
                return object("list", absolute(data.get("conversations").deepCopy(), c.base));
            case "app/v1/order/promptpanel":
                return absolute(data.get("redpackage").deepCopy(), c.base);
            case "app/v1/order/dorderdetaillist":
                return orderDetail(c.param("rid"));
            case "app/v1/order/dorderlist":
                return orders(c);
            case "app/v1/message/unreadcount":
                return new JsonPrimitive(unread(c.user()));
            case "app/v1/message/messagelist":
                return messages(c.user());
            case "app/v1/message/readall":
                c.user().add("readmessages", ids(data.getAsJsonArray("messages")));
                return new JsonPrimitive(0);
            case "app/v1/reserve/getreservation":
                return reservation(c.param("id"));
            case "app/v1/reserve/makereservation":
                return makeReservation(c);
            case "app/v1/followup/dsteptag":
                return stepTag(c);
            case "app/v1/template/templatelist":
                return templates(c.param("did"));
            case "app/v1/template/attendtemplate":
                return attendTemplates(c);
            case "app/v1/template/addtemplate":
                return addTemplate(c);
            case "app/v1/consultation/cjudgeroomstatus":
                return object("status", str(room(c.param("serviceid")), "status"));
            case "app/v1/consultation/cgetroomnumandstatus":
                return liveRoom(c);
            case "app/v1/consultation/crejectroom":
                room(c.param("serviceid")).addProperty("status", "0");
                return JsonNull.INSTANCE;
            default:
                throw new Failure("99999", "未知的接口 " + c.service + " " + c.method);
        }
    }

    private JsonElement sendSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Failure("10022", "手机号码不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_VALID_MS), "0"});
        System.out.println("[sms] " + phone + " 验证码 " + code);
        return JsonNull.INSTANCE;
    }

    /**
     * 1 right, 0 wrong, 2 expired. A right code is remembered for the registration that follows.
     */
    private int checkSms(String phone, String code, boolean consume) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || code == null || !sent[0].equals(code)) {
            return 0;
        }
        if (System.currentTimeMillis() > Long.parseLong(sent[1])) {
            return 2;
        }
        if (consume) {
            smsCodes.remove(phone);
        }
        return 1;
    }

    /**
     * What the server keeps about a user under a key, as JSON; null when nothing.
     */
    public synchronized String userState(String phone, String key) {
        JsonObject user = usersByPhone.get(phone);
        return user == null || !user.has(key) ? null : GSON.toJson(user.get(key));
    }

    /**
     * Makes a code sent to the phone expire now.
     */
    public synchronized void expireSms(String phone) {
        String[] sent = smsCodes.get(phone);
        if (sent != null) {
            sent[1] = "0";
        }
    }

    private JsonElement register(Call c) {
        String phone = c.param("uid");
        if (usersByPhone.containsKey(phone)) {
            throw new Failure("10001", "该手机号已经注册过了");
        }
        if (checkSms(phone, c.param("vcode"), true) != 1) {
            throw new Failure("10002", "验证码不正确或已失效");
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", phone);
        user.addProperty("userid", String.valueOf(++nextId));
        user.addProperty("pwd", c.param("pwd"));
        user.addProperty("status", "0");
        user.addProperty("doctornum", String.format("LS%06d", nextId));
        user.addProperty("online", "0");
        user.add("profile", new JsonObject());
        data.getAsJsonArray("users").add(user);
        usersByPhone.put(phone, user);
        return session(user);
    }

    private JsonElement login(Call c) {
        JsonObject user = usersByPhone.get(c.param("uid"));
        if (user == null || c.param("pwd") == null || !c.param("pwd").equalsIgnoreCase(str(user, "pwd"))) {
            throw new Failure("10003", "手机号或密码不正确");
        }
        return session(user);
    }

    private JsonObject session(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString());
        user.addProperty("logintime", String.valueOf(System.currentTimeMillis()));
        JsonObject session = new JsonObject();
        for (String key : Arrays.asList("uid", "userid", "token", "status", "logintime", "doctornum")) {
            session.add(key, user.get(key));
        }
        return session;
    }

    private JsonObject user(String token) {
        if (token == null) {
            return null;
        }
        for (JsonObject user : usersByPhone.values()) {
            if (token.equals(str(user, "token"))) {
                return user;
            }
        }
        return null;
    }

    /**
     * Saves what the request holds into the user's profile. A change that needs an audit puts the
     * lawyer under audit.
     */
    private JsonElement saveProfile(Call c) {
        JsonObject user = c.user();
        JsonObject profile = user.getAsJsonObject("profile");
        for (Map.Entry<String, JsonElement> e : c.params.entrySet()) {
            profile.add("lawyerOffice".equals(e.getKey()) ? "hospname" : e.getKey(), e.getValue());
        }
        if ("1".equals(c.param("isneedaudit"))) {
            user.addProperty("status", "1");
        }
        return profile(user);
    }

    private JsonObject profile(JsonObject user) {
        JsonObject profile = user.getAsJsonObject("profile").deepCopy();
        profile.add("status", user.get("status"));
        return profile;
    }

    private JsonObject docInfo(JsonObject user) {
        JsonObject profile = user.getAsJsonObject("profile");
        JsonObject info = new JsonObject();
        for (String key : Arrays.asList("uid", "userid", "status", "doctornum", "incomestatus", "servicestatus", "freeclinicstatus")) {
            info.add(key, user.get(key));
        }
        info.add("name", profile.get("name"));
        info.add("headphoto", profile.get("headphoto"));
        return info;
    }

    private JsonElement shareInfo(Call c) {
        JsonObject user = c.user();
        String name = str(user.getAsJsonObject("profile"), "name");
        JsonObject share = new JsonObject();
        share.addProperty("title", (name == null ? "" : name) + "律师的名片");
        share.addProperty("content", "执业证号 " + str(user, "doctornum") + "，欢迎咨询");
        share.addProperty("linkUrl", c.base + "card/" + str(user, "doctornum"));
        share.addProperty("imgUrl", c.base + "files/" + str(user.getAsJsonObject("profile"), "headphoto"));
        return share;
    }

    private JsonElement healthList(Call c) {
        String category = c.param("categoryid");
        JsonArray matches = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("healthy")) {
            if (category == null || category.equals(str(item.getAsJsonObject(), "categoryid"))) {
                matches.add(item);
            }
        }
        return absolute(page(matches, c.intParam("page", 0), c.intParam("size", 10)).deepCopy(), c.base);
    }

    /**
     * The live classes and videos of a category, pages from 1.
     */
    private JsonElement liveAndVideo(Call c) {
        JsonArray matches = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("healthy")) {
            JsonObject o = item.getAsJsonObject();
            if (!"article".equals(str(o, "type")) && (c.param("categoryid") == null || c.param("categoryid").equals(str(o, "categoryid")))) {
                JsonObject detail = new JsonObject();
                detail.add("id", o.get("id"));
                detail.add("title", o.get("describe"));
                matches.add(detail);
            }
        }
        return page(matches, c.intParam("pageno", 1) - 1, c.intParam("pagesize", 10));
    }

    private JsonElement search(Call c) {
        String keyword = c.param("keyword");
        JsonArray matches = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("healthy")) {
            JsonObject o = item.getAsJsonObject();
            if (keyword != null && (String.valueOf(str(o, "describe")).contains(keyword)
                    || String.valueOf(str(o, "categoryname")).contains(keyword))) {
                matches.add(item);
            }
        }
        return absolute(matches.deepCopy(), c.base);
    }

    private JsonElement addClick(String rid) {
        JsonObject item = find("healthy", "id", rid, "内容不存在");
        String watch = str(item, "watchnum");
        item.addProperty("watchnum", String.valueOf(watch == null || !watch.matches("\\d+") ? 1 : Integer.parseInt(watch) + 1));
        return JsonNull.INSTANCE;
    }

    private JsonArray open(JsonArray quickAsks) {
        JsonArray open = new JsonArray();
        for (JsonElement ask : quickAsks) {
            if (!"1".equals(str(ask.getAsJsonObject(), "grabbed"))) {
                open.add(ask);
            }
        }
        return open;
    }

    private JsonElement checkQuickAsk(String serviceDetailId) {
        JsonObject ask = find("quickasks", "serviceDetailId", serviceDetailId, "该咨询不存在");
        if ("1".equals(str(ask, "grabbed"))) {
            throw new Failure("20001", "该咨询已被其他律师接单");
        }
        return JsonNull.INSTANCE;
    }

    /**
     * The lawyer's orders of one group: "progress" (status 0 or 1), "completion" (2 or 4) or
     * "chargeback" (3), ten to a page from page 1.
     */
    private JsonElement orders(Call c) {
        String group = c.param("status");
        JsonArray matches = new JsonArray();
        for (JsonElement order : data.getAsJsonArray("orders")) {
            String status = str(order.getAsJsonObject(), "servicestatus");
            boolean in = "progress".equals(group) ? "0".equals(status) || "1".equals(status)
                    : "completion".equals(group) ? "2".equals(status) || "4".equals(status)
                    : "chargeback".equals(group) && "3".equals(status);
            if (in) {
                matches.add(order);
            }
        }
        return object("value", page(matches, c.intParam("pageno", 1) - 1, 10));
    }

    /**
     * An order by its rid, or a quick ask by its service detail id, as an order not yet started.
     */
    private JsonElement orderDetail(String rid) {
        for (JsonElement order : data.getAsJsonArray("orders")) {
            if (rid != null && rid.equals(str(order.getAsJsonObject(), "rid"))) {
                return order;
            }
        }
        JsonObject ask = find("quickasks", "serviceDetailId", rid, "订单不存在");
        JsonObject detail = new JsonObject();
        detail.addProperty("rid", rid);
        detail.addProperty("servicecode", "sogou");
        detail.addProperty("servicename", "快速咨询");
        detail.addProperty("servicestatus", "0");
        detail.add("patientname", ask.get("patientName"));
        detail.addProperty("orderno", rid);
        detail.addProperty("orderdate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new java.util.Date(ask.get("time").getAsLong())));
        return detail;
    }

    private int unread(JsonObject user) {
        JsonArray read = user.has("readmessages") ? user.getAsJsonArray("readmessages") : new JsonArray();
        int count = 0;
        for (JsonElement message : data.getAsJsonArray("messages")) {
            if (!read.contains(message.getAsJsonObject().get("id"))) {
                count++;
            }
        }
        return count;
    }

    private JsonElement messages(JsonObject user) {
        JsonArray read = user.has("readmessages") ? user.getAsJsonArray("readmessages") : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement message : data.getAsJsonArray("messages")) {
            JsonObject copy = message.getAsJsonObject().deepCopy();
            copy.addProperty("read", read.contains(copy.get("id")) ? "1" : "0");
            list.add(copy);
        }
        return list;
    }

    private JsonElement reservation(String id) {
        JsonObject reservations = data.getAsJsonObject("reservations");
        return reservations.has(id) ? reservations.get(id) : new JsonObject();
    }

    private JsonElement makeReservation(Call c) {
        JsonObject reservation = c.params.getAsJsonObject("reservation");
        for (String key : Arrays.asList("name", "tel", "address", "reserveTime", "desc")) {
            if (reservation == null || str(reservation, key) == null || str(reservation, key).isEmpty()) {
                throw new Failure("30001", "预约信息不完整");
            }
        }
        reservation.addProperty("lawyerid", c.param("lawyerid"));
        data.getAsJsonObject("reservations").add(c.param("serviceid"), reservation);
        return JsonNull.INSTANCE;
    }

    private JsonElement stepTag(Call c) {
        String tag = c.param("doctortag");
        if (tag == null || tag.trim().isEmpty()) {
            throw new Failure("40001", "备注不能为空");
        }
        data.getAsJsonObject("steptags").addProperty(c.param("stepid"), tag);
        return JsonNull.INSTANCE;
    }

    private JsonElement templates(String did) {
        JsonObject all = data.getAsJsonObject("templates");
        return all.has(did) ? all.get(did) : new JsonArray();
    }

    private JsonElement attendTemplates(Call c) {
        JsonArray tids = c.params.getAsJsonArray("tid");
        if (tids == null || tids.size() == 0) {
            throw new Failure("40002", "请选择随访模板");
        }
        c.user().add("templates", tids);
        return JsonNull.INSTANCE;
    }

    private JsonElement addTemplate(Call c) {
        String name = c.param("name");
        if (name == null || name.trim().isEmpty()) {
            throw new Failure("40003", "模板名称不能为空");
        }
        JsonObject all = data.getAsJsonObject("templates");
        if (!all.has(c.param("did"))) {
            all.add(c.param("did"), new JsonArray());
        }
        JsonObject template = new JsonObject();
        template.addProperty("tid", "t" + (++nextId));
        template.addProperty("name", name);
        template.addProperty("desc", c.param("desc"));
        all.getAsJsonArray(c.param("did")).add(template);
        return template;
    }

    private JsonObject room(String serviceId) {
        return find("rooms", "serviceid", serviceId, "会话不存在");
    }

    private JsonElement liveRoom(Call c) {
        JsonObject room = room(c.param("serviceid"));
        if (!"1".equals(str(room, "status"))) {
            throw new Failure("50001", "视频会话已过期");
        }
        JsonObject conversation = new JsonObject();
        conversation.add("room", room.get("room"));
        conversation.addProperty("user", str(c.user(), "userid"));
        conversation.addProperty("sign", Integer.toHexString((str(room, "room") + str(c.user(), "token")).hashCode()));
        return conversation;
    }

    private JsonObject upload(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            throw new Failure("60001", "没有文件");
        }
        String boundary = "--" + type.substring(b + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonArray names = new JsonArray();
        String kind = "file";
        for (String part : text.split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            if (headers.contains("name=\"type\"")) {
                kind = content.trim();
            } else if (headers.contains("filename=\"")) {
                String original = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                int dot = original.lastIndexOf('.');
                String name = kind + "_" + (++nextId) + (dot >= 0 ? original.substring(dot) : "");
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                names.add(name);
            }
        }
        if (names.size() == 0) {
            throw new Failure("60001", "没有文件");
        }
        return ok(object("pname", names));
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = files.get(name);
        if (bytes == null) {
            InputStream in = BackendServer.class.getResourceAsStream("/backend-files/" + name.replace("/", ""));
            bytes = in == null ? null : readAll(in);
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, name.endsWith(".pdf") ? "application/pdf"
                    : name.endsWith(".html") ? "text/html; charset=utf-8" : "image/png", bytes);
        }
    }

    private JsonObject find(String list, String key, String value, String missing) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (value != null && value.equals(str(item.getAsJsonObject(), key))) {
                return item.getAsJsonObject();
            }
        }
        throw new Failure("30404", missing);
    }

    private static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, page) * size; i < all.size() && out.size() < size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonArray ids(JsonArray list) {
        JsonArray ids = new JsonArray();
        for (JsonElement item : list) {
            ids.add(item.getAsJsonObject().get("id"));
        }
        return ids;
    }

    /**
     * File names in the seed ("files/...") become addresses on this server.
     */
    private static JsonElement absolute(JsonElement element, String base) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                absolute(item, base);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive() && v.getAsString().startsWith("files/")) {
                    e.setValue(new JsonPrimitive(base + v.getAsString()));
                }
            }
        }
        return element;
    }

    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
    }

    private static JsonObject ok(JsonElement obj) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "000");
        answer.addProperty("msg", "成功");
        answer.add("obj", obj);
        return answer;
    }

    private static JsonObject object(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return object;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
