// Stand-in for the game's mouse click (Minecraft, not served by any registry): where, in GUI
// pixels, and which button.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int button) {
    /** 0 is the left button. */
    public int method_74245() {
        return this.button;
    }
}
