/*
 * Stands in for the app's HTTP server (accounts, profile, files, feedback, stores, app and firmware
 * versions), which cannot be had here. JDK com.sun.net.httpserver on a loopback port; start() points the
 * app at it through the app.server property. Only paths count: every host of the app reaches one state.
 * Answers code 8001 with the data the client reads; every refusal another code with a msg.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StandInServer {
    public static final int OK = 8001, MISSING = 8002, BAD_TOKEN = 8003, UNKNOWN_ACCOUNT = 8004,
            WRONG_PASSWORD = 8005, REGISTERED = 8006, NOT_REGISTERED = 8007, BAD_CODE = 8008;
    /** A code lives this long (ms). */
    public static final long CODE_LIFE = 5 * 60 * 1000;

    private static class Account {
        int id;
        String pwd, loginType, openId;
        JSONObject profile = new JSONObject(); // country, userName, logo, userTel, userEmail, userSex, userAge, carNo, purchaseStore, city
    }

    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final String base;
    private final Random random = new Random();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // address#type -> {code, expiry}
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>(); // path without leading slash
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private Map<String, Map<String, List<String>>> stores = new LinkedHashMap<>();
    private JSONObject appVersion, firmware;
    private int nextId = 1, nextFile = 1;
    private long clockOffset;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        Map<String, List<String>> gd = new LinkedHashMap<>();
        gd.put("深圳市", Arrays.asList("南山店", "福田店"));
        gd.put("广州市", Arrays.asList("天河店"));
        stores.put("广东省", gd);
        Map<String, List<String>> bj = new LinkedHashMap<>();
        bj.put("北京市", Arrays.asList("朝阳店"));
        stores.put("北京市", bj);
        // Latest versions, published as on a real server: the app's own (the manifest's versionCode and
        // versionName) and the firmware that the stand-in scooter runs (0x65, v10.1); the setters replace them.
        setAppVersion(1, "1.0", new byte[0]);
        setFirmware("10.1", "Pai 10.1", new byte[0]);
    }

    /** Starts a server on a free loopback port and points the app at it (System property app.server). */
    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.http.start();
            System.setProperty("app.server", s.base);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        if (base.equals(System.getProperty("app.server"))) System.clearProperty("app.server");
    }

    /** http://127.0.0.1:port */
    public String url() {
        return base;
    }

    /** The last code "sent" to a phone or e-mail address (any purpose), or null. */
    public synchronized String lastCode(String address) {
        return lastCodes.get(address);
    }

    /** Moves this server's clock on (codes expire CODE_LIFE after they are sent). */
    public synchronized void advanceClock(long ms) {
        clockOffset += ms;
    }

    /** Registers a password account (e-mail if it has an @, else phone) as the register screens would. */
    public synchronized void addAccount(String loginName, String password) {
        Account a = newAccount("1");
        a.pwd = md5Upper(password.trim());
        a.profile.put(loginName.contains("@") ? "userEmail" : "userTel", loginName);
        a.profile.put("userName", loginName);
    }

    /** A copy of the profile of the account with this phone, e-mail or openId (plus id, loginType), or null. */
    public synchronized Map<String, Object> account(String key) {
        for (Account a : accounts) {
            if (key.equals(a.openId) || key.equals(a.profile.getString("userTel")) || key.equals(a.profile.getString("userEmail"))) {
                return me(a);
            }
        }
        return null;
    }

    /** The feedback received: each the body sent (language, token, userTel, feebackType, remark) plus userId if logged in. */
    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Replaces the store catalogue: province -> city -> store names (kept in the map's order). */
    public synchronized void setStores(Map<String, Map<String, List<String>>> catalogue) {
        stores = catalogue;
    }

    /** Offers a new app version; the APK is served at the relative versionUrl. */
    public synchronized void setAppVersion(int versionNo, String versionName, byte[] apk, String... remark) {
        String path = "download/app-" + versionNo + ".apk";
        files.put(path, apk);
        appVersion = new JSONObject();
        appVersion.put("versionNo", versionNo);
        appVersion.put("versionName", versionName);
        appVersion.put("versionUrl", path);
        appVersion.put("gmtCreate", System.currentTimeMillis());
        appVersion.put("remark", new JSONArray(new ArrayList<>(Arrays.asList(remark))));
    }

    /** Offers a firmware; its url is absolute (this server). */
    public synchronized void setFirmware(String version, String name, byte[] bin) {
        String path = "download/firmware-" + version + ".bin";
        files.put(path, bin);
        firmware = new JSONObject();
        firmware.put("version", version);
        firmware.put("name", name);
        firmware.put("url", base + "/" + path);
        firmware.put("createTime", System.currentTimeMillis());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JSONObject in = new JSONObject();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) in.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                }
            }
            if (body.length > 0 && (type == null || !type.startsWith("multipart/"))) {
                try {
                    in.putAll(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
                } catch (RuntimeException e) {
                    // not JSON: the fields count as missing
                }
            }
            JSONObject out;
            synchronized (this) {
                byte[] file = files.get(path.substring(1));
                if (file != null && !path.startsWith("/app/")) {
                    String mime = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, mime == null ? "application/octet-stream" : mime, file);
                    return;
                }
                try {
                    out = answer(path, in, type, body);
                } catch (Refused r) {
                    out = new JSONObject();
                    out.put("code", r.code);
                    out.put("msg", r.getMessage());
                }
            }
            if (out == null) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                System.out.println("StandInServer " + path + " " + in + " -> " + out);
                send(ex, 200, "application/json;charset=UTF-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String mime, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", mime);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** The answer to an API call, null for an unknown path. */
    private JSONObject answer(String path, JSONObject in, String type, byte[] body) {
        if (path.startsWith("/app/login/appId/")) return login(in);
        switch (path) {
            case "/app/getVerifyCode":
            case "/app/getEmailVerifyCode":
                return sendCode(in);
            case "/app/registerChina":
                return register(in, "userTel");
            case "/app/registerAbroad":
                need(in, "country");
                return register(in, "userEmail");
            case "/app/forgetPwd":
            case "/app/forgetPwdInland": {
                String name = need(in, "loginName"), pwd = need(in, "newPwd");
                Account a = byAddress(name);
                if (a == null) throw new Refused(NOT_REGISTERED, "Account not registered");
                useCode(name, 2, need(in, "virifyCode"));
                a.pwd = pwd;
                return ok(null);
            }
            case "/app/loginthree":
                return loginThree(in);
            case "/app/file/upload":
                return upload(type, body);
            case "/app/checkAppVersion":
                optionalUser(in);
                return ok(appVersion);
            case "/app/checkFirmwareVersion":
                optionalUser(in);
                return ok(firmware);
            case "/app/addFeebackInfo": {
                Account a = optionalUser(in);
                need(in, "userTel");
                need(in, "remark");
                Map<String, Object> f = new LinkedHashMap<>(in);
                if (a != null) f.put("userId", a.id);
                feedback.add(f);
                return ok(null);
            }
            case "/app/loginthree/setPassword":
            case "/app/modifyPwd":
            case "/app/motifyUserName":
            case "/app/motifyUserEmail":
            case "/app/motifyUserTel":
            case "/app/logout":
            case "/app/me":
            case "/app/motifyUserCar":
            case "/app/motifyUserInfo":
            case "/app/queryStoreInfo":
            case "/app/user/citySet":
                return withUser(path, in, user(in));
            default:
                return null;
        }
    }

    private JSONObject withUser(String path, JSONObject in, Account a) {
        switch (path) {
            case "/app/loginthree/setPassword":
                a.pwd = need(in, "password");
                break;
            case "/app/modifyPwd": {
                String old = need(in, "oldPwd"), pwd = need(in, "newPwd");
                if (!old.equals(a.pwd)) throw new Refused(WRONG_PASSWORD, "Wrong current password");
                a.pwd = pwd;
                break;
            }
            case "/app/motifyUserName":
                a.profile.put("userName", need(in, "userName"));
                break;
            case "/app/motifyUserEmail":
            case "/app/motifyUserTel": {
                String key = path.endsWith("Email") ? "userEmail" : "userTel", address = need(in, key);
                Account other = byAddress(address);
                if (other != null && other != a) throw new Refused(REGISTERED, "Already bound to another account");
                useCode(address, 3, need(in, "virifyCode"));
                a.profile.put(key, address);
                break;
            }
            case "/app/logout":
                tokens.remove(in.getString("token"));
                break;
            case "/app/me": {
                JSONObject data = new JSONObject();
                data.put("user", me(a));
                return ok(data);
            }
            case "/app/motifyUserCar":
                a.profile.put("carNo", need(in, "carNo"));
                break;
            case "/app/motifyUserInfo": {
                boolean any = false;
                for (String key : new String[]{"userSex", "userAge", "purchaseStore", "logo"}) {
                    if (in.getString(key) != null) {
                        a.profile.put(key, in.getString(key));
                        any = true;
                    }
                }
                if (!any) throw new Refused(MISSING, "Nothing to change");
                break;
            }
            case "/app/queryStoreInfo": {
                JSONArray provinces = new JSONArray();
                for (Map.Entry<String, Map<String, List<String>>> p : stores.entrySet()) {
                    JSONArray cities = new JSONArray();
                    for (Map.Entry<String, List<String>> c : p.getValue().entrySet()) {
                        JSONArray list = new JSONArray();
                        for (String s : c.getValue()) list.add(new JSONObject().fluentPut("storeName", s));
                        cities.add(new JSONObject().fluentPut("cityName", c.getKey()).fluentPut("stores", list));
                    }
                    provinces.add(new JSONObject().fluentPut("provinceName", p.getKey()).fluentPut("city", cities));
                }
                return ok(provinces);
            }
            case "/app/user/citySet":
                a.profile.put("city", need(in, "city"));
                break;
        }
        return ok(null);
    }

    private JSONObject login(JSONObject in) {
        String name = need(in, "loginName"), pwd = need(in, "userPwd");
        Account a = byAddress(name);
        if (a == null || a.pwd == null) throw new Refused(UNKNOWN_ACCOUNT, "Account not registered");
        if (!pwd.equals(a.pwd)) throw new Refused(WRONG_PASSWORD, "Wrong password");
        return loggedIn(a, name);
    }

    private JSONObject loginThree(JSONObject in) {
        String openId = need(in, "openId"), loginType = need(in, "loginType");
        for (Account a : accounts) {
            if (openId.equals(a.openId) && loginType.equals(a.loginType)) return loggedIn(a, openId);
        }
        Account a = newAccount(loginType);
        a.openId = openId;
        a.profile.put("userName", in.getString("name") != null ? in.getString("name") : openId);
        a.profile.put("logo", in.getString("logo"));
        a.profile.put("userSex", in.getString("sex"));
        return loggedIn(a, openId);
    }

    private JSONObject loggedIn(Account a, String loginName) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("id", a.id);
        data.put("loginName", loginName);
        data.put("userName", a.profile.getString("userName"));
        data.put("logo", a.profile.getString("logo"));
        data.put("loginType", a.loginType);
        return ok(data);
    }

    private JSONObject register(JSONObject in, String key) {
        String name = need(in, "loginName"), pwd = need(in, "userPwd");
        if (byAddress(name) != null) throw new Refused(REGISTERED, "Account already registered");
        useCode(name, 1, need(in, "virifyCode"));
        Account a = newAccount("1");
        a.pwd = pwd;
        a.profile.put(key, name);
        a.profile.put("userName", name);
        a.profile.put("country", in.getString("country"));
        return ok(null);
    }

    /** virifyType 1 register (address must be new), 2 reset (must be registered), 3 bind (must be new). */
    private JSONObject sendCode(JSONObject in) {
        String address = need(in, "registerName"), type = need(in, "virifyType");
        boolean known = byAddress(address) != null;
        if ("2".equals(type) ? !known : known) {
            throw known ? new Refused(REGISTERED, "Account already registered") : new Refused(NOT_REGISTERED, "Account not registered");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(address + "#" + type, new String[]{code, String.valueOf(now() + CODE_LIFE)});
        lastCodes.put(address, code);
        System.out.println("StandInServer: code " + code + " sent to " + address + " (virifyType " + type + ")");
        return ok(null);
    }

    private void useCode(String address, int type, String code) {
        String[] c = codes.get(address + "#" + type);
        if (c == null || !c[0].equals(code)) throw new Refused(BAD_CODE, "Wrong verification code");
        if (now() > Long.parseLong(c[1])) throw new Refused(BAD_CODE, "Verification code expired");
        codes.remove(address + "#" + type);
    }

    private JSONObject upload(String type, byte[] body) {
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new Refused(MISSING, "Missing file");
        String s = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + type.substring(b + 9).replace("\"", "").trim();
        for (int i = s.indexOf(sep); i >= 0; ) {
            int next = s.indexOf("\r\n" + sep, i + sep.length());
            if (next < 0) break;
            String part = s.substring(i + sep.length(), next);
            int h = part.indexOf("\r\n\r\n"), f = part.indexOf("filename=\"");
            if (h >= 0 && part.substring(0, h).contains("name=\"file\"") && f >= 0 && f < h) {
                String name = new String(part.substring(f + 10, part.indexOf('"', f + 10)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String path = "upload/" + nextFile++ + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(path, part.substring(h + 4).getBytes(StandardCharsets.ISO_8859_1));
                return ok(path);
            }
            i = next + 2;
        }
        throw new Refused(MISSING, "Missing file");
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private Account newAccount(String loginType) {
        Account a = new Account();
        a.id = nextId++;
        a.loginType = loginType;
        accounts.add(a);
        return a;
    }

    private Account byAddress(String address) {
        for (Account a : accounts) {
            if (address.equals(a.profile.getString("userTel")) || address.equals(a.profile.getString("userEmail"))) return a;
        }
        return null;
    }

    private Account user(JSONObject in) {
        Account a = tokens.get(in.getString("token"));
        if (a == null) throw new Refused(BAD_TOKEN, "Please log in again");
        return a;
    }

    /** The caller may be signed out (empty token); a token it does send must be good. */
    private Account optionalUser(JSONObject in) {
        String token = in.getString("token");
        return token == null || token.isEmpty() ? null : user(in);
    }

    private static JSONObject me(Account a) {
        JSONObject user = new JSONObject(new LinkedHashMap<>(a.profile));
        user.put("id", a.id);
        user.put("loginType", a.loginType);
        return user;
    }

    private static JSONObject ok(Object data) {
        JSONObject out = new JSONObject();
        out.put("code", OK);
        out.put("msg", "success");
        if (data != null) out.put("data", data);
        return out;
    }

    private static String need(JSONObject in, String key) {
        String v = in.getString(key);
        if (v == null || v.trim().isEmpty()) throw new Refused(MISSING, "Missing " + key);
        return v.trim();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String md5Upper(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
