// Stand-in for the game's button (Minecraft, not served by any registry): a box with its label; a
// click on it runs its action.
package net.minecraft;

import java.util.function.Consumer;

public class class_4185 extends Widget {
    private final Consumer<class_4185> onPress;

    private class_4185(int x, int y, int width, int height, class_2561 message, Consumer<class_4185> onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, Consumer<class_4185> onPress) {
        return new Builder(message, onPress);
    }

    @Override
    void onClick(double mouseX) {
        this.onPress.accept(this);
    }

    @Override
    void render(class_332 graphics, TextRenderer textRenderer) {
        graphics.method_25294(this.x, this.y, this.x + this.width, this.y + this.height, 0xFF000000);
        graphics.method_25294(this.x + 1, this.y + 1, this.x + this.width - 1, this.y + this.height - 1, 0xFF6F6F6F);
        super.render(graphics, textRenderer);
    }

    public static final class Builder {
        private final class_2561 message;
        private final Consumer<class_4185> onPress;
        private int x;
        private int y;
        /**
         * Width and height stay 0 unless method_46434 sets them in this stub, unlike Minecraft,
         * whose button builder starts at 150 by 20.
         */
        private int width;
        private int height;

        private Builder(class_2561 message, Consumer<class_4185> onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this.x, this.y, this.width, this.height, this.message, this.onPress);
        }
    }
}
