// Stand-in for GeckoLib's GeoEntityRenderer, a renderer, plain: rendering draws nothing, but runs the entity's
// animation controllers with whether it moves, as each frame does.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
    }

    /**
     * Unlike GeckoLib's renderer, which draws the model, this one ignores the model and the
     * drawing arguments and only runs the animation controllers.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        double speed = Math.hypot(entity.m_20184_().f_82479_, entity.m_20184_().f_82481_);
        boolean moving = speed > 0.015;
        for (Object controller : entity.getAnimatableInstanceCache().getManagerForId(entity.m_20148_().hashCode())
                .getAnimationControllers().values()) {
            ((AnimationController<T>) controller).handleAnimationState(new AnimationState<>(entity, 0.0F, (float) speed, partialTick, moving));
        }
    }
}
