// Stand-in for Minecraft's BeaconRenderer: records each beam it would draw.
package net.minecraft.client.renderer.blockentity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

public final class BeaconRenderer {
    public static final ResourceLocation f_112102_ = new ResourceLocation("textures/entity/beacon_beam.png");
    public static final List<Beam> BEAMS = new ArrayList<>();

    private BeaconRenderer() {
    }

    public static void m_112184_(PoseStack poseStack, MultiBufferSource buffer, ResourceLocation texture, float partialTick,
                                 float textureScale, long gameTime, int yOffset, int height, float[] colors,
                                 float beamRadius, float glowRadius) {
        // Nothing is drawn. Each beam goes into a static list that all callers share and that this
        // class never clears.
        BEAMS.add(new Beam(texture, yOffset, height, colors.clone(), beamRadius, glowRadius));
    }

    public record Beam(ResourceLocation texture, int yOffset, int height, float[] colors, float beamRadius, float glowRadius) {
    }
}
