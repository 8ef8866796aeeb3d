// Stand-in for the VPN provider's client API (WebRequest.BASE_URL), which can't be reached from here:
// a small local server, JDK only, that answers token, locations, information and logout under
// /clientapi/ and serves the OpenVPN profiles that its locations point at, from the data files beside
// it (accounts.txt, locations.json, profiles/). It has no paid account: information always refuses,
// so the app's expiry check stays in force.
// Run from the repository: java stubs/provider/ProviderServer.java [port]   (port 8080 by default)
package provider;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProviderServer {
    private static final Path DATA = Paths.get("stubs", "provider");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer server;
    private final Map<String, String> accounts = new HashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public ProviderServer(int port) throws IOException {
        for (String line : Files.readAllLines(DATA.resolve("accounts.txt"))) {
            int colon = line.indexOf(':');
            if (!line.startsWith("#") && colon > 0) {
                accounts.put(line.substring(0, colon), line.substring(colon + 1));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/clientapi/token", this::token);
        server.createContext("/clientapi/locations", exchange -> send(exchange, 200,
                new String(Files.readAllBytes(DATA.resolve("locations.json")), StandardCharsets.UTF_8)
                        .replace("{base}", "http://127.0.0.1:" + port())));
        server.createContext("/clientapi/information",
                exchange -> send(exchange, 200, status("error", "Your account has expired")));
        server.createContext("/clientapi/logout", exchange -> {
            String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            boolean known = tokens.remove(authorization.replaceFirst("^Bearer ", ""));
            send(exchange, 200, known ? status("success", "Logged out") : status("error", "Unknown token"));
        });
        server.createContext("/profiles/", exchange -> {
            Path profile = DATA.resolve("profiles").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(profile)) {
                send(exchange, 200, new String(Files.readAllBytes(profile), StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, status("error", "No such profile"));
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A listed account with its password gets a new token; anything else is refused. */
    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> parts = multipartParts(exchange);
        String username = parts.get("username");
        if (username != null && accounts.containsKey(username) && accounts.get(username).equals(parts.get("password"))) {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            send(exchange, 200, status("success", token));
        } else {
            send(exchange, 200, status("error", "Invalid username or password"));
        }
    }

    /** The text parts of a multipart/form-data body by name. */
    private static Map<String, String> multipartParts(HttpExchange exchange) throws IOException {
        Map<String, String> parts = new HashMap<>();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : body.split("--" + Pattern.quote(contentType.substring(at + 9)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (headersEnd >= 0 && name.find() && name.start() < headersEnd) {
                String value = part.substring(headersEnd + 4);
                parts.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return parts;
    }

    private static String status(String status, String message) {
        return "{\"status\":\"" + status + "\",\"message\":\"" + message + "\"}";
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                body.startsWith("{") ? "application/json" : "application/x-openvpn-profile");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ProviderServer server = new ProviderServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Provider stand-in: start the app with -Dapi.base.url=http://127.0.0.1:"
                + server.port() + "/clientapi/");
    }
}
