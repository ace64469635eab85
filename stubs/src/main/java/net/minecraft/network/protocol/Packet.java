// Stand-in for Minecraft's Packet: a message for a listener (not encoded).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
