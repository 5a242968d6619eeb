/* Stand-in for Forge's ModList (host): which mods are loaded. The host adds each mod it loads. */
package net.minecraftforge.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    private ModList() {}

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    /** Marks a mod as loaded (the host's mod list). */
    public void add(String modId) { loaded.add(modId); }

    public void remove(String modId) { loaded.remove(modId); }

    public Set<String> mods() { return Set.copyOf(loaded); }
}
