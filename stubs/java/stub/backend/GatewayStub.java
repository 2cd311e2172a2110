package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the payment gateway behind the payment plug-in (served by BackendServer under
 * /gateway/). /gateway/bills uploads a bill to be paid later (pay at an outlet or at delivery):
 * status 200, a new billing account and an expiry time 48 hours on. /gateway/card-payments answers
 * unpaid (status 402 and a message) unless a test called setCardPaymentsPaid(true). Both answer
 * HTTP 200 with the status in the JSON, as the plug-in reads it.
 */
public class GatewayStub {
    private static final Gson gson = new Gson();
    private static final AtomicLong nextAccount = new AtomicLong(7000000001L);
    private static volatile boolean cardPaymentsPaid;

    /** For tests: whether card payments are answered as paid (default: unpaid). */
    public static void setCardPaymentsPaid(boolean paid) {
        cardPaymentsPaid = paid;
    }

    public static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject request;
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = gson.fromJson(reader, JsonObject.class);
        } catch (RuntimeException e) {
            request = null;
        }
        JsonObject answer;
        if (request == null || !request.has("amount") || request.get("amount").getAsDouble() <= 0) {
            answer = status(400, "Invalid amount");
        } else if (path.equals("/gateway/bills")) {
            answer = billUpload();
        } else if (path.equals("/gateway/card-payments")) {
            answer = cardPayment();
        } else {
            send(exchange, 404, status(404, "Not found"));
            return;
        }
        send(exchange, 200, answer);
    }

    private static JsonObject billUpload() {
        JsonObject bill = new JsonObject();
        bill.addProperty("billingAccount", String.valueOf(nextAccount.getAndIncrement()));
        bill.addProperty("expiryDate", System.currentTimeMillis() + TimeUnit.HOURS.toMillis(48));
        JsonObject billInfo = new JsonObject();
        billInfo.add("billInfo", bill);
        JsonObject answer = status(200, "Bill created");
        answer.add("billInfo", billInfo);
        return answer;
    }

    private static JsonObject cardPayment() {
        JsonObject info = new JsonObject();
        info.addProperty("billingAccount", String.valueOf(nextAccount.getAndIncrement()));
        JsonObject customer = new JsonObject();
        JsonObject answer;
        if (cardPaymentsPaid) {
            customer.addProperty("custRefNumber", String.valueOf(nextAccount.getAndIncrement()));
            answer = status(200, "Paid");
        } else {
            answer = status(402, "The card payment was not completed");
        }
        info.add("customerProperties", customer);
        answer.add("paymentResponseInfo", info);
        return answer;
    }

    private static JsonObject status(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", code);
        answer.addProperty("messageCode", message);
        return answer;
    }

    private static void send(HttpExchange exchange, int httpStatus, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
