/*
 * Round-trips a path through a FriendlyByteBuf and checks that writeToStream and createFromStream
 * carry the nodes, their per-node fields, the next-node index, the target and the three debug
 * sets. node fills each streamed field with values derived from the coordinates, so a field that
 * is dropped or swapped in the stream shows up as a mismatch. assertSameNode compares those fields
 * one by one after equals.
 */
package travelers.server.animal.entity.pathingsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

class TravelersPathTest {

    private static TravelersNode node(int x, int y, int z, TravelersPathType type, float malus, boolean closed) {
        TravelersNode node = new TravelersNode(x, y, z);
        node.type = type;
        node.costMalus = malus;
        // walkedDistance and f are built from x and z, so nodes at different coordinates carry
        // different values in both fields.
        node.walkedDistance = x + 0.5f;
        node.f = z * 2f;
        node.closed = closed;
        return node;
    }

    private static void assertSameNode(TravelersNode expected, TravelersNode actual) {
        assertEquals(expected, actual);
        assertEquals(expected.type, actual.type);
        assertEquals(expected.costMalus, actual.costMalus);
        assertEquals(expected.walkedDistance, actual.walkedDistance);
        assertEquals(expected.f, actual.f);
        assertEquals(expected.closed, actual.closed);
    }

    @Test
    void aPathWithItsNodesAndTargetsSurvivesTheStream() {
        TravelersNode a = node(-3, 64, 2, TravelersPathType.WALKABLE, 0, true);
        // A z of -40000 here, and a y of -10 on the next node, put large and negative coordinates
        // through the encoding.
        TravelersNode b = node(-3, 65, -40000, TravelersPathType.DOOR_OPEN, 8, false);
        TravelersNode open = node(7, -10, 1, TravelersPathType.WATER_BORDER, 8, false);
        // The target is one block along z from b, which gives the 1f distance to target expected
        // on the copy.
        TravelersPath path = new TravelersPath(new ArrayList<>(List.of(a, b)), new BlockPos(-3, 65, -39999), false);
        // advance moves the next-node index from 0 to 1, the value then asserted on the copy.
        path.advance();
        TravelersTarget target = new TravelersTarget(-3, 65, -39999);
        path.setDebugData(new TravelersPath.DebugData(new TravelersNode[] {open}, new TravelersNode[] {a, b}, Set.of(target)));

        ByteBuf raw = Unpooled.buffer();
        FriendlyByteBuf buf = new FriendlyByteBuf(raw);
        path.writeToStream(buf);
        TravelersPath read = TravelersPath.createFromStream(buf);
        // No readable bytes left means the reader consumed exactly what the writer produced.
        assertEquals(0, raw.readableBytes());

        assertTrue(read.sameAs(path));
        assertEquals(path.canReach(), read.canReach());
        assertEquals(1, read.getNextNodeIndex());
        assertEquals(path.getTarget(), read.getTarget());
        assertEquals(1f, read.getDistToTarget());
        assertSameNode(a, read.getNode(0));
        assertSameNode(b, read.getNode(1));
        assertSameNode(open, read.debugData().openSet()[0]);
        assertSameNode(b, read.debugData().closedSet()[1]);
        assertEquals(Set.of(target), read.debugData().targetNodes());

        // With all three debug sets empty, writeToStream is expected to add no readable bytes to
        // the buffer.
        path.setDebugData(new TravelersPath.DebugData(new TravelersNode[0], new TravelersNode[0], Set.of()));
        path.writeToStream(buf);
        assertEquals(0, raw.readableBytes());
    }
}
