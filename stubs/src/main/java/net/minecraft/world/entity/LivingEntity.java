// Stand-in for Minecraft 1.20.1's LivingEntity, so the mod runs here.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    private float speed;
    private boolean jumping;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.maxUpStep = 0.6F;
    }

    public float m_6080_() {
        return f_20885_;
    }

    public void m_5618_(float yBodyRot) {
        this.f_20883_ = yBodyRot;
    }

    public float m_6113_() {
        return speed;
    }

    public void m_7910_(float speed) {
        this.speed = speed;
    }

    public void m_21570_(float xxa) {
        this.f_20900_ = xxa;
    }

    public void m_21567_(float yya) {
        this.f_20901_ = yya;
    }

    public void m_21564_(float zza) {
        this.f_20902_ = zza;
    }

    public float m_6134_() {
        return 1.0F;
    }

    /**
     * This is always false here; in the game it is true while the entity has a sleeping position.
     */
    public boolean m_5803_() {
        return false;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public boolean isJumping() {
        return jumping;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.f_20884_ = f_20883_;
        this.f_20886_ = f_20885_;
        m_8107_();
    }

    /** Living step; movement itself is not simulated here (positions are set from outside). */
    public void m_8107_() {
    }
}
