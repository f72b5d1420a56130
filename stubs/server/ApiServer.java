package com.miralio.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's API server, on this machine's loopback. A GET of /a/b answers the file
 * a/b, else a/b.json, of the data folder, or 404; so /{username}/main, /{username}/navigation and
 * /screen/{id} serve the settings, navigation and screen JSON. A POST of a push token
 * ("token=...") is recorded in tokens and printed.
 * Run: java stubs/server/ApiServer.java PORT DATA_FOLDER
 */
public class ApiServer {
    public final List<String> tokens = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ApiServer(int port, Path dataFolder) throws IOException {
        Path data = dataFolder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[0];
            int status = 404;
            if (exchange.getRequestMethod().equals("POST")) {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String token = URLDecoder.decode(form.replaceFirst("^token=", ""), StandardCharsets.UTF_8);
                tokens.add(token);
                System.out.println("token " + token);
                status = 200;
            } else {
                Path file = data.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                if (!Files.isRegularFile(file)) {
                    file = Paths.get(file + ".json");
                }
                if (file.startsWith(data) && Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                    status = 200;
                }
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("API stand-in on http://localhost:" + server.getPort() + "/");
    }
}
