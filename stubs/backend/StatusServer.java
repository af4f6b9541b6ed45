// Stand-in for the app's backend (a game server that is not rebuilt here): a JDK HttpServer on this
// machine that answers fetchStatus. It recomputes the sign from the body as the app builds it; a right
// sign gets status 1, jClient 2 and the Base64 of a game page URL on this machine carrying the request's
// androidId as device_id, a wrong sign gets HTTP 403. Run alone: java backend.StatusServer PORT
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class StatusServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/fetchStatus", exchange -> {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            String androidId = body.get("androidId").getAsString();
            String signSource = "androidId=" + androidId + "&packName=" + body.get("packName").getAsString()
                    + "&gaid=" + body.get("gaid").getAsString() + "&isNatural=" + body.get("isNatural").getAsString()
                    + "&ts=" + body.get("ts").getAsString();
            byte[] answer = new byte[0];
            int code = 403;
            if (md5(signSource).toUpperCase().equals(body.get("sign").getAsString())) {
                String gameUrl = "http://127.0.0.1:" + port + "/game/index.html?device_id=" + URLEncoder.encode(androidId, "UTF-8");
                JsonObject data = new JsonObject();
                data.addProperty("status", 1);
                data.addProperty("jClient", 2);
                data.addProperty("url", Base64.getEncoder().encodeToString(gameUrl.getBytes(StandardCharsets.UTF_8)));
                JsonObject model = new JsonObject();
                model.add("data", data);
                answer = model.toString().getBytes(StandardCharsets.UTF_8);
                code = 200;
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
            exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes())));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
