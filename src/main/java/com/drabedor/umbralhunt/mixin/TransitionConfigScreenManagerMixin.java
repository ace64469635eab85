/*
 * Replaces the target class's config screen registration method with one that appends each
 * function to its shadowed list. @Pseudo with a string target lets the mixin be declared without
 * the class on the compile path. Setting remap to false everywhere keeps the names exactly as
 * written.
 */
package com.drabedor.umbralhunt.mixin;

import java.util.List;
import java.util.function.Function;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;

@Pseudo
@Mixin(targets = "dev.tr7zw.transition.manager.ConfigScreenManager", remap = false)
public abstract class TransitionConfigScreenManagerMixin {
    /**
     * The list is final, so entries are added to it but it is never reassigned.
     */
    @Shadow(remap = false)
    @Final
    private List<Function<?, ?>> configScreens;

    // Replaces the original registration with a plain add to the list.
    @Overwrite(remap = false)
    public synchronized void registerConfigScreen(Function<?, ?> configScreen) {
        // Duplicates and nulls are appended as given, with no check.
        this.configScreens.add(configScreen);
    }
}
