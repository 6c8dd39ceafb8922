/*
 * Applies a full-screen color pass to whatever is in the current framebuffer: render copies the
 * framebuffer into a texture, then draws one triangle whose fragment shader adjusts hue,
 * saturation and brightness, adds a purple tint, and recolors pixels whose original color passes
 * water, sky or fire tests. GL objects live in static fields. ensureResources creates them lazily
 * on first use, and close releases them, after which the next render creates them again. render
 * asserts the render thread before its first GL call. A failed shader build, copy or draw sets a
 * static flag that stops all later passes.
 */
package com.elvodex.render;

import com.elvodex.config.ModConfig;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import net.minecraft.class_310;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

public final class SaturationPostProcessor {
    /**
     * Passes the position straight through as clip-space coordinates with no transform, so the
     * vertex data itself must span clip space; UV is interpolated for the fragment stage.
     */
    private static final String VERTEX_SHADER = """
            #version 150

            in vec2 Position;
            in vec2 UV;

            out vec2 texCoord;

            void main() {
                gl_Position = vec4(Position, 0.0, 1.0);
                texCoord = UV;
            }
            """;

    /**
     * Per pixel: rotate the hue, then blend toward gray by Saturation (0 gives gray, 1 keeps the
     * color, above 1 pushes away from gray), add Brightness, then add a purple tint scaled by
     * ArmorGlint where red and blue both exceed green. Next, recolor where the water, sky and fire
     * masks match. The masks test the unmodified sampled color, while recolor keeps the adjusted
     * lightness, from 0.45 times the target for black up to 1.4 times, clamped, for white. Fire is
     * applied last, so it overrides sky, and sky overrides water. The bottom-left and bottom-right
     * corners fade back to the original color; alpha is passed through unchanged.
     */
    private static final String FRAGMENT_SHADER = """
            #version 150

            uniform sampler2D ScreenTexture;
            uniform float Hue;
            uniform float Brightness;
            uniform float Saturation;
            uniform float ArmorGlint;
            uniform vec3 WaterColor;
            uniform vec3 SkyColor;
            uniform vec3 FireColor;

            in vec2 texCoord;
            out vec4 fragColor;

            vec3 rotateHue(vec3 color, float angle) {
                float s = sin(angle);
                float c = cos(angle);
                mat3 matrix = mat3(
                    0.213 + c * 0.787 - s * 0.213,
                    0.213 - c * 0.213 + s * 0.143,
                    0.213 - c * 0.213 - s * 0.787,
                    0.715 - c * 0.715 - s * 0.715,
                    0.715 + c * 0.285 + s * 0.140,
                    0.715 - c * 0.715 + s * 0.715,
                    0.072 - c * 0.072 + s * 0.928,
                    0.072 - c * 0.072 - s * 0.283,
                    0.072 + c * 0.928 + s * 0.072
                );
                return clamp(matrix * color, 0.0, 1.0);
            }

            float heldItemMask(vec2 uv) {
                float bottom = 1.0 - smoothstep(0.28, 0.62, uv.y);
                float left = 1.0 - smoothstep(0.20, 0.46, uv.x);
                float right = smoothstep(0.54, 0.80, uv.x);
                return clamp(bottom * max(left, right), 0.0, 1.0);
            }

            float waterMask(vec3 color) {
                float blueLead = smoothstep(0.05, 0.30, color.b - color.r);
                float greenLead = smoothstep(-0.08, 0.18, color.g - color.r);
                float notSkyBright = 1.0 - smoothstep(0.58, 0.86, max(max(color.r, color.g), color.b));
                return blueLead * greenLead * notSkyBright;
            }

            float skyMask(vec3 color, vec2 uv) {
                float blueLead = smoothstep(0.03, 0.24, color.b - color.r);
                float bright = smoothstep(0.38, 0.78, max(max(color.r, color.g), color.b));
                float upperScreen = smoothstep(0.34, 0.76, uv.y);
                return blueLead * bright * upperScreen;
            }

            float fireMask(vec3 color) {
                float warm = smoothstep(0.10, 0.42, color.r - color.b);
                float hot = smoothstep(0.04, 0.28, color.r - color.g);
                float visible = smoothstep(0.22, 0.70, max(color.r, color.g));
                return warm * hot * visible;
            }

            vec3 recolor(vec3 source, vec3 target) {
                float light = dot(source, vec3(0.299, 0.587, 0.114));
                return clamp(target * (0.45 + light * 0.95), 0.0, 1.0);
            }

            void main() {
                vec4 color = texture(ScreenTexture, texCoord);
                vec3 adjusted = rotateHue(color.rgb, Hue);
                float gray = dot(adjusted, vec3(0.299, 0.587, 0.114));
                adjusted = mix(vec3(gray), adjusted, Saturation);
                adjusted += Brightness;

                float purpleScore = smoothstep(0.02, 0.32, adjusted.b - adjusted.g);
                purpleScore *= smoothstep(0.02, 0.22, adjusted.r - adjusted.g);
                purpleScore *= smoothstep(0.14, 0.55, max(adjusted.r, adjusted.b));
                adjusted += vec3(0.55, 0.28, 0.75) * purpleScore * ArmorGlint;

                float water = waterMask(color.rgb);
                float sky = skyMask(color.rgb, texCoord);
                float fire = fireMask(color.rgb);
                adjusted = mix(adjusted, recolor(adjusted, WaterColor), water);
                adjusted = mix(adjusted, recolor(adjusted, SkyColor), sky);
                adjusted = mix(adjusted, recolor(adjusted, FireColor), fire);

                adjusted = mix(clamp(adjusted, 0.0, 1.0), color.rgb, heldItemMask(texCoord));
                fragColor = vec4(adjusted, color.a);
            }
            """;

    /**
     * Linked program name; 0 means not yet built, which both ensureResources and close check.
     */
    private static int program;
    /**
     * The vertex array holding the triangle's attribute setup; ensureResources builds vao and vbo
     * together whenever vao is 0.
     */
    private static int vao;
    private static int vbo;
    /**
     * Receives each framebuffer copy; every copy reallocates its storage to the current size.
     */
    private static int screenTexture;
    /**
     * Size of the last copy, used as the draw viewport.
     */
    private static int copiedWidth;
    private static int copiedHeight;
    /**
     * Set on the first shader, copy or draw failure; nothing in this class clears it, not even
     * close, so the pass stays off from then on.
     */
    private static boolean disabledByShaderError;

    private SaturationPostProcessor() {
    }

    /**
     * Runs one pass over the current framebuffer in a fixed order: resources must exist before the
     * copy, and the copy must finish before the draw samples the texture. Returns quietly on a
     * null client or null method_22683 result, on a non-positive size, or once a failure has been
     * recorded.
     */
    public static void render(class_310 client) {
        if (client == null || client.method_22683() == null) {
            return;
        }

        // Skips the pass when the mod is off, after a recorded failure, or when every listed
        // number is zero and all three colors equal their defaults.
        if (!ModConfig.get().enabled
                || disabledByShaderError
                || (ModConfig.get().hueDegrees == 0
                && ModConfig.get().brightnessPercent == 0
                && ModConfig.get().saturationPercent == 0
                && ModConfig.get().armorGlintPercent == 0
                && ModConfig.get().waterHueDegrees == 0
                && ModConfig.get().skyHueDegrees == 0
                && ModConfig.get().fireHueDegrees == 0
                && ModConfig.DEFAULT_WATER_COLOR.equals(ModConfig.get().waterColor)
                && ModConfig.DEFAULT_SKY_COLOR.equals(ModConfig.get().skyColor)
                && ModConfig.DEFAULT_FIRE_COLOR.equals(ModConfig.get().fireColor))) {
            return;
        }

        // Asserted only after the cheap config checks, and before the first GL call.
        RenderSystem.assertOnRenderThread();
        try {
            // Compile and link failures surface here as IllegalStateException and disable the
            // pass, instead of propagating into the frame.
            ensureResources();
        } catch (RuntimeException exception) {
            disabledByShaderError = true;
            System.err.println("[Color Saturation] Disabled post processor after shader error: " + exception.getMessage());
            return;
        }

        // These sizes go to the copy and then become the viewport; a width of 0, for example,
        // skips this frame without disabling anything.
        int width = client.method_22683().method_4489();
        int height = client.method_22683().method_4506();
        if (width <= 0 || height <= 0) {
            return;
        }

        // False means the copy raised a GL error and has already set the disable flag.
        if (!copyCurrentFramebuffer(width, height)) {
            return;
        }
        drawSaturationPass();
    }

    /**
     * Deletes each GL object that exists and zeroes its field, so a later render rebuilds it
     * through ensureResources. The failure flag is left as it is. Needs the GL context current,
     * since every delete is a GL call.
     */
    public static void close() {
        if (program != 0) {
            GL20.glDeleteProgram(program);
            program = 0;
        }
        if (vbo != 0) {
            GL15.glDeleteBuffers(vbo);
            vbo = 0;
        }
        if (vao != 0) {
            GL30.glDeleteVertexArrays(vao);
            vao = 0;
        }
        if (screenTexture != 0) {
            GL11.glDeleteTextures(screenTexture);
            screenTexture = 0;
        }
        copiedWidth = 0;
        copiedHeight = 0;
    }

    /**
     * Checks each piece separately and creates only what is missing. If createProgram throws, the
     * vertex array and the texture have not been made yet, and the exception goes to render.
     */
    private static void ensureResources() {
        if (program == 0) {
            program = createProgram();
        }
        if (vao == 0) {
            createFullscreenTriangle();
        }
        // glIsTexture also catches a name deleted elsewhere, and a fresh texture is made.
        // Filtering and edge clamping are set once here; storage comes later from each copy. The
        // previous 2D binding is put back.
        if (screenTexture == 0 || !GL11.glIsTexture(screenTexture)) {
            int previousTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            screenTexture = GL11.glGenTextures();
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, screenTexture);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, previousTexture);
        }
    }

    /**
     * Copies the lower-left width-by-height pixels of the current read framebuffer into
     * screenTexture at level 0, reallocating it as RGBA each time. The active unit and unit 0's
     * binding are restored on both the success and the error path.
     */
    private static boolean copyCurrentFramebuffer(int width, int height) {
        clearGlErrors();
        int previousActiveTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        int previousTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, screenTexture);
        GL11.glCopyTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 0, 0, width, height, 0);
        copiedWidth = width;
        copiedHeight = height;
        int copyError = GL11.glGetError();
        // An error here sets the same permanent flag as a shader failure, and render then skips
        // the draw.
        if (copyError != GL11.GL_NO_ERROR) {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, previousTexture);
            GL13.glActiveTexture(previousActiveTexture);
            disabledByShaderError = true;
            System.err.println("[Color Saturation] Disabled post processor after framebuffer copy error: 0x" + Integer.toHexString(copyError));
            return false;
        }
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, previousTexture);
        GL13.glActiveTexture(previousActiveTexture);
        return true;
    }

    /**
     * Saves each piece of GL state it changes, draws with the shader reading the copy, then
     * restores that state so later rendering is unaffected. Uniform locations are looked up by
     * name on every call.
     */
    private static void drawSaturationPass() {
        int previousProgram = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
        int previousVao = GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
        int previousArrayBuffer = GL11.glGetInteger(GL15.GL_ARRAY_BUFFER_BINDING);
        // The texture binding is read on unit 0, the unit the pass uses, and the active unit is
        // switched back at once so the remaining saves see the original state.
        int previousActiveTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        int previousTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        GL13.glActiveTexture(previousActiveTexture);
        boolean previousDepthTest = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        boolean previousBlend = GL11.glIsEnabled(GL11.GL_BLEND);
        boolean previousScissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
        boolean previousDepthMask = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
        int[] previousViewport = new int[4];
        int[] previousScissorBox = new int[4];
        ByteBuffer previousColorMask = BufferUtils.createByteBuffer(4);
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, previousViewport);
        GL11.glGetIntegerv(GL11.GL_SCISSOR_BOX, previousScissorBox);
        GL11.glGetBooleanv(GL11.GL_COLOR_WRITEMASK, previousColorMask);

        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(false);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GL11.glColorMask(true, true, true, true);
        // Matching the copied size maps texture coordinates 0 to 1 onto exactly the copied pixels.
        GL11.glViewport(0, 0, copiedWidth, copiedHeight);
        GL20.glUseProgram(program);
        GL20.glUniform1i(GL20.glGetUniformLocation(program, "ScreenTexture"), 0);
        // Worked values: hueDegrees 90 gives about 1.571 radians, brightnessPercent 20 adds 0.2 to
        // each channel, saturationPercent -100 gives Saturation 0 (full gray) and 50 gives 1.5,
        // and armorGlintPercent 100 adds the full tint.
        GL20.glUniform1f(GL20.glGetUniformLocation(program, "Hue"), (float) Math.toRadians(ModConfig.get().hueDegrees));
        GL20.glUniform1f(GL20.glGetUniformLocation(program, "Brightness"), ModConfig.get().brightnessPercent / 100.0f);
        GL20.glUniform1f(GL20.glGetUniformLocation(program, "Saturation"), 1.0f + (ModConfig.get().saturationPercent / 100.0f));
        GL20.glUniform1f(GL20.glGetUniformLocation(program, "ArmorGlint"), ModConfig.get().armorGlintPercent / 100.0f);
        // Each configured color goes to colorToRgb together with its default, and setColorUniform
        // splits the packed result into floats.
        setColorUniform("WaterColor", ModConfig.colorToRgb(ModConfig.get().waterColor, ModConfig.DEFAULT_WATER_COLOR));
        setColorUniform("SkyColor", ModConfig.colorToRgb(ModConfig.get().skyColor, ModConfig.DEFAULT_SKY_COLOR));
        setColorUniform("FireColor", ModConfig.colorToRgb(ModConfig.get().fireColor, ModConfig.DEFAULT_FIRE_COLOR));

        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, screenTexture);
        GL30.glBindVertexArray(vao);
        // Three vertices draw the single oversized triangle, which clipping trims to the viewport.
        GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
        GL30.glBindVertexArray(0);
        GL20.glUseProgram(previousProgram);
        GL30.glBindVertexArray(previousVao);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, previousArrayBuffer);
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        // Binds 0 instead when the saved name no longer refers to a texture.
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, GL11.glIsTexture(previousTexture) ? previousTexture : 0);
        GL13.glActiveTexture(previousActiveTexture);
        GL11.glDepthMask(previousDepthMask);
        GL11.glColorMask(
                previousColorMask.get(0) != 0,
                previousColorMask.get(1) != 0,
                previousColorMask.get(2) != 0,
                previousColorMask.get(3) != 0
        );
        // The viewport and scissor box are restored even when the scissor test was off, so a later
        // enable uses the original rectangle.
        GL11.glViewport(previousViewport[0], previousViewport[1], previousViewport[2], previousViewport[3]);
        GL11.glScissor(previousScissorBox[0], previousScissorBox[1], previousScissorBox[2], previousScissorBox[3]);
        if (previousScissor) {
            GL11.glEnable(GL11.GL_SCISSOR_TEST);
        } else {
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
        }
        if (previousDepthTest) {
            GL11.glEnable(GL11.GL_DEPTH_TEST);
        } else {
            GL11.glDisable(GL11.GL_DEPTH_TEST);
        }
        if (previousBlend) {
            GL11.glEnable(GL11.GL_BLEND);
        } else {
            GL11.glDisable(GL11.GL_BLEND);
        }

        // Read after the restore, so a failure anywhere in the pass sets the flag; this frame's
        // output stays as drawn, and only later frames are skipped.
        int drawError = GL11.glGetError();
        if (drawError != GL11.GL_NO_ERROR) {
            disabledByShaderError = true;
            System.err.println("[Color Saturation] Disabled post processor after draw error: 0x" + Integer.toHexString(drawError));
        }
    }

    private static void clearGlErrors() {
        while (GL11.glGetError() != GL11.GL_NO_ERROR) {
            // Drain errors left by earlier rendering so the copy check only sees its own.
        }
    }

    /**
     * Unpacks a 0xRRGGBB int into floats from 0 to 1: 0x3366CC gives red 51/255 = 0.2, green
     * 102/255 = 0.4 and blue 204/255 = 0.8. Bits above the low 24 are masked off.
     */
    private static void setColorUniform(String name, int rgb) {
        float red = ((rgb >> 16) & 0xff) / 255.0f;
        float green = ((rgb >> 8) & 0xff) / 255.0f;
        float blue = (rgb & 0xff) / 255.0f;
        GL20.glUniform3f(GL20.glGetUniformLocation(program, name), red, green, blue);
    }

    /**
     * Position is fixed to attribute 0 and UV to attribute 1 before linking, so they match the
     * slots createFullscreenTriangle fills. On a link failure the shaders and the program are
     * deleted and the info log is thrown. On success the shaders are deleted at once; since they
     * are attached, they are only flagged and are freed with the program.
     */
    private static int createProgram() {
        int vertexShader = compileShader(GL20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = compileShader(GL20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int newProgram = GL20.glCreateProgram();
        GL20.glAttachShader(newProgram, vertexShader);
        GL20.glAttachShader(newProgram, fragmentShader);
        GL20.glBindAttribLocation(newProgram, 0, "Position");
        GL20.glBindAttribLocation(newProgram, 1, "UV");
        GL20.glLinkProgram(newProgram);
        if (GL20.glGetProgrami(newProgram, GL20.GL_LINK_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetProgramInfoLog(newProgram);
            GL20.glDeleteShader(vertexShader);
            GL20.glDeleteShader(fragmentShader);
            GL20.glDeleteProgram(newProgram);
            throw new IllegalStateException("Could not link saturation shader: " + log);
        }
        GL20.glDeleteShader(vertexShader);
        GL20.glDeleteShader(fragmentShader);
        return newProgram;
    }

    /**
     * Returns a compiled shader name, or deletes the shader and throws with the compiler's info
     * log.
     */
    private static int compileShader(int type, String source) {
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetShaderInfoLog(shader);
            GL20.glDeleteShader(shader);
            throw new IllegalStateException("Could not compile saturation shader: " + log);
        }
        return shader;
    }

    /**
     * Clip x runs from -1 to 3 while u runs from 0 to 2, so at the right edge, x = 1, the
     * interpolated u is exactly 1; the same holds for y and v, so the visible square samples
     * texture coordinates 0 to 1.
     */
    private static void createFullscreenTriangle() {
        // One oversized triangle covering the screen; each vertex is x, y, u, v.
        float[] vertices = {
                -1.0f, -1.0f, 0.0f, 0.0f,
                3.0f, -1.0f, 2.0f, 0.0f,
                -1.0f, 3.0f, 0.0f, 2.0f
        };
        // flip resets the position to 0, so glBufferData uploads all twelve floats.
        FloatBuffer buffer = BufferUtils.createFloatBuffer(vertices.length);
        buffer.put(vertices).flip();

        // Saved so that building this VAO leaves the caller's bindings as they were.
        int previousVao = GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
        int previousArrayBuffer = GL11.glGetInteger(GL15.GL_ARRAY_BUFFER_BINDING);
        vao = GL30.glGenVertexArrays();
        vbo = GL15.glGenBuffers();
        GL30.glBindVertexArray(vao);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vbo);
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, buffer, GL15.GL_STATIC_DRAW);
        GL20.glEnableVertexAttribArray(0);
        // The stride is 16 bytes per vertex: position starts at byte 0 and UV at byte 8.
        GL20.glVertexAttribPointer(0, 2, GL11.GL_FLOAT, false, 4 * Float.BYTES, 0L);
        GL20.glEnableVertexAttribArray(1);
        GL20.glVertexAttribPointer(1, 2, GL11.GL_FLOAT, false, 4 * Float.BYTES, 2L * Float.BYTES);
        // The VAO has already captured the buffer in its attribute pointers, so rebinding the
        // previous buffer here leaves the VAO intact.
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, previousArrayBuffer);
        // Restored last; while the new VAO was bound, its attribute setup was recorded in it and
        // not in the caller's VAO.
        GL30.glBindVertexArray(previousVao);
    }
}
