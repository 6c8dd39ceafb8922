// Stand-in for the game's screen (Minecraft, not served by any registry): it draws the widgets
// added to it and hands a click to the widget under the cursor.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public final class_2561 title;
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected TextRenderer field_22793;
    private final List<Widget> widgets = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** Called by the game when it shows this screen and when the window is resized. */
    void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.textRenderer;
        this.field_22789 = width;
        this.field_22790 = height;
        this.widgets.clear();
        this.method_25426();
    }

    protected void method_25426() {
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        for (Widget widget : this.widgets) {
            widget.render(graphics, this.field_22793);
        }
    }

    public boolean method_25402(class_11909 click, boolean doubleClick) {
        for (Widget widget : this.widgets) {
            if (widget.isMouseOver(click.comp_4798(), click.comp_4799())) {
                widget.onClick(click.comp_4798());
                return true;
            }
        }
        return false;
    }

    protected <T extends Widget> T method_37063(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    public List<Widget> widgets() {
        return this.widgets;
    }
}
