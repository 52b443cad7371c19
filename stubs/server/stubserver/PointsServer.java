/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver and fastjson) with its state in memory, seeded from points-data.json
 * beside it. Every answer is computed from that state and the request; the verification codes
 * that it "texts" are printed on its console. Run alone: PointsServer [port] (default 8089);
 * the tests and the start run it in-process on a free port.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class PointsServer {
    private static final String PREFIX = "/java/v1.0/";
    private static final String OK = "000000";
    private static final String SIGNED_OUT = "U99999";
    /** The four score categories, in the order that the mine tab reads them. */
    private static final String[] CATEGORIES = {"sixManagement", "basicBelief", "capacity", "geneValue"};
    /** The endpoints that need a known userId header. */
    private static final Set<String> SIGNED_IN = Set.of("member/updatePassword", "shortcut/selectShortcutIndex",
            "score/selectALLScoreSort4Person", "member/selectUserAndPostionByMemberId", "message/selectMessageIndex");
    /** The endpoints that take a password: it goes in a POST's body, never in a URL, so a GET finds nothing. */
    private static final Set<String> POST_ONLY = Set.of("member/login", "member/register", "member/updatePassword",
            "member/fogetPassword");

    private final HttpServer server;
    private final JSONArray realms;
    /** phone -> the last code sent to it */
    private final Map<String, String> codes = new HashMap<>();
    /** phones whose last code matched, so that their password may be set */
    private final Set<String> verified = new HashSet<>();
    private final Random random = new Random();

    private PointsServer(int port) throws IOException {
        try (InputStream in = PointsServer.class.getResourceAsStream("points-data.json")) {
            realms = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("realms");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static PointsServer start(int port) throws IOException {
        return new PointsServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PointsServer points = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("points server on http://127.0.0.1:" + points.port());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        JSONObject answer = POST_ONLY.contains(path) && !"POST".equals(exchange.getRequestMethod()) ? null
                : answer(path, params, exchange.getRequestHeaders().getFirst("userId"),
                exchange.getRequestHeaders().getFirst("memberId"));
        byte[] body = (answer == null ? "{}" : answer.toJSONString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> p, String userId, String memberIdHeader) {
        String phone = p.get("phone");
        JSONObject realm = find(realms, "realmName", p.get("realmName"));
        JSONObject user = memberBy("userId", userId);
        if (SIGNED_IN.contains(path)) {
            if (user == null) return reply(SIGNED_OUT, "您的账号在另一台设备登录，请重新登录！", null);
            realm = realmOf(user);
        }
        switch (path) {
            case "BXProvide/login":
                if (realm == null) return reply("VL0001", "域名不存在", null);
                if (find(realm.getJSONArray("members"), "phone", phone) == null) return reply("VL0002", "该域名下没有此手机号", null);
                return reply(OK, "成功", null);
            case "member/login": {
                JSONObject member = realm == null ? null : find(realm.getJSONArray("members"), "phone", phone);
                if (member == null) return reply("VL0002", "该域名下没有此手机号", null);
                if (!member.getString("password").equals(p.get("password"))) return reply("VL0003", "密码错误", null);
                JSONObject detail = new JSONObject();
                detail.put("userId", member.getString("userId"));
                return reply(OK, "登录成功", detail);
            }
            case "member/register": {
                if (realm == null) return reply("VL0001", "域名不存在", null);
                if (memberBy("phone", phone) != null) return reply("VL0004", "该手机号已注册", null);
                if (phone == null || isBlank(p.get("password"))) return reply("VL0005", "手机号和密码不能为空", null);
                JSONObject member = new JSONObject();
                member.put("userId", String.valueOf(nextUserId()));
                member.put("phone", phone);
                member.put("password", p.get("password"));
                member.put("name", phone);
                member.put("headImg", "");
                member.put("postions", new JSONArray());
                member.put("roles", new JSONArray());
                member.put("scores", new JSONObject());
                realm.getJSONArray("members").add(member);
                return reply(OK, "注册成功", null);
            }
            case "sendPhoneValidCode": {
                if (memberBy("phone", phone) == null) return reply("VC0001", "手机号未注册", null);
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                verified.remove(phone);
                System.out.println("[points server] verification code for " + phone + ": " + code);
                return reply(OK, "验证码已发送", null);
            }
            case "matchValidCode":
                if (phone == null || !codes.containsKey(phone) || !codes.get(phone).equals(p.get("validCode"))) {
                    return reply("VC0002", "验证码错误", null);
                }
                verified.add(phone);
                return reply(OK, "验证成功", null);
            case "member/fogetPassword":
                if (!verified.contains(phone)) return reply("VC0003", "请先验证手机号", null);
                if (isBlank(p.get("password")) || !p.get("password").equals(p.get("confirmPassowrd"))) {
                    return reply("PW0001", "两次密码不一致", null);
                }
                for (Object r : realms) {
                    for (Object m : ((JSONObject) r).getJSONArray("members")) {
                        if (phone.equals(((JSONObject) m).getString("phone"))) ((JSONObject) m).put("password", p.get("password"));
                    }
                }
                verified.remove(phone);
                codes.remove(phone);
                return reply(OK, "密码已重置", null);
            case "member/updatePassword":
                if (!user.getString("password").equals(p.get("oldPassword"))) return reply("PW0002", "旧密码错误", null);
                if (isBlank(p.get("password")) || !p.get("password").equals(p.get("confirmPassowrd"))) {
                    return reply("PW0001", "两次密码不一致", null);
                }
                user.put("password", p.get("password"));
                return reply(OK, "修改成功", null);
            case "shortcut/selectShortcutIndex":
                return reply(OK, "成功", realm.getJSONArray("shortcuts"));
            case "message/selectMessageIndex":
                return reply(OK, "成功", realm.getJSONArray("messages"));
            case "score/selectALLScoreSort4Person": {
                JSONObject member = find(realm.getJSONArray("members"), "userId", p.get("memberId"));
                if (member == null) return reply("SC0001", "成员不存在", null);
                return reply(OK, "成功", ranks(realm, member));
            }
            case "member/selectUserAndPostionByMemberId": {
                String memberId = memberIdHeader != null ? memberIdHeader : p.get("memberId");
                JSONObject member = find(realm.getJSONArray("members"), "userId", memberId);
                if (member == null) return reply("SC0001", "成员不存在", null);
                JSONObject detail = new JSONObject();
                for (String key : new String[]{"name", "headImg", "postions", "roles"}) detail.put(key, member.get(key));
                for (String key : new String[]{"picUrl", "picForwardUrl", "enterpriseName"}) detail.put(key, realm.get(key));
                detail.put("lastLoginRealm", realm.getString("realmName"));
                return reply(OK, "成功", detail);
            }
            default:
                return null;
        }
    }

    /** For each category: the member's rank in the domain (1 is the highest score) and score, or null without one. */
    private static JSONArray ranks(JSONObject realm, JSONObject member) {
        JSONArray detail = new JSONArray();
        for (String category : CATEGORIES) {
            Object score = member.getJSONObject("scores").get(category);
            if (score == null) {
                detail.add(null);
                continue;
            }
            double own = ((Number) score).doubleValue();
            int rowNo = 1;
            for (Object m : realm.getJSONArray("members")) {
                Object other = ((JSONObject) m).getJSONObject("scores").get(category);
                if (other != null && ((Number) other).doubleValue() > own) rowNo++;
            }
            JSONObject entry = new JSONObject();
            entry.put("rowNo", rowNo);
            entry.put("scoreTotal", score);
            detail.add(entry);
        }
        return detail;
    }

    private static JSONObject reply(String code, String message, Object detail) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("detail", detail);
        return answer;
    }

    private static JSONObject find(JSONArray items, String key, String value) {
        if (value == null) return null;
        for (Object item : items) {
            if (value.equals(((JSONObject) item).getString(key))) return (JSONObject) item;
        }
        return null;
    }

    private JSONObject memberBy(String key, String value) {
        for (Object realm : realms) {
            JSONObject member = find(((JSONObject) realm).getJSONArray("members"), key, value);
            if (member != null) return member;
        }
        return null;
    }

    private JSONObject realmOf(JSONObject member) {
        for (Object realm : realms) {
            if (((JSONObject) realm).getJSONArray("members").contains(member)) return (JSONObject) realm;
        }
        return null;
    }

    private int nextUserId() {
        int max = 1000;
        for (Object realm : realms) {
            for (Object m : ((JSONObject) realm).getJSONArray("members")) {
                max = Math.max(max, Integer.parseInt(((JSONObject) m).getString("userId")));
            }
        }
        return max + 1;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** The query's params, and for a POST the form-encoded body's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
