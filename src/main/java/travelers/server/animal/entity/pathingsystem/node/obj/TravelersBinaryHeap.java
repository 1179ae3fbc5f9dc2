/*
 * Min-heap of nodes ordered by f, used as a search open set. Each node records its own array slot
 * in heapIdx, and siftUp and siftDown update it on every move. This lets changeCost reposition a
 * node in place and lets TravelersNode.inOpenSet test membership, with -1 meaning not queued.
 */
package travelers.server.animal.entity.pathingsystem.node.obj;

import java.util.Arrays;
import java.util.NoSuchElementException;

public final class TravelersBinaryHeap {
    private TravelersNode[] heap = new TravelersNode[128];
    private int size = 0;

    public void insert(TravelersNode pNode) {
        // A node may sit in only one heap at a time; pop resets heapIdx to -1 so the node can be
        // inserted again.
        if (pNode.heapIdx != -1) throw new IllegalStateException("Node already in heap");
        // Capacity starts at 128 and doubles when full.
        if (this.size == this.heap.length) this.grow();
        this.siftUp(this.size, pNode);
        ++this.size;
    }

    public TravelersNode pop() {
        if (this.size == 0) {
            throw new NoSuchElementException("Heap is empty");
        } else {
            TravelersNode root = this.heap[0];
            TravelersNode last = this.heap[--this.size];
            this.heap[this.size] = null;
            if (this.size > 0) this.siftDown(0, last);
            root.heapIdx = -1;
            return root;
        }
    }

    /**
     * pNode must currently be in this heap, since its heapIdx is used directly as the starting
     * slot.
     */
    public void changeCost(TravelersNode pNode, float pNewF) {
        float old = pNode.f;
        pNode.f = pNewF;
        if (pNewF < old) this.siftUp(pNode.heapIdx, pNode);
        else this.siftDown(pNode.heapIdx, pNode);
    }

    public boolean isEmpty() {
        return this.size == 0;
    }

    private void siftUp(int pIndex, TravelersNode pNode) {
        int i = pIndex;
        float f = pNode.f;
        while (i > 0) {
            // Example: slots 5 and 6 both have parent 2.
            int parent = i - 1 >>> 1;
            TravelersNode p = this.heap[parent];
            if (f >= p.f) break;
            this.heap[i] = p;
            p.heapIdx = i;
            i = parent;
        }
        this.heap[i] = pNode;
        pNode.heapIdx = i;
    }

    private void siftDown(int pIndex, TravelersNode pNode) {
        int i = pIndex;
        // Slots at or past size/2 have no children, so the loop stops there.
        int half = this.size >>> 1; // size/2
        float f = pNode.f;
        while (i < half) {
            int left = (i << 1) + 1;
            int right = left + 1;
            int child = left;
            TravelersNode c = this.heap[left];
            if (right < this.size && this.heap[right].f < c.f) {
                child = right;
                c = this.heap[right];
            }
            if (f <= c.f) break;
            this.heap[i] = c;
            c.heapIdx = i;
            i = child;
        }
        this.heap[i] = pNode;
        pNode.heapIdx = i;
    }

    private void grow() {
        this.heap = Arrays.copyOf(this.heap, this.heap.length << 1);
    }
}
