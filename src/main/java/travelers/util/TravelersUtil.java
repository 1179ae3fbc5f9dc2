package travelers.util;

import java.util.ArrayList;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.util.helper.PlatformHelper;

public class TravelersUtil {
    /**
     * Records every namespace passed to disableModForGecko, even when GeckoLib is absent.
     * Duplicates are kept because the list does not check for them.
     */
    private static final ArrayList<String> disabledModIds = new ArrayList<>();

    /**
     * Records the namespace as disabled and disables its GeckoLib models if GeckoLib is loaded
     * @param modId the namespace to disable
     */
    public static  void disableModForGecko(String modId) {
        disabledModIds.add(modId);
        if (PlatformHelper.properties.isModLoaded("geckolib")) {
            // Anything GeckoLib's side throws, including linkage errors, is swallowed. The
            // namespace stays recorded either way.
            try {
                PlatformHelper.properties.disableGecko(modId);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * @param aabb area to check for collision
     * @return true if nothing in this area
     */
    public static boolean noBlockCollisions(SmartAnimalBase mob, AABB aabb) {
        Level level = mob.m_9236_();

        // Stops at the first shape that fails the check. No shapes at all means no collision.
        for (VoxelShape voxelshape : level.m_186434_(mob, aabb)) {
            if (!voxelshape.m_83281_()) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param pos Position
     * @param otherPos other position
     * @param pHorizontalDistance horizontal range
     * @param pVerticalDistance vertical range
     * @return true if the position is closer than provided parameters
     */
    public static boolean closerThan(Vec3 pos, Vec3 otherPos, double pHorizontalDistance, double pVerticalDistance) {
        double d0 = pos.m_7096_() - otherPos.m_7096_();
        double d1 = pos.m_7098_() - otherPos.m_7098_();
        double d2 = pos.m_7094_() - otherPos.m_7094_();
        // Only x and z feed the horizontal test, and y is tested on its own. The vertical test is
        // strict: a difference equal to pVerticalDistance fails.
        return Mth.m_211589_(d0, d2) < Mth.m_144952_(pHorizontalDistance) && Math.abs(d1) < pVerticalDistance;
    }

    /**
     * Disables the AzureLib models of the provided namespace
     * @param modId the namespace to disable
     */
    public static  void disableModForAzure(String modId) {
        // Unlike the GeckoLib path, this does not add the namespace to disabledModIds.
        if (PlatformHelper.properties.isModLoaded("azurelib")) {
            TravelersAzure.disableMod(modId);
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers show up in later calls.
     */
    public static ArrayList<String> getDisabledModIds() {
        return disabledModIds;
    }
}
