/*
 * Draws a coloured beam column above each StalkerBeaconBlockEntity, but only while the beacon
 * reports itself active and has a level. The drawing is delegated to BeaconRenderer's static
 * m_112184_ with this class's own colour.
 */
package com.drabedor.umbralhunt.client;

import com.drabedor.umbralhunt.block.entity.StalkerBeaconBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class StalkerBeaconRenderer implements BlockEntityRenderer<StalkerBeaconBlockEntity> {
    /**
     * Three float components, each a fraction between 0 and 1, passed unchanged as the colour
     * argument on every draw.
     */
    private static final float[] BEAM_COLOR = {0.52F, 0.015F, 0.035F};

    public StalkerBeaconRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(StalkerBeaconBlockEntity beacon, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // Inactive beacons and beacons without a level draw nothing; the level check also guards
        // the calls below that read from it.
        if (!beacon.isActive() || beacon.m_58904_() == null) {
            return;
        }
        // Beam length is the level's m_151558_() minus the block's m_123342_(), so with 320 and 64
        // the beam is 256 long.
        int height = beacon.m_58904_().m_151558_() - beacon.m_58899_().m_123342_();
        BeaconRenderer.m_112184_(poseStack, buffer, BeaconRenderer.f_112102_, partialTick,
                1.0F, beacon.m_58904_().m_46467_(), 0, height, BEAM_COLOR, 0.2F, 0.25F);
    }

    @Override
    public boolean m_5932_(StalkerBeaconBlockEntity beacon) {
        return true;
    }

    @Override
    public int m_142163_() {
        return 256;
    }
}
