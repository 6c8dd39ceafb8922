/*
 * Starts the game once with no config file, then drives the mod by key presses, ticks, clicks and
 * rendered frames whose pixels are read back, checking both the live ModConfig values and the
 * saved JSON. All tests share one client, window and config object; after each one any screen is
 * closed and ModConfig.reset() restores the defaults. The Order 1 test reads the file that loading
 * wrote, and the Integer.MAX_VALUE test ends the game loop and terminates GLFW, so both must stay
 * at the ends.
 */
package com.elvodex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvodex.config.ModConfig;
import com.elvodex.config.ModConfigData;
import com.elvodex.ui.SaturationConfigScreen;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.Widget;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_357;
import net.minecraft.class_437;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * The mod as the stand-in game loads and drives it, in one 854x480 window: loading first, closing
 * the window last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("colorsaturation.json");
    private static final JsonElement DEFAULTS = new Gson().toJsonTree(new ModConfigData());
    /** The middle of the grass area, and a pixel of the held item in the bottom left corner (GL coordinates). */
    private static final int GRASS_X = 426;
    /**
     * GL rows count from the bottom: with a 480-pixel-high framebuffer, y 216 is row 263 from the
     * top, inside the middle band from row 192 (480*2/5) to 336 (480*7/10); x 426 lies in the
     * third column, which spans 341 to 512 of 854.
     */
    private static final int MIDDLE_Y = 216;
    /**
     * Equal to the scene's third middle-band colour and its bottom-left held-item fill, so an
     * unchanged pixel reads back exactly.
     */
    private static final int GRASS = 0x5DA83A;
    private static final int HELD_ITEM = 0xC68A5A;
    private static class_310 client;

    @BeforeAll
    static void startGame() throws IOException {
        // Deleting first makes the load at start write a fresh defaults file, which the Order 1
        // test checks.
        Files.deleteIfExists(FILE);
        client = class_310.start();
    }

    @AfterEach
    void backToDefaults() {
        // keyPressed only feeds the key bindings while no screen is shown, so each test starts
        // with none.
        client.method_1507(null);
        ModConfig.reset();
    }

    private static JsonObject written() throws IOException {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
    }

    /** Renders a frame and reads one pixel of it back as RGB. */
    private static int pixel(int x, int y) {
        // The frame goes to the back buffer without a swap; glReadPixels reads that buffer, the
        // default read buffer of a double-buffered context.
        client.renderFrame();
        ByteBuffer rgba = BufferUtils.createByteBuffer(4);
        GL11.glReadPixels(x, y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, rgba);
        return (rgba.get(0) & 0xFF) << 16 | (rgba.get(1) & 0xFF) << 8 | rgba.get(2) & 0xFF;
    }

    /** Clicks the middle of the shown screen's widget with this label. */
    private static void click(String label) {
        // Matches the label as shown, after translation; it throws if no widget has that label,
        // and field_1755 must hold a screen.
        Widget widget = client.field_1755.widgets().stream()
                .filter(candidate -> candidate.message().getString().equals(label))
                .findFirst().orElseThrow();
        client.mouseClicked(widget.x + widget.width / 2.0, widget.y + widget.height / 2.0, 0);
    }

    @Test
    @Order(1)
    void loadingTheModWritesTheDefaultsAndRegistersVAndB() throws IOException {
        // Order 1 puts this first, while the file is still the one loading wrote; unannotated
        // tests get JUnit's default order, between 1 and Integer.MAX_VALUE.
        assertEquals(DEFAULTS, written());
        assertEquals(List.of(GLFW.GLFW_KEY_V, GLFW.GLFW_KEY_B), class_304.REGISTERED.stream().map(binding -> binding.keyCode).toList());
    }

    @Test
    void keyBTurnsTheEffectOffAndOnAndSavesIt() throws IOException {
        // A press only bumps the binding's count, so the change shows only after the tick fires
        // END_CLIENT_TICK. The second press turns the effect back on.
        client.keyPressed(GLFW.GLFW_KEY_B);
        client.tick();
        assertFalse(ModConfig.get().enabled);
        assertFalse(written().get("enabled").getAsBoolean());

        client.keyPressed(GLFW.GLFW_KEY_B);
        client.tick();
        assertTrue(ModConfig.get().enabled);
        assertTrue(written().get("enabled").getAsBoolean());
    }

    @Test
    void thePassRecoloursTheFrameAsTheShaderComputes() {
        assertEquals(GRASS, pixel(GRASS_X, MIDDLE_Y));

        // A hue turn of 180 degrees: (0.365, 0.659, 0.227) becomes (0.765, 0.471, 0.903).
        // The game's texture on unit 0 and its vertex array stay bound after the pass.
        int texture = GL11.glGenTextures();
        int vertexArray = GL30.glGenVertexArrays();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL30.glBindVertexArray(vertexArray);
        ModConfig.get().hueDegrees = 180;
        int rotated = pixel(GRASS_X, MIDDLE_Y);
        assertEquals(texture, GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D));
        assertEquals(vertexArray, GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING));
        // These are the floats above times 255, rounded: 0.765 gives 195, 0.471 gives 120 and
        // 0.903 gives 230; each channel may be off by 2.
        int[] expected = {195, 120, 230};
        for (int channel = 0; channel < 3; channel++) {
            assertEquals(expected[channel], rotated >> (16 - 8 * channel) & 0xFF, 2, "channel " + channel);
        }
        // With the hue still at 180, the held item in the bottom-left corner (x below 142, GL y
        // below 120 here) reads back unchanged.
        assertEquals(HELD_ITEM, pixel(40, 40));

        ModConfig.get().enabled = false;
        assertEquals(GRASS, pixel(GRASS_X, MIDDLE_Y));
    }

    @Test
    void keyVShowsTheSettingsScreenAndSaveSavesAndGoesBack() throws IOException {
        client.keyPressed(GLFW.GLFW_KEY_V);
        client.tick();
        assertInstanceOf(SaturationConfigScreen.class, client.field_1755);

        // Changed in memory only; Save writes it to the file and closes the screen, leaving no
        // screen shown.
        ModConfig.get().brightnessPercent = 30;
        click("Save");
        assertNull(client.field_1755);
        assertEquals(30, written().get("brightnessPercent").getAsInt());
    }

    @Test
    void theHueSliderSetsTheHueAndResetBringsBackTheDefaults() throws IOException {
        client.method_1507(new SaturationConfigScreen(null));
        class_357 hue = (class_357) client.field_1755.widgets().stream()
                .filter(widget -> widget instanceof class_357).findFirst().orElseThrow();
        // Three quarters along the first slider gives 270, which is 0.75 times 360, and the change
        // is saved at once.
        client.mouseClicked(hue.x + hue.width * 0.75, hue.y + hue.height / 2.0, 0);
        assertEquals(270, ModConfig.get().hueDegrees);
        assertEquals(270, written().get("hueDegrees").getAsInt());

        click("Reset");
        assertEquals(DEFAULTS, written());
        assertEquals(0.0, hue.field_22753);
    }

    @Test
    void theAtmosphereTabsPaletteSetsTheWaterColour() throws IOException {
        class_437 parent = new class_437(class_2561.method_43470("Parent")) {
        };
        SaturationConfigScreen saturationTab = new SaturationConfigScreen(parent);
        client.method_1507(saturationTab);
        click("Atmosphere");
        class_437 atmosphereTab = client.field_1755;
        assertInstanceOf(SaturationConfigScreen.class, atmosphereTab);
        assertNotSame(saturationTab, atmosphereTab);

        // In this window the water label stands at (246, 159); its swatch is 10px to the right of
        // it and 4px higher, and the palette opens 18px below the swatch with 14px cells.
        int swatchX = 246 + client.textRenderer.method_27525(class_2561.method_43470("Water Color")) + 10;
        int swatchY = 155;
        client.mouseClicked(swatchX + 12, swatchY + 8, 0);
        // 155 + 18 + 4 + 6 = 183; cell n is clicked at swatchX + 4 + 14n + 6, so cell 6 is at +94
        // and cell 7 at +108.
        int cellY = swatchY + 18 + 4 + 6;
        client.mouseClicked(swatchX + 4 + 6 * 14 + 6, cellY, 0);
        assertEquals("#FF0000", ModConfig.get().waterColor);
        assertEquals("#FF0000", written().get("waterColor").getAsString());
        client.mouseClicked(swatchX + 4 + 7 * 14 + 6, cellY, 0);
        assertEquals("#FF4A00", written().get("waterColor").getAsString());

        // After a click away from the palette, clicking the cell 6 position no longer changes the
        // colour.
        client.mouseClicked(600, 300, 0);
        client.mouseClicked(swatchX + 4 + 6 * 14 + 6, cellY, 0);
        assertEquals("#FF4A00", ModConfig.get().waterColor);

        atmosphereTab.method_25419();
        assertSame(parent, client.field_1755);
    }

    @Test
    void theModMenuScreenIgnoresKeyBindingsAndClosesToItsParent() {
        class_437 parent = new class_437(class_2561.method_43470("Mods")) {
        };
        ModMenuApi modMenu = FabricLoader.getInstance().entrypoints("modmenu", ModMenuApi.class).get(0);
        class_437 screen = modMenu.getModConfigScreenFactory().create(parent);
        assertInstanceOf(SaturationConfigScreen.class, screen);
        client.method_1507(screen);

        // With a screen shown, keyPressed never reaches the bindings, so B leaves the effect on.
        client.keyPressed(GLFW.GLFW_KEY_B);
        client.tick();
        assertTrue(ModConfig.get().enabled);

        client.keyPressed(GLFW.GLFW_KEY_ESCAPE);
        assertSame(parent, client.field_1755);
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void closingTheWindowFiresTheStoppingHandlerThatWritesTheFile() throws IOException {
        ModConfig.get().hueDegrees = 90;
        Files.delete(FILE);
        GLFW.glfwSetWindowShouldClose(client.method_22683().handle, true);
        // With the close flag set, run() skips its loop, fires CLIENT_STOPPING once, destroys the
        // window and terminates GLFW; no test can use the client after this.
        client.run();
        assertEquals(90, written().get("hueDegrees").getAsInt());
    }
}
