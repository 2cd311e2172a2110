/*
 * Stand-in for the app's backend API: a small working server on the loopback interface. It answers the
 * app's calls under /api/ over an in-memory copy of seed.json (loaded fresh at each start), serves the
 * uploaded pictures under /images/, and hands every path under /gateway/ to the payment gateway
 * stand-in (stub.backend.GatewayStub).
 * Answers: HTTP 200 {"Status":200,"Message":"OK","Data":...}; errors HTTP 4xx {"Status":..,"Message":..}.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Kept by the server, never sent to the app. */
    private static final Set<String> HIDDEN = new HashSet<>(Arrays.asList(
            "password", "favourites", "defaultCoupon", "fullInsurance"));
    private static final int ONLINE = 2, CHAT = 4, WALLET = 6;

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject db;
    private final Map<String, byte[]> images = new HashMap<>();

    /** An answer other than 200. */
    static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/stub/backend/seed.json");
        if (in == null) {
            throw new IOException("stub/backend/seed.json is not on the class path");
        }
        try {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        db.add("bookings", new JsonArray());
        db.add("histories", new JsonArray());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free one) with a fresh copy of the seed data. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** A copy of the bookings created since the start. */
    public JsonArray bookings() {
        synchronized (db) {
            return db.getAsJsonArray("bookings").deepCopy();
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(Integer.parseInt(System.getProperty("zalnodex.stub.port", "8080")));
        System.out.println("Backend stand-in: http://127.0.0.1:" + s.port() + "/api/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/gateway/")) {
                GatewayStub.handle(ex);
            } else if (path.startsWith("/images/") && method.equals("GET")) {
                byte[] bytes;
                synchronized (db) {
                    bytes = images.get(path.substring("/images/".length()));
                }
                if (bytes == null) {
                    throw new ApiError(404, "No such picture");
                }
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
            } else if (path.startsWith("/api/")) {
                Map<String, String> query = query(ex.getRequestURI().getRawQuery());
                JsonObject body = method.equals("POST") ? body(ex) : new JsonObject();
                String token = ex.getRequestHeaders().getFirst("token");
                JsonElement data;
                synchronized (db) {
                    data = route(method + " " + path.substring("/api/".length()), query, body, token);
                }
                JsonObject out = new JsonObject();
                out.addProperty("Status", 200);
                out.addProperty("Message", "OK");
                out.add("Data", data);
                sendJson(ex, 200, out);
            } else {
                throw new ApiError(404, "Not found: " + path);
            }
        } catch (ApiError e) {
            sendError(ex, e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendError(ex, 500, "Server error: " + e);
        } finally {
            ex.close();
        }
    }

    private JsonElement route(String call, Map<String, String> q, JsonObject b, String token) {
        switch (call) {
            case "POST User/SignUp":
                return signUp(b);
            case "GET App/CheckSignUpData":
                String phone = digits(q.get("phone"));
                if (phone.isEmpty()) {
                    throw new ApiError(400, "Enter your phone number");
                }
                checkUnused(phone, q.get("email"));
                return new JsonPrimitive(true);
            case "GET App/GetGovernments":
                return db.get("governments").deepCopy();
            case "GET Doctor/GetDoctor":
                return getDoctor(q, token);
            case "POST Doctor/AddFavourite":
                return favourite(b, token, true);
            case "POST Doctor/RemoveFavoutite":
                return favourite(b, token, false);
            case "GET User/CheckCoupon":
                return checkCoupon(q);
            case "POST User/GetDefaultPromoCode":
                JsonObject c = find("coupons", "id", intOf(signedIn(token), "defaultCoupon"));
                if (c == null || expired(c)) {
                    throw new ApiError(404, "You have no default promo code");
                }
                return couponData(c);
            case "POST User/CreateBooking":
                return createBooking(b, token);
            case "GET CovidIsolation/GetCoronaSymptoms":
                return db.get("symptoms").deepCopy();
            case "GET CovidIsolation/GetMedicalSiteutions":
                return db.get("medicalSituations").deepCopy();
            case "GET CovidIsolation/GetIsolationMedicines":
                return db.get("medicines").deepCopy();
            case "GET CovidIsolation/GetCTResults":
                return db.get("ctResults").deepCopy();
            case "GET CovidIsolation/GetPCRresults":
                return db.get("pcrResults").deepCopy();
            case "POST CovidIsolation/CreateCovidIsolationHistory":
                return createHistory(b);
            default:
                throw new ApiError(404, "Unknown call: " + call);
        }
    }

    /** Body: {"ShareCode"?, "user": {...}, "file"?: {"name","data"}} or the user object itself. */
    private JsonElement signUp(JsonObject b) {
        JsonObject u = (b.has("user") && b.get("user").isJsonObject() ? b.getAsJsonObject("user") : b).deepCopy();
        u.remove("user");
        u.remove("file");
        u.remove("ShareCode");
        for (String key : HIDDEN) {
            if (!key.equals("password")) {
                u.remove(key);
            }
        }
        if (str(u, "first_name_en").trim().isEmpty() && str(u, "first_name_ar").trim().isEmpty()) {
            throw new ApiError(400, "Enter your first name");
        }
        String phone = digits(str(u, "phone"));
        if (phone.isEmpty()) {
            throw new ApiError(400, "Enter your phone number");
        }
        checkUnused(phone, str(u, "email"));
        if (intOf(u, "Fk_Government") != 0 && find("governments", "id", intOf(u, "Fk_Government")) == null) {
            throw new ApiError(400, "Choose your governorate");
        }
        int id = nextId(db.getAsJsonArray("users"), "id");
        u.addProperty("id", id);
        u.addProperty("token", UUID.randomUUID().toString());
        u.addProperty("totalCredit", 0);
        u.add("currency", JsonParser.parseString("{\"symbol\":\"EGP\"}"));
        u.add("defaultCreditCard", JsonParser.parseString("{\"id\":0,\"number\":\"\",\"credittype\":{\"logo\":\"\"}}"));
        if (str(u, "langauge").trim().isEmpty()) {
            u.addProperty("langauge", "en");
        }
        u.add("favourites", new JsonArray());
        if (b.has("file") && b.get("file").isJsonObject()) {
            JsonObject file = b.getAsJsonObject("file");
            String name = new File(str(file, "name")).getName();
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(str(file, "data"));
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, "The picture is not valid base64");
            }
            if (name.isEmpty() || bytes.length == 0) {
                throw new ApiError(400, "The picture is empty");
            }
            String stored = id + "/" + name;
            images.put(stored, bytes);
            try {
                u.addProperty("image", new URI("http", null, "127.0.0.1", port(), "/images/" + stored, null, null)
                        .toASCIIString());
            } catch (URISyntaxException e) {
                throw new ApiError(400, "Bad picture name");
            }
        }
        db.getAsJsonArray("users").add(u);
        return visible(u);
    }

    private void checkUnused(String phone, String email) {
        String mail = email == null ? "" : email.trim();
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (digits(str(u, "phone")).equals(phone)) {
                throw new ApiError(400, "This phone number is already registered");
            }
            if (!mail.isEmpty() && str(u, "email").trim().equalsIgnoreCase(mail)) {
                throw new ApiError(400, "This email is already registered");
            }
        }
    }

    private JsonElement getDoctor(Map<String, String> q, String token) {
        int id = param(q, "id_doctor");
        JsonObject d = find("doctors", "id", id);
        if (d == null) {
            throw new ApiError(404, "Doctor not found");
        }
        if ("true".equalsIgnoreCase(q.get("IsSupportFullInsurance")) && !bool(d, "fullInsurance")) {
            throw new ApiError(404, "This doctor does not support full insurance");
        }
        JsonObject out = visible(d);
        if (!out.has("rates")) {
            out.add("rates", new JsonArray());
        }
        JsonArray rates = out.getAsJsonArray("rates");
        double sum = 0;
        for (JsonElement r : rates) {
            sum += num(r.getAsJsonObject(), "ClientRate");
        }
        // The average, to one decimal place.
        out.addProperty("totalRate", rates.size() == 0 ? 0 : Math.round(sum / rates.size() * 10) / 10.0);
        JsonObject user = caller(token);
        out.addProperty("IsFavourite", user != null && indexOf(favourites(user), id) >= 0);
        return out;
    }

    private JsonElement favourite(JsonObject b, String token, boolean add) {
        JsonObject user = signedIn(token);
        int id = intOf(b, "id_doctor");
        if (find("doctors", "id", id) == null) {
            throw new ApiError(404, "Doctor not found");
        }
        JsonArray favourites = favourites(user);
        int at = indexOf(favourites, id);
        if (add && at < 0) {
            favourites.add(id);
        } else if (!add && at >= 0) {
            favourites.remove(at);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id_doctor", id);
        out.addProperty("IsFavourite", add);
        return out;
    }

    private JsonElement checkCoupon(Map<String, String> q) {
        String code = q.containsKey("code") ? q.get("code").trim() : "";
        if (code.isEmpty()) {
            throw new ApiError(400, "Enter a promo code");
        }
        JsonObject c = null;
        for (JsonElement e : db.getAsJsonArray("coupons")) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                c = e.getAsJsonObject();
            }
        }
        if (c == null) {
            throw new ApiError(404, "This promo code does not exist");
        }
        int doctor = q.containsKey("Fk_Doctor") ? param(q, "Fk_Doctor") : 0;
        int specialization = q.containsKey("Fk_Specialization") ? param(q, "Fk_Specialization") : 0;
        checkValid(c, doctor, specialization);
        return couponData(c);
    }

    /** A coupon restricted to a doctor or a specialization is valid only for that one. */
    private void checkValid(JsonObject c, int doctor, int specialization) {
        if (expired(c)) {
            throw new ApiError(400, "This promo code has expired");
        }
        if (intOf(c, "Fk_Doctor") != 0 && intOf(c, "Fk_Doctor") != doctor) {
            throw new ApiError(400, "This promo code is not valid for this doctor");
        }
        if (intOf(c, "Fk_Specialization") != 0 && intOf(c, "Fk_Specialization") != specialization) {
            throw new ApiError(400, "This promo code is not valid for this specialization");
        }
    }

    private static boolean expired(JsonObject c) {
        return c.has("expires") && LocalDate.parse(str(c, "expires")).isBefore(LocalDate.now());
    }

    private static JsonObject couponData(JsonObject c) {
        JsonObject out = new JsonObject();
        out.addProperty("id", intOf(c, "id"));
        out.addProperty("code", str(c, "code"));
        out.addProperty("discount", String.valueOf(intOf(c, "discount")));
        return out;
    }

    /**
     * Price by kind (online: OnlinePrice, else ChatPrice) less the coupon's percent. A wallet booking
     * is paid from the user's credit.
     */
    private JsonElement createBooking(JsonObject b, String token) {
        JsonObject user = signedIn(token);
        JsonObject doctor = find("doctors", "id", intOf(b, "id_doctor"));
        if (doctor == null) {
            throw new ApiError(404, "Doctor not found");
        }
        JsonObject way = find("paymentWays", "id", intOf(b, "id_payment_way"));
        if (way == null) {
            throw new ApiError(400, "Choose a payment way");
        }
        int kind = intOf(b, "id_doctor_kind");
        if (kind == CHAT && str(b, "question").trim().isEmpty()) {
            throw new ApiError(400, "Write your question");
        }
        JsonObject prices = doctor.getAsJsonObject("sub_category_priceModel");
        JsonObject sub = prices.getAsJsonObject("sub_category");
        double base = num(prices, kind == ONLINE ? "OnlinePrice" : "ChatPrice");
        double total = base;
        int couponId = intOf(b, "id_coupon_client");
        if (couponId != 0) {
            JsonObject c = find("coupons", "id", couponId);
            if (c == null) {
                throw new ApiError(404, "This promo code does not exist");
            }
            checkValid(c, intOf(doctor, "id"), intOf(sub, "id"));
            total = base - (base * intOf(c, "discount")) / 100.0;
        }
        if (intOf(way, "id") == WALLET) {
            double credit = num(user, "totalCredit");
            if (credit < total) {
                throw new ApiError(400, "Not enough credit in your wallet");
            }
            user.addProperty("totalCredit", credit - total);
        }
        JsonObject booking = b.deepCopy();
        booking.addProperty("id", nextId(db.getAsJsonArray("bookings"), "id"));
        if (intOf(booking, "id_client") == 0) {
            booking.addProperty("id_client", intOf(user, "id"));
        }
        if (intOf(booking, "id_sub") == 0) {
            booking.addProperty("id_sub", intOf(sub, "id"));
        }
        booking.addProperty("total_price", total);
        booking.add("sub_category", sub.deepCopy());
        booking.add("payment_way", way.deepCopy());
        db.getAsJsonArray("bookings").add(booking);
        return booking;
    }

    /** Body: {"CovidIsolationHistory": {...}, "CoronaSymptoms": [{Fk_CoronaSymptom, Value}]}. */
    private JsonElement createHistory(JsonObject b) {
        if (!b.has("CovidIsolationHistory") || !b.get("CovidIsolationHistory").isJsonObject()) {
            throw new ApiError(400, "CovidIsolationHistory is required");
        }
        JsonObject entry = b.getAsJsonObject("CovidIsolationHistory").deepCopy();
        if (find("isolations", "id", intOf(entry, "Fk_CovidIsolation")) == null) {
            throw new ApiError(404, "Isolation record not found");
        }
        if (str(entry, "Created_at").trim().isEmpty()) {
            throw new ApiError(400, "Created_at is required");
        }
        double temperature = num(entry, "BodyTemperature");
        if (temperature < 25 || temperature > 45) {
            throw new ApiError(400, "Body temperature must be between 25 and 45");
        }
        double oxygen = num(entry, "OxygenPercent");
        if (oxygen < 0 || oxygen > 100) {
            throw new ApiError(400, "Oxygen percent must be between 0 and 100");
        }
        JsonArray symptoms = b.has("CoronaSymptoms") && b.get("CoronaSymptoms").isJsonArray()
                ? b.getAsJsonArray("CoronaSymptoms").deepCopy() : new JsonArray();
        for (JsonElement e : symptoms) {
            JsonObject value = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            JsonObject symptom = find("symptoms", "Id", intOf(value, "Fk_CoronaSymptom"));
            if (symptom == null) {
                throw new ApiError(400, "Unknown symptom: " + intOf(value, "Fk_CoronaSymptom"));
            }
            // A symptom with degrees needs one of them as its value.
            if (has(symptom, "SymptomDegree")
                    && !symptom.getAsJsonArray("SymptomDegree").contains(new JsonPrimitive(str(value, "Value")))) {
                throw new ApiError(400, "Choose a degree for " + str(symptom, "EnName"));
            }
        }
        entry.addProperty("Id", nextId(db.getAsJsonArray("histories"), "Id"));
        entry.add("CoronaSymptoms", symptoms);
        db.getAsJsonArray("histories").add(entry);
        return entry;
    }

    // ---- data helpers

    private JsonObject caller(String token) {
        return token == null || token.isEmpty() ? null : find("users", "token", token);
    }

    private JsonObject signedIn(String token) {
        JsonObject user = caller(token);
        if (user == null) {
            throw new ApiError(401, "Please sign in again");
        }
        return user;
    }

    private static JsonArray favourites(JsonObject user) {
        if (!user.has("favourites")) {
            user.add("favourites", new JsonArray());
        }
        return user.getAsJsonArray("favourites");
    }

    private static int indexOf(JsonArray ids, int id) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsInt() == id) {
                return i;
            }
        }
        return -1;
    }

    private JsonObject find(String table, String key, Object value) {
        for (JsonElement e : db.getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (value instanceof Integer ? o.has(key) && intOf(o, key) == (Integer) value
                    : str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static int nextId(JsonArray rows, String key) {
        int max = 0;
        for (JsonElement e : rows) {
            max = Math.max(max, intOf(e.getAsJsonObject(), key));
        }
        return max + 1;
    }

    private static JsonObject visible(JsonObject o) {
        JsonObject out = o.deepCopy();
        for (String key : HIDDEN) {
            out.remove(key);
        }
        return out;
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    private static String str(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static boolean bool(JsonObject o, String key) {
        return has(o, key) && o.get(key).getAsBoolean();
    }

    private static int intOf(JsonObject o, String key) {
        return (int) num(o, key);
    }

    private static double num(JsonObject o, String key) {
        if (!has(o, key)) {
            return 0;
        }
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            throw new ApiError(400, key + " must be a number");
        }
    }

    private static int param(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(q.get(key).trim());
        } catch (RuntimeException e) {
            throw new ApiError(400, key + " must be a number");
        }
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    // ---- HTTP helpers

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return out;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            throw new ApiError(400, "The body is not valid JSON");
        }
        throw new ApiError(400, "The body must be a JSON object");
    }

    private static void sendError(HttpExchange ex, int status, String message) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("Status", status);
        out.addProperty("Message", message);
        sendJson(ex, status, out);
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
