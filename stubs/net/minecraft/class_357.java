// Stand-in for the game's slider (Minecraft, not served by any registry): a bar with its handle at
// the value, 0..1; a click sets the value from where it lands across the width.
package net.minecraft;

public abstract class class_357 extends Widget {
    public double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    /** Updates the message from the value. */
    protected abstract void method_25346();

    /** Applies the value, after the user moved it. */
    protected abstract void method_25344();

    @Override
    void onClick(double mouseX) {
        this.field_22753 = Math.max(0.0, Math.min(1.0, (mouseX - this.x) / this.width));
        this.method_25344();
        this.method_25346();
    }

    @Override
    void render(class_332 graphics, TextRenderer textRenderer) {
        int middle = this.y + this.height / 2;
        graphics.method_25294(this.x, middle - 2, this.x + this.width, middle + 2, 0xFF000000);
        int handleX = this.x + (int) Math.round(this.field_22753 * (this.width - 8));
        graphics.method_25294(handleX, this.y, handleX + 8, this.y + this.height, 0xFF000000);
        graphics.method_25294(handleX + 1, this.y + 1, handleX + 7, this.y + this.height - 1, 0xFFC6C6C6);
        super.render(graphics, textRenderer);
    }
}
