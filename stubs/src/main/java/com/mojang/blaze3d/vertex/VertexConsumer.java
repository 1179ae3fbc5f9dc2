// Stand-in for Mojang's VertexConsumer (Minecraft 1.20.1), so the mod runs here.
// m_252986_ starts a vertex at the position moved by the matrix; m_6122_ colours that vertex;
// m_5752_ ends it. A vertex must be ended before the next one starts.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z);

    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    void m_5752_();
}
