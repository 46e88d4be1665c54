package de.u2d.vos.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.jwt.crypto.sign.MacSigner;
import org.springframework.util.DigestUtils;

/**
 * Stand-in for the Ventari REST API, for tests and local runs; it is not Ventari. It serves the
 * paths that VentariRestClient calls from data kept in memory, seeded from a JSON file (users,
 * events with field groups and statuses, mail merges, participants, uploads). Every reply is
 * {"status", "message", "data"}; a call without a known user or issued token gets status 401.
 * A mail merge document is its template text with the participant's values put in for
 * {token}: a plain stand-in for a PDF renderer.
 *
 * Start: VentariStub PORT SEED_FILE [--hash-passwords]
 */
public class VentariStub {

    private static final ObjectMapper JSON = new ObjectMapper();

    /** The data the stand-in serves; a test may change it. */
    public final ObjectNode data;

    private final boolean hashPasswords;

    private final Map<String, JsonNode> issuedTokens = new HashMap<>();

    private final HttpServer server;

    public VentariStub(int port, String seedFile, boolean hashPasswords) throws IOException {
        this.data = (ObjectNode) JSON.readTree(new File(seedFile));
        this.hashPasswords = hashPasswords;
        this.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    public static void main(String[] args) throws IOException {
        VentariStub stub = new VentariStub(Integer.parseInt(args[0]), args[1], Arrays.asList(args).contains("--hash-passwords"));
        System.out.println("Ventari stand-in listening on " + stub.getUrl());
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        ObjectNode reply = JSON.createObjectNode();
        JsonNode user = authenticate(exchange.getRequestHeaders().getFirst("Authorization"));
        if (user == null) {
            reply.put("status", 401).put("message", "unauthorized");
        } else {
            try {
                String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
                JsonNode body = "POST".equals(exchange.getRequestMethod()) ? JSON.readTree(exchange.getRequestBody()) : null;
                reply.set("data", answer(path, query(exchange.getRequestURI().getRawQuery()), body, user));
                reply.put("status", 200).put("message", "OK");
            } catch (NoSuchElementException e) {
                reply.put("status", 404).put("message", "not found");
            }
        }
        byte[] bytes = JSON.writeValueAsBytes(reply);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonNode authenticate(String header) {
        if (header != null && header.startsWith("Bearer ")) {
            return issuedTokens.get(header.substring(7));
        }
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String[] credentials = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        return find("users", u -> {
            String password = u.get("password").asText();
            String expected = hashPasswords ? DigestUtils.md5DigestAsHex(password.getBytes(StandardCharsets.UTF_8)) : password;
            return u.get("user").asText().equals(credentials[0]) && credentials.length == 2 && expected.equals(credentials[1]);
        }).stream().findFirst().orElse(null);
    }

    private JsonNode answer(String[] path, Map<String, String> query, JsonNode body, JsonNode user) throws IOException {
        ObjectNode result = JSON.createObjectNode();
        switch (path[0]) {
        case "token":
            String claims = JSON.writeValueAsString(Map.of("USERID", user.get("id").asInt(), "USER", user.get("user").asText(),
                    "EXP", System.currentTimeMillis() / 1000 + 3600));
            String jwt = JwtHelper.encode(claims, new MacSigner("ventari-stand-in")).getEncoded();
            issuedTokens.put(jwt, user);
            return result.put("accessToken", jwt);
        case "health":
            return result.put("health", data.get("healthy").asBoolean());
        case "participants":
            return participants(path, query, body);
        case "participantfields":
            JsonNode event = event(path[1]);
            return path.length == 3 ? result.set("status", event.get("status")) : result.set("groups", event.get("groups"));
        case "events":
            return result.set("events", JSON.valueToTree(find("events", e -> e.get("id").asText().equals(path[1]))));
        case "mailmerge":
            int eventId = Integer.parseInt(path[1]);
            if (path.length == 2) {
                List<JsonNode> merges = find("mailMerges", m -> m.get("eventId").asInt() == eventId);
                return result.set("result", JSON.valueToTree(merges));
            }
            return mailMergeDocument(eventId, Integer.parseInt(path[2]), query);
        default:
            throw new NoSuchElementException();
        }
    }

    private JsonNode participants(String[] path, Map<String, String> query, JsonNode body) throws IOException {
        List<JsonNode> found;
        if (path.length == 4) {
            int participantId = Integer.parseInt(path[1]);
            int fieldId = Integer.parseInt(path[3]);
            return only(find("uploads", u -> u.get("participantId").asInt() == participantId && u.get("fieldId").asInt() == fieldId));
        } else if (body != null) {
            found = List.of(save(body));
        } else if (path.length == 2) {
            found = find("participants", p -> p.get("id").asText().equals(path[1])
                    && p.get("eventId").asText().equals(query.get("filterEventId")));
        } else {
            Map<String, String> fields = query.containsKey("filterFields")
                    ? JSON.readValue(query.get("filterFields"), JSON.getTypeFactory().constructMapType(Map.class, String.class, String.class))
                    : new HashMap<>();
            if (query.containsKey("filterStatus")) {
                fields.put("status", query.get("filterStatus"));
            }
            found = find("participants", p -> p.get("eventId").asText().equals(query.get("event"))
                    && (!query.containsKey("filterId") || p.get("id").asText().equals(query.get("filterId")))
                    && fields.entrySet().stream().allMatch(f -> f.getValue().equals(values(p).get(f.getKey()))));
        }
        return JSON.createObjectNode().set("participants", JSON.valueToTree(found));
    }

    /** Creates the participant, or updates the values of the one with the posted participantId. */
    private JsonNode save(JsonNode post) {
        ObjectNode participant;
        if (post.get("participantId").isNull()) {
            int id = find("participants", p -> true).stream().mapToInt(p -> p.get("id").asInt()).max().orElse(0) + 1;
            participant = ((ArrayNode) data.get("participants")).addObject();
            participant.put("id", id).put("eventId", post.get("eventId").asInt()).put("barcode", "P" + id).putArray("values");
        } else {
            participant = (ObjectNode) only(find("participants", p -> p.get("id").asInt() == post.get("participantId").asInt()
                    && p.get("eventId").asInt() == post.get("eventId").asInt()));
        }
        Map<String, String> values = values(participant);
        post.get("values").forEach(v -> values.put(v.get("token").asText(), v.get("value").asText()));
        ArrayNode array = participant.putArray("values");
        values.forEach((token, value) -> array.addObject().put("token", token).put("value", value));
        return participant;
    }

    private JsonNode mailMergeDocument(int eventId, int mailMergeId, Map<String, String> query) throws IOException {
        String template = only(find("mailMerges", m -> m.get("id").asInt() == mailMergeId && m.get("eventId").asInt() == eventId))
                .get("template").asText();
        List<String> ids = query.containsKey("participantIds") ? Arrays.asList(query.get("participantIds").split(",")) : null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = query.containsKey("isZipFile") ? new ZipOutputStream(bytes) : null;
        for (JsonNode p : find("participants", p -> p.get("eventId").asInt() == eventId && (ids == null || ids.contains(p.get("id").asText())))) {
            String text = template.replace("{language}", query.getOrDefault("languageId", ""));
            for (Map.Entry<String, String> value : values(p).entrySet()) {
                text = text.replace("{" + value.getKey() + "}", value.getValue());
            }
            if (zip != null) {
                zip.putNextEntry(new ZipEntry("participant-" + p.get("id").asText() + ".pdf"));
            }
            (zip != null ? zip : bytes).write((text + "\n").getBytes(StandardCharsets.UTF_8));
        }
        if (zip != null) {
            zip.close();
        }
        return JSON.createObjectNode().put(zip != null ? "zip" : "pdf", Base64.getEncoder().encodeToString(bytes.toByteArray()));
    }

    private JsonNode event(String id) {
        return only(find("events", e -> e.get("id").asText().equals(id)));
    }

    private List<JsonNode> find(String collection, Predicate<JsonNode> filter) {
        return StreamSupport.stream(data.get(collection).spliterator(), false).filter(filter).collect(Collectors.toList());
    }

    private static JsonNode only(List<JsonNode> nodes) {
        return nodes.stream().findFirst().orElseThrow();
    }

    private static Map<String, String> values(JsonNode participant) {
        Map<String, String> values = new LinkedHashMap<>();
        participant.get("values").forEach(v -> values.put(v.get("token").asText(), v.get("value").asText()));
        return values;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
