/*
 * Maps every NightmareStalkerEntity to the same three GeckoLib assets in the umbralhunt namespace:
 * geometry, texture and animation. Each method ignores its animatable argument, so all stalkers
 * share one look, and renaming any of these asset files means changing the matching path here.
 */
package com.drabedor.umbralhunt.client;

import com.drabedor.umbralhunt.entity.NightmareStalkerEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class NightmareStalkerModel extends GeoModel<NightmareStalkerEntity> {

    @Override
    public ResourceLocation getModelResource(NightmareStalkerEntity animatable) {
        return new ResourceLocation("umbralhunt", "geo/nightmare_stalker.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(NightmareStalkerEntity animatable) {
        return new ResourceLocation("umbralhunt", "textures/entity/nightmare_stalker.png");
    }

    @Override
    public ResourceLocation getAnimationResource(NightmareStalkerEntity animatable) {
        return new ResourceLocation("umbralhunt", "animations/nightmare_stalker.animation.json");
    }
}
