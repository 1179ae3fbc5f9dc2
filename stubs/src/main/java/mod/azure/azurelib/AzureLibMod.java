// Stand-in for AzureLib's AzureLibMod, so the mod runs here. registerConfig builds a new instance of
// the @Config class, sets its @Configurable fields from config/<id>.<ext> (relative to the working
// directory) when that file exists, and clamps fields to their @Configurable.DecimalRange.
// A file that cannot be read or parsed is logged and the defaults are kept.
package mod.azure.azurelib;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import mod.azure.azurelib.config.Config;
import mod.azure.azurelib.config.ConfigHolder;
import mod.azure.azurelib.config.Configurable;
import mod.azure.azurelib.config.format.ConfigFormats;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AzureLibMod {
    private static final Logger LOGGER = LoggerFactory.getLogger("azurelib");
    private static final Gson GSON = new Gson();

    private AzureLibMod() {
    }

    public static <T> ConfigHolder<T> registerConfig(Class<T> configClass, ConfigFormats format) {
        Config config = configClass.getAnnotation(Config.class);
        if (config == null) {
            throw new IllegalArgumentException(configClass + " has no @Config");
        }
        try {
            T instance = configClass.getDeclaredConstructor().newInstance();
            Path file = Path.of("config", config.id() + "." + format.extension());
            if (Files.isRegularFile(file)) {
                try {
                    JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                    for (Field field : configClass.getFields()) {
                        if (field.isAnnotationPresent(Configurable.class) && json.has(field.getName())) {
                            field.set(instance, GSON.fromJson(json.get(field.getName()), field.getGenericType()));
                        }
                    }
                } catch (IOException | JsonParseException | IllegalStateException | IllegalArgumentException e) {
                    LOGGER.warn("Could not read {}, keeping the defaults", file, e);
                }
            }
            for (Field field : configClass.getFields()) {
                Configurable.DecimalRange range = field.getAnnotation(Configurable.DecimalRange.class);
                if (range == null) {
                    continue;
                }
                if (field.getType() == double.class) {
                    field.setDouble(instance, Math.max(range.min(), Math.min(range.max(), field.getDouble(instance))));
                } else if (field.getType() == float.class) {
                    field.setFloat(instance, (float) Math.max(range.min(), Math.min(range.max(), field.getFloat(instance))));
                }
            }
            return new ConfigHolder<>(instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build config " + configClass, e);
        }
    }
}
