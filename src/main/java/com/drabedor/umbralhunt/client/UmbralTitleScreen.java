/*
 * Custom title screen in two phases that share the layout fields. m_7856_ sizes everything from
 * f_96543_ and f_96544_ and adds six rows of buttons, with Language and Accessibility sharing the
 * fifth row. m_88315_ reads those same fields to draw the cropped background, a dark side panel,
 * the scaled title, its divider and a version line, then calls super so the buttons are drawn
 * last, on top. Until m_7856_ has run, the layout fields hold zero.
 */
package com.drabedor.umbralhunt.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.AccessibilityOptionsScreen;
import net.minecraft.client.gui.screens.LanguageSelectScreen;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.ModListScreen;
import net.minecraftforge.fml.ModList;

public final class UmbralTitleScreen extends Screen {
    /**
     * The crop rectangle in renderCoverBackground is measured in BACKGROUND_WIDTH by
     * BACKGROUND_HEIGHT units, and these are also passed as the texture's full size.
     */
    private static final ResourceLocation BACKGROUND =
            new ResourceLocation("umbralhunt", "textures/gui/title_background.png");
    private static final int BACKGROUND_WIDTH = 1920;
    private static final int BACKGROUND_HEIGHT = 1080;

    private int panelX;
    private int panelWidth;
    private int titleY;
    private int buttonHeight;
    private int buttonGap;

    public UmbralTitleScreen() {
        super(Component.m_237113_("Umbral Hunt"));
    }

    @Override
    protected void m_7856_() {
        // Without f_96541_, no layout is computed and no buttons are added; every button action
        // below dereferences it.
        if (f_96541_ == null) {
            return;
        }

        // When f_96544_ is 480 and f_96543_ is 854, the screen is not compact, so this gives
        // buttonHeight 22, gap 5, panelX max(24, 56) = 56, panelWidth min(224, max(176, 213)) =
        // 213, and titleY max(30, 114) = 114.
        boolean compact = f_96544_ < 360;
        buttonHeight = compact ? 18 : 22;
        buttonGap = compact ? 3 : 5;
        panelX = Math.max(compact ? 14 : 24, f_96543_ / 15);
        int preferredPanelWidth = Math.min(224, Math.max(compact ? 200 : 176, f_96543_ / 4));
        // Keeps at least 12 units free to the right of the panel on narrow screens.
        panelWidth = Math.min(preferredPanelWidth, f_96543_ - panelX - 12);
        titleY = compact ? 18 : Math.max(30, f_96544_ / 2 - 126);

        // Six rows use five gaps. At 480 this gives 157, latestButtonY 480 - 31 - 157 - 4 = 288,
        // and buttonY max(169, min(198, 288)) = 198. When the two limits conflict, the clearance
        // of 55 below the title wins over the bottom limit.
        int menuHeight = 6 * buttonHeight + 5 * buttonGap;
        int latestButtonY = f_96544_ - 31 - menuHeight - 4;
        int buttonY = Math.max(titleY + 55, Math.min(f_96544_ / 2 - 42, latestButtonY));

        m_142416_(menuButton(panelX, buttonY, panelWidth,
                Component.m_237115_("menu.singleplayer"),
                button -> f_96541_.m_91152_(new SelectWorldScreen(this))));

        buttonY += buttonHeight + buttonGap;
        m_142416_(menuButton(panelX, buttonY, panelWidth,
                Component.m_237115_("menu.multiplayer"),
                button -> f_96541_.m_91152_(new JoinMultiplayerScreen(this))));

        buttonY += buttonHeight + buttonGap;
        m_142416_(menuButton(panelX, buttonY, panelWidth,
                Component.m_237115_("fml.menu.mods"),
                button -> f_96541_.m_91152_(new ModListScreen(this))));

        buttonY += buttonHeight + buttonGap;
        m_142416_(menuButton(panelX, buttonY, panelWidth,
                Component.m_237115_("menu.options"),
                button -> f_96541_.m_91152_(new OptionsScreen(this, f_96541_.f_91066_))));

        buttonY += buttonHeight + buttonGap;
        // Integer division puts any odd unit into the right-hand button. With width 213 and gap 5,
        // the left button is 104 wide, and the right button starts at panelX + 109 and is also 104
        // wide.
        int splitWidth = (panelWidth - buttonGap) / 2;
        m_142416_(menuButton(panelX, buttonY, splitWidth, Component.m_237113_("Language"),
                button -> f_96541_.m_91152_(new LanguageSelectScreen(this, f_96541_.f_91066_, f_96541_.m_91102_()))));
        m_142416_(menuButton(panelX + splitWidth + buttonGap, buttonY, panelWidth - splitWidth - buttonGap,
                Component.m_237113_("Accessibility"),
                button -> f_96541_.m_91152_(new AccessibilityOptionsScreen(this, f_96541_.f_91066_))));

        buttonY += buttonHeight + buttonGap;
        m_142416_(menuButton(panelX, buttonY, panelWidth,
                Component.m_237115_("menu.quit"),
                button -> f_96541_.m_91395_()));
    }

    /**
     * Reads the current buttonHeight, so it is only meaningful after m_7856_ has set that field.
     */
    private Button menuButton(int x, int y, int width, Component label, Button.OnPress onPress) {
        return new UmbralMenuButton(x, y, width, buttonHeight, label, onPress);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderCoverBackground(graphics);

        // The panel fill extends 30 past the buttons but never past f_96543_; in the 854 example
        // it ends at 299.
        int panelRight = Math.min(f_96543_, panelX + panelWidth + 30);
        graphics.m_280509_(0, 0, panelRight, f_96544_, 0x72040608);
        graphics.m_280509_(panelX - 15, 18, panelX - 13, f_96544_ - 18, 0x9A7D1C25);
        graphics.m_280024_(0, 0, f_96543_, f_96544_, 0x08000000, 0x78000000);

        // Each coordinate is divided by titleScale, the same factor passed to m_85841_, so after
        // that factor is applied the text starts at panelX, titleY; with scale 2, x = 56 becomes
        // 28.
        float titleScale = f_96543_ < 640 ? 1.55F : 2.0F;
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(titleScale, titleScale, 1.0F);
        graphics.m_280614_(f_96547_, Component.m_237113_("UMBRAL HUNT"),
                Math.round(panelX / titleScale), Math.round(titleY / titleScale), 0xFFF0EAE2, false);
        graphics.m_280168_().m_85849_();
        // Places the divider below the scaled title: 28 at scale 2, or round(21.7) = 22 at 1.55.
        int dividerY = titleY + Math.round(14.0F * titleScale);
        graphics.m_280509_(panelX, dividerY, panelX + panelWidth, dividerY + 1, 0x806D1A22);

        String versionLabel = "Minecraft 1.20.1  |  Build " + buildVersion();
        graphics.m_280614_(f_96547_, Component.m_237113_(versionLabel), panelX, f_96544_ - 15, 0xFF9C9996, false);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Falls back to "development" when no mod container with the id umbralhunt is found.
     */
    private static String buildVersion() {
        return ModList.get().getModContainerById("umbralhunt")
                .map(container -> container.getModInfo().getVersion().toString())
                .orElse("development");
    }

    /** Reproduces CSS-style `cover`: fill the screen without distorting the source art. */
    private void renderCoverBackground(GuiGraphics graphics) {
        // When the ratios differ, the texture is cropped evenly on one axis. For 1024 by 768, the
        // ratio 1.33 is below 1.78, so sourceWidth = round(1080 × 1.333) = 1440 and sourceX = 240.
        // When the ratios are equal, the whole image is used.
        float screenAspect = (float) f_96543_ / f_96544_;
        float imageAspect = (float) BACKGROUND_WIDTH / BACKGROUND_HEIGHT;
        int sourceX = 0;
        int sourceY = 0;
        int sourceWidth = BACKGROUND_WIDTH;
        int sourceHeight = BACKGROUND_HEIGHT;

        if (screenAspect > imageAspect) {
            sourceHeight = Math.round(BACKGROUND_WIDTH / screenAspect);
            sourceY = (BACKGROUND_HEIGHT - sourceHeight) / 2;
        } else if (screenAspect < imageAspect) {
            sourceWidth = Math.round(BACKGROUND_HEIGHT * screenAspect);
            sourceX = (BACKGROUND_WIDTH - sourceWidth) / 2;
        }

        graphics.m_280411_(BACKGROUND, 0, 0, f_96543_, f_96544_, sourceX, sourceY, sourceWidth, sourceHeight,
                BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    private static final class UmbralMenuButton extends Button {
        private UmbralMenuButton(int x, int y, int width, int height, Component label, OnPress onPress) {
            super(x, y, width, height, label, onPress, f_252438_);
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Hover state picks the fill, edge and underline colours; when f_93623_ is false, the
            // label uses a grey colour.
            boolean highlighted = m_198029_();
            int background = highlighted ? 0xDA301015 : 0xBD090B0E;
            int edge = highlighted ? 0xFFE15A63 : 0xFF6D252C;
            int labelColor = f_93623_ ? (highlighted ? 0xFFFFFFFF : 0xFFE0DAD3) : 0xFF686461;

            graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, background);
            // Draws a 2-wide edge strip at the left, then a 1-high line along the bottom that
            // starts after that strip.
            graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + 2, m_252907_() + f_93619_, edge);
            graphics.m_280509_(m_252754_() + 2, m_252907_() + f_93619_ - 1, m_252754_() + f_93618_, m_252907_() + f_93619_,
                    highlighted ? 0xAAB34A52 : 0x553F2024);
            // The label is indented 10, with a vertical offset of (f_93619_ - 8) / 2, which is 7
            // for height 22 and 5 for height 18.
            graphics.m_280614_(Minecraft.m_91087_().f_91062_, m_6035_(),
                    m_252754_() + 10, m_252907_() + (f_93619_ - 8) / 2, labelColor, false);
        }
    }
}
