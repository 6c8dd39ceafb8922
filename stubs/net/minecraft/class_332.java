// Stand-in for the game's GUI drawing (Minecraft, not served by any registry): draws on the
// window in GUI pixels, origin top left, ARGB colours alpha blended, set up by the game.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL14;

public class class_332 {
    private final int guiHeight;

    class_332(int guiHeight) {
        this.guiHeight = guiHeight;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        GL11.glColor4ub((byte) (argb >> 16), (byte) (argb >> 8), (byte) argb, (byte) (argb >>> 24));
        GL11.glRecti(x1, y1, x2, y2);
    }

    public void method_51439(TextRenderer textRenderer, class_2561 text, int x, int y, int argb, boolean shadow) {
        if (shadow) {
            this.method_51439(textRenderer, text, x + 1, y + 1, (argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2, false);
        }
        BufferedImage image = textRenderer.draw(text.getString(), argb);
        if (image == null) {
            return;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // GL takes the rows bottom first.
        IntBuffer pixels = BufferUtils.createIntBuffer(width * height);
        for (int row = height - 1; row >= 0; row--) {
            pixels.put(image.getRGB(0, row, width, 1, null, 0, width));
        }
        pixels.flip();
        GL14.glWindowPos2i(x, this.guiHeight - y - height);
        GL11.glDrawPixels(width, height, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, pixels);
    }
}
