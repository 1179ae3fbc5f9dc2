// Stand-in for Minecraft 1.20.1's MutableComponent, so the mod runs here.
// Plain member: getColor() (the colour set by withStyle, or null).
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static Map<String, String> translations;

    private final String text;
    private final String key;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    // append
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    // withStyle: sets this component's colour (its siblings inherit it unless they set their own).
    public MutableComponent m_130940_(ChatFormatting format) {
        // This stub stores any format as the colour, including bold or reset, and replaces
        // whatever was set before. The real method merges the format into the style, so bold adds
        // boldness and keeps the colour.
        this.color = format;
        return this;
    }

    public ChatFormatting getColor() {
        return color;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : translations().getOrDefault(key, key));
        for (Component sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // Gives the plain text, unlike the real toString, which gives a debug form listing
        // contents, siblings and style.
        return getString();
    }

    // Every namespace's en_us.json on the class path, merged.
    private static synchronized Map<String, String> translations() {
        // Loaded once and cached for the life of the class loader. Nothing here reloads it, while
        // the real language table is replaced when resources reload.
        if (translations == null) {
            Map<String, String> map = new HashMap<>();
            try {
                Enumeration<URL> roots = MutableComponent.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    readRoot(roots.nextElement(), map);
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Cannot read language files", e);
            }
            translations = map;
        }
        return translations;
    }

    private static void readRoot(URL root, Map<String, String> map) throws IOException, URISyntaxException {
        if ("file".equals(root.getProtocol())) {
            Path assets = Paths.get(root.toURI());
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path ns : (Iterable<Path>) namespaces::iterator) {
                    Path lang = ns.resolve("lang/en_us.json");
                    if (Files.isRegularFile(lang)) {
                        try (Reader reader = Files.newBufferedReader(lang, StandardCharsets.UTF_8)) {
                            readLang(reader, map);
                        }
                    }
                }
            }
        } else if (root.openConnection() instanceof JarURLConnection connection) {
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (LANG_FILE.matcher(entry.getName()).matches()) {
                        try (Reader reader = new InputStreamReader(jar.getInputStream(entry), StandardCharsets.UTF_8)) {
                            readLang(reader, map);
                        }
                    }
                }
            }
        }
    }

    private static void readLang(Reader reader, Map<String, String> map) {
        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            // Values are kept exactly as written, while the real loader rewrites %d and %f style
            // placeholders into %s.
            map.put(e.getKey(), e.getValue().getAsString());
        }
    }
}
