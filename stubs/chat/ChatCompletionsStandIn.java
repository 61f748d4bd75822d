// Stand-in for the chat completions API: tells the model, the message count and the last message.
package chat;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonArray;
import blue.endless.jankson.JsonGrammar;
import blue.endless.jankson.JsonObject;
import blue.endless.jankson.api.SyntaxError;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class ChatCompletionsStandIn {
    private static final Jankson JANKSON = Jankson.builder().build();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    /** Serves POST /v1/chat/completions on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/chat/completions", ChatCompletionsStandIn::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("Authorization");
        int status = 401;
        Object reply = Map.of("error", Map.of("message", "No API key provided."));
        if (key != null && !key.replaceFirst("^Bearer", "").isBlank()) {
            JsonObject request;
            try {
                request = JANKSON.load(exchange.getRequestBody());
            } catch (SyntaxError e) {
                // A body that is not JSON ends the exchange with an exception, where the real API
                // answers 400.
                throw new IOException(e);
            }
            JsonArray messages = request.get(JsonArray.class, "messages");
            var last = (JsonObject) messages.get(messages.size() - 1);
            String said = last.get(String.class, "role") + ": " + last.get(String.class, "content");
            System.out.println(said);
            // Unlike the real API, the reply is the model name, the message count and the last
            // message, not generated text.
            String content = request.get(String.class, "model") + ", " + messages.size() + " messages\n" + said;
            status = 200;
            reply = Map.of("choices", List.of(Map.of("message", Map.of("role", "assistant", "content", content))));
        }
        byte[] body = JANKSON.toJson(reply).toJson(JsonGrammar.STRICT).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
