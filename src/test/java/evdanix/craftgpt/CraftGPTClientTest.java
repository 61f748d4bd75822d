/*
 * Drives the mod end to end. A local server on a free port answers each request with the model,
 * the message count and the last message. Each test runs the game's Main on scripted standard
 * input and matches a regex against everything printed, which includes the server's "role:
 * content" echo. Before each test, craftgpt.apiUrl is pointed at that server and the key and
 * detail mode are reset.
 */
package evdanix.craftgpt;

import static org.junit.jupiter.api.Assertions.*;

import chat.ChatCompletionsStandIn;

import java.io.*;
import java.nio.file.*;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.*;

class CraftGPTClientTest {

    static String api;

    @BeforeAll
    static void startApi() throws IOException {
        // Port 0 makes the server take a free port, which is then read back into the endpoint URL.
        api = "http://127.0.0.1:" + ChatCompletionsStandIn.start(0).getAddress().getPort() + "/v1/chat/completions";
    }

    @BeforeEach
    void setUp() {
        System.setProperty("craftgpt.apiUrl", api);
        CraftGPTClient.CONFIG.apiKey("key");
        CraftGPTClient.CONFIG.detailedMode(false);
    }

    /** Starts the game, types the input, and matches what it printed against the pattern. */
    static void assertPlayed(String input, String pattern) throws Exception {
        // Main runs the client entrypoints on every call, so listeners from earlier runs are
        // dropped first and only this run's registrations reach the dispatcher.
        ClientCommandRegistrationCallback.EVENT.listeners.clear();
        PrintStream console = System.out;
        var printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        System.setOut(new PrintStream(printed, true));
        Main.main(null);
        System.setOut(console);
        // (?s) lets the pattern span lines, and the whole output becomes the failure message.
        assertTrue(printed.toString().matches("(?s).*" + pattern + ".*"), printed.toString());
    }

    @Test
    void startSendsTheSystemPrompt() throws Exception {
        assertPlayed("", "system: You are .*one-sentence summary");
        CraftGPTClient.CONFIG.detailedMode(true);
        assertPlayed("", "system: You are .*100% accurate paragraph");
    }

    @Test
    void chatIsRememberedPromptIsNotAndWipeForgets() throws Exception {
        // After a wipe, a chat sends 3 messages. That chat adds its message and reply, so the next
        // prompt sends 5. The prompt adds nothing, so chat b also sends 5. A second wipe brings
        // chat c back to 3.
        assertPlayed("/ai wipememory\n/ai chat hi\n/ai prompt a\n/ai chat b\n/ai wipememory\n/ai chat c",
                " 3 messages\nuser: hi\n.* 5 messages\nuser: a\n.* 5 messages\nuser: b\n.* 3 messages\nuser: c\n");
    }

    @Test
    void infoAsksAboutTheHeldOrAimedThingWithoutPrefix() throws Exception {
        assertPlayed("hold item.minecraft.diamond_sword\n/ai info hand\nhold block.minecraft.stone\n/ai info hand\n"
                + "look block.minecraft.dirt\n/ai info looking\nlook entity.minecraft.creeper\n/ai info looking\nlook\n/ai info looking"
                + "\nhold item.mod.a\n/ai info hand\nlook block.mod.b\n/ai info looking\nlook entity.mod.c\n/ai info looking",
                "user: diamond_sword\n.*user: stone\n.*user: dirt\n.*user: creeper\n.*user: air\n.*user: item.mod.a\n.*user: block.mod.b\n.*user: entity.mod.c\n");
    }

    @Test
    void settingsAreLoadedAndSaved() throws Exception {
        Files.writeString(Path.of("config/craftgpt.json5"), "{apiKey: \"abc\", model: \"m\", detailedMode: true}");
        CraftGPTConfig config = CraftGPTConfig.createAndLoad();
        assertEquals("abc m true", config.apiKey() + " " + config.model() + " " + config.detailedMode());
        config.model("n");
        assertEquals("n", CraftGPTConfig.createAndLoad(builder -> {}).model());
    }

    @Test
    void noReplyShowsTheErrorMessage() throws Exception {
        CraftGPTClient.CONFIG.apiKey("");
        assertPlayed("/ai chat hi", "There was an error");
        CraftGPTClient.CONFIG.apiKey("key");
        System.setProperty("craftgpt.apiUrl", "http://127.0.0.1:1/");
        assertPlayed("/ai info hand", "There was an error");
    }
}
