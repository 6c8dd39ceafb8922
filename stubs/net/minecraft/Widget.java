// Part of the stand-in game (Minecraft, not served by any registry): what its button and slider
// share. The screen draws the widgets added to it and hands them the clicks that land on them.
package net.minecraft;

public abstract class Widget {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private class_2561 message;

    protected Widget(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return this.x;
    }

    public int method_25368() {
        return this.width;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 message() {
        return this.message;
    }

    boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
    }

    abstract void onClick(double mouseX);

    /** Draws the message centred; subclasses draw their box first. */
    void render(class_332 graphics, TextRenderer textRenderer) {
        int textX = this.x + (this.width - textRenderer.method_27525(this.message)) / 2;
        graphics.method_51439(textRenderer, this.message, textX, this.y + (this.height - TextRenderer.LINE_HEIGHT) / 2, 0xFFFFFFFF, true);
    }
}
