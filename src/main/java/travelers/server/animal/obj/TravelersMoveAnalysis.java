package travelers.server.animal.obj;

import net.minecraft.util.Mth;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Measures how the entity moved over its last ticks: horizontal and vertical speed in blocks per
 * tick and turn in degrees per tick, averaged over the window. Until the window has filled, the
 * ticks seen so far are used.
 */
public class TravelersMoveAnalysis {
    private final SmartAnimalBase entity;
    private final int ticks;
    /**
     * Ring buffers of x, y, z and yaw, one slot per sample, ticks + 1 slots so the oldest sample
     * lies ticks updates back.
     */
    private final double[] x, y, z;
    private final float[] yaw;
    private int samples;
    private int head;
    private double horizontalSpeed;
    private double verticalSpeed;
    private float turn;

    public TravelersMoveAnalysis(SmartAnimalBase entity, int ticks) {
        this.entity = entity;
        this.ticks = Math.max(1, ticks);
        this.x = new double[this.ticks + 1];
        this.y = new double[this.ticks + 1];
        this.z = new double[this.ticks + 1];
        this.yaw = new float[this.ticks + 1];
    }

    public void update() {
        this.head = (this.head + 1) % this.x.length;
        this.x[head] = this.entity.m_20185_();
        this.y[head] = this.entity.m_20186_();
        this.z[head] = this.entity.m_20189_();
        this.yaw[head] = this.entity.m_146908_();
        this.samples = Math.min(this.samples + 1, this.x.length);
        // With fewer than two samples nothing has moved yet.
        int span = this.samples - 1;
        if (span == 0) return;
        int oldest = (this.head - span + this.x.length) % this.x.length;
        double dx = this.x[head] - this.x[oldest];
        double dz = this.z[head] - this.z[oldest];
        this.horizontalSpeed = Math.sqrt(dx * dx + dz * dz) / span;
        this.verticalSpeed = (this.y[head] - this.y[oldest]) / span;
        // Summed tick by tick, so a turn past 180 degrees over the window is still counted whole.
        float total = 0;
        for (int i = 0; i < span; i++) {
            int to = (this.head - i + this.x.length) % this.x.length;
            int from = (to - 1 + this.x.length) % this.x.length;
            total += Mth.m_14177_(this.yaw[to] - this.yaw[from]);
        }
        this.turn = total / span;
    }

    /**
     * Blocks per tick on the x/z plane.
     */
    public double getHorizontalSpeed() {
        return horizontalSpeed;
    }

    /**
     * Blocks per tick, positive when rising.
     */
    public double getVerticalSpeed() {
        return verticalSpeed;
    }

    /**
     * Degrees per tick, wrapped per tick; its sign follows the change in m_146908_.
     */
    public float getTurn() {
        return turn;
    }
}
