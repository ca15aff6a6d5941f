// Stand-in for the app's API server (test scope): the calls of service/*.java on the JDK's HttpServer, with
// the data of stubs/server/data.json. It keeps the users it creates and issues a token at each login; the
// lists refuse an Authorization header that holds no issued token.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class ApiServer {

    private final Gson gson = new Gson();
    private final HttpServer server;
    public final JsonObject data;
    /** The paths asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> tokens = new HashSet<>();

    public ApiServer() throws IOException {
        data = gson.fromJson(Files.readString(Paths.get("stubs/server/data.json")), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to set as APIUtils.API_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        String bearer = exchange.getRequestHeaders().getFirst("Authorization");
        if (bearer != null && !tokens.contains(bearer.substring(7))) {
            send(exchange, 401, null);
            return;
        }
        JsonObject body = exchange.getRequestMethod().equals("POST")
                ? gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class)
                : null;
        JsonArray usuarios = data.getAsJsonArray("usuarios");
        switch (path) {
            case "/auth":
                String username = body.get("username").getAsString();
                for (JsonElement usuario : usuarios) {
                    if (username.equals(text(usuario, "nome")) && body.get("password").getAsString().equals(text(usuario, "password"))) {
                        JsonObject answer = withoutPassword(usuario);
                        String token = UUID.randomUUID().toString();
                        tokens.add(token);
                        answer.addProperty("token", token);
                        send(exchange, 200, answer);
                        return;
                    }
                }
                send(exchange, 401, null);
                return;
            case "/usuario":
                for (JsonElement usuario : usuarios) {
                    if (body.get("email").getAsString().equals(text(usuario, "email"))) {
                        send(exchange, 409, null);
                        return;
                    }
                }
                body.addProperty("guid", UUID.randomUUID().toString());
                usuarios.add(body);
                send(exchange, 200, withoutPassword(body));
                return;
            case "/trimestre":
            case "/video":
                send(exchange, 200, data.get(path.substring(1) + "s"));
                return;
            case "/licao":
                JsonArray licoes = new JsonArray();
                for (JsonElement licao : data.getAsJsonArray("licoes")) {
                    if (("trimestre=" + text(licao, "guidCategory")).equals(exchange.getRequestURI().getQuery())) {
                        licoes.add(licao);
                    }
                }
                send(exchange, 200, licoes);
                return;
            default:
                send(exchange, 404, null);
        }
    }

    private static JsonObject withoutPassword(JsonElement usuario) {
        JsonObject copy = usuario.getAsJsonObject().deepCopy();
        copy.remove("password");
        return copy;
    }

    private static String text(JsonElement element, String name) {
        JsonElement value = element.getAsJsonObject().get(name);
        return value == null ? null : value.getAsString();
    }

    private void send(HttpExchange exchange, int status, JsonElement answer) throws IOException {
        byte[] bytes = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
