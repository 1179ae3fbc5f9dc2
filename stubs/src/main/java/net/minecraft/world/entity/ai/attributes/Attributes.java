// Stand-in for Minecraft 1.20.1's Attributes, so the mod runs here.
package net.minecraft.world.entity.ai.attributes;

/**
 * Names only: no default values or ranges, unlike the game.
 */
public class Attributes {
    public static final Attribute f_22276_ = new Attribute("generic.max_health");
    public static final Attribute f_22277_ = new Attribute("generic.follow_range");
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed");
    public static final Attribute f_22280_ = new Attribute("generic.flying_speed");
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage");
    public static final Attribute f_22283_ = new Attribute("generic.attack_speed");
}
