// Stand-in for Minecraft's ClientWorld.
package net.minecraft;

import java.util.Map;

public record class_638(Map<class_2338, class_2680> blocks) {
    public class_2680 method_8320(class_2338 pos) {
        // Unset positions give null here, while Minecraft gives air.
        return blocks.get(pos);
    }
}
