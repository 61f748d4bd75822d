// Stand-in for Fabric API's FabricClientCommandSource.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public record FabricClientCommandSource(class_310 getClient) {
    public void sendFeedback(class_2561 message) {
        // Prints to standard output, not to the chat.
        System.out.println(message.string());
    }
}
