// Stand-in for Minecraft's ParticleTypes: the particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions f_123746_ = new ParticleOptions("smoke");
    public static final ParticleOptions f_123762_ = new ParticleOptions("large_smoke");
    public static final ParticleOptions f_123789_ = new ParticleOptions("crimson_spore");

    private ParticleTypes() {
    }
}
