// Stand-in for Minecraft's ParticleOptions: a particle kind, named.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}
