// Stand-in for AzureLib's AzBone, so the mod runs here: one bone of a geo model. Pivot and cubes are
// in model units (1/16 block) with X mirrored as the model loader reads them; rotations in radians.
// Plain: getChildBones(), getCubes(), getPivotX/Y/Z(), the public `position` (an
// animation offset in model units) and `scale` vectors, setTrackingMatrices(boolean) and getters
// of the three space matrices the renderer sets on tracking bones.
package mod.azure.azurelib.model;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class AzBone {
    private final String name;
    private final Vector3f pivot;
    private final Vector3f rotation;
    private final List<AzBone> children = new ArrayList<>();
    private final List<Cube> cubes = new ArrayList<>();
    public final Vector3f position = new Vector3f();
    public final Vector3f scale = new Vector3f(1, 1, 1);
    private boolean trackingMatrices;
    private final Matrix4f modelSpaceMatrix = new Matrix4f();
    private final Matrix4f localSpaceMatrix = new Matrix4f();
    private final Matrix4f worldSpaceMatrix = new Matrix4f();

    // A box from origin to origin + size, in model units.
    public record Cube(Vector3f origin, Vector3f size) {
    }

    public AzBone(String name, AzBone parent, Vector3f pivot, Vector3f rotation) {
        this.name = name;
        this.pivot = pivot;
        this.rotation = rotation;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public String getName() {
        return name;
    }

    public List<AzBone> getChildBones() {
        return children;
    }

    public List<Cube> getCubes() {
        return cubes;
    }

    public float getPivotX() {
        return pivot.x;
    }

    public float getPivotY() {
        return pivot.y;
    }

    public float getPivotZ() {
        return pivot.z;
    }

    public float getRotX() {
        return rotation.x;
    }

    public float getRotY() {
        return rotation.y;
    }

    public float getRotZ() {
        return rotation.z;
    }

    public boolean isTrackingMatrices() {
        return trackingMatrices;
    }

    public void setTrackingMatrices(boolean trackingMatrices) {
        this.trackingMatrices = trackingMatrices;
    }

    public Matrix4f getModelSpaceMatrix() {
        return modelSpaceMatrix;
    }

    public void setModelSpaceMatrix(Matrix4f matrix) {
        modelSpaceMatrix.set(matrix);
    }

    public Matrix4f getLocalSpaceMatrix() {
        return localSpaceMatrix;
    }

    public void setLocalSpaceMatrix(Matrix4f matrix) {
        localSpaceMatrix.set(matrix);
    }

    public Matrix4f getWorldSpaceMatrix() {
        return worldSpaceMatrix;
    }

    public void setWorldSpaceMatrix(Matrix4f matrix) {
        worldSpaceMatrix.set(matrix);
    }
}
