/*
 * Drives the client half of the mod through TestHost and the renderer factories kept in
 * ModLoader.RENDERERS. Each test opens or renders something, then checks the recorded outcome. The
 * checks cover which screen ends up open and where its buttons sit, what the title screen draws,
 * which animation the stalker's movement controller picks as its state changes, and which beam the
 * beacon renderer emits. The server, its level and the client are instance fields, so they are
 * read again for every test method, since JUnit builds a new instance per method.
 */
package com.drabedor.umbralhunt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabedor.umbralhunt.block.entity.StalkerBeaconBlockEntity;
import com.drabedor.umbralhunt.client.UmbralTitleScreen;
import com.drabedor.umbralhunt.entity.NightmareStalkerEntity;
import com.drabedor.umbralhunt.registry.ModBlockEntities;
import com.drabedor.umbralhunt.registry.ModBlocks;
import com.drabedor.umbralhunt.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.ModLoader;

/**
 * The unchecked casts are the renderer providers fetched from ModLoader.RENDERERS by type, whose
 * maps do not carry the exact generic type.
 */
@SuppressWarnings("unchecked")
class ClientTest {
    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.m_129783_();
    private final Minecraft minecraft = Minecraft.m_91087_();

    @Test
    void theTitleScreenIsReplacedAndItsButtonsOpenTheirScreens() {
        // The size is set before the screen opens because the button positions asserted below are
        // derived from it. At 854 by 480, the first button must sit at (56, 198) and measure 213
        // by 22.
        minecraft.width = 854;
        minecraft.height = 480;
        // A plain TitleScreen is passed in, yet the next assertion expects UmbralTitleScreen, so
        // this call must go through the screen-opening hook.
        minecraft.m_91152_(new TitleScreen());
        assertInstanceOf(UmbralTitleScreen.class, minecraft.f_91080_);
        // The widgets are copied so the buttons can still be pressed after their screen has been
        // replaced by the first click.
        List<AbstractWidget> buttons = List.copyOf(minecraft.f_91080_.m_6702_());
        assertEquals(7, buttons.size());
        assertArrayEquals(new int[] {56, 198, 213, 22}, new int[] {buttons.get(0).m_252754_(), buttons.get(0).m_252907_(), buttons.get(0).m_5711_(), buttons.get(0).m_93694_()});
        // Spot checks of the layout: buttons 4 and 5 are both 104 wide, button 5 starts at x 165,
        // and the last button sits at y 333.
        assertArrayEquals(new int[] {104, 165, 104, 333}, new int[] {buttons.get(4).m_5711_(), buttons.get(5).m_252754_(), buttons.get(5).m_5711_(), buttons.get(6).m_252907_()});
        ((Button) buttons.get(0)).m_5691_();
        assertInstanceOf(SelectWorldScreen.class, minecraft.f_91080_);
        ((Button) buttons.get(6)).m_5691_();
        // The last button is pressed from the copied list while the world-select screen is
        // current, and its action must clear the running flag.
        assertFalse(minecraft.running);
    }

    @Test
    void renderingCropsTheCoverArtAndShowsTheBuildVersion() {
        // At 800 by 600 the cover is cropped to a 1440 by 1080 source region. That region has the
        // same 4:3 ratio as the screen and starts 240 texels in from the left edge.
        minecraft.width = 800;
        minecraft.height = 600;
        minecraft.m_91152_(new TitleScreen());
        // This GuiGraphics keeps the blits and strings it is given in lists, so the drawing can be
        // read back instead of shown.
        GuiGraphics graphics = new GuiGraphics();
        minecraft.f_91080_.m_88315_(graphics, 0, 0, 0.0F);
        // The first blit is taken as the cover art, so the screen must draw the cover before
        // anything else.
        GuiGraphics.Blit cover = graphics.blits.get(0);
        assertArrayEquals(new float[] {240, 0, 1440, 1080}, new float[] {cover.u(), cover.v(), cover.uWidth(), cover.vHeight()});
        // The version text must match exactly, including the two spaces on each side of the bar.
        assertTrue(graphics.strings.stream().anyMatch(text -> text.text().equals("Minecraft 1.20.1  |  Build 1.0.0")));
    }

    @Test
    void theStalkerAnimatesAttackThenHuntThenWalkThenIdle() {
        NightmareStalkerEntity stalker = TestHost.stalker(level, 0, 0);
        var player = TestHost.join(server, GameType.SURVIVAL, 10, 0);
        EntityRenderer<NightmareStalkerEntity> renderer = ((EntityRendererProvider<NightmareStalkerEntity>) ModLoader.RENDERERS.entities
                .get(ModEntities.NIGHTMARE_STALKER.get())).m_174009_(new EntityRendererProvider.Context());
        // The manager is looked up by the hashCode of the stalker's m_20148_ value, and the
        // controller by the name "movement". A different key or name makes this lookup fail with
        // an exception.
        var controller = stalker.getAnimatableInstanceCache().getManagerForId(stalker.m_20148_().hashCode()).getAnimationControllers().get("movement");
        StringBuilder picked = new StringBuilder();
        // With f_20911_ true the first render must pick attack. It is cleared after every render
        // so later steps fall through to the other animations.
        stalker.f_20911_ = true;
        for (int step = 0; step < 4; step++) {
            // Rendering is what drives the controller, so the current animation is read right
            // after each render. Only the last dot-separated part of its name is kept, e.g. a name
            // ending in ".walk" adds "walk ".
            renderer.m_7392_(stalker, 0.0F, 0.0F, new PoseStack(), null, 0);
            String name = controller.getCurrentRawAnimation().getAnimationStages().get(0).animationName();
            picked.append(name.substring(name.lastIndexOf('.') + 1)).append(' ');
            stalker.f_20911_ = false;
            // After one m_8119_ tick with a survival player 10 blocks away, the second render must
            // pick hunt.
            if (step == 0) {
                stalker.m_8119_();
            } else if (step == 1) {
                // The player is made creative, the target is cleared and the stalker ticks, so the
                // third render must no longer pick hunt. The 0.2 x motion set afterwards is what
                // makes it pick walk.
                player.m_143403_(GameType.CREATIVE);
                stalker.m_6710_(null);
                stalker.m_8119_();
                stalker.m_20256_(new Vec3(0.2, 0.0, 0.0));
            } else {
                // With motion zeroed, the fourth render must pick idle. Setting it again after the
                // last render has no effect on the result.
                stalker.m_20256_(Vec3.f_82478_);
            }
        }
        // The trailing space comes from the separator appended after every name.
        assertEquals("attack hunt walk idle ", picked.toString());
    }

    @Test
    void anActiveBeaconRendersABeamUpToTheBuildLimitAndAnInactiveOneNone() {
        BlockPos pos = new BlockPos(0, 100, 0);
        // A 3x3 layer is placed one block under the beacon, the base the beam test relies on.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                level.m_7731_(pos.m_7918_(x, -1, z), Blocks.f_50721_.m_49966_(), 3);
            }
        }
        level.m_7731_(pos, ModBlocks.STALKER_BEACON.get().m_49966_(), 3);
        // The beacon state is read after 20 ticks, by which time it must have rechecked its base.
        TestHost.tick(server, 20);
        var beacon = (StalkerBeaconBlockEntity) level.m_7702_(pos);
        BlockEntityRenderer<StalkerBeaconBlockEntity> renderer = ((BlockEntityRendererProvider<StalkerBeaconBlockEntity>) ModLoader.RENDERERS
                .blockEntities.get(ModBlockEntities.STALKER_BEACON.get())).m_173570_(new BlockEntityRendererProvider.Context());
        // BEAMS is a shared static list, so it is emptied first; otherwise beams from earlier
        // renders would be counted.
        BeaconRenderer.BEAMS.clear();
        renderer.m_6922_(beacon, 0.0F, new PoseStack(), null, 0, 0);
        assertEquals(1, BeaconRenderer.BEAMS.size());
        // Per the test name the beam reaches the build limit, so with the beacon at y 100 and a
        // height of 220 that limit is 320.
        assertEquals(220, BeaconRenderer.BEAMS.get(0).height());
        assertArrayEquals(new float[] {0.52F, 0.015F, 0.035F}, BeaconRenderer.BEAMS.get(0).colors());

        // Removing the centre block breaks the 3x3 layer. The list is not cleared before the
        // second render, so a size of 1 means that render added no beam.
        level.m_7731_(pos.m_7918_(0, -1, 0), Blocks.f_50016_.m_49966_(), 3);
        TestHost.tick(server, 20);
        renderer.m_6922_(beacon, 0.0F, new PoseStack(), null, 0, 0);
        assertEquals(1, BeaconRenderer.BEAMS.size());
    }
}
