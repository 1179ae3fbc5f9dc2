package travelers.server.animal.entity.pathingsystem.vanilla;

import java.util.Random;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Shared helpers for the random target classes: sampling offsets, moving them to the mob and
 * lifting them out of solid blocks.
 */
public class TLRandomPos {
    /**
     * Offsets draw from this shared generator, not from the mob's RandomSource.
     */
    private static final Random rng = new Random();
    private static final int ATTEMPTS = 10;

    /**
     * Asks the supplier for up to ATTEMPTS candidates and keeps the one the value function scores
     * highest; null candidates are skipped. The winner is returned at the centre of its block's
     * floor, or null when every try gave null.
     */
    @Nullable
    public static Vec3 generateBestRandomPos(Supplier<BlockPos> posSupplier, ToDoubleFunction<BlockPos> valueFunction) {
        BlockPos best = null;
        double bestValue = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < ATTEMPTS; ++i) {
            BlockPos pos = posSupplier.get();
            if (pos == null) continue;
            double value = valueFunction.applyAsDouble(pos);
            if (best == null || value > bestValue) {
                best = pos;
                bestValue = value;
            }
        }
        return best == null ? null : new Vec3(best.m_123341_() + 0.5D, best.m_123342_(), best.m_123343_() + 0.5D);
    }

    /**
     * An offset with x and z in [-horizontalRadius, horizontalRadius] and y in [-verticalRadius,
     * verticalRadius], each uniform.
     */
    public static BlockPos generateRandomDirection(int horizontalRadius, int verticalRadius) {
        return new BlockPos(randomIn(horizontalRadius), randomIn(verticalRadius), randomIn(horizontalRadius));
    }

    /**
     * An offset whose horizontal heading lies within maxAngle radians either side of (directionX,
     * directionZ), at a distance of up to horizontalRadius spread evenly over that sector. y is
     * yDefault plus a uniform offset in [-verticalRadius, verticalRadius].
     */
    public static BlockPos generateRandomDirectionWithinRadians(int horizontalRadius, int verticalRadius, int yDefault, double directionX, double directionZ, double maxAngle) {
        double angle = Math.atan2(directionZ, directionX) + (rng.nextDouble() * 2.0D - 1.0D) * maxAngle;
        // The square root spreads the points evenly over the area instead of crowding the centre.
        double distance = Math.sqrt(rng.nextDouble()) * horizontalRadius;
        int x = (int) Math.round(Math.cos(angle) * distance);
        int z = (int) Math.round(Math.sin(angle) * distance);
        return new BlockPos(x, yDefault + randomIn(verticalRadius), z);
    }

    /**
     * The mob's position plus offset. A mob with a home area and a radius above 1 is also drawn
     * up to radius / 2 blocks toward the home centre on x and z, never past it.
     */
    public static BlockPos generateRandomPosTowardDirection(SmartAnimalBase mob, int radius, BlockPos offset) {
        int x = offset.m_123341_();
        int z = offset.m_123343_();
        if (mob.m_21536_() && radius > 1) {
            BlockPos home = mob.m_21534_();
            x += pullToward(mob.m_20185_() + x, home.m_123341_(), radius / 2);
            z += pullToward(mob.m_20189_() + z, home.m_123343_(), radius / 2);
        }
        return BlockPos.m_274561_(mob.m_20185_() + x, mob.m_20186_() + offset.m_123342_(), mob.m_20189_() + z);
    }

    /**
     * Moves pos up while isSolid holds, stopping at maxY.
     */
    public static BlockPos moveUpOutOfSolid(BlockPos pos, int maxY, Predicate<BlockPos> isSolid) {
        while (pos.m_123342_() < maxY && isSolid.test(pos)) {
            pos = pos.m_7494_();
        }
        return pos;
    }

    /**
     * A pos that is not solid is returned as it is. Otherwise it leaves the solid blocks and rises
     * on until it is aboveSolidAmount blocks over them, stopping early under another solid block
     * or at maxY.
     */
    public static BlockPos moveUpToAboveSolid(BlockPos pos, int aboveSolidAmount, int maxY, Predicate<BlockPos> isSolid) {
        if (!isSolid.test(pos)) {
            return pos;
        }
        pos = moveUpOutOfSolid(pos, maxY, isSolid);
        // The first free block already counts as one above the solid.
        for (int i = 1; i < aboveSolidAmount && pos.m_123342_() < maxY; ++i) {
            BlockPos next = pos.m_7494_();
            if (isSolid.test(next)) break;
            pos = next;
        }
        return pos;
    }

    private static int randomIn(int radius) {
        return radius <= 0 ? 0 : rng.nextInt(radius * 2 + 1) - radius;
    }

    /**
     * A random step of up to maxStep from value toward target, no further than target.
     */
    private static int pullToward(double value, int target, int maxStep) {
        int gap = (int) Math.abs(target - value);
        int step = Math.min(rng.nextInt(maxStep + 1), gap);
        return value > target ? -step : step;
    }
}
