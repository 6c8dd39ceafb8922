/*
 * Checks ModConfig without starting a game: loading a config file whose content is out of range,
 * blank, missing, empty or malformed, then saving, resetting, and turning colour text into RGB.
 * Each test reads and writes the same colorsaturation.json that ModConfig uses. reset() after each
 * test returns both the shared config object and the file to the defaults.
 */
package com.elvodex.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ModConfigTest {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("colorsaturation.json");
    private static final Gson GSON = new Gson();
    private static final JsonElement DEFAULTS = GSON.toJsonTree(new ModConfigData());

    @AfterEach
    void backToDefaults() {
        ModConfig.reset();
    }

    private static JsonElement written() throws IOException {
        return JsonParser.parseString(Files.readString(FILE));
    }

    @Test
    void loadClampsValuesKeepsDefaultsForMissingKeysAndWritesThemBack() throws IOException {
        // writeString needs the folder to exist.
        Files.createDirectories(FILE.getParent());
        // Hue 400 clamps to 360, saturation -20 to 0, brightness 101 to 100, glint 301 to 300 and
        // water hue -1 to 0. The blank water colour falls back to its default, the sky colour is
        // trimmed, and the absent fire keys keep their defaults.
        Files.writeString(FILE, "{\"enabled\": false, \"hueDegrees\": 400, \"saturationPercent\": -20,"
                + " \"brightnessPercent\": 101, \"armorGlintPercent\": 301, \"waterHueDegrees\": -1,"
                + " \"waterColor\": \"   \", \"skyColor\": \"  #abcdef  \"}");
        ModConfig.load();

        ModConfigData data = ModConfig.get();
        assertFalse(data.enabled);
        assertEquals(360, data.hueDegrees);
        assertEquals(0, data.saturationPercent);
        assertEquals(100, data.brightnessPercent);
        assertEquals(300, data.armorGlintPercent);
        assertEquals(0, data.waterHueDegrees);
        assertEquals(ModConfig.DEFAULT_FIRE_HUE_DEGREES, data.fireHueDegrees);
        assertEquals(ModConfig.DEFAULT_WATER_COLOR, data.waterColor);
        assertEquals("#abcdef", data.skyColor);
        assertEquals(ModConfig.DEFAULT_FIRE_COLOR, data.fireColor);
        // The file is rewritten with the corrected values, not left as it was read.
        assertEquals(GSON.toJsonTree(data), written());
    }

    @Test
    void anEmptyOrMalformedFileGivesTheDefaultsAndAMissingOneIsCreated() throws IOException {
        Files.writeString(FILE, "");
        ModConfig.load();
        assertEquals(DEFAULTS, GSON.toJsonTree(ModConfig.get()));
        assertEquals(DEFAULTS, written());

        // The doubled comma makes this JSON invalid, so none of it is kept, not even hueDegrees
        // 180.
        Files.writeString(FILE, "{\"hueDegrees\": 180,, }");
        ModConfig.load();
        assertEquals(DEFAULTS, GSON.toJsonTree(ModConfig.get()));
        assertEquals(DEFAULTS, written());

        Files.delete(FILE);
        ModConfig.load();
        assertEquals(DEFAULTS, written());
    }

    @Test
    void resetPutsEveryFieldBackInPlaceAndSaves() throws IOException {
        ModConfigData data = ModConfig.get();
        data.enabled = false;
        data.hueDegrees = 10;
        data.brightnessPercent = 20;
        data.saturationPercent = 30;
        data.armorGlintPercent = 40;
        data.waterHueDegrees = 50;
        data.skyHueDegrees = 60;
        data.fireHueDegrees = 70;
        data.waterColor = "red";
        data.skyColor = "blue";
        data.fireColor = "green";
        ModConfig.save();

        ModConfig.reset();
        // reset() restores the same object in place, so references already taken see the defaults.
        assertSame(data, ModConfig.get());
        assertEquals(DEFAULTS, GSON.toJsonTree(data));
        assertEquals(DEFAULTS, written());
    }

    @Test
    void colorToRgbTakesNamesAndHexAndFallsBackOnBadText() {
        // Names ignore case and surrounding spaces, the # is optional, and three digits double up:
        // f80 becomes FF8800.
        assertEquals(0xFF0000, ModConfig.colorToRgb("Red", "#000000"));
        assertEquals(0x808080, ModConfig.colorToRgb(" GREY ", "#000000"));
        assertEquals(0xFF8800, ModConfig.colorToRgb("#f80", "#000000"));
        assertEquals(0xFF8800, ModConfig.colorToRgb("F80", "#000000"));
        assertEquals(0x3F76E4, ModConfig.colorToRgb("#3F76E4", "#000000"));
        assertEquals(0x3F76E4, ModConfig.colorToRgb("3f76e4", "#000000"));

        // Five digits and non-hex letters are rejected. The fallback is parsed by the same rules,
        // so #0F0 and green both give 00FF00; when the fallback is bad too, the result is white.
        assertEquals(0x00FF00, ModConfig.colorToRgb("#12345", "#0F0"));
        assertEquals(0x00FF00, ModConfig.colorToRgb("#GGHHII", "green"));
        assertEquals(0x00FF00, ModConfig.colorToRgb("  ", "#00FF00"));
        assertEquals(0xFFFFFF, ModConfig.colorToRgb("nope", "oops"));
    }
}
