/*
 * Reports which companion mods are installed by asking Forge's ModList for a fixed mod id on each
 * call. The compat check also requires the enableEmbeddiumCompat option to be true.
 */
package com.norlalix.compat;

import com.norlalix.NorlaLixConfig;

import net.minecraftforge.fml.ModList;

public final class ModEnvironment {
    public boolean isCreateLoaded() {
        return ModList.get().isLoaded("create");
    }

    public boolean isEmbeddiumPresent() {
        return ModList.get().isLoaded("embeddium");
    }

    public boolean isEmbeddiumCompatEnabled() {
        return isEmbeddiumPresent() && NorlaLixConfig.enableEmbeddiumCompat.get();
    }

    public boolean isFerriteCoreLoaded() {
        return ModList.get().isLoaded("ferritecore");
    }
}
