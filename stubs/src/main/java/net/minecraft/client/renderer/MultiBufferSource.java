// Stand-in for Minecraft's MultiBufferSource: only a type (nothing is buffered).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
