// Stand-in for AzureLib's AzBakedModel, so the mod runs here: the bones of a geo model, read with
// Gson from assets/<namespace>/<path> on the class path (the first "minecraft:geometry" entry; bones
// with name, parent, pivot, rotation in degrees and cubes with origin and size). X is mirrored:
// pivot x and cube x spans are negated, as are the X and Y rotations. Plain: load, getTopLevelBones,
// getBone(name) (null when absent).
package mod.azure.azurelib.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public class AzBakedModel {
    private final List<AzBone> topLevelBones = new ArrayList<>();
    private final Map<String, AzBone> bones = new LinkedHashMap<>();

    // Empty when no such file is on the class path; a malformed file throws.
    public static Optional<AzBakedModel> load(ResourceLocation location) {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        InputStream in = AzBakedModel.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            return Optional.empty();
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject geometry = JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            Map<String, JsonObject> byName = new LinkedHashMap<>();
            if (geometry.has("bones")) {
                for (JsonElement e : geometry.getAsJsonArray("bones")) {
                    byName.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject());
                }
            }
            AzBakedModel model = new AzBakedModel();
            for (String name : byName.keySet()) {
                model.bake(name, byName);
            }
            return Optional.of(model);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Malformed geo model " + location, e);
        }
    }

    private AzBone bake(String name, Map<String, JsonObject> byName) {
        AzBone done = bones.get(name);
        if (done != null) {
            return done;
        }
        JsonObject json = byName.get(name);
        if (json == null) {
            throw new IllegalStateException("Missing parent bone " + name);
        }
        AzBone parent = json.has("parent") ? bake(json.get("parent").getAsString(), byName) : null;
        Vector3f pivot = vec(json, "pivot");
        Vector3f rotation = vec(json, "rotation").mul((float) Math.PI / 180f);
        AzBone bone = new AzBone(name, parent, pivot.mul(-1, 1, 1), rotation.mul(-1, -1, 1));
        if (json.has("cubes")) {
            for (JsonElement e : json.getAsJsonArray("cubes")) {
                Vector3f origin = vec(e.getAsJsonObject(), "origin");
                Vector3f size = vec(e.getAsJsonObject(), "size");
                bone.getCubes().add(new AzBone.Cube(new Vector3f(-(origin.x + size.x), origin.y, origin.z), size));
            }
        }
        bones.put(name, bone);
        if (parent == null) {
            topLevelBones.add(bone);
        }
        return bone;
    }

    private static Vector3f vec(JsonObject json, String key) {
        if (!json.has(key)) {
            return new Vector3f();
        }
        JsonArray a = json.getAsJsonArray(key);
        return new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat());
    }

    public List<AzBone> getTopLevelBones() {
        return Collections.unmodifiableList(topLevelBones);
    }

    public AzBone getBone(String name) {
        return bones.get(name);
    }
}
