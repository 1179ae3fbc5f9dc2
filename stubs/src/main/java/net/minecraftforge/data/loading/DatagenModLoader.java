// Stand-in for Forge 47's DatagenModLoader, so the mod runs here.
// Settable: setRunningDataGen(flag) (plain); false until set.
package net.minecraftforge.data.loading;

public class DatagenModLoader {
    private static boolean runningDataGen;

    public static boolean isRunningDataGen() {
        return runningDataGen;
    }

    public static void setRunningDataGen(boolean running) {
        runningDataGen = running;
    }
}
