// Stand-in for Forge 47's NetworkRegistry, so the mod runs here. Channel names must be unique.
package net.minecraftforge.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Keeps only channel names, whereas Forge also keeps each channel so it can check versions at
 * login.
 */
public class NetworkRegistry {
    private static final Set<ResourceLocation> NAMES = new HashSet<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        if (!NAMES.add(name)) throw new IllegalArgumentException("Channel " + name + " already registered");
        return new SimpleChannel(version.get(), clientAcceptedVersions, serverAcceptedVersions);
    }
}
