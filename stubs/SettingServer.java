// A stand-in for the settings server, which can't be had here: it answers
// SettingRequestController.requestSetting on this machine. Run it from the project's root:
//   java stubs/SettingServer.java
// It listens on 127.0.0.1 at the port of setting_base_url in the shipped basic config, checks the
// token of each posted form, and answers with the settings in stubs/settings/APP_ID.json.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Properties;

public class SettingServer {
    private static final String BASIC_CONFIG = "src/main/resources/talnenix_config.properties";
    private static final Path SETTINGS_DIR = Path.of("stubs", "settings");

    public static void main(String[] args) throws Exception {
        Properties config = new Properties();
        try (FileReader reader = new FileReader(BASIC_CONFIG, StandardCharsets.UTF_8)) {
            config.load(reader);
        }
        URI baseUrl = URI.create(config.getProperty("setting_base_url"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", baseUrl.getPort()), 0);
        // ISettingRetrofit posts to "setting" under the base URL.
        server.createContext(baseUrl.getPath() + "setting", SettingServer::answer);
        server.start();
        System.out.println("settings stand-in listening on " + baseUrl);
    }

    private static void answer(HttpExchange exchange) throws java.io.IOException {
        try (exchange) {
            Map<String, String> fields = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String token = md5Hex(fields.get("timestamp") + fields.get("appName") + fields.get("platform"));
            if (!token.equals(fields.get("token"))) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            Path settings = SETTINGS_DIR.resolve(fields.get("app_id") + ".json");
            String body = Files.isRegularFile(settings)
                    ? "{\"status\":1,\"detail\":" + Files.readString(settings) + "}"
                    : "{\"status\":0}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String md5Hex(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
