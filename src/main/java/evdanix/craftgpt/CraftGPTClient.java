/*
 * Client-side entry point that reads the config once and picks a system instruction text based on
 * the detailed-mode setting. When an API key is set, it sends that text through
 * ChatGPTFunctions.PromptAI. It then registers a client command tree under /ai, where each asking
 * command builds a user text (a typed prompt, the held item's key, or the targeted block or entity
 * key). That text goes to PromptAI with the same model and key, and the unescaped reply is shown
 * as feedback. Any exception from the request is logged and replaced by one fixed error message.
 */
package evdanix.craftgpt;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7157;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class CraftGPTClient implements ClientModInitializer {

    final String MOD_ID = "craftgpt";
	/**
	 * Logger named after the mod id; each command logs its input before the request and logs any
	 * failure together with the exception.
	 */
	final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    private final String errMsg = "There was an error while trying to get a response. Have you set up an API Key in the config?";

    /**
     * Loaded during class initialization, so its stored values are already available when
     * onInitializeClient runs.
     */
    public static final CraftGPTConfig CONFIG = CraftGPTConfig.createAndLoad();

	@Override
    public void onInitializeClient() {
        // Read only once here; the command lambdas capture these locals, so a key or model changed
        // in the config afterwards is not seen by the commands registered below.
        final String model = CONFIG.model();
        final String apiKey = CONFIG.apiKey();

        final String systemInfo;
        // Both texts share the same opening rules and differ only at the end: detailed mode asks
        // for an accurate paragraph with recipe and uses, otherwise a one-sentence summary.
        if (CONFIG.detailedMode()) {
            systemInfo = "You are an assistant built for the game Minecraft. Sometimes, the player might ask you about things unrelated to Minecraft, so be open to all prompts. Assume the player knows you are talking about Minecraft. Use plain text instead of formats such as Markdown. You will be given either a user prompt or the translation key of a block, item, or entity. When given a translation key, do not mention the key. Instead, if it isn't already translated, translate it. Then, provide a 100% accurate paragraph of information about the block/item/entity based on the newest information possible. Include its recipe (crafting, smelting, etc. If none, mention how/where it is found) and its uses in the world.";
        } else {
            systemInfo = "You are an assistant built for the game Minecraft. Sometimes, the player might ask you about things unrelated to Minecraft, so be open to all prompts. Assume the player knows you are talking about Minecraft. Use plain text instead of formats such as Markdown. You will be given either a user prompt or the translation key of a block, item, or entity. When given a translation key, do not mention the key. Instead, if it isn't already translated, translate it. Then, provide a one-sentence summary about the block/item/entity.";
        }

        // With an empty key nothing is sent at startup; the commands still call PromptAI and show
        // errMsg if that call throws.
        if (!CONFIG.apiKey().isEmpty()) {
            ChatGPTFunctions.PromptAI(model, apiKey, "system", systemInfo, true);
        }

        ClientCommandRegistrationCallback.EVENT.register((CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) -> {
            dispatcher.register(ClientCommandManager.literal("ai").then(ClientCommandManager.literal("wipememory").executes(context -> {
                ChatGPTFunctions.WipeAIMemory();
                // Sending the system text again right after the wipe restores the instructions for
                // the prompts that follow.
                ChatGPTFunctions.PromptAI(model, apiKey, "system", systemInfo, true);
                return 1;
            })).then(ClientCommandManager.literal("chat").then(ClientCommandManager.argument("prompt", StringArgumentType.greedyString()).executes(context -> {

                // greedyString takes the whole rest of the command line, spaces included, as the
                // prompt.
                String prompt = StringArgumentType.getString(context, "prompt");
                String response;
                try {
                    LOGGER.info("Sent prompt to ChatGPT (executed /ai chat {})", prompt);
                    // chat passes true as the last PromptAI argument, like the system message,
                    // while prompt and both info commands pass false. translateEscapes turns
                    // sequences such as a backslash followed by n into real characters and throws
                    // on a malformed one, which the catch also turns into errMsg.
                    response = ChatGPTFunctions.PromptAI(model, apiKey, "user", prompt, true).translateEscapes();
                } catch (Exception e) {
                    LOGGER.warn("No reply", e);
                    response = errMsg;
                }

                // The command returns 1 whether or not the request succeeded.
                context.getSource().sendFeedback(class_2561.method_43470(response));

                return 1;
            }))).then(ClientCommandManager.literal("prompt").then(ClientCommandManager.argument("prompt", StringArgumentType.greedyString()).executes(context -> {

                String prompt = StringArgumentType.getString(context, "prompt");
                String response;
                try {
                    LOGGER.info("Sent prompt to ChatGPT (executed /ai prompt {})", prompt);
                    response = ChatGPTFunctions.PromptAI(model, apiKey, "user", prompt, false).translateEscapes();
                } catch (Exception e) {
                    LOGGER.warn("No reply", e);
                    response = errMsg;
                }

                context.getSource().sendFeedback(class_2561.method_43470(response));

                return 1;
            }))).then(ClientCommandManager.literal("info").then(ClientCommandManager.literal("hand").executes(context -> {
                // requireNonNull sits outside the try, so a null value here ends the command with
                // an exception rather than errMsg.
                class_1799 held = Objects.requireNonNull(context.getSource().getClient().field_1724).method_6047();
                // Strip the "item.minecraft." or "block.minecraft." prefix from the translation key
                String[] heldSplit = held.method_7922().split("item.minecraft.");
                // Worked cases: item.minecraft.diamond splits into an empty piece and diamond, so
                // diamond is sent; block.minecraft.stone does not match, gives one piece and
                // becomes stone through the replace; a key equal to the delimiter splits into no
                // pieces and leaves this empty string.
                String heldString = "";
                if (heldSplit.length == 1) {
                    // A key from another namespace is sent whole.
                    heldString = held.method_7922().replace("block.minecraft.", "");
                } else if (heldSplit.length > 1) {
                    heldString = heldSplit[1];
                }

                String response;
                try {
                    LOGGER.info("Sent prompt to ChatGPT (executed /ai info hand): {}", heldString);
                    response = ChatGPTFunctions.PromptAI(model, apiKey, "user", heldString, false).translateEscapes();
                } catch (Exception e) {
                    LOGGER.warn("No reply", e);
                    response = errMsg;
                }

                context.getSource().sendFeedback(class_2561.method_43470(response));

                return 1;
            })).then(ClientCommandManager.literal("looking").executes(context -> {
                class_239 hoveredObj = Objects.requireNonNull(context.getSource().getClient().field_1765);
                // Stays air when the hit type matches neither case below, so the model is then
                // asked about air.
                String looking = "air";
                switch (hoveredObj.method_17783()) {
                    case field_1332:
                        class_3965 blockHit = (class_3965) hoveredObj;
                        class_2338 blockPos = blockHit.method_17777();
                        // The state is read from the world at the hit position; as in the hand
                        // branch, a null world field fails the command outside the try.
                        class_2680 blockState = Objects.requireNonNull(context.getSource().getClient().field_1687).method_8320(blockPos);
                        class_2248 block = blockState.method_26204();
                        // Same prefix strip as the hand branch.
                        looking = block.method_9539().replace("block.minecraft.", "");
                        break;
                    case field_1331:
                        class_3966 entityHit = (class_3966) hoveredObj;
                        class_1297 entity = entityHit.method_17782();
                        // The entity key loses its vanilla prefix the same way.
                        looking = entity.method_5864().method_5882().replace("entity.minecraft.", "");
                        break;
                    default:
                        break;
                }

                String response;
                try {
                    LOGGER.info("Sent prompt to ChatGPT (executed /ai info looking): {}", looking);
                    response = ChatGPTFunctions.PromptAI(model, apiKey, "user", looking, false).translateEscapes();
                } catch (Exception e) {
                    LOGGER.warn("No reply", e);
                    response = errMsg;
                }

                context.getSource().sendFeedback(class_2561.method_43470(response));

                return 1;
            }))));
        });
    }
}
