/*
 * Stand-in for the game's SDK server (the endpoints com.jz.overseasdk.net.KuApiClient posts to under the
 * config key ku_sdk_url, and the BI heartbeat url that initApp hands out as huai_biurl). The real server is
 * not rebuilt: this one speaks the same wire protocol on 127.0.0.1 only, checks what the real
 * one would need (requestSign, login tokens, passwords, orders) and keeps accounts, tokens and orders in
 * memory. It uses the JDK's com.sun.net.httpserver and gson.
 */
package sdkserver;

import static com.google.common.base.Strings.nullToEmpty;

import com.google.common.io.BaseEncoding;
import com.google.common.io.ByteStreams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local game SDK server. Start it with {@link #start(int, String)} (port 18765 matches ku_sdk_url
 * "http://127.0.0.1:18765/api"; apiKey is the value of ku_sdk_apikey), stop it with {@link #stop()}.
 */
public class KuSdkServer {

    // ---- response codes (0 = success; the client branches on 0 and on 10014 for guest login) ----
    public static final int CODE_OK = 0;
    /**
     * Returned by dispatch for any known API endpoint whose requestSign does not match; the
     * agreement page answers a bad sign with HTTP 403 instead of this code.
     */
    public static final int CODE_SIGN_ERROR = 10003;
    public static final int CODE_PARAM_ERROR = 10004;
    /**
     * Given by guest/SDK login, changePassword and bindAccount when the username or accountID
     * names no stored account.
     */
    public static final int CODE_ACCOUNT_NOT_EXIST = 10014;
    public static final int CODE_WRONG_PASSWORD = 10015;
    /**
     * tokenFailure reports this when the token value is unknown or its account has been removed;
     * that check runs before the expiry check, so a removed account's token never reports 10017.
     */
    public static final int CODE_TOKEN_INVALID = 10016;
    public static final int CODE_TOKEN_EXPIRED = 10017;
    public static final int CODE_USERNAME_EXISTS = 10018;
    public static final int CODE_ORDER_NOT_EXIST = 10019;
    public static final int CODE_ALREADY_BOUND = 10020;
    public static final int CODE_LOGIN_TYPE_UNSUPPORTED = 10021;
    public static final int CODE_PASSWORD_FORMAT = 10022;

    // ---- login types, the values of com.jz.overseasdk.type.KuLoginType ----
    private static final int TYPE_GUEST = 1;
    /**
     * bindAccount also treats an empty or missing bindType as this type.
     */
    private static final int TYPE_SDK = 2;
    private static final int TYPE_FACEBOOK = 3;
    private static final int TYPE_GOOGLE = 4;
    private static final int TYPE_LINE = 6;
    private static final int TYPE_TOKEN = 7;
    /**
     * Any other loginUserType, such as 5 or a non-number, matches no branch in loginApplication
     * and gets CODE_LOGIN_TYPE_UNSUPPORTED.
     */
    private static final int TYPE_TWITTER = 8;

    /**
     * The trailing slash matters: a request to "/api" alone does not start with it, so
     * endpointName keeps the raw path and handle answers 404.
     */
    private static final String API_PATH = "/api/";
    /**
     * Both "/bi" and anything under "/bi/" map to the endpoint name "bi", so the BI url with "/?"
     * and a query appended reaches biBeat.
     */
    private static final String BI_PATH = "/bi";
    /**
     * Handed out by initApp as huai_snid and required unchanged by biBeat.
     */
    private static final String BI_SNID = "7001";
    /**
     * Thirty days: 30 * 24 * 3600 * 1000 = 2,592,000,000 ms, above Integer.MAX_VALUE
     * (2,147,483,647), so the leading 30L keeps the product in long arithmetic instead of
     * overflowing.
     */
    private static final long TOKEN_LIFETIME_MS = 30L * 24 * 3600 * 1000;

    /**
     * The one started server; read and written only while holding the KuSdkServer class monitor
     * (the static synchronized methods and stop).
     */
    private static KuSdkServer running;

    /**
     * Guards every data, setting and record field below; handle takes it per request and the
     * endpoint methods run with it held, so requests from the pool threads change state one at a
     * time and the getters see whole updates.
     */
    private final Object lock = new Object();
    /**
     * Source of login tokens, access tokens, guest passwords and name suffixes.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Appended to the sorted parameter string before hashing in signOk; a null key becomes "" so
     * that concatenation never yields "null".
     */
    private final String apiKey;
    private HttpServer httpServer;
    private ExecutorService executor;
    /**
     * Set from the bound address after start, so with port 0 it holds the port the system picked.
     */
    private int port;

    // ---- data ----
    private int nextUserId = 10001;
    /**
     * Appended as a six-digit sequence to each order id; never reset for the server's life.
     */
    private int nextOrderSeq = 1;
    /**
     * Sorted by userId; its size is what getAccountCount reports.
     */
    private final Map<Integer, Account> accounts = new TreeMap<>();
    /**
     * Name to userId; kept in step with Account.username by newAccountNamed, bindAccount (which
     * moves the entry) and cancelledAccount (which drops it).
     */
    private final Map<String, Integer> usernames = new HashMap<>();
    private final Map<String, Integer> thirdPartyIds = new HashMap<>();   // "type:accountID" -> userId
    /**
     * Keyed by token value; each login or bind adds a new token without dropping older ones, so
     * one account can hold several live tokens at once.
     */
    private final Map<String, Token> tokens = new HashMap<>();
    /**
     * Insertion order is creation order, which getOrderIds returns.
     */
    private final Map<String, Order> orders = new LinkedHashMap<>();

    // ---- settings for tests and the driver ----
    private boolean forceUpdate;
    private String updateDownloadUrl = "market://details?id=com.tokyoghoulsea.google";
    private String updateVersionName = "1.0.1";
    private String updateSize = "85.6MB";
    /**
     * How many upcoming requests handle answers with HTTP 500; counted down once per request of
     * any path.
     */
    private int failNext;
    private String webPayUrl;
    /**
     * Sent by initApp as a JSON number of seconds.
     */
    private int biEverytime = 60;

    // ---- what was received ----
    private final List<String> hits = new ArrayList<>();
    /**
     * One entry per endpoint name, overwritten by each later request to it.
     */
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private String lastLanguage;
    /**
     * Counts only heartbeats biBeat accepts; rejected ones still show in hits.
     */
    private int biBeats;

    private static final class Account {
        final int userId;
        String username;
        String password;          // plain text; null for accounts made by a third-party login
        boolean accountBound;     // has a username/password chosen by the player (register or bind)
        /**
         * Login type to the third-party accountID; holds at most one id per type, and its keys
         * drive the google/facebook/line/twitter flags.
         */
        final Map<Integer, String> thirdIds = new TreeMap<>();
        /**
         * Replaced with 32 random hex characters on every issueToken and token login and reported
         * as loginAccessToken; no endpoint checks it.
         */
        String accessToken = "";
        String fcmToken = "";
        /**
         * Replaced as a whole by each reportRole, so it always holds that call's six keys.
         */
        Map<String, String> role = new LinkedHashMap<>();

        Account(int userId) {
            this.userId = userId;
        }
    }

    private static final class Token {
        final String value;
        final int userId;
        final int loginType;
        /**
         * Not final because a token login pushes it 30 days ahead from the time of that login.
         */
        long expiresAt;

        Token(String value, int userId, int loginType, long expiresAt) {
            this.value = value;
            this.userId = userId;
            this.loginType = loginType;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Order {
        final String orderId;
        final int userId;
        /**
         * The createOrder parameters, later joined by googleOrderId, purchaseToken and signature
         * from markPaid.
         */
        final Map<String, String> info = new LinkedHashMap<>();
        String state = "created";   // created -> paid -> notified

        Order(String orderId, int userId) {
            this.orderId = orderId;
            this.userId = userId;
        }
    }

    /**
     * Private: instances come only from start, which also binds the socket.
     */
    private KuSdkServer(String apiKey) {
        this.apiKey = apiKey == null ? "" : apiKey;
    }

    /**
     * Starts the server on 127.0.0.1:port (port 0 picks a free port). A second call while one is running
     * returns the running server unchanged.
     */
    public static synchronized KuSdkServer start(int port, String apiKey) {
        if (running != null) {
            return running;
        }
        KuSdkServer server = new KuSdkServer(apiKey);
        try {
            // Built from the four address bytes, so no name lookup is done and the socket listens
            // on loopback only.
            InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            // A backlog of 0 lets the JDK pick its default queue length.
            server.httpServer = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        } catch (IOException e) {
            // A bind failure, such as a port already in use, leaves running null, so a later start
            // can try again.
            throw new UncheckedIOException("KuSdkServer cannot listen on 127.0.0.1:" + port, e);
        }
        // Daemon threads, so an unstopped server does not keep the JVM alive; four threads may
        // take requests at once, but endpoint work is still serialized on lock.
        server.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "KuSdkServer");
            t.setDaemon(true);
            return t;
        });
        server.httpServer.setExecutor(server.executor);
        // One context for "/" sends every path to handle, which does its own routing by path.
        server.httpServer.createContext("/", server::handle);
        server.httpServer.start();
        // Read after start so that a request for port 0 records the real port for getBaseUrl and
        // getBiUrl.
        server.port = server.httpServer.getAddress().getPort();
        // Assigned last, so any failure above leaves no half-made server registered.
        running = server;
        return server;
    }

    /** The running server, or null. */
    public static synchronized KuSdkServer getRunning() {
        return running;
    }

    public void stop() {
        // Same monitor as start and getRunning, so stopping and starting cannot interleave;
        // nulling the fields makes a second stop do nothing, and a stopped instance is not
        // restarted, since start builds a new one with empty data.
        synchronized (KuSdkServer.class) {
            if (httpServer != null) {
                // A delay of 0 closes the listener without waiting for exchanges in progress;
                // shutdownNow then interrupts the pool threads.
                httpServer.stop(0);
                httpServer = null;
            }
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
            // Clears the registration only when it points at this instance, so stopping an older
            // server leaves a newer running one alone.
            if (running == this) {
                running = null;
            }
        }
    }

    public int getPort() {
        return port;
    }

    /** The base url the client config names (ku_sdk_url). */
    public String getBaseUrl() {
        // Built from the bound port, so with port 0 it differs from the fixed 18765 of the config.
        return "http://127.0.0.1:" + port + "/api";
    }

    /** The BI url handed out by initApp as huai_biurl; the client GETs it + "/?" + query. */
    public String getBiUrl() {
        return "http://127.0.0.1:" + port + BI_PATH;
    }

    // =====================================================================================
    // settings for tests and the driver
    // =====================================================================================

    /** initApp answers version_status 1 (update dialog) while on, with the default download url, version and size. */
    public void setForceUpdate(boolean on) {
        // Only flips the flag; initApp then sends whatever download url, version name and size the
        // fields hold, which a call to the three-argument form may have replaced.
        synchronized (lock) {
            forceUpdate = on;
        }
    }

    /** initApp answers version_status 1 with these values. */
    public void setForceUpdate(String downloadUrl, String versionName, String size) {
        synchronized (lock) {
            forceUpdate = true;
            updateDownloadUrl = downloadUrl;
            updateVersionName = versionName;
            updateSize = size;
        }
    }

    /** The next count requests (any path) are answered with HTTP 500 (the client's network-error path). */
    public void failNextRequests(int count) {
        synchronized (lock) {
            // Negative counts become 0, turning failure injection off.
            failNext = Math.max(0, count);
        }
    }

    /**
     * A web pay page url: when set, createOrder answers "ou" = url + orderId parameter (the client then
     * opens its web pay screen); null or "" (the default) answers "ou" = "" (Google Play billing).
     */
    public void setWebPayUrl(String url) {
        synchronized (lock) {
            // Read by createOrder at the time each order is made, so changing it does not touch
            // orders already answered.
            webPayUrl = url;
        }
    }

    /** The BI heartbeat interval in seconds that initApp hands out as huai_everytime (default 60). */
    public void setBiEverytime(int seconds) {
        synchronized (lock) {
            biEverytime = seconds;
        }
    }

    // =====================================================================================
    // read-only views of what was received and stored
    // =====================================================================================

    /** Endpoint names in the order they were hit: "initApp", "loginApplication", ..., "web/clause", "agreement", "bi". */
    public List<String> getHits() {
        synchronized (lock) {
            // A snapshot copy, so later requests do not change a list a test already holds.
            return Collections.unmodifiableList(new ArrayList<>(hits));
        }
    }

    public int countHits(String endpoint) {
        synchronized (lock) {
            return Collections.frequency(hits, endpoint);
        }
    }

    /** The decoded parameters of the last request to endpoint (query and form body), or null. */
    public Map<String, String> getLastParams(String endpoint) {
        synchronized (lock) {
            // The stored map is already an unmodifiable copy made in handle, so it is returned as
            // is.
            return lastParams.get(endpoint);
        }
    }

    /** The "language" header of the last request that had one. */
    public String getLastLanguage() {
        // Requests without the header leave it unchanged, so it can be older than the last
        // request.
        synchronized (lock) {
            return lastLanguage;
        }
    }

    /** Forgets the hits and last parameters (accounts, tokens and orders stay). */
    public void clearRecords() {
        synchronized (lock) {
            // The BI beat count and any pending failNext count are left as they are, as are
            // accounts, tokens and orders.
            hits.clear();
            lastParams.clear();
            lastLanguage = null;
        }
    }

    public int getBiBeatCount() {
        synchronized (lock) {
            return biBeats;
        }
    }

    public int getAccountCount() {
        synchronized (lock) {
            return accounts.size();
        }
    }

    /** The userId of the account with this username, or null. */
    public Integer findUserId(String username) {
        synchronized (lock) {
            return usernames.get(username);
        }
    }

    /**
     * A copy of an account: userId, username, password, isBind, account/google/facebook/line/twitter flags,
     * fcmToken and the last reported role fields (role.*); null when there is no such account.
     */
    public Map<String, String> getAccount(int userId) {
        synchronized (lock) {
            Account a = accounts.get(userId);
            if (a == null) {
                return null;
            }
            // All values are strings; password is null for accounts made by a third-party login,
            // and each role entry gets a "role." prefix, so a reported roleId of 7 appears as
            // role.roleId = 7.
            Map<String, String> m = new LinkedHashMap<>();
            m.put("userId", String.valueOf(a.userId));
            m.put("username", a.username);
            m.put("password", a.password);
            m.put("isBind", String.valueOf(isBind(a)));
            m.put("account", flag(a.accountBound));
            m.put("google", flag(a.thirdIds.containsKey(TYPE_GOOGLE)));
            m.put("facebook", flag(a.thirdIds.containsKey(TYPE_FACEBOOK)));
            m.put("line", flag(a.thirdIds.containsKey(TYPE_LINE)));
            m.put("twitter", flag(a.thirdIds.containsKey(TYPE_TWITTER)));
            m.put("fcmToken", a.fcmToken);
            for (Map.Entry<String, String> e : a.role.entrySet()) {
                m.put("role." + e.getKey(), e.getValue());
            }
            return Collections.unmodifiableMap(m);
        }
    }

    public List<String> getOrderIds() {
        synchronized (lock) {
            // Ids in creation order, from the LinkedHashMap.
            return Collections.unmodifiableList(new ArrayList<>(orders.keySet()));
        }
    }

    /** "created", "paid" (verified) or "notified" (googlePayNotify received); null when there is no such order. */
    public String getOrderState(String orderId) {
        synchronized (lock) {
            Order o = orders.get(orderId);
            return o == null ? null : o.state;
        }
    }

    /** The createOrder parameters of an order plus userId and state, or null. */
    public Map<String, String> getOrder(String orderId) {
        synchronized (lock) {
            Order o = orders.get(orderId);
            if (o == null) {
                return null;
            }
            // Starts from the order's info copy, so the googleOrderId, purchaseToken and signature
            // entries that markPaid adds show here too.
            Map<String, String> m = new LinkedHashMap<>(o.info);
            m.put("orderId", o.orderId);
            m.put("userId", String.valueOf(o.userId));
            m.put("state", o.state);
            return Collections.unmodifiableMap(m);
        }
    }

    // =====================================================================================
    // HTTP
    // =====================================================================================

    private void handle(HttpExchange exchange) throws IOException {
        // Every exchange goes through this method: parse parameters, record the request, apply
        // failure injection, then answer the unsigned pages, the BI beat or a signed API endpoint.
        try {
            String path = exchange.getRequestURI().getPath();
            // The body is read in full before anything else and taken as UTF-8 form text.
            String body = new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<>();
            // The query is parsed first and the body second into one map, so a key present in both
            // takes the body's value: "?a=1" with body "a=2" gives a = 2.
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(body, params);
            String endpoint = endpointName(path);

            boolean fail;
            // Recording happens before failure injection and routing, so failed, unknown and
            // rejected requests are all counted in hits and lastParams.
            synchronized (lock) {
                hits.add(endpoint);
                lastParams.put(endpoint, Collections.unmodifiableMap(new LinkedHashMap<>(params)));
                // The JDK Headers map matches names without regard to case, so "Language" is found
                // as well.
                String language = exchange.getRequestHeaders().getFirst("language");
                if (language != null) {
                    lastLanguage = language;
                }
                fail = failNext > 0;
                if (fail) {
                    failNext--;
                }
            }
            // A plain-text 500, not the Base64 JSON envelope every API reply uses.
            if (fail) {
                send(exchange, 500, "text/plain; charset=utf-8", "server error");
                return;
            }

            // Checked before the /api/ prefix test, so this page needs no requestSign.
            if (endpoint.equals("web/clause")) {
                // Unsigned, empty body; the client shows the raw body in a WebView.
                send(exchange, 200, "text/html; charset=utf-8", page("Terms of Service",
                        "These terms govern your use of the game and its services.",
                        "By creating an account or playing the game you accept these terms."));
                return;
            }
            if (endpoint.equals("agreement")) {
                // The privacy page needs a valid requestSign, but a bad one gets HTTP 403 in plain
                // text rather than the JSON code 10003.
                if (!signOk(params)) {
                    send(exchange, 403, "text/plain; charset=utf-8", "requestSign error");
                    return;
                }
                send(exchange, 200, "text/html; charset=utf-8", page("Privacy Policy",
                        "We collect the account, device and purchase data needed to run the game.",
                        "You can ask for your account and its data to be deleted from the game's settings."));
                return;
            }
            // The BI path lies outside /api/, so it is handled here without a sign check; its
            // reply uses the same Base64 JSON envelope as the API.
            if (endpoint.equals("bi")) {
                JsonObject reply;
                synchronized (lock) {
                    reply = biBeat(params);
                }
                sendJson(exchange, reply);
                return;
            }
            if (!path.startsWith(API_PATH)) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found");
                return;
            }

            JsonObject reply;
            synchronized (lock) {
                // Dispatch runs wholly under lock, so each endpoint reads and changes accounts,
                // tokens and orders in one step.
                reply = dispatch(endpoint, params, exchange);
            }
            // dispatch gives null only for a name under /api/ that it does not know.
            if (reply == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found");
                return;
            }
            sendJson(exchange, reply);
        } catch (Exception e) {
            try {
                send(exchange, 500, "text/plain; charset=utf-8", "server error: " + e);
            } catch (IOException ignored) {
                // the reply was already under way; closing the exchange ends it
            }
        } finally {
            // Runs on every path, so each exchange is closed even after an error.
            exchange.close();
        }
    }

    /**
     * The first switch is a list of known names, so an unknown name gets 404 before any sign
     * check; the second switch routes, and its default is reached only by "reportAction".
     */
    private JsonObject dispatch(String endpoint, Map<String, String> p, HttpExchange exchange) {
        switch (endpoint) {
            case "initApp":
            case "loginApplication":
            case "registerAccount":
            case "reportRole":
            case "changePassword":
            case "googleOrderVerify":
            case "createOrder":
            case "googlePayNotify":
            case "cancelledAccount":
            case "bindAccount":
            case "pushToken":
            case "reportAction":
                break;
            default:
                return null;
        }
        // Every known API endpoint requires a valid sign before its own checks run.
        if (!signOk(p)) {
            return error(CODE_SIGN_ERROR, "requestSign error");
        }
        switch (endpoint) {
            case "initApp":
                // The remote address of the TCP connection is echoed to the client as ipStr.
                return initApp(p, exchange.getRemoteAddress().getAddress().getHostAddress());
            case "loginApplication":
                return loginApplication(p);
            case "registerAccount":
                return registerAccount(p);
            case "reportRole":
                return reportRole(p);
            case "changePassword":
                return changePassword(p);
            case "googleOrderVerify":
                return googleOrderVerify(p);
            case "createOrder":
                return createOrder(p);
            case "googlePayNotify":
                return googlePayNotify(p);
            case "cancelledAccount":
                return cancelledAccount(p);
            case "bindAccount":
                return bindAccount(p);
            case "pushToken":
                return pushToken(p);
            default:
                return reportAction(p);
        }
    }

    // =====================================================================================
    // endpoints (called with lock held)
    // =====================================================================================

    private JsonObject initApp(Map<String, String> p, String remoteIp) {
        JsonObject d = new JsonObject();
        // Force update short-circuits: the reply still has code 0, but carries only the update
        // fields and none of the BI settings.
        if (forceUpdate) {
            d.addProperty("version_status", 1);
            d.addProperty("download_url", updateDownloadUrl);
            d.addProperty("version_name", updateVersionName);
            d.addProperty("size", updateSize);
            return ok("a new version is available", d);
        }
        // A missing, non-numeric or non-positive mobileGameId yields huai_gameid "1": "25" gives
        // "25", while "abc" or "-3" give "1", so biBeat's gameid > 0 check can always be met.
        int gameId = parseInt(p.get("mobileGameId"), 0);
        d.addProperty("version_status", 0);
        d.addProperty("creative", "organic");
        d.addProperty("channelName", "google_play");
        d.addProperty("huai_snid", BI_SNID);
        d.addProperty("huai_gameid", String.valueOf(gameId > 0 ? gameId : 1));
        d.addProperty("huai_biurl", getBiUrl());
        d.addProperty("huai_everytime", biEverytime);
        d.addProperty("ipStr", remoteIp);
        return ok("success", d);
    }

    private JsonObject loginApplication(Map<String, String> p) {
        // A missing or non-numeric type becomes Integer.MIN_VALUE, which matches no branch and
        // ends in 10021.
        int type = parseInt(p.get("loginUserType"), Integer.MIN_VALUE);
        if (type == TYPE_TOKEN) {
            String value = p.get("loginToken");
            // tokenFailure returning null proves the token and its account both exist, so the two
            // lookups below cannot give null.
            JsonObject failure = tokenFailure(value);
            if (failure != null) {
                return failure;
            }
            Token token = tokens.get(value);
            // A token login keeps the same token value and its original loginType, which userData
            // reports, and pushes its expiry to 30 days from now.
            token.expiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
            Account a = accounts.get(token.userId);
            a.accessToken = randomHex(16);
            return ok("success", userData(a, token, false));
        }
        if (type == TYPE_GUEST || type == TYPE_SDK) {
            // Guest and SDK logins share this path: the password parameter is compared as sent
            // with the stored one, and third-party accounts, whose password is null, always get
            // 10015.
            Account a = byUsername(p.get("username"));
            if (a == null) {
                return error(CODE_ACCOUNT_NOT_EXIST, "account does not exist");
            }
            if (a.password == null || !a.password.equals(p.get("password"))) {
                return error(CODE_WRONG_PASSWORD, "wrong password");
            }
            // A fresh token of the requested type is issued; older tokens of the account stay
            // valid.
            return ok("success", userData(a, issueToken(a, type), false));
        }
        if (isThirdParty(type)) {
            JsonObject ext = parseObject(p.get("userExt"));
            // str gives "" for a missing or JSON-null accountID, and parseObject gives null for
            // absent or non-object userExt, so all three cases reach the 10004 check.
            String thirdId = ext == null ? "" : str(ext, "accountID");
            if (thirdId.isEmpty()) {
                return error(CODE_PARAM_ERROR, "userExt.accountID is missing");
            }
            Integer userId = thirdPartyIds.get(type + ":" + thirdId);
            Account a = userId == null ? null : accounts.get(userId);
            if (a == null) {
                // The first login with an unknown third-party id makes an account named from the
                // prefix and next id, for example "gg10003" for a Google login when nextUserId is
                // 10003.
                a = newAccount(thirdPartyPrefix(type));
                a.thirdIds.put(type, thirdId);
                thirdPartyIds.put(type + ":" + thirdId, a.userId);
            }
            return ok("success", userData(a, issueToken(a, type), false));
        }
        return error(CODE_LOGIN_TYPE_UNSUPPORTED, "unsupported login type");
    }

    private JsonObject registerAccount(Map<String, String> p) {
        // A missing or empty username selects guest registration.
        String username = nullToEmpty(p.get("username"));
        if (username.isEmpty()) {
            // guest registration: the server makes the name and the password
            Account a = newAccount("guest");
            // An eight-character generated password, sent back in the reply because the player
            // never chose one.
            a.password = randomPassword();
            JsonObject d = userData(a, issueToken(a, TYPE_GUEST), true);
            d.addProperty("password", a.password);
            return ok("success", d);
        }
        String password;
        try {
            // Unlike login and bind, registration receives the password Base64-encoded and stores
            // the decoded UTF-8 text.
            password = new String(Base64.getDecoder().decode(nullToEmpty(p.get("password"))), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return error(CODE_PASSWORD_FORMAT, "password format error");
        }
        // Counted in chars of the decoded text; the format checks run before the name check, so a
        // short password on a taken name reports 10022.
        if (password.length() < 6) {
            return error(CODE_PASSWORD_FORMAT, "password must have at least 6 characters");
        }
        if (usernames.containsKey(username)) {
            return error(CODE_USERNAME_EXISTS, "username already exists");
        }
        // Registered accounts are marked bound, so isBind and the account flag are 1 from the
        // start.
        Account a = newAccountNamed(username);
        a.password = password;
        a.accountBound = true;
        JsonObject d = userData(a, issueToken(a, TYPE_SDK), true);
        d.addProperty("password", a.password);
        return ok("success", d);
    }

    private JsonObject reportRole(Map<String, String> p) {
        // tokenFailure returning null guarantees the lookups on the next line find both the token
        // and the account.
        JsonObject failure = tokenFailure(p.get("loginToken"));
        if (failure != null) {
            return failure;
        }
        Account a = accounts.get(tokens.get(p.get("loginToken")).userId);
        Map<String, String> role = new LinkedHashMap<>();
        // Missing keys are stored as "", so the role map always holds exactly these six keys.
        for (String key : new String[]{"actionType", "serverId", "serverName", "roleId", "roleName", "roleLevel"}) {
            role.put(key, nullToEmpty(p.get(key)));
        }
        a.role = role;
        return ok("success", new JsonObject());
    }

    private JsonObject changePassword(Map<String, String> p) {
        // The account is chosen by username, not by the token's owner.
        Account a = byUsername(p.get("username"));
        if (a == null) {
            return error(CODE_ACCOUNT_NOT_EXIST, "account does not exist");
        }
        String tokenValue = nullToEmpty(p.get("loginToken"));
        boolean authorized = false;
        // Either a live token belonging to this same account or a matching oldPassword authorizes
        // the change; a valid token of another account authorizes nothing.
        if (!tokenValue.isEmpty() && tokenFailure(tokenValue) == null && tokens.get(tokenValue).userId == a.userId) {
            authorized = true;
        }
        if (!authorized && a.password != null && a.password.equals(p.get("oldPassword"))) {
            authorized = true;
        }
        if (!authorized) {
            // When neither passes, a non-empty token that is unknown or expired reports its own
            // token error; otherwise the answer is 10015.
            if (!tokenValue.isEmpty()) {
                JsonObject failure = tokenFailure(tokenValue);
                if (failure != null) {
                    return failure;
                }
            }
            return error(CODE_WRONG_PASSWORD, "wrong password");
        }
        // The new password is stored as sent, with no Base64 decoding; accountBound is left as it
        // was.
        String newPassword = nullToEmpty(p.get("nPassword"));
        if (newPassword.length() < 6) {
            return error(CODE_PASSWORD_FORMAT, "password must have at least 6 characters");
        }
        a.password = newPassword;
        JsonObject d = new JsonObject();
        // userId goes out as a string here.
        d.addProperty("userId", String.valueOf(a.userId));
        d.addProperty("username", a.username);
        return ok("success", d);
    }

    private JsonObject createOrder(Map<String, String> p) {
        JsonObject failure = tokenFailure(p.get("loginToken"));
        if (failure != null) {
            // Token errors pass through orderFailure so that they carry an empty ou like the other
            // createOrder errors.
            return orderFailure(failure);
        }
        String productId = nullToEmpty(p.get("productId"));
        if (productId.isEmpty()) {
            return orderFailure(error(CODE_PARAM_ERROR, "productId is missing"));
        }
        Account a = accounts.get(tokens.get(p.get("loginToken")).userId);
        // "KU", the current epoch seconds, then the sequence padded to six digits: sequence 12
        // ends the id with "000012"; past 999999 the sequence simply gets longer.
        String orderId = String.format("KU%d%06d", System.currentTimeMillis() / 1000, nextOrderSeq++);
        Order order = new Order(orderId, a.userId);
        // Fifteen keys are kept, missing ones as "", and getOrder reports them back.
        for (String key : new String[]{"productId", "productName", "productDescription", "totalCoin", "goodsNum", "ratio",
                "cpOrderId", "payType", "roleId", "roleName", "serverId", "serverName", "coinNum", "extendInfo", "userInfo"}) {
            order.info.put(key, nullToEmpty(p.get(key)));
        }
        orders.put(orderId, order);
        JsonObject d = new JsonObject();
        d.addProperty("orderId", orderId);
        d.addProperty("productId", productId);
        d.addProperty("cpOrderId", nullToEmpty(p.get("cpOrderId")));
        String ou = "";
        // A url that already has a query gets "&orderId=" appended, any other gets "?orderId=";
        // the id holds only letters and digits, so it needs no encoding.
        if (webPayUrl != null && !webPayUrl.isEmpty()) {
            ou = webPayUrl + (webPayUrl.contains("?") ? "&" : "?") + "orderId=" + orderId;
        }
        d.addProperty("ou", ou);
        return ok("success", d);
    }

    private JsonObject googleOrderVerify(Map<String, String> p) {
        JsonObject failure = tokenFailure(p.get("loginToken"));
        if (failure != null) {
            return failure;
        }
        // signedData must parse as a JSON object; the order is then found only through the ids
        // inside it, since no order id is passed.
        JsonObject purchase = parseObject(p.get("signedData"));
        if (purchase == null) {
            return error(CODE_PARAM_ERROR, "signedData is not a purchase");
        }
        Order order = findOrder(null, purchase);
        if (order == null) {
            return error(CODE_ORDER_NOT_EXIST, "order does not exist");
        }
        // The signature is only stored with the order; nothing here checks it.
        markPaid(order, purchase, p.get("signature"));
        JsonObject d = new JsonObject();
        d.addProperty("orderId", order.orderId);
        return ok("success", d);
    }

    private JsonObject googlePayNotify(Map<String, String> p) {
        JsonObject failure = tokenFailure(p.get("loginToken"));
        if (failure != null) {
            return failure;
        }
        JsonObject purchase = parseObject(p.get("payData"));
        // The explicit orderID parameter is tried first; with payData absent or not an object,
        // only that parameter can find the order.
        Order order = findOrder(p.get("orderID"), purchase);
        if (order == null) {
            return error(CODE_ORDER_NOT_EXIST, "order does not exist");
        }
        markPaid(order, purchase, null);
        // Always ends as notified, even straight from created, because markPaid's paid state is
        // overwritten here.
        order.state = "notified";
        JsonObject d = new JsonObject();
        d.addProperty("orderId", order.orderId);
        return ok("success", d);
    }

    private JsonObject cancelledAccount(Map<String, String> p) {
        JsonObject failure = tokenFailure(p.get("loginToken"));
        if (failure != null) {
            return failure;
        }
        // The token is known valid, so the account exists; its username, third-party ids and every
        // token it holds are removed with it, while its orders stay with their userId.
        Account a = accounts.remove(tokens.get(p.get("loginToken")).userId);
        if (a.username != null) {
            usernames.remove(a.username);
        }
        for (Map.Entry<Integer, String> e : a.thirdIds.entrySet()) {
            thirdPartyIds.remove(e.getKey() + ":" + e.getValue());
        }
        // Removing through the iterator of the values view is what allows deleting entries while
        // walking the map.
        for (Iterator<Token> it = tokens.values().iterator(); it.hasNext(); ) {
            if (it.next().userId == a.userId) {
                it.remove();
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("userId", String.valueOf(a.userId));
        return ok("success", d);
    }

    /**
     * bindType 2: the account accountID (a guest) gets the username/password; the loginToken must be that
     * account's. bindType 3/4/6/8: the third-party account in userExt.accountID is bound to accountID; the client
     * sends the stored token of that login type, often empty, so a non-empty token is only checked for validity.
     */
    private JsonObject bindAccount(Map<String, String> p) {
        String bindTypeText = nullToEmpty(p.get("bindType"));
        // An empty bindType means SDK binding; a non-numeric one becomes Integer.MIN_VALUE and
        // ends in 10021.
        int type = bindTypeText.isEmpty() ? TYPE_SDK : parseInt(bindTypeText, Integer.MIN_VALUE);
        // A missing or non-numeric accountID becomes -1, which names no account.
        Account a = accounts.get(parseInt(p.get("accountID"), -1));
        if (type == TYPE_SDK) {
            if (a == null) {
                return error(CODE_ACCOUNT_NOT_EXIST, "account does not exist");
            }
            JsonObject failure = tokenFailure(p.get("loginToken"));
            if (failure != null) {
                return failure;
            }
            // A valid token that belongs to a different account is rejected as invalid.
            if (tokens.get(p.get("loginToken")).userId != a.userId) {
                return error(CODE_TOKEN_INVALID, "login token does not belong to this account");
            }
            String username = nullToEmpty(p.get("username"));
            // Here the password is used as sent, without the Base64 decoding that registerAccount
            // does.
            String password = nullToEmpty(p.get("password"));
            if (username.isEmpty() || password.isEmpty()) {
                return error(CODE_PARAM_ERROR, "username and password are required");
            }
            if (password.length() < 6) {
                return error(CODE_PASSWORD_FORMAT, "password must have at least 6 characters");
            }
            // Checked after the format checks, so an already bound account with a short password
            // reports 10022.
            if (a.accountBound) {
                return error(CODE_ALREADY_BOUND, "this account is already bound");
            }
            Integer owner = usernames.get(username);
            // owner is unboxed for the comparison, so ids are compared by value; it equals
            // a.userId only when the account rebinds its own current name.
            if (owner != null && owner != a.userId) {
                return error(CODE_USERNAME_EXISTS, "username already exists");
            }
            // The old generated name is freed before the new one is recorded, so usernames keeps
            // exactly one entry per account.
            usernames.remove(a.username);
            a.username = username;
            usernames.put(username, a.userId);
            a.password = password;
            a.accountBound = true;
            return ok("success", userData(a, issueToken(a, TYPE_SDK), true));
        }
        if (isThirdParty(type)) {
            if (a == null) {
                return error(CODE_ACCOUNT_NOT_EXIST, "account does not exist");
            }
            String tokenValue = nullToEmpty(p.get("loginToken"));
            if (!tokenValue.isEmpty()) {
                JsonObject failure = tokenFailure(tokenValue);
                if (failure != null) {
                    return failure;
                }
            }
            JsonObject ext = parseObject(p.get("userExt"));
            String thirdId = ext == null ? "" : str(ext, "accountID");
            if (thirdId.isEmpty()) {
                return error(CODE_PARAM_ERROR, "userExt.accountID is missing");
            }
            // An id already linked to another user gives 10020; relinking the same id to the same
            // account passes and issues a new token.
            Integer owner = thirdPartyIds.get(type + ":" + thirdId);
            if (owner != null && owner != a.userId) {
                return error(CODE_ALREADY_BOUND, "this account is already bound to another user");
            }
            String current = a.thirdIds.get(type);
            // An account holding a different id of this type also gets 10020, so each type keeps a
            // single linked id.
            if (current != null && !current.equals(thirdId)) {
                return error(CODE_ALREADY_BOUND, "this account is already bound");
            }
            a.thirdIds.put(type, thirdId);
            thirdPartyIds.put(type + ":" + thirdId, a.userId);
            return ok("success", userData(a, issueToken(a, type), true));
        }
        return error(CODE_LOGIN_TYPE_UNSUPPORTED, "unsupported bind type");
    }

    private JsonObject pushToken(Map<String, String> p) {
        JsonObject failure = tokenFailure(p.get("loginToken"));
        if (failure != null) {
            return failure;
        }
        // Replaces the stored push token; a missing fcmToken clears it to "".
        accounts.get(tokens.get(p.get("loginToken")).userId).fcmToken = nullToEmpty(p.get("fcmToken"));
        return ok("success", new JsonObject());
    }

    /** Action reports may be anonymous; a loginToken that is sent and not empty must be valid. */
    private JsonObject reportAction(Map<String, String> p) {
        // actionType must parse as an int: "3" passes, "" or "x" get 10004.
        if (parseInt(p.get("actionType"), Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            return error(CODE_PARAM_ERROR, "actionType is missing");
        }
        String tokenValue = nullToEmpty(p.get("loginToken"));
        if (!tokenValue.isEmpty()) {
            JsonObject failure = tokenFailure(tokenValue);
            if (failure != null) {
                return failure;
            }
        }
        return ok("success", new JsonObject());
    }

    /** The BI heartbeat (GET, unsigned): snid as handed out, a metric and a JSON jsonString. */
    private JsonObject biBeat(Map<String, String> p) {
        // snid must equal the value initApp handed out, and gameid must parse as a positive
        // number, so "0" and a missing value are rejected.
        if (!BI_SNID.equals(p.get("snid")) || parseInt(p.get("gameid"), 0) <= 0) {
            return error(CODE_PARAM_ERROR, "snid or gameid is wrong");
        }
        // jsonString must parse as a JSON object; an array or plain text fails.
        if (nullToEmpty(p.get("metric")).isEmpty() || parseObject(p.get("jsonString")) == null) {
            return error(CODE_PARAM_ERROR, "metric or jsonString is missing");
        }
        biBeats++;
        return ok("success", new JsonObject());
    }

    // =====================================================================================
    // helpers
    // =====================================================================================

    private boolean signOk(Map<String, String> params) {
        String sign = params.get("requestSign");
        // A request with no requestSign fails the check.
        if (sign == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts the keys by String order, uppercase before lowercase; decoded values
        // are joined as key=value with "&", empty values included as "key=", and the apiKey is
        // appended with no separator: b=2, a=1 and key K hash "a=1&b=2K".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("requestSign")) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // The comparison is exact against lowercase hex, so a sign sent in uppercase hex fails.
        return md5Hex(sb.append(apiKey).toString()).equals(sign);
    }

    /** null when the token is valid, otherwise the error reply. */
    private JsonObject tokenFailure(String value) {
        Token t = value == null ? null : tokens.get(value);
        // A token whose account has been removed counts as invalid even if it is still stored.
        if (t == null || !accounts.containsKey(t.userId)) {
            return error(CODE_TOKEN_INVALID, "login token is invalid, please log in again");
        }
        // The check uses >=, so a token is already expired at the exact millisecond of expiresAt.
        if (System.currentTimeMillis() >= t.expiresAt) {
            return error(CODE_TOKEN_EXPIRED, "login token has expired, please log in again");
        }
        return null;
    }

    private Token issueToken(Account a, int loginType) {
        // Sixteen random bytes give a 32-character lowercase hex value; the account's access token
        // is replaced at the same time.
        String value = randomHex(16);
        Token t = new Token(value, a.userId, loginType, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        tokens.put(value, t);
        a.accessToken = randomHex(16);
        return t;
    }

    private Account newAccount(String namePrefix) {
        // The name uses the id the account is about to get, such as "guest10005" when nextUserId
        // is 10005; if a player already took that name, "_" and four random hex characters are
        // added until the name is free.
        String name = namePrefix + nextUserId;
        while (usernames.containsKey(name)) {
            name = namePrefix + nextUserId + "_" + randomHex(2);
        }
        return newAccountNamed(name);
    }

    private Account newAccountNamed(String username) {
        // Takes the next id and advances the counter, then records the account under both maps.
        Account a = new Account(nextUserId++);
        a.username = username;
        accounts.put(a.userId, a);
        usernames.put(username, a.userId);
        return a;
    }

    private Account byUsername(String username) {
        // A null username returns null instead of reaching the map.
        Integer userId = username == null ? null : usernames.get(username);
        return userId == null ? null : accounts.get(userId);
    }

    /** The login/bind data; userId is a JSON number after loginApplication and a string after register and bind. */
    private JsonObject userData(Account a, Token token, boolean userIdAsString) {
        JsonObject d = new JsonObject();
        if (userIdAsString) {
            d.addProperty("userId", String.valueOf(a.userId));
        } else {
            d.addProperty("userId", a.userId);
        }
        d.addProperty("username", a.username);
        d.addProperty("loginToken", token.value);
        d.addProperty("loginAccessToken", a.accessToken);
        // loginUserType comes from the token, so a token login reports the type of the login that
        // first issued it.
        d.addProperty("loginUserType", String.valueOf(token.loginType));
        // isBind is sent as a JSON number, while the per-type flags below are the strings "1" and
        // "0".
        d.addProperty("isBind", isBind(a));
        d.addProperty("account", flag(a.accountBound));
        d.addProperty("google", flag(a.thirdIds.containsKey(TYPE_GOOGLE)));
        d.addProperty("facebook", flag(a.thirdIds.containsKey(TYPE_FACEBOOK)));
        d.addProperty("line", flag(a.thirdIds.containsKey(TYPE_LINE)));
        d.addProperty("twitter", flag(a.thirdIds.containsKey(TYPE_TWITTER)));
        return d;
    }

    private static int isBind(Account a) {
        // 1 when the player set a username and password or linked any third-party id.
        return a.accountBound || !a.thirdIds.isEmpty() ? 1 : 0;
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static boolean isThirdParty(int type) {
        return type == TYPE_FACEBOOK || type == TYPE_GOOGLE || type == TYPE_LINE || type == TYPE_TWITTER;
    }

    private static String thirdPartyPrefix(int type) {
        if (type == TYPE_FACEBOOK) {
            return "fb";
        }
        if (type == TYPE_GOOGLE) {
            return "gg";
        }
        if (type == TYPE_LINE) {
            return "line";
        }
        // Only called with third-party types, so this fallback covers Twitter.
        return "tw";
    }

    /** By the order id the client names, else by the ids in the Google purchase JSON (obfuscatedProfileId is ours). */
    private Order findOrder(String orderId, JsonObject purchase) {
        // An explicit id wins; otherwise the four purchase fields are tried in this order and the
        // first that names a stored order is used, with str turning a missing field into "" so it
        // is skipped.
        if (orderId != null && orders.containsKey(orderId)) {
            return orders.get(orderId);
        }
        if (purchase != null) {
            for (String key : new String[]{"obfuscatedProfileId", "obfuscatedAccountId", "developerPayload", "orderId"}) {
                String id = str(purchase, key);
                if (!id.isEmpty() && orders.containsKey(id)) {
                    return orders.get(id);
                }
            }
        }
        return null;
    }

    private static void markPaid(Order order, JsonObject purchase, String signature) {
        // The state only advances from created; paid and notified orders keep their state.
        if (order.state.equals("created")) {
            order.state = "paid";
        }
        if (purchase != null) {
            // Overwritten on each call, so the latest purchase's ids are the ones kept.
            order.info.put("googleOrderId", str(purchase, "orderId"));
            order.info.put("purchaseToken", str(purchase, "purchaseToken"));
        }
        if (signature != null) {
            order.info.put("signature", signature);
        }
    }

    /** createOrder's client reads data.ou before the code, so its error replies carry ou = "" too. */
    private static JsonObject orderFailure(JsonObject reply) {
        // error always builds a data object, so the lookup here finds one to add ou to.
        reply.getAsJsonObject("data").addProperty("ou", "");
        return reply;
    }

    private static JsonObject ok(String message, JsonObject data) {
        return reply(CODE_OK, message, data);
    }

    private static JsonObject error(int code, String message) {
        return reply(code, message, new JsonObject());
    }

    /**
     * Every API and BI reply shares this envelope; the HTTP status stays 200 for error codes,
     * which travel only inside the JSON.
     */
    private static JsonObject reply(int code, String message, JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    private static JsonObject parseObject(String text) {
        // Null, empty and whitespace-only text all give null without calling the parser.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Primitives come back as their text, so a number 12 gives "12"; objects and arrays give
        // their JSON text.
        return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    private static int parseInt(String s, int fallback) {
        try {
            // Surrounding spaces are trimmed, so " 7 " gives 7; a null string throws on trim and
            // also gets the fallback.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        // Each byte becomes two lowercase hex characters, so 16 bytes give 32 characters and 2
        // bytes give 4.
        return BaseEncoding.base16().lowerCase().encode(b);
    }

    private String randomPassword() {
        String letters = "abcdefghijkmnpqrstuvwxyz";
        String digits = "23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // Even positions take a letter and odd positions a digit, so the eight characters are
            // four letters and four digits in turn; the sets hold 24 letters and the digits 2 to
            // 9.
            String from = i % 2 == 0 ? letters : digits;
            sb.append(from.charAt(random.nextInt(from.length())));
        }
        return sb.toString();
    }

    private static String md5Hex(String s) {
        try {
            // Every Java platform is required to provide MD5, so the catch below is not expected
            // to run.
            return BaseEncoding.base16().lowerCase().encode(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String endpointName(String path) {
        // Any path under /bi, with or without a trailing slash, becomes "bi".
        if (path.equals(BI_PATH) || path.startsWith(BI_PATH + "/")) {
            return "bi";
        }
        if (path.startsWith(API_PATH)) {
            String name = path.substring(API_PATH.length());
            // Trailing slashes are dropped, so "/api/initApp/" gives "initApp", and nested names
            // such as "web/clause" keep their inner slash.
            while (name.endsWith("/")) {
                name = name.substring(0, name.length() - 1);
            }
            return name;
        }
        // Paths outside both prefixes keep their full text, which is how they appear in hits.
        return path;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A pair without "=" gives the key with value "", and only the first "=" splits, so
            // "a=b=c" gives a = "b=c".
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                // URLDecoder turns "+" into a space and decodes percent escapes as UTF-8; a later
                // pair with the same key overwrites an earlier one.
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                // A malformed percent escape makes decode throw, and the raw undecoded key and
                // value are kept instead of dropping the pair.
                into.put(key, value);
            }
        }
    }

    private static String page(String title, String... paragraphs) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        for (String p : paragraphs) {
            sb.append("<p>").append(p).append("</p>");
        }
        return sb.append("</body></html>").toString();
    }

    /** JSON replies: URL-encoded Base64 of the UTF-8 JSON text. */
    private static void sendJson(HttpExchange exchange, JsonObject reply) throws IOException {
        // Base64 output can hold "+", "/" and "=", so it is URL-encoded next, for example "="
        // becoming "%3D".
        String base64 = Base64.getEncoder().encodeToString(reply.toString().getBytes(StandardCharsets.UTF_8));
        send(exchange, 200, "text/plain; charset=utf-8", URLEncoder.encode(base64, StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // A length of 0 would mean a chunked reply in this API; every body sent here is non-empty,
        // so the length is exact.
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the response stream through try-with-resources ends the body the JDK server
        // sends.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
