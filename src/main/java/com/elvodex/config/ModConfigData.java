/*
 * Flat set of fields that Gson maps to and from the JSON file, with each initializer taking a
 * ModConfig default. A new or partly loaded object therefore holds default values, and ModConfig
 * enforces the ranges.
 */
package com.elvodex.config;

public class ModConfigData {
    public boolean enabled = true;
    public int hueDegrees = ModConfig.DEFAULT_HUE_DEGREES;
    public int brightnessPercent = ModConfig.DEFAULT_BRIGHTNESS_PERCENT;
    public int saturationPercent = ModConfig.DEFAULT_SATURATION_PERCENT;
    public int armorGlintPercent = ModConfig.DEFAULT_ARMOR_GLINT_PERCENT;
    public int waterHueDegrees = ModConfig.DEFAULT_WATER_HUE_DEGREES;
    public int skyHueDegrees = ModConfig.DEFAULT_SKY_HUE_DEGREES;
    public int fireHueDegrees = ModConfig.DEFAULT_FIRE_HUE_DEGREES;
    public String waterColor = ModConfig.DEFAULT_WATER_COLOR;
    public String skyColor = ModConfig.DEFAULT_SKY_COLOR;
    public String fireColor = ModConfig.DEFAULT_FIRE_COLOR;
}
