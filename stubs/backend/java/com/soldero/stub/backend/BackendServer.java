// A stand-in for the app's REST backend, written for this project: an in-process HTTP server on 127.0.0.1 that
// answers every endpoint the app calls from a JSON store seeded from /backend/seed.json.
package com.soldero.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class BackendServer {

    interface Handler {
        JsonElement handle(JsonObject in, Map<String, Multipart.Part> files);
    }

    static final class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }

    static final String[] STATUSES = {"is_online", "is_chat_online", "is_video_online"};

    public final JsonObject store;
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private int fileCount;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try (InputStream seed = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            store = JsonParser.parseString(new String(seed.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("{base}", url())).getAsJsonObject();
        }
        routes();
        http.createContext("/", this::serve);
        http.start();
    }

    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String[] segs = path.replaceAll("^/+|/+$", "").split("/");
        String last = segs[segs.length - 1];
        byte[] body = ex.getRequestBody().readAllBytes();
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            if (ex.getRequestMethod().equals("GET") && segs.length == 2 && segs[0].equals("files")) {
                out = files.get(last);
                if (out == null) throw new NotFound("No such file");
                type = URLConnection.guessContentTypeFromName(last);
                if (type == null) type = "application/octet-stream";
            } else {
                JsonElement res;
                synchronized (store) {
                    if (ex.getRequestMethod().equals("GET") && segs.length == 1 && last.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
                        res = ifsc(last);
                    } else {
                        Handler h = ex.getRequestMethod().equals("POST") ? handlers.get(last) : null;
                        if (h == null) throw new NotFound("No endpoint " + path);
                        res = request(h, ex.getRequestHeaders().getFirst("Content-Type"), body);
                    }
                }
                out = new Gson().toJson(res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (NotFound e) {
            code = 404;
            out = new Gson().toJson(fail(e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            out = new Gson().toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement request(Handler h, String contentType, byte[] body) {
        JsonObject in = new JsonObject();
        Map<String, Multipart.Part> parts = new HashMap<>();
        if (contentType != null && contentType.startsWith("multipart/")) {
            for (Map.Entry<String, Multipart.Part> p : Multipart.parse(contentType, body).entrySet()) {
                if (p.getValue().filename == null) in.addProperty(p.getKey(), p.getValue().text());
                else parts.put(p.getKey(), p.getValue());
            }
        } else if (body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) in = json.getAsJsonObject();
        }
        return h.handle(in, parts);
    }

    // ---- store helpers

    JsonArray arr(String name) {
        if (!store.has(name)) store.add(name, new JsonArray());
        return store.getAsJsonArray(name);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String sv(JsonObject o, String key) {
        String v = s(o, key);
        return v == null ? "" : v.trim();
    }

    static double num(JsonObject o, String key) {
        String v = s(o, key);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    List<JsonObject> all(String name, Predicate<JsonObject> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(name)) if (p.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        return list;
    }

    JsonObject find(String name, String key, String value) {
        List<JsonObject> l = all(name, o -> value != null && value.equalsIgnoreCase(s(o, key)));
        return l.isEmpty() ? null : l.get(0);
    }

    List<JsonObject> mine(String name, JsonObject astro) {
        return all(name, o -> s(astro, "id").equals(s(o, "astrologer_id")));
    }

    JsonObject astro(JsonObject in) {
        return find("astrologers", "id", s(in, "astrologer_id"));
    }

    String nextId(String name) {
        int max = 0;
        for (JsonElement e : arr(name)) max = Math.max(max, Integer.parseInt(s(e.getAsJsonObject(), "id").replaceAll("\\D", "")));
        return String.valueOf(max + 1);
    }

    static String now() {
        return date(System.currentTimeMillis());
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        return o;
    }

    static JsonObject ok(String message) {
        JsonObject o = ok();
        o.addProperty("message", message);
        return o;
    }

    static JsonObject noAstro() {
        return fail("Astrologer not found.");
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "failure");
        o.addProperty("message", message);
        return o;
    }

    static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    static JsonArray list(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k).deepCopy());
        return o;
    }

    String saveFile(Multipart.Part part) {
        String name = (++fileCount) + "_" + part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, part.data);
        return url() + "/files/" + name;
    }

    String userName(JsonObject o) {
        return sv(find("users", "id", s(o, "user_id")), "name");
    }

    double balance(JsonObject astro) {
        double b = 0;
        for (JsonObject t : mine("transactions", astro))
            b += ("credit".equals(s(t, "transaction_type")) ? 1 : -1) * num(t, "amount");
        return b;
    }

    // ---- endpoints

    private void routes() {
        handlers.put("astrologer_login", (in, f) -> {
            JsonObject a = find("astrologers", "email", sv(in, "user_name"));
            if (a == null || !sv(in, "password").equals(s(a, "password"))) return fail("Invalid email or password.");
            a.addProperty("device_id", s(in, "deviceID"));
            a.addProperty("device_token", s(in, "deviceToken"));
            a.addProperty("device_type", s(in, "deviceType"));
            JsonObject d = pick(a, "name", "email", "profile");
            d.addProperty("astrologerID", s(a, "id"));
            d.addProperty("is_online", (int) num(a, "is_online"));
            d.addProperty("is_chat_online", (int) num(a, "is_chat_online"));
            JsonObject r = ok("Login successful.");
            r.add("astrologer_detail", d);
            return r;
        });

        handlers.put("forgot_password", (in, f) -> {
            JsonObject a = find("astrologers", "email", sv(in, "email"));
            if (a == null) return fail("No astrologer is registered with this email.");
            return ok("A link to reset your password has been sent to " + s(a, "email") + ".");
        });

        handlers.put("astrologer_signup", (in, f) -> {
            String email = sv(in, "email");
            if (email.isEmpty()) return fail("Email is required.");
            if (find("astrologers", "email", email) != null) return fail("This email is already registered.");
            if (!f.containsKey("profile") || !f.containsKey("id_proof")) return fail("Please upload your profile picture and ID proof.");
            JsonObject a = in.deepCopy();
            for (String k : new String[]{"deviceID", "deviceToken", "deviceType"}) a.remove(k);
            a.addProperty("id", nextId("astrologers"));
            a.addProperty("device_token", s(in, "deviceToken"));
            a.addProperty("profile", saveFile(f.get("profile")));
            a.addProperty("id_proof", saveFile(f.get("id_proof")));
            a.addProperty("status", "pending");
            for (String k : STATUSES) a.addProperty(k, "0");
            for (String k : new String[]{"call_rate", "chat_rate", "report_rate", "video_rate", "ask_rate"}) a.addProperty(k, "0");
            a.add("review", new JsonArray());
            a.add("photos", new JsonArray());
            arr("astrologers").add(a);
            return ok("Registration successful. Your login details will be emailed to " + email + " after verification.");
        });

        handlers.put("astrologer_logout", (in, f) -> {
            JsonObject a = astro(in);
            if (a == null) return array(noAstro());
            for (String k : STATUSES) a.addProperty(k, "0");
            a.remove("device_token");
            return array(ok("Logged out successfully."));
        });

        handlers.put("check_astro_version", (in, f) -> {
            JsonObject r = ok("");
            r.add("version", store.get("version").deepCopy());
            return array(r);
        });

        handlers.put("get_language", (in, f) -> reference("language", arr("languages")));
        handlers.put("get_skill", (in, f) -> reference("skill", arr("skills")));
        handlers.put("get_category", (in, f) -> reference("categories", arr("categories")));
        handlers.put("get_states", (in, f) -> {
            JsonArray states = new JsonArray();
            for (JsonElement e : arr("states")) states.add(pick(e.getAsJsonObject(), "id", "name"));
            return reference("states", states);
        });
        handlers.put("get_cities", (in, f) -> {
            JsonObject st = find("states", "id", s(in, "state_id"));
            return reference("cities", st == null ? new JsonArray() : st.getAsJsonArray("cities"));
        });

        handlers.put("astrologer_profile", (in, f) -> {
            JsonObject a = astro(in);
            if (a == null) return noAstro();
            JsonObject d = pick(a, "profile", "real_name", "contact_no", "email", "short_bio", "long_bio", "call_rate",
                    "chat_rate", "report_rate", "video_rate", "ask_rate", "dob", "experience", "pan_card", "address",
                    "review", "photos");
            List<String> names = new ArrayList<>();
            for (String id : sv(a, "language").split("\\s*,\\s*")) {
                JsonObject l = find("languages", "id", id);
                if (!id.isEmpty()) names.add(l == null ? id : s(l, "language"));
            }
            d.addProperty("language", String.join(", ", names));
            JsonObject r = ok();
            r.add("astrologer_detail", d);
            return r;
        });

        handlers.put("edit_astrologer_about", (in, f) -> {
            JsonObject a = astro(in);
            if (a == null) return noAstro();
            a.addProperty("long_bio", sv(in, "about"));
            a.addProperty("short_bio", sv(in, "short_bio"));
            return ok("Profile updated.");
        });

        handlers.put("edit_astrologer_photo", (in, f) -> {
            JsonObject a = astro(in);
            if (a == null) return noAstro();
            if (!f.containsKey("profile")) return fail("No photo received.");
            a.addProperty("profile", saveFile(f.get("profile")));
            JsonObject r = ok();
            r.addProperty("user_image", s(a, "profile"));
            return r;
        });

        handlers.put("upload_astrologer_image", (in, f) -> {
            JsonObject a = astro(in);
            if (a == null) return noAstro();
            if (!f.containsKey("image")) return fail("No file received.");
            String u = saveFile(f.get("image"));
            int max = 0;
            for (JsonElement e : arr("astrologers"))
                for (JsonElement p : e.getAsJsonObject().getAsJsonArray("photos")) max = Math.max(max, (int) num(p.getAsJsonObject(), "id"));
            JsonObject p = new JsonObject();
            p.addProperty("id", String.valueOf(max + 1));
            p.addProperty("image", u);
            p.addProperty("image_url", u);
            p.addProperty("type", u.toLowerCase(Locale.US).matches(".*\\.(mp4|3gp|mkv|webm|mov)") ? "video" : "image");
            a.getAsJsonArray("photos").add(p);
            JsonObject r = ok();
            r.addProperty("image", u);
            return r;
        });

        handlers.put("delete_astrologer_photo", (in, f) -> {
            for (JsonElement e : arr("astrologers")) {
                JsonObject a = e.getAsJsonObject();
                for (JsonElement p : a.getAsJsonArray("photos")) {
                    if (sv(in, "photo_id").equals(s(p.getAsJsonObject(), "id"))) {
                        a.getAsJsonArray("photos").remove(p);
                        JsonObject r = ok();
                        r.addProperty("user_image", s(a, "profile"));
                        return r;
                    }
                }
            }
            return fail("Photo not found.");
        });

        handlers.put("astrologer_wallet", (in, f) -> {
            JsonObject a = astro(in);
            if (a == null) return noAstro();
            JsonObject r = ok("");
            r.addProperty("my_wallet", money(balance(a)));
            for (String k : STATUSES) r.addProperty(k, sv(a, k));
            r.addProperty("notify_count", String.valueOf(mine("notifications", a).size()));
            return r;
        });

        handlers.put("update_astrologer_status", (in, f) -> {
            JsonObject a = astro(in);
            String key = Map.of("call", "is_online", "chat", "is_chat_online", "video", "is_video_online").get(sv(in, "type"));
            String status = sv(in, "status");
            if (a == null || key == null || !status.matches("[01]")) return array(fail("Invalid status update."));
            a.addProperty(key, status);
            return array(ok("You are now " + (status.equals("1") ? "online" : "offline") + " for " + sv(in, "type") + "."));
        });

        handlers.put("astrologer_transactions", (in, f) -> {
            JsonObject a = astro(in);
            if (a == null) return noAstro();
            String payFor = sv(in, "pay_for");
            List<String> kinds = List.of("call", "chat", "video_call");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : mine("transactions", a)) {
                String p = sv(t, "pay_for");
                if (payFor.isEmpty() || (payFor.equals("others") ? !kinds.contains(p) : payFor.equals(p))) {
                    JsonObject row = pick(t, "pay_for", "transaction_status", "transaction_type", "amount", "transaction_date");
                    row.addProperty("user_name", userName(t));
                    rows.add(row);
                }
            }
            rows.sort((x, y) -> sv(y, "transaction_date").compareTo(sv(x, "transaction_date")));
            JsonObject r = ok("");
            r.add("transaction_list", list(rows));
            return r;
        });

        handlers.put("check_redeem_request", (in, f) -> {
            JsonObject a = astro(in);
            if (a == null) return noAstro();
            JsonObject r;
            if (!a.has("bank")) {
                r = ok("Please add your bank account details before you redeem.");
                r.addProperty("status", "A");
            } else if (pendingRedeem(a)) {
                r = ok("Your previous redeem request is still pending.");
                r.addProperty("status", "N");
            } else {
                r = ok("You can redeem your earnings.");
                r.addProperty("status", "Y");
            }
            return r;
        });

        handlers.put("redeem_request", (in, f) -> {
            JsonObject a = astro(in);
            if (a == null) return noAstro();
            double amount;
            try {
                amount = Double.parseDouble(sv(in, "amount"));
            } catch (NumberFormatException e) {
                return fail("Please enter a valid amount.");
            }
            if (amount <= 0) return fail("Please enter a valid amount.");
            if (!a.has("bank")) return fail("Please add your bank account details before you redeem.");
            if (pendingRedeem(a)) return fail("Your previous redeem request is still pending.");
            if (amount > balance(a)) return fail("The amount is more than your wallet balance.");
            JsonObject t = new JsonObject();
            t.addProperty("id", nextId("transactions"));
            t.addProperty("astrologer_id", s(a, "id"));
            t.addProperty("pay_for", "redeem");
            t.addProperty("transaction_type", "debit");
            t.addProperty("amount", money(amount));
            t.addProperty("transaction_status", "pending");
            t.addProperty("transaction_date", now());
            arr("transactions").add(t);
            return ok("Your redeem request of Rs. " + money(amount) + " has been sent.");
        });

        handlers.put("add_astrologer_account", (in, f) -> {
            JsonObject a = astro(in);
            if (a == null) return noAstro();
            if (sv(in, "account_holder_name").isEmpty() || !sv(in, "account_no").matches("[0-9]{9,18}")) return fail("Invalid account details.");
            if (!store.getAsJsonObject("ifsc").has(sv(in, "ifsc"))) return fail("Invalid IFSC code.");
            a.add("bank", pick(in, "account_holder_name", "account_no", "ifsc", "bank", "account_type"));
            return ok("Account details saved.");
        });

        handlers.put("astrologer_question_list", (in, f) -> listOf(in, "questions"));
        handlers.put("astrologer_report_list", (in, f) -> listOf(in, "reports"));
        handlers.put("astrologer_question_reply", (in, f) -> reply(in, "questions", "question_id", "answer"));
        handlers.put("astrologer_report_reply", (in, f) -> reply(in, "reports", "id", "reply"));

        handlers.put("astrologer_notifications", (in, f) -> notifications(in, n -> false));
        handlers.put("delete_astrologer_notifications", (in, f) -> notifications(in, n -> sv(in, "id").equals(s(n, "id"))));
        handlers.put("delete_all_astrologer_notifications", (in, f) -> notifications(in, n -> true));

        handlers.put("astrologer_chat_list", (in, f) -> {
            JsonObject a = astro(in);
            if (a == null) return noAstro();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : mine("chats", a)) {
                if ("pending".equals(s(c, "status"))) continue;
                JsonObject u = find("users", "id", s(c, "user_id"));
                JsonArray msgs = c.getAsJsonArray("messages");
                JsonObject lastMsg = msgs.size() == 0 ? null : msgs.get(msgs.size() - 1).getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("name", sv(u, "name"));
                row.addProperty("image", sv(u, "image"));
                row.addProperty("text", sv(lastMsg, "text"));
                row.addProperty("t", lastMsg == null ? sv(c, "created_at") : sv(lastMsg, "t"));
                row.addProperty("new_status", "Y".equals(s(c, "new_status")) ? "Y" : "N");
                rows.add(row);
            }
            rows.sort((x, y) -> sv(y, "t").compareTo(sv(x, "t")));
            JsonObject r = ok();
            r.add("users", list(rows));
            return r;
        });

        handlers.put("call_history", (in, f) -> history(in, "calls"));
        handlers.put("video_call_history", (in, f) -> history(in, "video_calls"));

        handlers.put("action_on_chat", (in, f) -> {
            JsonObject c = find("chats", "id", s(in, "channel_id"));
            if (c == null || !"pending".equals(s(c, "status")) || !sv(in, "astrologer_id").equals(s(c, "astrologer_id")))
                return fail("This chat request is no longer available.");
            if (sv(in, "status").equalsIgnoreCase("REJECT")) {
                arr("chats").remove(c);
                return fail("Chat request rejected.");
            }
            if (!sv(in, "status").equalsIgnoreCase("ACCEPT")) return fail("Unknown action.");
            c.addProperty("status", "active");
            c.addProperty("created_at", now());
            JsonObject u = find("users", "id", s(c, "user_id"));
            JsonObject r = ok("Chat request accepted.");
            r.addProperty("user_name", sv(u, "name"));
            r.addProperty("user_id", s(c, "user_id"));
            r.addProperty("user_image", sv(u, "image"));
            r.addProperty("user_wallet", money(num(u, "wallet")));
            r.addProperty("gid", s(c, "id"));
            return r;
        });

        handlers.put("chat", (in, f) -> {
            JsonObject c = find("chats", "id", s(in, "gid"));
            if (c == null || !"active".equals(s(c, "status"))) return fail("No active chat.");
            if (sv(in, "text").isEmpty()) return fail("Empty message.");
            JsonObject m = new JsonObject();
            m.addProperty("text", s(in, "text"));
            m.addProperty("send_by", sv(in, "send_by"));
            m.addProperty("t", now());
            c.getAsJsonArray("messages").add(m);
            c.addProperty("new_status", "astrologer".equals(s(in, "send_by")) ? "N" : "Y");
            return ok();
        });

        handlers.put("upload_chat_image", (in, f) -> {
            if (!f.containsKey("image")) return fail("No image received.");
            JsonObject r = ok();
            r.addProperty("image", saveFile(f.get("image")));
            return r;
        });

        handlers.put("end_chat_by_astrologer", (in, f) -> {
            JsonObject c = find("chats", "id", s(in, "chat_channel_id"));
            if (c == null || !"active".equals(s(c, "status"))) return fail("No active chat.");
            JsonObject u = find("users", "id", s(c, "user_id"));
            double rate = num(find("astrologers", "id", s(c, "astrologer_id")), "chat_rate");
            int minutes = (int) num(c, "minutes");
            int upTo = sv(in, "min").matches("\\d+") ? Integer.parseInt(sv(in, "min")) : minutes + 1;
            double wallet = num(u, "wallet"), charged = num(c, "charged");
            for (; minutes < upTo && wallet >= rate; minutes++) {
                wallet -= rate;
                charged += rate;
            }
            u.addProperty("wallet", money(wallet));
            c.addProperty("minutes", minutes);
            c.addProperty("charged", money(charged));
            JsonObject r = ok();
            r.addProperty("status", minutes >= upTo && wallet >= rate ? "Y" : "N");
            return r;
        });

        handlers.put("end_chat", (in, f) -> {
            List<JsonObject> l = all("chats", c -> "active".equals(s(c, "status"))
                    && sv(in, "user_id").equals(s(c, "user_id")) && sv(in, "astrologer_id").equals(s(c, "astrologer_id")));
            if (l.isEmpty()) return fail("No active chat.");
            JsonObject c = l.get(0);
            c.addProperty("status", "closed");
            c.addProperty("end_by", sv(in, "end_by"));
            c.addProperty("ended_at", now());
            if (num(c, "charged") > 0) {
                JsonObject t = new JsonObject();
                t.addProperty("id", nextId("transactions"));
                t.addProperty("astrologer_id", s(c, "astrologer_id"));
                t.addProperty("user_id", s(c, "user_id"));
                t.addProperty("pay_for", "chat");
                t.addProperty("transaction_type", "credit");
                t.addProperty("amount", money(num(c, "charged")));
                t.addProperty("transaction_status", "success");
                t.addProperty("transaction_date", now());
                arr("transactions").add(t);
            }
            return ok("Chat ended.");
        });

        handlers.put("change_connection_request_status", (in, f) -> connection(in, "calls"));
        handlers.put("video_change_connection_request_status", (in, f) -> connection(in, "video_calls"));
    }

    private JsonObject reference(String key, JsonArray items) {
        JsonObject r = ok();
        r.add(key, items.deepCopy());
        return r;
    }

    private boolean pendingRedeem(JsonObject a) {
        return mine("transactions", a).stream()
                .anyMatch(t -> "redeem".equals(s(t, "pay_for")) && "pending".equals(s(t, "transaction_status")));
    }

    private JsonObject listOf(JsonObject in, String name) {
        JsonObject a = astro(in);
        if (a == null) return noAstro();
        JsonObject r = ok();
        r.add(name, list(mine(name, a)).deepCopy());
        return r;
    }

    private JsonObject reply(JsonObject in, String name, String idKey, String field) {
        JsonObject item = find(name, "id", s(in, idKey));
        if (item == null || !sv(in, "astrologer_id").equals(s(item, "astrologer_id"))) return fail("Not found.");
        if (sv(in, field).isEmpty()) return fail("Please write your " + field + ".");
        item.addProperty(field, s(in, field));
        item.addProperty("replied_at", now());
        return ok("Your " + field + " has been sent.");
    }

    private JsonObject notifications(JsonObject in, Predicate<JsonObject> delete) {
        JsonObject a = astro(in);
        if (a == null) return noAstro();
        for (JsonObject n : mine("notifications", a)) if (delete.test(n)) arr("notifications").remove(n);
        JsonObject r = ok();
        r.add("notifications", list(mine("notifications", a)).deepCopy());
        return r;
    }

    private JsonObject history(JsonObject in, String name) {
        JsonObject a = astro(in);
        if (a == null) return noAstro();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : mine(name, a)) {
            JsonObject row = pick(c, "created_at", "time_spend");
            row.addProperty("user_name", userName(c));
            rows.add(row);
        }
        rows.sort((x, y) -> sv(y, "created_at").compareTo(sv(x, "created_at")));
        JsonObject r = ok();
        r.add("user_call", list(rows));
        return r;
    }

    private JsonObject connection(JsonObject in, String history) {
        JsonObject req = find("call_requests", "channel_id", s(in, "channel_id"));
        if (req == null) throw new NotFound("Unknown channel " + s(in, "channel_id"));
        int status = (int) num(in, "status");
        String message;
        if (status == 1) {
            req.addProperty("status", "accepted");
            req.addProperty("accepted_at", System.currentTimeMillis());
            message = "Call accepted.";
        } else if (status == 2 || status == 3) {
            arr("call_requests").remove(req);
            if ("accepted".equals(s(req, "status"))) {
                long secs = (System.currentTimeMillis() - req.get("accepted_at").getAsLong()) / 1000;
                JsonObject h = pick(req, "astrologer_id", "user_id", "channel_id");
                h.addProperty("created_at", date(req.get("accepted_at").getAsLong()));
                h.addProperty("time_spend", String.format(Locale.US, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
                h.addProperty("end_by", sv(in, "type"));
                arr(history).add(h);
                message = "Call ended.";
            } else {
                message = "Call rejected.";
            }
        } else {
            message = "Unknown status.";
        }
        JsonObject r = new JsonObject();
        r.addProperty("message", message);
        r.addProperty("channel_id", s(req, "channel_id"));
        return r;
    }

    private JsonObject ifsc(String code) {
        JsonElement bank = store.getAsJsonObject("ifsc").get(code);
        if (bank == null) throw new NotFound("Not Found");
        JsonObject r = bank.getAsJsonObject().deepCopy();
        r.addProperty("IFSC", code);
        return r;
    }
}
