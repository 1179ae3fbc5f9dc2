/*
 * Tests the binary heap that orders path nodes by f cost. Nodes pop cheapest first even past the
 * heap's first capacity, and a node already queued cannot be inserted twice. Changing a queued
 * node's cost moves it to its new place, and a popped node can be inserted again.
 */
package travelers.server.animal.entity.pathingsystem.node.obj;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class TravelersBinaryHeapTest {

    private static TravelersNode node(int x, float f) {
        TravelersNode node = new TravelersNode(x, 0, 0);
        node.f = f;
        return node;
    }

    @Test
    void popsTheCheapestFirstPastItsFirstCapacity() {
        TravelersBinaryHeap heap = new TravelersBinaryHeap();
        // 37 and 300 share no factor, so the costs are a shuffle of 0..299, more than the first 128 slots
        for (int i = 0; i < 300; i++) heap.insert(node(i, (i * 37) % 300));
        // The costs cover each value 0 to 299 once, so the i-th pop must cost i.
        for (int i = 0; i < 300; i++) assertEquals(i, heap.pop().f);
        assertTrue(heap.isEmpty());
        // Popping the emptied heap throws NoSuchElementException.
        assertThrows(NoSuchElementException.class, heap::pop);
    }

    @Test
    void aChangedCostMovesTheNodeAndANodeIsQueuedOnce() {
        TravelersBinaryHeap heap = new TravelersBinaryHeap();
        TravelersNode a = node(1, 5), b = node(2, 3), c = node(3, 4), d = node(4, 6);
        for (TravelersNode n : new TravelersNode[] {a, b, c, d}) heap.insert(n);
        // a is still queued, so inserting it again is refused.
        assertThrows(IllegalStateException.class, () -> heap.insert(a));
        heap.changeCost(d, 1);
        heap.changeCost(b, 10);
        // After the changes the costs are d 1, c 4, a 5 and b 10, which is the pop order; a still
        // reports being in the open set until its turn.
        assertSame(d, heap.pop());
        assertTrue(a.inOpenSet());
        assertSame(c, heap.pop());
        assertSame(a, heap.pop());
        assertSame(b, heap.pop());
        heap.insert(a);
        assertSame(a, heap.pop());
    }
}
