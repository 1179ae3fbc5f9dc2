// Stand-in for Forge 47's LoadingModList, so the mod runs here.
// Settable: LoadingModList.set(ids) replaces the mods found while loading; it starts empty.
package net.minecraftforge.fml.loading;

import java.util.Collection;
import java.util.List;

import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

public class LoadingModList {
    private static LoadingModList instance = new LoadingModList(List.of());
    private final List<ModInfo> mods;

    private LoadingModList(Collection<String> modIds) {
        this.mods = modIds.stream().map(ModInfo::new).toList();
    }

    public static void set(Collection<String> modIds) {
        instance = new LoadingModList(modIds);
    }

    public static LoadingModList get() {
        return instance;
    }

    public List<ModInfo> getMods() {
        return mods;
    }
}
