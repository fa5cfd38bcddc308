/*
 * Serves a folder over HTTP on loopback through one handler: a PUT whose body holds the
 * getAllCategories action gets the category JSON, any other PUT gets 400, and other methods map
 * the request path onto the folder, answering that file as image/png or 404. File names in each
 * category are sorted, and empty bodies go out with length -1, so no body follows.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the sticker web service, on loopback: a PUT of {"action":"getAllCategories"}
 * answers {"Categories":{"mouths":[urls], "faces":..., "glasses", "mustaches", "hairs", "hats",
 * "others"}}, the http URLs of the pictures in the folder of each category, and a GET serves them.
 * Run alone: java stubs/host/host/StickerService.java [port] [folder]
 */
public class StickerService {
    static final String[] CATEGORIES = {"mouths", "faces", "glasses", "mustaches", "hairs", "hats", "others"};
    private final HttpServer server;
    private final File folder;

    public StickerService(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/webservice.php";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("PUT")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (body.matches("(?s).*\"action\"\\s*:\\s*\"getAllCategories\".*")) {
                send(exchange, 200, "application/json", categories().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 400, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            }
        } else {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        }
    }

    private String categories() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        StringBuilder json = new StringBuilder("{\"Categories\":{");
        for (String category : CATEGORIES) {
            String[] files = new File(folder, category).list();
            files = files == null ? new String[0] : files;
            Arrays.sort(files);
            json.append(category.equals(CATEGORIES[0]) ? "" : ",").append('"').append(category).append("\":[");
            for (int i = 0; i < files.length; i++) {
                json.append(i == 0 ? "" : ",").append('"').append(base).append('/').append(category).append('/').append(files[i]).append('"');
            }
            json.append(']');
        }
        return json.append("}}").toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StickerService service = new StickerService(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                new File(args.length > 1 ? args[1] : "stubs/stickers"));
        System.out.println("Sticker service: " + service.url());
    }
}
