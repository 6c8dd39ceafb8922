/*
 * Gives Mod Menu a config screen factory that builds a SaturationConfigScreen from the parent
 * screen Mod Menu passes in.
 */
package com.elvodex.integration;

import com.elvodex.ui.SaturationConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ColorSaturationModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return SaturationConfigScreen::new;
    }
}
