// The start of the stand-in game (for Minecraft with Fabric Loader and Mod Menu, none served by any
// registry). Run in the game's run folder; with the argument "modmenu" it first shows the config
// screen of the first "modmenu" entrypoint, as Mod Menu's config button would.
package standin;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        class_310 client = class_310.start();
        // Mod Menu's part: it creates each modmenu entrypoint.
        List<ModMenuApi> menus = FabricLoader.getInstance().entrypoints("modmenu", ModMenuApi.class);
        if (Arrays.asList(args).contains("modmenu") && !menus.isEmpty()) {
            client.method_1507(menus.get(0).getModConfigScreenFactory().create(null));
        }
        client.run();
    }
}
