/*
 * Sends one message to the chat completions endpoint with the remembered conversation ahead of it,
 * and returns the first content string of the answer, cut out by scanning the text rather than
 * parsing JSON. The memory buffer is static and shared by every call. It grows only when remember
 * is true, and WipeAIMemory empties it. Any failure is logged and gives null.
 */
package evdanix.craftgpt;

import blue.endless.jankson.JsonPrimitive;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Asks the chat completions API, the remembered conversation first. */
public class ChatGPTFunctions {

    private static final Logger LOGGER = LoggerFactory.getLogger("craftgpt");
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    /** JSON messages, each with a comma after it; replies as the API wrote them. */
    private static final StringBuilder memory = new StringBuilder();

    /** Returns the reply as written, escapes untranslated, or null; remember keeps both in memory. */
    public static String PromptAI(String model, String apiKey, String role, String content, boolean remember) {
        String message = "{\"role\":\"" + role + "\",\"content\":" + new JsonPrimitive(content).toJson() + "}";
        try {
            // The URL is read on every call. The messages array is the memory text followed by the
            // new message, which is why each stored entry ends in a comma.
            HttpResponse<String> response = CLIENT.send(HttpRequest.newBuilder(URI.create(System.getProperty("craftgpt.apiUrl", "https://api.openai.com/v1/chat/completions")))
                    .header("Content-Type", "application/json")
                    .header("Authorization", "Bearer " + apiKey)
                    .POST(HttpRequest.BodyPublishers.ofString("{\"model\":" + new JsonPrimitive(model).toJson() + ",\"messages\":[" + memory + message + "]}"))
                    .build(), HttpResponse.BodyHandlers.ofString());
            String body = response.body();
            if (response.statusCode() != 200) {
                throw new IllegalStateException("the API answered " + response.statusCode() + ": " + body);
            }
            // Finds "choices", then the next "content" key, its colon and the quote after that
            // colon. The loop steps over each backslash pair, so for "content":"Hi \"x\"" the
            // reply is Hi \"x\" with its escapes kept.
            int start = body.indexOf('"', body.indexOf(':', body.indexOf("\"content\"", body.indexOf("\"choices\""))) + 1) + 1;
            int end = start;
            while (body.charAt(end) != '"') {
                end += body.charAt(end) == '\\' ? 2 : 1;
            }
            String reply = body.substring(start, end);
            if (remember) {
                // Because the reply keeps its escapes, it is still a valid JSON string when it is
                // sent again later.
                memory.append(message).append(",{\"role\":\"assistant\",\"content\":\"").append(reply).append("\"},");
            }
            return reply;
        } catch (Exception e) {
            LOGGER.warn("No reply: {}", e.toString());
            return null;
        }
    }

    /** Empties the remembered conversation. */
    public static void WipeAIMemory() {
        memory.setLength(0);
    }
}
