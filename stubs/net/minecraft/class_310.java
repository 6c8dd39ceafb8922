// Stand-in for the game client (Minecraft, not served by any registry), and the short stand-in game
// around it: an 854x480 GLFW window with a GL 3.2+ context, a fixed test scene each frame, 20 ticks
// a second, keys and clicks handed on as the game does, and the mods loaded through fabric.mod.json.
package net.minecraft;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;

public class class_310 {
    private static final long TICK_NANOS = 50_000_000L;
    /** The test scene's colours: water, fire, grass, purple and gray across the middle band. */
    private static final int[] MIDDLE_COLORS = {0x3F76E4, 0xFF5A00, 0x5DA83A, 0xAA44FF, 0x808080};

    private static class_310 instance;

    public class_437 field_1755;
    public final TextRenderer textRenderer = new TextRenderer();
    private final Window window;

    private class_310(Window window) {
        this.window = window;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public Window method_22683() {
        return this.window;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.init(this, this.window.guiWidth(), this.window.guiHeight());
        }
    }

    /**
     * Opens the window on this thread, which becomes the render thread, then loads each mod's
     * en_us.json and calls its client entrypoints once.
     */
    public static class_310 start() {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("Could not initialise GLFW");
        }
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_COMPAT_PROFILE);
        long handle = GLFW.glfwCreateWindow(854, 480, "Color Saturation (stand-in game)", 0L, 0L);
        if (handle == 0L) {
            throw new IllegalStateException("Could not open a window with an OpenGL 3.2 context");
        }
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        GLFW.glfwSwapInterval(1);
        RenderSystem.initRenderThread();
        class_310 client = new class_310(new Window(handle));
        instance = client;

        GLFW.glfwSetKeyCallback(handle, (window, key, scancode, action, mods) -> {
            if (action == GLFW.GLFW_PRESS) {
                client.keyPressed(key);
            }
        });
        GLFW.glfwSetMouseButtonCallback(handle, (window, button, action, mods) -> {
            if (action == GLFW.GLFW_PRESS) {
                double[] x = new double[1];
                double[] y = new double[1];
                GLFW.glfwGetCursorPos(window, x, y);
                client.mouseClicked(x[0], y[0], button);
            }
        });
        GLFW.glfwSetWindowSizeCallback(handle, (window, width, height) -> {
            if (client.field_1755 != null) {
                client.field_1755.init(client, width, height);
            }
        });

        FabricLoader loader = FabricLoader.getInstance();
        for (String modId : loader.modIds()) {
            loadLanguage(modId);
        }
        for (ClientModInitializer mod : loader.entrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        return client;
    }

    private static void loadLanguage(String modId) {
        InputStream stream = class_310.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json");
        if (stream == null) {
            return;
        }
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                    .forEach(entry -> class_2561.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** Runs until the window is closed, then fires CLIENT_STOPPING once and ends the game. */
    public void run() {
        long nextTick = System.nanoTime();
        while (!GLFW.glfwWindowShouldClose(this.window.handle)) {
            GLFW.glfwPollEvents();
            for (; System.nanoTime() >= nextTick; nextTick += TICK_NANOS) {
                this.tick();
            }
            this.renderFrame();
            GLFW.glfwSwapBuffers(this.window.handle);
        }
        ClientLifecycleEvents.CLIENT_STOPPING.fire(this);
        GLFW.glfwDestroyWindow(this.window.handle);
        GLFW.glfwTerminate();
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.fire(this);
    }

    /** A key reaches the key bindings while no screen is shown; Escape closes a shown screen. */
    public void keyPressed(int key) {
        if (this.field_1755 == null) {
            for (class_304 binding : class_304.REGISTERED) {
                if (binding.keyCode == key) {
                    binding.press();
                }
            }
        } else if (key == GLFW.GLFW_KEY_ESCAPE) {
            this.field_1755.method_25419();
        }
    }

    /** A click at the cursor, in GUI pixels, reaches the shown screen. */
    public void mouseClicked(double x, double y, int button) {
        if (this.field_1755 != null) {
            this.field_1755.method_25402(new class_11909(x, y, button), false);
        }
    }

    /** Draws one frame into the back buffer: the scene, END_MAIN, then the shown screen. */
    public void renderFrame() {
        int width = this.window.method_4489();
        int height = this.window.method_4506();
        GL11.glViewport(0, 0, width, height);
        drawScene(width, height);
        WorldRenderEvents.END_MAIN.fire(this);
        if (this.field_1755 != null) {
            int guiWidth = this.window.guiWidth();
            int guiHeight = this.window.guiHeight();
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glLoadIdentity();
            GL11.glOrtho(0, guiWidth, guiHeight, 0, -1, 1);
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glLoadIdentity();
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            double[] mouseX = new double[1];
            double[] mouseY = new double[1];
            GLFW.glfwGetCursorPos(this.window.handle, mouseX, mouseY);
            this.field_1755.method_25394(new class_332(guiHeight), (int) mouseX[0], (int) mouseY[0], 0.0f);
            GL11.glDisable(GL11.GL_BLEND);
        }
    }

    /**
     * The test scene, in rows from the top: sky (top 2/5), then water, fire, grass, purple and
     * gray side by side (to 7/10), then dirt, with held items in both bottom corners.
     */
    private static void drawScene(int width, int height) {
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        int skyBottom = height * 2 / 5;
        int groundTop = height * 7 / 10;
        fill(0, 0, width, skyBottom, 0x78A7FF, height);
        for (int i = 0; i < MIDDLE_COLORS.length; i++) {
            fill(width * i / MIDDLE_COLORS.length, skyBottom, width * (i + 1) / MIDDLE_COLORS.length, groundTop, MIDDLE_COLORS[i], height);
        }
        fill(0, groundTop, width, height, 0x866043, height);
        fill(0, height * 3 / 4, width / 6, height, 0xC68A5A, height);
        fill(width * 5 / 6, height * 3 / 4, width, height, 0x3FC8E4, height);
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    private static void fill(int left, int top, int right, int bottom, int rgb, int height) {
        GL11.glScissor(left, height - bottom, right - left, bottom - top);
        GL11.glClearColor(((rgb >> 16) & 0xFF) / 255.0f, ((rgb >> 8) & 0xFF) / 255.0f, (rgb & 0xFF) / 255.0f, 1.0f);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
    }
}
