// Stand-in for Minecraft 1.20.1's MultiBufferSource, so the mod runs here. Nothing reaches a screen:
// MultiBufferSource.BufferSource records what is drawn. Plain members to read it back:
//   new MultiBufferSource.BufferSource(); vertexCount(RenderType); vertices(RenderType) (each a
//   BufferSource.Vertex with the position after the pose matrix and its colour, once ended); renderTypes();
//   texts() (labels drawn by DebugRenderer.m_269439_, in order); addText(String).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    /**
     * Nothing is drawn here. Each render type, matched by equals, gets its own recorder, and every
     * ended vertex stays in memory. Minecraft's BufferSource works differently: it ends an earlier
     * render type's batch when another non-fixed type is asked for.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Recorder> buffers = new LinkedHashMap<>();
        private final List<String> texts = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return buffers.computeIfAbsent(renderType, t -> new Recorder());
        }

        public int vertexCount(RenderType renderType) {
            return vertices(renderType).size();
        }

        public List<Vertex> vertices(RenderType renderType) {
            Recorder recorder = buffers.get(renderType);
            return recorder == null ? List.of() : Collections.unmodifiableList(recorder.vertices);
        }

        public Set<RenderType> renderTypes() {
            return Collections.unmodifiableSet(buffers.keySet());
        }

        public void addText(String text) {
            texts.add(text);
        }

        public List<String> texts() {
            return Collections.unmodifiableList(texts);
        }

        public static final class Vertex {
            public final float x;
            public final float y;
            public final float z;
            public int red = 255;
            public int green = 255;
            public int blue = 255;
            public int alpha = 255;

            Vertex(Vector3f position) {
                this.x = position.x;
                this.y = position.y;
                this.z = position.z;
            }
        }

        private static final class Recorder implements VertexConsumer {
            private final List<Vertex> vertices = new ArrayList<>();
            private Vertex building;

            @Override
            public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
                if (building != null) {
                    throw new IllegalStateException("vertex started before the last one ended");
                }
                building = new Vertex(pose.transformPosition(new Vector3f(x, y, z)));
                return this;
            }

            @Override
            public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
                if (building == null) {
                    throw new IllegalStateException("colour given before any vertex");
                }
                building.red = red;
                building.green = green;
                building.blue = blue;
                building.alpha = alpha;
                return this;
            }

            @Override
            public void m_5752_() {
                if (building == null) {
                    throw new IllegalStateException("no vertex to end");
                }
                vertices.add(building);
                building = null;
            }
        }
    }
}
