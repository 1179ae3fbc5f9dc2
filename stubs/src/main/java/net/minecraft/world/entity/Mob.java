// Stand-in for Minecraft 1.20.1's Mob, so the mod runs here.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity {
    protected MoveControl f_21342_;
    private final JumpControl jumpControl;
    private final BodyRotationControl bodyRotationControl;
    private final PathNavigation navigation;
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);
    private BlockPos restrictCenter = BlockPos.f_121853_;
    private float restrictRadius = -1.0F;
    private boolean persistenceRequired;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21342_ = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.bodyRotationControl = m_7560_();
        this.navigation = m_6037_(level);
        if (!level.f_46443_) {
            m_8099_();
        }
    }

    /** Base attributes of a mob: living max health and the mob's follow range. */
    public static AttributeSupplier.Builder m_21552_() {
        // The game's set also holds movement speed, armor and knockback attributes; getValue
        // throws for those here.
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22277_, 16.0);
    }

    protected PathNavigation m_6037_(Level level) {
        // No ground navigation is rebuilt here; mobs keeping this default get none.
        return null;
    }

    protected BodyRotationControl m_7560_() {
        return new BodyRotationControl(this);
    }

    protected void m_8099_() {
    }

    protected void m_8024_() {
    }

    public JumpControl m_21569_() {
        return jumpControl;
    }

    public void m_21530_() {
        this.persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    public void m_21441_(BlockPathTypes type, float malus) {
        pathfindingMalus.put(type, malus);
    }

    public float getPathfindingMalus(BlockPathTypes type) {
        Float malus = pathfindingMalus.get(type);
        return malus == null ? type.getMalus() : malus;
    }

    public boolean m_5912_() {
        return aggressive;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public int m_8085_() {
        return 40;
    }

    /** Without a target a mob accepts a fall of 3 blocks. */
    public int m_6056_() {
        return 3;
    }

    public void restrictTo(BlockPos center, int radius) {
        this.restrictCenter = center;
        this.restrictRadius = radius;
    }

    public boolean m_21536_() {
        return restrictRadius != -1.0F;
    }

    public BlockPos m_21534_() {
        return restrictCenter;
    }

    public float m_21535_() {
        return restrictRadius;
    }

    public boolean m_21444_(BlockPos pos) {
        if (restrictRadius == -1.0F) {
            return true;
        }
        double dx = pos.m_123341_() - restrictCenter.m_123341_();
        double dy = pos.m_123342_() - restrictCenter.m_123342_();
        double dz = pos.m_123343_() - restrictCenter.m_123343_();
        return dx * dx + dy * dy + dz * dz < (double) (restrictRadius * restrictRadius);
    }

    // onPathfindingStart / onPathfindingDone: hooks a mob may override around a path search.
    public void m_284177_() {
    }

    public void m_284461_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        bodyRotationControl.m_8121_();
    }

    /** On the server: the custom AI step, then the move and jump controls. */
    @Override
    public void m_8107_() {
        super.m_8107_();
        // The game's server step also runs goal selectors, navigation and the look control; here
        // only these three run.
        if (!m_9236_().f_46443_) {
            m_8024_();
            f_21342_.m_8126_();
            jumpControl.tick();
        }
    }
}
