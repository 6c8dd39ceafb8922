/*
 * Client entry point that loads the saved settings and registers two key bindings in one shared
 * category. It hooks the end of the main world render pass to run the saturation post-processor
 * every frame. Each client tick handles the keys: one opens the settings screen and the other
 * flips the enabled flag. On shutdown it saves the settings and then closes the post-processor.
 */
package com.elvodex;

import com.elvodex.config.ModConfig;
import com.elvodex.render.SaturationPostProcessor;
import com.elvodex.ui.SaturationConfigScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class ColorSaturationClient implements ClientModInitializer {
    public static final String MOD_ID = "colorsaturation";
    /**
     * Built from the identifier MOD_ID:"main", so both bindings appear together under one
     * category.
     */
    private static final class_304.class_11900 KEY_CATEGORY = class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "main"));
    private static class_304 openMenuKey;
    private static class_304 toggleEffectKey;

    @Override
    public void onInitializeClient() {
        ModConfig.load();

        // Registered before any tick listener reads it; the default key is V.
        openMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.colorsaturation.open_menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_V,
                KEY_CATEGORY
        ));

        // Default key is B; it shares KEY_CATEGORY with the menu binding.
        toggleEffectKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.colorsaturation.toggle_effect",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_B,
                KEY_CATEGORY
        ));

        // Runs after every main world pass, whether or not the effect is enabled; any check of the
        // enabled flag is left to the post-processor.
        WorldRenderEvents.END_MAIN.register(context -> SaturationPostProcessor.render(class_310.method_1551()));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop repeats while method_1436 returns true, so several presses counted in one
            // tick each build a new screen.
            while (openMenuKey.method_1436()) {
                client.method_1507(new SaturationConfigScreen(client.field_1755));
            }
            while (toggleEffectKey.method_1436()) {
                // Each press flips the flag and saves at once, so an even number of presses in one
                // tick ends where it began.
                ModConfig.get().enabled = !ModConfig.get().enabled;
                ModConfig.save();
            }
        });

        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            // Settings are written before the post-processor is closed.
            ModConfig.save();
            SaturationPostProcessor.close();
        });
    }
}
