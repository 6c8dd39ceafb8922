/*
 * Keeps a single ModConfigData instance as shared static state, read from and written to
 * colorsaturation.json in the Fabric config directory with pretty-printed Gson. Callers take the
 * live object from get(), change its public fields, and then call save(), which clamps the numbers
 * to their MIN/MAX ranges and cleans the color strings before writing. Because load() may replace
 * the instance, it must run before any reference from get() is kept. colorToRgb turns user color
 * text, either a color name or hex with an optional '#' and optional three-digit shorthand, into a
 * packed 0xRRGGBB integer.
 */
package com.elvodex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class ModConfig {
    public static final int MIN_HUE_DEGREES = 0;
    public static final int MAX_HUE_DEGREES = 360;
    public static final int DEFAULT_HUE_DEGREES = 0;
    public static final int MIN_BRIGHTNESS_PERCENT = 0;
    public static final int MAX_BRIGHTNESS_PERCENT = 100;
    public static final int DEFAULT_BRIGHTNESS_PERCENT = 0;
    public static final int MIN_SATURATION_PERCENT = 0;
    public static final int MAX_SATURATION_PERCENT = 200;
    public static final int DEFAULT_SATURATION_PERCENT = 0;
    public static final int MIN_ARMOR_GLINT_PERCENT = 0;
    public static final int MAX_ARMOR_GLINT_PERCENT = 300;
    public static final int DEFAULT_ARMOR_GLINT_PERCENT = 0;
    public static final int MIN_ATMOSPHERE_HUE_DEGREES = 0;
    public static final int MAX_ATMOSPHERE_HUE_DEGREES = 360;
    public static final int DEFAULT_WATER_HUE_DEGREES = 0;
    public static final int DEFAULT_SKY_HUE_DEGREES = 0;
    public static final int DEFAULT_FIRE_HUE_DEGREES = 0;

    public static final String DEFAULT_WATER_COLOR = "#3F76E4";
    public static final String DEFAULT_SKY_COLOR = "#78A7FF";
    public static final String DEFAULT_FIRE_COLOR = "#FF5A00";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("colorsaturation.json");

    /**
     * Starts at defaults so get() returns usable values even before load() runs; reset() changes
     * this object in place, while load() may swap in a new one.
     */
    private static ModConfigData data = new ModConfigData();

    private ModConfig() {
    }

    /**
     * A missing file keeps the defaults, an empty file makes Gson return null and also keeps them,
     * and a read error or malformed JSON resets to new defaults.
     */
    public static void load() {
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                // Gson builds the object through its no-argument constructor, so keys missing from
                // the file keep their field initializer values.
                ModConfigData loaded = GSON.fromJson(reader, ModConfigData.class);
                if (loaded != null) {
                    data = loaded;
                }
            } catch (IOException | JsonParseException ignored) {
                data = new ModConfigData();
            }
        }

        sanitize();
        // Rewrites the file right away, so clamped values and any keys that were missing are
        // stored in full.
        save();
    }

    public static void save() {
        // Clamps whatever callers wrote into the fields, for example saturationPercent 250 becomes
        // 200 before it is written.
        sanitize();

        try {
            // Creates the config directory if it is absent, so the first save on a fresh setup can
            // open the file.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException ignored) {
        }
    }

    public static ModConfigData get() {
        return data;
    }

    private static void sanitize() {
        // Both ends are inclusive, so 360 stays 360 and -10 becomes 0.
        data.hueDegrees = clamp(data.hueDegrees, MIN_HUE_DEGREES, MAX_HUE_DEGREES);
        data.brightnessPercent = clamp(data.brightnessPercent, MIN_BRIGHTNESS_PERCENT, MAX_BRIGHTNESS_PERCENT);
        data.saturationPercent = clamp(data.saturationPercent, MIN_SATURATION_PERCENT, MAX_SATURATION_PERCENT);
        data.armorGlintPercent = clamp(data.armorGlintPercent, MIN_ARMOR_GLINT_PERCENT, MAX_ARMOR_GLINT_PERCENT);
        data.waterHueDegrees = clamp(data.waterHueDegrees, MIN_ATMOSPHERE_HUE_DEGREES, MAX_ATMOSPHERE_HUE_DEGREES);
        data.skyHueDegrees = clamp(data.skyHueDegrees, MIN_ATMOSPHERE_HUE_DEGREES, MAX_ATMOSPHERE_HUE_DEGREES);
        data.fireHueDegrees = clamp(data.fireHueDegrees, MIN_ATMOSPHERE_HUE_DEGREES, MAX_ATMOSPHERE_HUE_DEGREES);
        // A null or blank color falls back to its default; other text is trimmed and cut to 32
        // characters, but it is not checked to be a valid color here.
        data.waterColor = cleanColorText(data.waterColor, DEFAULT_WATER_COLOR);
        data.skyColor = cleanColorText(data.skyColor, DEFAULT_SKY_COLOR);
        data.fireColor = cleanColorText(data.fireColor, DEFAULT_FIRE_COLOR);
    }

    public static void reset() {
        // Also turns the effect back on, then saves so the defaults are written to the file.
        data.enabled = true;
        data.hueDegrees = DEFAULT_HUE_DEGREES;
        data.brightnessPercent = DEFAULT_BRIGHTNESS_PERCENT;
        data.saturationPercent = DEFAULT_SATURATION_PERCENT;
        data.armorGlintPercent = DEFAULT_ARMOR_GLINT_PERCENT;
        data.waterHueDegrees = DEFAULT_WATER_HUE_DEGREES;
        data.skyHueDegrees = DEFAULT_SKY_HUE_DEGREES;
        data.fireHueDegrees = DEFAULT_FIRE_HUE_DEGREES;
        data.waterColor = DEFAULT_WATER_COLOR;
        data.skyColor = DEFAULT_SKY_COLOR;
        data.fireColor = DEFAULT_FIRE_COLOR;
        save();
    }

    private static int clamp(int value, int min, int max) {
        // Example: clamp(400, 0, 360) gives min(360, 400) = 360, then max(0, 360) = 360.
        return Math.max(min, Math.min(max, value));
    }

    public static int colorToRgb(String colorText, String fallback) {
        // Lower-casing lets names and hex digits match in any case, so "Red " becomes "red" and
        // gives 0xFF0000.
        String text = cleanColorText(colorText, fallback).trim().toLowerCase();

        return switch (text) {
            case "red" -> 0xFF0000;
            case "orange" -> 0xFF8800;
            case "yellow" -> 0xFFFF00;
            case "green" -> 0x00FF00;
            case "cyan", "aqua" -> 0x00FFFF;
            case "blue" -> 0x0000FF;
            case "purple" -> 0xAA00FF;
            case "pink" -> 0xFF66CC;
            case "white" -> 0xFFFFFF;
            case "black" -> 0x000000;
            case "gray", "grey" -> 0x808080;
            // Anything that is not a listed name is parsed as hex, for example "#3f76e4" gives
            // 0x3F76E4.
            default -> parseHexColor(text, fallback);
        };
    }

    private static String cleanColorText(String colorText, String fallback) {
        if (colorText == null || colorText.isBlank()) {
            return fallback;
        }

        String cleaned = colorText.trim();
        // Trims first so that surrounding spaces do not count toward the 32-character limit.
        return cleaned.length() > 32 ? cleaned.substring(0, 32) : cleaned;
    }

    private static int parseHexColor(String text, String fallback) {
        // The '#' is optional, so "3f76e4" and "#3f76e4" parse the same.
        String hex = text.startsWith("#") ? text.substring(1) : text;

        // Expand shorthand "rgb" to "rrggbb"
        if (hex.length() == 3) {
            // Example: "f80" becomes "ff8800", which gives 0xFF8800.
            hex = "" + hex.charAt(0) + hex.charAt(0)
                    + hex.charAt(1) + hex.charAt(1)
                    + hex.charAt(2) + hex.charAt(2);
        }

        // Only six digits are accepted; any other length, or a non-hex character, goes on to the
        // fallback.
        if (hex.length() == 6) {
            try {
                return Integer.parseInt(hex, 16);
            } catch (NumberFormatException ignored) {
            }
        }

        // If the text is already the fallback, white is returned so the call does not repeat
        // forever; otherwise the fallback is resolved with "#FFFFFF" as its own fallback, so "zzz"
        // with "#3F76E4" gives 0x3F76E4.
        return fallback.equals(text) ? 0xFFFFFF : colorToRgb(fallback, "#FFFFFF");
    }
}
