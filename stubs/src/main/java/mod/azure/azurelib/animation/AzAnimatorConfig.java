// Stand-in for AzureLib's AzAnimatorConfig, so the mod runs here: the animator's settings (plain
// getter boneResetTime(), in ticks, 1 unless set).
package mod.azure.azurelib.animation;

public final class AzAnimatorConfig {
    private final double boneResetTime;

    private AzAnimatorConfig(double boneResetTime) {
        this.boneResetTime = boneResetTime;
    }

    public static Builder builder() {
        return new Builder();
    }

    public double boneResetTime() {
        return boneResetTime;
    }

    public static final class Builder {
        private double boneResetTime = 1;

        public Builder withBoneResetTime(double ticks) {
            this.boneResetTime = ticks;
            return this;
        }

        public AzAnimatorConfig build() {
            return new AzAnimatorConfig(boneResetTime);
        }
    }
}
