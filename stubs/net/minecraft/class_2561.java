// Stand-in for the game's text (Minecraft, not served by any registry): a translation key or a
// literal string, followed by what was appended to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_2561 {
    /** The en_us translations of the loaded mods, filled by the game; a key missing here shows as the key. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String translationKey;
    private final String literal;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String translationKey, String literal) {
        this.translationKey = translationKey;
        this.literal = literal;
    }

    public static class_2561 method_43471(String translationKey) {
        return new class_2561(translationKey, null);
    }

    public static class_2561 method_43473() {
        return new class_2561(null, "");
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(null, literal);
    }

    public class_2561 method_10852(class_2561 sibling) {
        this.siblings.add(sibling);
        return this;
    }

    /** The text as shown. */
    public String getString() {
        StringBuilder shown = new StringBuilder(this.literal != null ? this.literal
                : LANGUAGE.getOrDefault(this.translationKey, this.translationKey));
        for (class_2561 sibling : this.siblings) {
            shown.append(sibling.getString());
        }
        return shown.toString();
    }
}
