/*
 * Hands Mod Menu a factory that passes the parent screen to BriveVoConfigScreen.create.
 */
package dev.brivevo.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class BriveVoModMenu implements ModMenuApi {
    @Override public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return BriveVoConfigScreen::create;
    }
}
