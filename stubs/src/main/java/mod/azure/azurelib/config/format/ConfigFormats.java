// Stand-in for AzureLib's ConfigFormats, so the mod runs here: a config file format, known by its
// file extension (plain extension()).
package mod.azure.azurelib.config.format;

public final class ConfigFormats {
    private static final ConfigFormats JSON = new ConfigFormats("json");

    private final String extension;

    private ConfigFormats(String extension) {
        this.extension = extension;
    }

    public static ConfigFormats json() {
        return JSON;
    }

    public String extension() {
        return extension;
    }
}
