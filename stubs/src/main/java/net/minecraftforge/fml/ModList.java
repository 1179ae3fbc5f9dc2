// Stand-in for Forge 47's ModList, so the mod runs here.
// Settable: ModList.set(ids) makes the list; until then get() is null, as before loading finishes.
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.Set;

public class ModList {
    private static ModList instance;
    private final Set<String> modIds;

    private ModList(Collection<String> modIds) {
        this.modIds = Set.copyOf(modIds);
    }

    public static void set(Collection<String> modIds) {
        instance = modIds == null ? null : new ModList(modIds);
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
