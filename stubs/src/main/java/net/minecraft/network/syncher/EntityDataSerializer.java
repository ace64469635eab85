// Stand-in for Minecraft's EntityDataSerializer: only a type marker here.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
