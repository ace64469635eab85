// Stand-in for Forge's IForgeBlockEntity: the render bounding box hook.
package net.minecraftforge.common.extensions;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

public interface IForgeBlockEntity {
    AABB INFINITE_EXTENT_AABB = new AABB(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
            Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

    default AABB getRenderBoundingBox() {
        // Always one block here; Forge's default uses collision shape.
        return new AABB(((BlockEntity) this).m_58899_());
    }
}
