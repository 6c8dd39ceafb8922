/*
 * Lets the user edit color settings held in ModConfig, split over two tabs: one with four integer
 * sliders (hue, saturation, brightness, armor glint), the other with three color pickers (water,
 * sky, fire) that open a fixed palette grid. Switching tabs saves the config and replaces this
 * screen with a new instance for the chosen tab, so each instance builds only one tab's controls.
 * Sliders and pickers read and write ModConfig.get() through getter and setter lambdas and save on
 * every change. At most one palette is open at a time, tracked by the shared openPalettePicker
 * field that both rendering and click handling consult.
 */
package com.elvodex.ui;

import com.elvodex.config.ModConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class SaturationConfigScreen extends class_437 {
    /**
     * Opaque ARGB colors for the beveled look: light for top and left edges, dark for bottom and
     * right edges and for text shadows.
     */
    private static final int PANEL = 0xFFB6B6B6;
    private static final int PANEL_LIGHT = 0xFFD6D6D6;
    private static final int PANEL_DARK = 0xFF666666;
    private static final int PANEL_BLACK = 0xFF111111;
    private static final int TEXT = 0xFF202020;
    private static final int TEXT_LIGHT = 0xFFFFFFFF;
    /**
     * Hex strings run through ModConfig.colorToRgb when drawn; 42 entries at 12 per row give 4
     * palette rows, the last one half filled.
     */
    private static final String[] COLOR_PALETTE = {
            "#FFFFFF", "#D8D8D8", "#A0A0A0", "#707070", "#404040", "#000000",
            "#FF0000", "#FF4A00", "#FF8800", "#FFD000", "#FFFF00", "#AAFF00",
            "#55FF00", "#00FF00", "#00FF88", "#00FFFF", "#00AAFF", "#0088FF",
            "#0055FF", "#0000FF", "#5500FF", "#AA00FF", "#FF00FF", "#FF66CC",
            "#FFB6C1", "#8B4513", "#654321", "#3F76E4", "#78A7FF", "#87CEEB",
            "#1E90FF", "#003B6F", "#FF5A00", "#FF2400", "#B22222", "#FFD700",
            "#66CC66", "#228B22", "#222244", "#4B0082", "#C0FFEE", "#7FFFD4"
    };

    private final class_437 parent;
    private final Tab tab;
    private final List<ColorSlider> sliders = new ArrayList<>();
    private final List<ColorPicker> colorPickers = new ArrayList<>();

    /**
     * Null means no palette is open; set by a swatch or palette click and cleared by any other
     * left click and by syncControls.
     */
    private ColorPicker openPalettePicker;

    public SaturationConfigScreen(class_437 parent) {
        this(parent, Tab.SATURATION);
    }

    /**
     * Used by openTab to rebuild the screen on another tab with the same parent to return to.
     */
    private SaturationConfigScreen(class_437 parent, Tab tab) {
        super(class_2561.method_43471("screen.colorsaturation.title"));
        this.parent = parent;
        this.tab = tab;
    }

    @Override
    protected void method_25426() {
        // Emptied first so running this setup again does not leave old controls in the lists next
        // to the new ones.
        this.sliders.clear();
        this.colorPickers.clear();
        // The panel is capped at 430x286 and otherwise keeps an 18px margin on each side; a 400px
        // wide window gives panelWidth 364 and panelX 18. drawPanel repeats this math, so both
        // must change together.
        int panelWidth = Math.min(430, this.field_22789 - 36);
        int panelHeight = Math.min(286, this.field_22790 - 36);
        int panelX = (this.field_22789 - panelWidth) / 2;
        int panelY = (this.field_22790 - panelHeight) / 2;
        int contentX = panelX + 34;
        int contentWidth = panelWidth - 68;
        int tabY = panelY + 14;
        int tabWidth = 104;
        int tabGap = 48;
        int tabsWidth = tabWidth * 2 + tabGap;
        // Centers both tabs and the gap between them: tabsWidth is 104*2+48 = 256, so a 430 wide
        // panel puts the first tab 87px in.
        int firstTabX = panelX + (panelWidth - tabsWidth) / 2;

        this.method_37063(class_4185.method_46430(class_2561.method_43471("tab.colorsaturation.atmosphere"), button -> this.openTab(Tab.ATMOSPHERE))
                .method_46434(firstTabX, tabY, tabWidth, 20)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("tab.colorsaturation.saturation"), button -> this.openTab(Tab.SATURATION))
                .method_46434(firstTabX + tabWidth + tabGap, tabY, tabWidth, 20)
                .method_46431());

        // Each row starts 48px below the tab row; spacing of 44 leaves room for a label line plus
        // a 20px control.
        int startY = tabY + 48;
        int spacing = 44;
        if (this.tab == Tab.SATURATION) {
            this.addSetting("screen.colorsaturation.hue", contentX, startY, contentWidth, () -> ModConfig.get().hueDegrees, value -> ModConfig.get().hueDegrees = value, ModConfig.MIN_HUE_DEGREES, ModConfig.MAX_HUE_DEGREES);
            this.addSetting("screen.colorsaturation.saturation", contentX, startY + spacing, contentWidth, () -> ModConfig.get().saturationPercent, value -> ModConfig.get().saturationPercent = value, ModConfig.MIN_SATURATION_PERCENT, ModConfig.MAX_SATURATION_PERCENT);
            this.addSetting("screen.colorsaturation.brightness", contentX, startY + spacing * 2, contentWidth, () -> ModConfig.get().brightnessPercent, value -> ModConfig.get().brightnessPercent = value, ModConfig.MIN_BRIGHTNESS_PERCENT, ModConfig.MAX_BRIGHTNESS_PERCENT);
            this.addSetting("screen.colorsaturation.armor_glint", contentX, startY + spacing * 3, contentWidth, () -> ModConfig.get().armorGlintPercent, value -> ModConfig.get().armorGlintPercent = value, ModConfig.MIN_ARMOR_GLINT_PERCENT, ModConfig.MAX_ARMOR_GLINT_PERCENT);
        } else {
            this.addColorPicker("screen.colorsaturation.water_color", contentX, startY, () -> ModConfig.get().waterColor, value -> ModConfig.get().waterColor = value);
            this.addColorPicker("screen.colorsaturation.sky_color", contentX, startY + spacing, () -> ModConfig.get().skyColor, value -> ModConfig.get().skyColor = value);
            this.addColorPicker("screen.colorsaturation.fire_color", contentX, startY + spacing * 2, () -> ModConfig.get().fireColor, value -> ModConfig.get().fireColor = value);
        }

        int buttonWidth = 96;
        int buttonY = panelY + panelHeight - 34;
        // Saving happens inside the close method, so this button only has to close the screen.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("button.colorsaturation.save"), button -> this.method_25419())
                .method_46434(contentX, buttonY, buttonWidth, 20)
                .method_46431());
        // Reset changes the config underneath the sliders, so syncControls moves their handles to
        // match and closes any palette; pickers read their getter each frame and need no sync.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("button.colorsaturation.reset"), button -> {
            ModConfig.reset();
            this.syncControls();
        }).method_46434(contentX + buttonWidth + 8, buttonY, buttonWidth, 20)
                .method_46431());
    }

    @Override
    public void method_25419() {
        // Saved before handing control back to the parent screen, whichever way the screen is
        // closed.
        ModConfig.save();
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    // Intentionally empty: the screen draws its own panel instead of the default background.
    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Order matters: panel first, then labels and swatches, then the registered widgets via
        // super, and palettes last so an open palette covers buttons and sliders beneath it.
        this.method_25420(graphics, mouseX, mouseY, delta);
        this.drawPanel(graphics);
        for (ColorSlider slider : this.sliders) {
            slider.renderLabel(graphics);
        }
        for (ColorPicker colorPicker : this.colorPickers) {
            colorPicker.render(graphics);
        }
        super.method_25394(graphics, mouseX, mouseY, delta);
        for (ColorPicker colorPicker : this.colorPickers) {
            colorPicker.renderPalette(graphics);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // Left clicks go to the pickers first so an open palette claims clicks before any widget
        // drawn under it; a claimed click returns early and keeps the palette state the picker
        // set.
        if (click.method_74245() == 0) {
            for (ColorPicker colorPicker : this.colorPickers) {
                if (colorPicker.handleClick(click.comp_4798(), click.comp_4799())) {
                    return true;
                }
            }
        }

        boolean handled = super.method_25402(click, doubleClick);
        // Any left click no picker claimed closes the open palette, even when a widget handled the
        // click.
        if (click.method_74245() == 0) {
            this.openPalettePicker = null;
        }
        return handled;
    }

    /**
     * The slider sits 14px below the label row; its own label is drawn 12px above the slider, so
     * 2px below labelY.
     */
    private void addSetting(String translationKey, int x, int labelY, int width, IntSupplier getter, IntConsumer setter, int min, int max) {
        ColorSlider slider = new ColorSlider(translationKey, x, labelY + 14, width, 20, getter, setter, min, max);
        this.sliders.add(slider);
        this.method_37063(slider);
    }

    private void addColorPicker(String translationKey, int x, int labelY, Supplier<String> getter, Consumer<String> setter) {
        // Pickers are not registered as widgets; this screen draws them and routes clicks to them
        // itself.
        this.colorPickers.add(new ColorPicker(translationKey, x, labelY, getter, setter));
    }

    /**
     * Same geometry as the setup method; the shadow is offset 6px, and the dark bar at 46-48
     * separates the tabs from the content, inset 34px like the controls.
     */
    private void drawPanel(class_332 graphics) {
        int panelWidth = Math.min(430, this.field_22789 - 36);
        int panelHeight = Math.min(286, this.field_22790 - 36);
        int panelX = (this.field_22789 - panelWidth) / 2;
        int panelY = (this.field_22790 - panelHeight) / 2;

        graphics.method_25294(panelX + 6, panelY + 6, panelX + panelWidth + 6, panelY + panelHeight + 6, 0x66000000);
        graphics.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL);
        graphics.method_25294(panelX, panelY, panelX + panelWidth, panelY + 2, PANEL_LIGHT);
        graphics.method_25294(panelX, panelY, panelX + 2, panelY + panelHeight, PANEL_LIGHT);
        graphics.method_25294(panelX + panelWidth - 2, panelY, panelX + panelWidth, panelY + panelHeight, PANEL_DARK);
        graphics.method_25294(panelX, panelY + panelHeight - 2, panelX + panelWidth, panelY + panelHeight, PANEL_DARK);
        graphics.method_25294(panelX + 34, panelY + 46, panelX + panelWidth - 34, panelY + 48, PANEL_BLACK);
    }

    /**
     * Always saves; the screen is only replaced when the tab differs, so clicking the current tab
     * just saves.
     */
    private void openTab(Tab nextTab) {
        ModConfig.save();
        if (this.field_22787 != null && nextTab != this.tab) {
            this.field_22787.method_1507(new SaturationConfigScreen(this.parent, nextTab));
        }
    }

    /**
     * Maps the widget's normalized position in field_22753 (0 to 1) onto the integer range
     * min..max of one config value.
     */
    private final class ColorSlider extends class_357 {
        private final String translationKey;
        private final int labelY;
        private final IntSupplier getter;
        private final IntConsumer setter;
        private final int min;
        private final int max;

        private ColorSlider(String translationKey, int x, int y, int width, int height, IntSupplier getter, IntConsumer setter, int min, int max) {
            // Starts from the stored config value; the message is empty because renderLabel draws
            // the label and value above the slider.
            super(x, y, width, height, class_2561.method_43473(), valueFromSetting(getter.getAsInt(), min, max));
            this.translationKey = translationKey;
            this.labelY = y - 12;
            this.getter = getter;
            this.setter = setter;
            this.min = min;
            this.max = max;
            this.method_25346();
        }

        private void renderLabel(class_332 graphics) {
            // Shows the value from the getter, not from the slider position, so the label follows
            // the config directly.
            class_2561 label = class_2561.method_43471(this.translationKey).method_10852(class_2561.method_43470(": " + this.getter.getAsInt()));
            int labelWidth = SaturationConfigScreen.this.field_22793.method_27525(label);
            // Centers the text over the slider from its left edge and half its width.
            int labelX = this.method_46426() + this.method_25368() / 2 - labelWidth / 2;
            // Dark copy 1px down and right first, then the light text on top, giving a drop
            // shadow.
            graphics.method_51439(SaturationConfigScreen.this.field_22793, label, labelX + 1, this.labelY + 1, PANEL_DARK, false);
            graphics.method_51439(SaturationConfigScreen.this.field_22793, label, labelX, this.labelY, TEXT_LIGHT, false);
        }

        @Override
        protected void method_25346() {
            this.method_25355(class_2561.method_43473());
        }

        @Override
        protected void method_25344() {
            // Rounds the position to the nearest integer in range: min 0, max 360 and position 0.5
            // store 180. The config is saved on every value change, including each step of a drag.
            this.setter.accept(this.min + (int) Math.round(this.field_22753 * (this.max - this.min)));
            ModConfig.save();
            this.method_25346();
        }

        private void syncFromConfig() {
            // Recomputes the position from the current config value so the handle moves after a
            // reset.
            this.field_22753 = valueFromSetting(this.getter.getAsInt(), this.min, this.max);
            this.method_25346();
        }
    }

    private final class ColorPicker {
        private final String translationKey;
        private final int x;
        private final int y;
        private final Supplier<String> getter;
        private final Consumer<String> setter;

        private ColorPicker(String translationKey, int x, int y, Supplier<String> getter, Consumer<String> setter) {
            this.translationKey = translationKey;
            this.x = x;
            this.y = y;
            this.getter = getter;
            this.setter = setter;
        }

        private void render(class_332 graphics) {
            class_2561 label = class_2561.method_43471(this.translationKey);
            graphics.method_51439(field_22793, label, this.x + 1, this.y + 1, PANEL_DARK, false);
            graphics.method_51439(field_22793, label, this.x, this.y, TEXT_LIGHT, false);

            // White is passed as the fallback to colorToRgb, and the result is OR-ed with full
            // alpha so the swatch is always drawn opaque.
            int rgb = ModConfig.colorToRgb(this.getter.get(), "#FFFFFF");
            int swatchX = this.swatchX();
            int swatchY = this.swatchY();
            // A 24x16 swatch: 1px dark border, light frame, then an 18x10 fill of the chosen
            // color.
            graphics.method_25294(swatchX, swatchY, swatchX + 24, swatchY + 16, PANEL_DARK);
            graphics.method_25294(swatchX + 1, swatchY + 1, swatchX + 23, swatchY + 15, PANEL_LIGHT);
            graphics.method_25294(swatchX + 3, swatchY + 3, swatchX + 21, swatchY + 13, 0xFF000000 | rgb);
        }

        private void renderPalette(class_332 graphics) {
            if (!this.isPaletteOpen()) {
                return;
            }

            // These sizes are repeated in pickPaletteColor and must match: width 12*14+8 = 176, 4
            // rows give height 64, and the grid starts 2px below the 16px swatch.
            int columns = 12;
            int cell = 14;
            int padding = 4;
            int paletteX = this.swatchX();
            int paletteY = this.swatchY() + 18;
            int paletteWidth = columns * cell + padding * 2;
            int rows = (COLOR_PALETTE.length + columns - 1) / columns;
            int paletteHeight = rows * cell + padding * 2;

            graphics.method_25294(paletteX + 2, paletteY + 2, paletteX + paletteWidth + 2, paletteY + paletteHeight + 2, 0x66000000);
            graphics.method_25294(paletteX, paletteY, paletteX + paletteWidth, paletteY + paletteHeight, PANEL);
            graphics.method_25294(paletteX, paletteY, paletteX + paletteWidth, paletteY + 1, PANEL_LIGHT);
            graphics.method_25294(paletteX, paletteY, paletteX + 1, paletteY + paletteHeight, PANEL_LIGHT);
            graphics.method_25294(paletteX + paletteWidth - 1, paletteY, paletteX + paletteWidth, paletteY + paletteHeight, PANEL_DARK);
            graphics.method_25294(paletteX, paletteY + paletteHeight - 1, paletteX + paletteWidth, paletteY + paletteHeight, PANEL_DARK);

            for (int i = 0; i < COLOR_PALETTE.length; i++) {
                // Entries fill rows left to right; index 13 lands at row 1, column 1.
                int col = i % columns;
                int row = i / columns;
                int left = paletteX + padding + col * cell;
                int top = paletteY + padding + row * cell;
                int rgb = ModConfig.colorToRgb(COLOR_PALETTE[i], "#FFFFFF");
                // Each 12px square sits in a 14px cell, leaving a 2px gap, with a 1px dark border
                // around a 10px color fill.
                graphics.method_25294(left, top, left + 12, top + 12, PANEL_DARK);
                graphics.method_25294(left + 1, top + 1, left + 11, top + 11, 0xFF000000 | rgb);
            }
        }

        private boolean handleClick(double mouseX, double mouseY) {
            // The palette is checked before the swatch, so an open palette gets the click first.
            if (this.isPaletteOpen() && this.pickPaletteColor(mouseX, mouseY)) {
                return true;
            }
            if (this.isInSwatch(mouseX, mouseY)) {
                // Clicking the same swatch closes its palette; clicking another picker's swatch
                // moves the single open palette to that picker.
                openPalettePicker = openPalettePicker == this ? null : this;
                return true;
            }
            return false;
        }

        private boolean pickPaletteColor(double mouseX, double mouseY) {
            if (!this.isPaletteOpen()) {
                return false;
            }

            int columns = 12;
            int cell = 14;
            int padding = 4;
            int paletteX = this.swatchX();
            int paletteY = this.swatchY() + 18;
            int rows = (COLOR_PALETTE.length + columns - 1) / columns;
            int paletteWidth = columns * cell + padding * 2;
            int paletteHeight = rows * cell + padding * 2;
            // Clicks outside the palette rectangle return false so the swatch check and other
            // widgets can still take them.
            if (mouseX < paletteX || mouseY < paletteY || mouseX >= paletteX + paletteWidth || mouseY >= paletteY + paletteHeight) {
                return false;
            }

            // Turns pixel offsets into a cell: palette at x 100 and mouse x 150 gives
            // (150-100-4)/14 = 3.
            int col = ((int) mouseX - paletteX - padding) / cell;
            int row = ((int) mouseY - paletteY - padding) / cell;
            // Clicks inside the rectangle but outside the grid are still consumed so they do not
            // reach widgets under the palette.
            if (col < 0 || col >= columns || row < 0 || row >= rows) {
                return true;
            }

            int index = row * columns + col;
            // Cells past the last entry (row 3, columns 6 to 11 give indices 42 to 47) are
            // consumed without changing the color.
            if (index >= 0 && index < COLOR_PALETTE.length) {
                this.setter.accept(COLOR_PALETTE[index]);
                // The palette stays open after a pick so several colors can be tried in a row.
                openPalettePicker = this;
                ModConfig.save();
            }
            return true;
        }

        private boolean isInSwatch(double mouseX, double mouseY) {
            int swatchX = this.swatchX();
            int swatchY = this.swatchY();
            return mouseX >= swatchX && mouseY >= swatchY && mouseX < swatchX + 24 && mouseY < swatchY + 16;
        }

        private boolean isPaletteOpen() {
            return openPalettePicker == this;
        }

        private int swatchX() {
            // The swatch follows the label 10px after its rendered width, so it shifts with the
            // translated label length.
            return this.x + field_22793.method_27525(class_2561.method_43471(this.translationKey)) + 10;
        }

        private int swatchY() {
            // Raises the swatch 4px above the label's top edge; the palette position is derived
            // from this too.
            return this.y - 4;
        }
    }

    /**
     * Normalizes a setting into the slider's 0 to 1 range: hue 90 with min 0 and max 360 gives
     * 0.25.
     */
    private static double valueFromSetting(int setting, int min, int max) {
        return (double) (setting - min) / (max - min);
    }

    /**
     * Only sliders hold their own copy of a value; pickers read the config on every frame.
     */
    private void syncControls() {
        for (ColorSlider slider : this.sliders) {
            slider.syncFromConfig();
        }
        this.openPalettePicker = null;
    }

    /**
     * Each screen instance shows exactly one tab, fixed at construction.
     */
    private enum Tab {
        ATMOSPHERE,
        SATURATION
    }
}
