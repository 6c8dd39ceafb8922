// Stand-in for the game's input utilities (Minecraft, not served by any registry): the key type.
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    public enum class_307 {
        /** Keyboard keys, by GLFW key code. */
        field_1668
    }
}
