// Stand-in for the game's key binding (Minecraft, not served by any registry).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    /** The bindings registered through KeyBindingHelper; the game feeds them key presses. */
    public static final List<class_304> REGISTERED = new ArrayList<>();

    public final String translationKey;
    public final class_3675.class_307 type;
    public final int keyCode;
    public final class_11900 category;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int keyCode, class_11900 category) {
        this.translationKey = translationKey;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** Called by the game for each press of the key. */
    public void press() {
        this.timesPressed++;
    }

    /** True once for each press not yet taken. */
    public boolean method_1436() {
        if (this.timesPressed == 0) {
            return false;
        }
        this.timesPressed--;
        return true;
    }

    /** A key category; the game names it key.category.namespace.path. */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
