// Part of the stand-in game (Minecraft, not served by any registry): its GLFW window.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public final class Window {
    public final long handle;

    Window(long handle) {
        this.handle = handle;
    }

    /** Framebuffer width in pixels. */
    public int method_4489() {
        int[] width = new int[1];
        GLFW.glfwGetFramebufferSize(this.handle, width, null);
        return width[0];
    }

    /** Framebuffer height in pixels. */
    public int method_4506() {
        int[] height = new int[1];
        GLFW.glfwGetFramebufferSize(this.handle, null, height);
        return height[0];
    }

    /** Width in GUI pixels, at scale 1. */
    int guiWidth() {
        int[] width = new int[1];
        GLFW.glfwGetWindowSize(this.handle, width, null);
        return width[0];
    }

    /** Height in GUI pixels, at scale 1. */
    int guiHeight() {
        int[] height = new int[1];
        GLFW.glfwGetWindowSize(this.handle, null, height);
        return height[0];
    }
}
