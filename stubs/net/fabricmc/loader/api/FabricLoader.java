// Stand-in for Fabric Loader (not served by any registry): the game's config folder, and the mods
// found as fabric.mod.json files on the classpath with their entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    /** The game's run folder is the folder it was started in. */
    private final Path gameDir = Path.of("").toAbsolutePath();
    private List<JsonObject> mods;

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return this.gameDir.resolve("config");
    }

    /** The ids of the mods found. */
    public List<String> modIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject mod : this.mods()) {
            ids.add(mod.get("id").getAsString());
        }
        return ids;
    }

    /** Creates each entrypoint named under the key, through its no-argument constructor. */
    public <T> List<T> entrypoints(String key, Class<T> type) {
        List<T> created = new ArrayList<>();
        for (JsonObject mod : this.mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) {
                continue;
            }
            for (JsonElement className : entrypoints.getAsJsonArray(key)) {
                try {
                    created.add(type.cast(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException("Could not create entrypoint " + className, exception);
                }
            }
        }
        return created;
    }

    private List<JsonObject> mods() {
        if (this.mods == null) {
            this.mods = new ArrayList<>();
            try {
                for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        this.mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                    }
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return this.mods;
    }
}
