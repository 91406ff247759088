// Stand-in for the RPG Attributes mod: the attributes it adds to living entities.
package com.rpgattributesmod;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class ModAttributes {
    public static final Holder<Attribute> HEALTH_REGENERATION = register("health_regeneration", 0.0D);
    public static final Holder<Attribute> MOVEMENT_SPEED_BONUS = register("movement_speed_bonus", 0.0D);
    public static final Holder<Attribute> CRIT_CHANCE = register("crit_chance", 0.0D);
    public static final Holder<Attribute> CRIT_DAMAGE = register("crit_damage", 0.0D);
    public static final Holder<Attribute> DRAW_SPEED = register("draw_speed", 0.0D);
    public static final Holder<Attribute> ARROW_DAMAGE = register("arrow_damage", 0.0D);
    public static final Holder<Attribute> ARROW_VELOCITY = register("arrow_velocity", 0.0D);
    public static final Holder<Attribute> OVERHEAL = register("overheal", 0.0D);
    public static final Holder<Attribute> FALL_RESISTANCE = register("fall_resistance", 0.0D);
    public static final Holder<Attribute> HEALING_RECEIVED = register("healing_received", 0.0D);
    public static final Holder<Attribute> ATTACK_SPEED_BONUS = register("attack_speed_bonus", 0.0D);
    public static final Holder<Attribute> ARMOR_PIERCE = register("armor_pierce", 0.0D);
    public static final Holder<Attribute> CURRENT_HP_DAMAGE = register("current_hp_damage", 0.0D);
    public static final Holder<Attribute> JUMP_HEIGHT = register("jump_height", 0.0D);
    public static final Holder<Attribute> SWIM_SPEED = register("swim_speed", 0.0D);
    public static final Holder<Attribute> HUNGER_EFFICIENCY = register("hunger_efficiency", 0.0D);
    public static final Holder<Attribute> LIFE_STEAL = register("life_steal", 0.0D);
    public static final Holder<Attribute> EXPERIENCE_GAINED = register("experience_gained", 1.0D);

    private ModAttributes() {
    }

    private static Holder<Attribute> register(String path, double defaultValue) {
        return new Holder.Reference<>(ResourceLocation.fromNamespaceAndPath("rpgattributesmod", path), new Attribute(defaultValue));
    }
}
