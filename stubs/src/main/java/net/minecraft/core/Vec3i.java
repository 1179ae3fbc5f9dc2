// Stand-in for Minecraft 1.20.1's Vec3i, so the mod runs here.
package net.minecraft.core;

public class Vec3i {
    public static final Vec3i f_123288_ = new Vec3i(0, 0, 0);

    // Package-private so BlockPos.MutableBlockPos can change them.
    int x;
    int y;
    int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    // closerToCenterThan: the block's centre is strictly within distance of the position.
    public boolean m_203195_(Position pos, double distance) {
        double dx = x + 0.5 - pos.m_7096_();
        double dy = y + 0.5 - pos.m_7098_();
        double dz = z + 0.5 - pos.m_7094_();
        return dx * dx + dy * dy + dz * dz < distance * distance;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Vec3i v && v.x == x && v.y == y && v.z == z);
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
