// Stand-in for AzureLib's ConfigHolder, so the mod runs here: holds the config instance that
// AzureLibMod.registerConfig built.
package mod.azure.azurelib.config;

public final class ConfigHolder<T> {
    private final T instance;

    public ConfigHolder(T instance) {
        this.instance = instance;
    }

    public T getConfigInstance() {
        return instance;
    }
}
