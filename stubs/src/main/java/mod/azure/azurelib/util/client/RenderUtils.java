// Stand-in for AzureLib's RenderUtils, so the mod runs here: bone transforms on a PoseStack (model
// units / 16; a bone's animation position has X mirrored like the model) and matrix helpers.
package mod.azure.azurelib.util.client;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.azure.azurelib.model.AzBone;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class RenderUtils {
    private RenderUtils() {
    }

    public static void translateMatrixToBone(PoseStack poseStack, AzBone bone) {
        poseStack.m_252880_(-bone.position.x / 16f, bone.position.y / 16f, bone.position.z / 16f);
    }

    public static void translateToPivotPoint(PoseStack poseStack, AzBone bone) {
        poseStack.m_252880_(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
    }

    public static void translateAwayFromPivotPoint(PoseStack poseStack, AzBone bone) {
        poseStack.m_252880_(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
    }

    public static void scaleMatrixForBone(PoseStack poseStack, AzBone bone) {
        poseStack.m_85841_(bone.scale.x, bone.scale.y, bone.scale.z);
    }

    // inputMatrix⁻¹ · baseMatrix: the base pose seen from the input pose. New matrix; arguments untouched.
    public static Matrix4f invertAndMultiplyMatrices(Matrix4f baseMatrix, Matrix4f inputMatrix) {
        return new Matrix4f(inputMatrix).invert().mul(baseMatrix);
    }

    // The matrix moved by the vector after its own transform. New matrix; arguments untouched.
    public static Matrix4f translateMatrix(Matrix4f matrix, Vector3f vector) {
        return new Matrix4f(matrix).translateLocal(vector);
    }
}
