// Stand-in for Minecraft's Entity.
package net.minecraft;

public record class_1297(class_1299 method_5864) {
}
