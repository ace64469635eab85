// Stand-in for Minecraft's TagKey: a tag's name and, plainly, its members (the game reads them from data).
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location, Set<T> members) {
}
