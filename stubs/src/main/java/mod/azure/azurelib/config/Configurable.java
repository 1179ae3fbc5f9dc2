// Stand-in for AzureLib's @Configurable, so the mod runs here: marks a config field that is read
// from the config file; DecimalRange bounds a double or float field.
package mod.azure.azurelib.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Configurable {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface DecimalRange {
        double min();

        double max();
    }
}
