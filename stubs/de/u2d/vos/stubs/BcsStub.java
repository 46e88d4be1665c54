package de.u2d.vos.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for the business card scan server (BCS), for tests and local runs; it recognises no
 * images. GET /api/scan/fields gives the field names it was started with; POST /api/scan reads
 * the Base64 image as text lines "field: value" and gives back the asked-for fields found there.
 * A request without the right ApiKey header gets 401.
 *
 * Start: BcsStub PORT API_KEY FIELD...
 */
public class BcsStub {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final String apiKey;

    private final List<String> fields;

    private final HttpServer server;

    public BcsStub(int port, String apiKey, List<String> fields) throws IOException {
        this.apiKey = apiKey;
        this.fields = fields;
        this.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        this.server.createContext("/api/scan", this::handle);
        this.server.start();
    }

    public static void main(String[] args) throws IOException {
        BcsStub stub = new BcsStub(Integer.parseInt(args[0]), args[1], Arrays.asList(args).subList(2, args.length));
        System.out.println("BCS stand-in listening on " + stub.getUrl());
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!apiKey.equals(exchange.getRequestHeaders().getFirst("ApiKey"))) {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
            return;
        }
        JsonNode reply;
        if (exchange.getRequestURI().getPath().endsWith("/fields")) {
            reply = JSON.valueToTree(fields);
        } else {
            JsonNode request = JSON.readTree(exchange.getRequestBody());
            String text = new String(Base64.getDecoder().decode(request.get("image").asText()), StandardCharsets.UTF_8);
            List<String> wanted = Arrays.asList(JSON.treeToValue(request.get("fields"), String[].class));
            ArrayNode found = JSON.createArrayNode();
            for (String line : text.split("\n")) {
                String[] fieldValue = line.split(":", 2);
                if (fieldValue.length == 2 && wanted.contains(fieldValue[0].trim())) {
                    found.addObject().put("name", fieldValue[0].trim()).put("value", fieldValue[1].trim());
                }
            }
            reply = JSON.createObjectNode().set("fields", found);
        }
        byte[] bytes = JSON.writeValueAsBytes(reply);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
