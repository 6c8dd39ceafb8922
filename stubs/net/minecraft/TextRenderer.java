// Part of the stand-in game (Minecraft, not served by any registry): its text renderer, here a
// system sans-serif font drawn with Java 2D. The width it reports is the width it draws.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public final class TextRenderer {
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
    public static final int LINE_HEIGHT;
    private static final FontMetrics METRICS;

    static {
        Graphics2D graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        METRICS = graphics.getFontMetrics(FONT);
        graphics.dispose();
        LINE_HEIGHT = METRICS.getHeight();
    }

    public int method_27525(class_2561 text) {
        return METRICS.stringWidth(text.getString());
    }

    /** The text in the ARGB colour on a clear image one line high; null for empty text. */
    BufferedImage draw(String text, int argb) {
        int width = METRICS.stringWidth(text);
        if (width == 0) {
            return null;
        }
        BufferedImage image = new BufferedImage(width, LINE_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setFont(FONT);
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text, 0, METRICS.getAscent());
        graphics.dispose();
        return image;
    }
}
