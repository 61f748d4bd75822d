// Stand-in for the game: starts the mod, then takes commands, the held item and the aim from standard input.
package net.minecraft.client.main;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonArray;
import blue.endless.jankson.JsonPrimitive;

import com.mojang.brigadier.CommandDispatcher;

import java.util.HashMap;
import java.util.Scanner;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.*;

public class Main {
    /**
     * Unlike Minecraft's Main, this runs the client entrypoints from fabric.mod.json itself, then
     * reads lines from standard input until it ends: slash commands, hold and look.
     */
    public static void main(String[] args) throws Exception {
        var mod = Jankson.builder().build().load(Main.class.getResourceAsStream("/fabric.mod.json"));
        for (var entrypoint : mod.getObject("entrypoints").get(JsonArray.class, "client")) {
            ((ClientModInitializer) Class.forName(((JsonPrimitive) entrypoint).asString()).getConstructor().newInstance()).onInitializeClient();
        }
        var dispatcher = new CommandDispatcher<FabricClientCommandSource>();
        for (var callback : ClientCommandRegistrationCallback.EVENT.listeners) {
            callback.register(dispatcher, new class_7157());
        }

        var client = new class_310();
        class_239 miss = () -> class_239.class_240.field_1333;
        var aimed = new class_2338(0, 64, 0);
        client.field_1724 = new class_746(new class_1799("block.minecraft.air"));
        client.field_1687 = new class_638(new HashMap<>());
        client.field_1765 = miss;
        var in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            String key = line.substring(line.indexOf(' ') + 1);
            if (line.startsWith("/")) {
                try {
                    // Command errors are printed to standard output instead of being shown in
                    // chat.
                    dispatcher.execute(line.substring(1), new FabricClientCommandSource(client));
                } catch (RuntimeException e) {
                    System.out.println("Command failed: " + e);
                }
            } else if (line.startsWith("hold ")) {
                client.field_1724 = new class_746(new class_1799(key));
            } else if (line.equals("look")) {
                client.field_1765 = miss;
            } else if (line.startsWith("look entity.")) {
                client.field_1765 = new class_3966(new class_1297(new class_1299(key)));
            } else if (line.startsWith("look ")) {
                client.field_1687.blocks().put(aimed, new class_2680(new class_2248(key)));
                client.field_1765 = new class_3965(aimed);
            }
        }
    }
}
