// Stand-in for Minecraft 1.20.1's Entity, so the mod runs here.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition;
    private AABB bb;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    protected float maxUpStep;
    // Position at the previous tick; positions are set between ticks here (no physics), so a tick
    // measures its movement against this.
    private double lastX;
    private double lastZ;
    public double f_19854_;
    public double f_19856_;
    public float f_19860_;
    public int f_19797_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.setPos(0.0, 0.0, 0.0);
    }

    public Level m_9236_() {
        return level;
    }

    /** Moves the entity and its bounding box (sized by its type); before its first tick the old position follows. */
    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.m_274561_(x, y, z);
        float w = type.getWidth() / 2.0F;
        this.bb = new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
        if (f_19797_ == 0) {
            this.lastX = this.f_19854_ = x;
            this.lastZ = this.f_19856_ = z;
        }
    }

    public Vec3 m_20182_() {
        return position;
    }

    public BlockPos m_20183_() {
        return blockPosition;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public double m_20227_(double scale) {
        return position.f_82480_ + m_20206_() * scale;
    }

    public int m_146903_() {
        return blockPosition.m_123341_();
    }

    public int m_146904_() {
        return blockPosition.m_123342_();
    }

    public int m_146907_() {
        return blockPosition.m_123343_();
    }

    public AABB m_20191_() {
        return bb;
    }

    public float m_20205_() {
        return type.getWidth();
    }

    public float m_20206_() {
        return type.getHeight();
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** On ground: the block under the feet has a collision shape whose top reaches the feet. */
    public boolean m_20096_() {
        BlockPos on = m_20097_();
        VoxelShape shape = level.m_8055_(on).m_60812_(level, on);
        return !shape.m_83281_() && m_20186_() - (on.m_123342_() + shape.m_83297_(Direction.Axis.Y)) <= 1.0E-3;
    }

    public boolean m_20069_() {
        return level.m_6425_(blockPosition).m_205070_(FluidTags.f_13131_);
    }

    public boolean m_20159_() {
        return false;
    }

    // isNoGravity: every entity here falls (no physics acts on it either way).
    public boolean m_20068_() {
        return false;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public String m_20149_() {
        return uuid.toString();
    }

    public int m_19879_() {
        return id;
    }

    /** The block the entity stands on: 0.2 below the feet. */
    public BlockPos m_20097_() {
        return BlockPos.m_274561_(m_20185_(), m_20186_() - 0.2, m_20189_());
    }

    public float m_274421_() {
        return maxUpStep;
    }

    public RandomSource m_217043_() {
        return random;
    }

    /** Records the previous tick's position and pitch, then counts the tick. */
    public void m_8119_() {
        this.f_19854_ = lastX;
        this.f_19856_ = lastZ;
        this.lastX = m_20185_();
        this.lastZ = m_20189_();
        this.f_19860_ = xRot;
        this.f_19797_++;
    }
}
