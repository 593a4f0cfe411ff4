// Stand-in for the league's server, written for local runs and tests.
// It keeps its state in memory, loaded from stubs/server/seed.json (paths are relative to the
// working directory, the project root), and serves stubs/server/match.png as the match picture.
package leagueserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeagueServer {

    public static final int PORT = 8089;
    static final String BASE = "http://127.0.0.1:" + PORT;
    static final String SEED = "stubs/server/seed.json";
    static final String IMAGE = "stubs/server/match.png";
    static final List<String> ROUTES = List.of(
            "GET /api/user-details", "GET /api/matches/play", "GET /api/matches/ongoing",
            "GET /api/matches/participated", "GET /api/matches/result", "POST /api/match-participants",
            "POST /api/join-match", "POST /api/notifications", "GET /api/transactions",
            "GET /api/statistics", "GET /api/top-players", "POST /api/withdraw",
            "POST /api/user-details/save", "POST /api/reset-password");
    static final String[] USER_KEYS = {"userId", "username", "email", "mobile", "first_name", "dob",
            "gender", "wallet_balance", "subscription_end_date"};
    static final String[] MATCH_KEYS = {"match_id", "match_title", "type", "version", "map", "match_type",
            "entry_fee", "match_date", "match_time", "winning_price", "per_kill_price", "pubg_room_id",
            "pubg_room_password", "total_seats", "youtube_link", "listing_picture", "details_picture",
            "seats_left", "match_status", "match_end_datetime", "about_match"};

    private static LeagueServer instance;

    private JSONObject state;
    private final Map<String, Integer> tokens = new HashMap<>();

    public static synchronized LeagueServer start() {
        if (instance == null) {
            try {
                LeagueServer server = new LeagueServer();
                server.reset();
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                http.createContext("/", server::handle);
                http.setExecutor(Executors.newFixedThreadPool(4));
                http.start();
                instance = server;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /** Starts the server; its (non-daemon) threads keep the JVM running. */
    public static void main(String[] args) {
        start();
        System.out.println("League server listening on " + BASE);
    }

    /** Reloads the seed state. Tokens handed out earlier stay valid. */
    public synchronized void reset() {
        try {
            state = new JSONObject(Files.readString(Path.of(SEED)));
        } catch (IOException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** The stored (live) user, password included, or null. */
    public synchronized JSONObject user(String username) {
        JSONArray users = state.optJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.optJSONObject(i).optString("username").equals(username)) return users.optJSONObject(i);
        }
        return null;
    }

    /** The stored (live) match, participants included, or null. */
    public synchronized JSONObject match(int matchId) {
        JSONArray matches = state.optJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            if (matches.optJSONObject(i).optInt("match_id") == matchId) return matches.optJSONObject(i);
        }
        return null;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/images/match.png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(Path.of(IMAGE)));
            return;
        }
        String route = exchange.getRequestMethod() + " " + path;
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer;
        int status = 200;
        try {
            JSONObject body = new JSONObject(text.trim().isEmpty() ? "{}" : text);
            synchronized (this) {
                if (route.equals("POST /api/login")) {
                    answer = login(body);
                } else if (!ROUTES.contains(route)) {
                    answer = fail("Not found");
                    status = 404;
                } else {
                    Integer userId = tokens.get(exchange.getRequestHeaders().getFirst("token"));
                    answer = userId == null ? fail("Session expired, please login again") : route(route, userById(userId), body);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, status, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(String route, JSONObject user, JSONObject body) throws JSONException {
        switch (route) {
            case "GET /api/user-details": return ok().put("data", userOut(user));
            case "GET /api/matches/play": return ok().put("data", matchList(user, "upcoming", false));
            case "GET /api/matches/ongoing": return ok().put("data", matchList(user, "ongoing", false));
            case "GET /api/matches/participated": return ok().put("data", matchList(user, null, true));
            case "GET /api/matches/result": return ok().put("data", matchList(user, "finished", false));
            case "POST /api/match-participants": return matchParticipants(user, body);
            case "POST /api/join-match": return joinMatch(user, body);
            case "POST /api/notifications": return notifications(body);
            case "GET /api/transactions": return transactions(user);
            case "GET /api/statistics": return statistics(user);
            case "GET /api/top-players": return topPlayers();
            case "POST /api/withdraw": return withdraw(user, body);
            case "POST /api/user-details/save": return saveUser(user, body);
            case "POST /api/reset-password": return resetPassword(user, body);
            default: return fail("Not found");
        }
    }

    // ---- endpoints ----

    private JSONObject login(JSONObject body) throws JSONException {
        JSONObject user = user(body.optString("username"));
        if (user == null || !user.getString("password").equals(body.optString("password"))) {
            return fail("Invalid username or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getInt("userId"));
        return ok().put("statusMsg", "Login successful").put("token", token)
                .put("userId", user.getInt("userId"))
                .put("subscription_end_date", user.getString("subscription_end_date"))
                .put("data", userOut(user));
    }

    private JSONArray matchList(JSONObject user, String status, boolean joinedOnly) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray matches = state.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject match = matches.getJSONObject(i);
            if (status != null && !match.getString("match_status").equalsIgnoreCase(status)) continue;
            if (joinedOnly && entryOf(match, user) == null) continue;
            list.put(matchOut(match, user));
        }
        return list;
    }

    private JSONObject matchParticipants(JSONObject user, JSONObject body) throws JSONException {
        JSONObject match = match(toInt(body.opt("matchId")));
        if (match == null) return fail("Match not found");
        JSONArray participants = new JSONArray();
        List<JSONObject> winners = new ArrayList<>();
        JSONArray entries = match.getJSONArray("participants");
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            JSONObject player = new JSONObject()
                    .put("username", userById(entry.getInt("userId")).getString("username"))
                    .put("total_kills", entry.get("total_kills"))
                    .put("won_amount", entry.get("won_amount"));
            participants.put(player);
            if (entry.getDouble("won_amount") > 0) winners.add(player);
        }
        winners.sort((a, b) -> Double.compare(b.optDouble("won_amount"), a.optDouble("won_amount")));
        return ok().put("matchDetails", matchOut(match, user)).put("participants", participants)
                .put("winners", array(winners));
    }

    private JSONObject joinMatch(JSONObject user, JSONObject body) throws JSONException {
        JSONObject match = match(toInt(body.opt("matchId")));
        if (match == null) return fail("Match not found");
        if (entryOf(match, user) != null) return fail("You have already joined " + match.getString("match_title"));
        if (match.getInt("seats_left") <= 0) return fail("No seats left in " + match.getString("match_title"));
        double fee = match.getDouble("entry_fee");
        if (user.getDouble("wallet_balance") < fee) return fail("Insufficient wallet balance");
        user.put("wallet_balance", money(user.getDouble("wallet_balance") - fee));
        addTransaction(user, "Joined " + match.getString("match_title"), fee, "debit");
        match.getJSONArray("participants").put(new JSONObject()
                .put("userId", user.getInt("userId")).put("total_kills", 0).put("won_amount", 0));
        match.put("seats_left", match.getInt("seats_left") - 1);
        return ok().put("statusMsg", "You have joined " + match.getString("match_title")).put("data", userOut(user));
    }

    private JSONObject notifications(JSONObject body) throws JSONException {
        JSONObject user = userById(toInt(body.opt("userId")));
        JSONArray list = new JSONArray();
        if (user != null) {
            JSONArray stored = user.getJSONArray("notifications");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject item = stored.getJSONObject(i);
                list.put(new JSONObject().put("title", item.getString("title"))
                        .put("message", item.getString("message"))
                        .put("notification_date", item.getString("notification_date")));
            }
        }
        return ok().put("notifications", list);
    }

    private JSONObject transactions(JSONObject user) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray stored = user.getJSONArray("transactions");
        for (int i = stored.length() - 1; i >= 0; i--) {
            JSONObject item = stored.getJSONObject(i);
            list.add(new JSONObject().put("transaction_desc", item.getString("transaction_desc"))
                    .put("transaction_amount", item.get("transaction_amount"))
                    .put("transaction_datetime", item.getString("transaction_datetime"))
                    .put("transaction_type", item.getString("transaction_type")));
        }
        list.sort((a, b) -> b.optString("transaction_datetime").compareTo(a.optString("transaction_datetime")));
        return ok().put("data", array(list));
    }

    private JSONObject statistics(JSONObject user) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray matches = state.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject match = matches.getJSONObject(i);
            JSONObject entry = entryOf(match, user);
            if (entry == null || !match.getString("match_status").equals("finished")) continue;
            list.put(new JSONObject().put("match_title", match.getString("match_title"))
                    .put("match_date", match.getString("match_date"))
                    .put("match_time", match.getString("match_time"))
                    .put("entry_fee", match.get("entry_fee"))
                    .put("won_amount", entry.get("won_amount")));
        }
        return ok().put("data", list);
    }

    private JSONObject topPlayers() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray users = state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            list.add(new JSONObject().put("username", user.getString("username"))
                    .put("total_won_amount", userOut(user).get("total_won_amount")));
        }
        list.sort((a, b) -> Double.compare(b.optDouble("total_won_amount"), a.optDouble("total_won_amount")));
        return ok().put("data", array(list));
    }

    private JSONObject withdraw(JSONObject user, JSONObject body) throws JSONException {
        double amount;
        try {
            amount = Double.parseDouble(String.valueOf(body.opt("amount")));
        } catch (NumberFormatException e) {
            amount = Double.NaN;
        }
        if (!(amount > 0)) return fail("Please enter a valid amount");
        if (amount > user.getDouble("wallet_balance")) return fail("Insufficient wallet balance");
        user.put("wallet_balance", money(user.getDouble("wallet_balance") - amount));
        addTransaction(user, "Withdrawal", amount, "debit");
        return ok().put("statusMsg", "Withdrawal of " + money(amount) + " requested");
    }

    private JSONObject saveUser(JSONObject user, JSONObject body) throws JSONException {
        user.put("email", body.optString("email", user.getString("email")));
        user.put("username", body.optString("username", user.getString("username")));
        user.put("mobile", body.optString("mobile", user.getString("mobile")));
        user.put("first_name", body.optString("fullName", user.getString("first_name")));
        user.put("dob", body.optString("dob", user.getString("dob")));
        user.put("gender", body.optString("gender", user.getString("gender")));
        return ok().put("statusMsg", "Profile updated successfully");
    }

    private JSONObject resetPassword(JSONObject user, JSONObject body) throws JSONException {
        user.put("password", body.optString("newPassword", user.getString("password")));
        return ok().put("statusMsg", "Password changed successfully");
    }

    // ---- helpers ----

    private JSONObject userById(int userId) throws JSONException {
        JSONArray users = state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getInt("userId") == userId) return users.getJSONObject(i);
        }
        return null;
    }

    /** The user's entry in the match's participants, or null when the user has not joined. */
    private JSONObject entryOf(JSONObject match, JSONObject user) throws JSONException {
        JSONArray entries = match.getJSONArray("participants");
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).getInt("userId") == user.getInt("userId")) return entries.getJSONObject(i);
        }
        return null;
    }

    private JSONObject userOut(JSONObject user) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : USER_KEYS) out.put(key, user.get(key));
        int count = 0;
        int kills = 0;
        double won = 0;
        JSONArray matches = state.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject match = matches.getJSONObject(i);
            JSONObject entry = entryOf(match, user);
            if (entry == null || !match.getString("match_status").equals("finished")) continue;
            count++;
            kills += entry.getInt("total_kills");
            won += entry.getDouble("won_amount");
        }
        return out.put("total_matches", count).put("total_kills_count", kills).put("total_won_amount", money(won));
    }

    private JSONObject matchOut(JSONObject match, JSONObject user) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : MATCH_KEYS) out.put(key, match.get(key));
        for (String key : new String[] {"listing_picture", "details_picture"}) {
            String url = match.getString(key);
            out.put(key, url.isEmpty() ? "" : BASE + url);
        }
        return out.put("has_joined", entryOf(match, user) == null ? "false" : "true");
    }

    private void addTransaction(JSONObject user, String desc, double amount, String type) throws JSONException {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        user.getJSONArray("transactions").put(new JSONObject().put("transaction_desc", desc)
                .put("transaction_amount", money(amount)).put("transaction_datetime", now)
                .put("transaction_type", type));
    }

    /** Whole amounts as ints, others as doubles. */
    private static Object money(double amount) {
        return amount == Math.rint(amount) ? (Object) (int) amount : (Object) amount;
    }

    private static JSONArray array(List<JSONObject> list) {
        JSONArray array = new JSONArray();
        for (JSONObject item : list) array.put(item);
        return array;
    }

    private static int toInt(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", "true");
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("success", "false").put("statusMsg", message);
    }
}
