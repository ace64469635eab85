/*
 * Draws NightmareStalkerEntity through GeckoLib's entity renderer with a new
 * NightmareStalkerModel, so its assets come from that model's fixed paths, and the constructor
 * also sets the inherited f_114477_ to 0.82.
 */
package com.drabedor.umbralhunt.client;

import com.drabedor.umbralhunt.entity.NightmareStalkerEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class NightmareStalkerRenderer extends GeoEntityRenderer<NightmareStalkerEntity> {

    public NightmareStalkerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new NightmareStalkerModel());
        this.f_114477_ = 0.82F;
    }
}
