/*
 * Turns gameplay events into XP amounts, each multiplied by its own config scale and never below
 * 1. Mob kills use fixed bases for the two boss types. Other mobs use a formula from max health
 * and spawn category, further scaled by an external per-entity-type multiplier.
 */
package com.pellavex.morerpgskilltree.xp;

import com.pellavex.morerpgskilltree.ExternalTuning;
import com.pellavex.morerpgskilltree.SkillTreeConfig;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class XpRewards {
	private XpRewards() {
	}

	public static long forMobKill(LivingEntity victim) {
		EntityType<?> type = victim.getType();
		if (type == EntityType.ENDER_DRAGON) {
			return scaled(5_000L, SkillTreeConfig.XP_MOB_SCALE.get());
		}
		if (type == EntityType.WITHER) {
			return scaled(3_000L, SkillTreeConfig.XP_MOB_SCALE.get());
		}

		// With max health 20 and a category cap of 60, the reward is 40 + 10 = 50; the MONSTER
		// factor of 1.2 makes it 60 before the config and external multipliers apply.
		double hpFactor = Math.max(1, victim.getMaxHealth() * 2.0);
		double reward = hpFactor + Math.max(1, victim.getType().getCategory().getMaxInstancesPerChunk() / 6.0);
		switch (victim.getType().getCategory()) {
			case MONSTER -> reward *= 1.2;
			case CREATURE, AMBIENT -> reward *= 0.7;
			case WATER_CREATURE, WATER_AMBIENT, UNDERGROUND_WATER_CREATURE -> reward *= 0.9;
			default -> reward *= 1.0;
		}
		reward *= SkillTreeConfig.XP_MOB_SCALE.get();
		reward *= ExternalTuning.entityXpMultiplier(victim.getType().builtInRegistryHolder().key().location());
		return Math.max(1L, Math.round(reward));
	}

	public static long forBlockBreak(float destroyTime) {
		// Destroy time is clamped to 0..4, so the base is 1 to 9; a destroy time of 1.5 gives a
		// base of 1 + 3 = 4.
		double clamped = Math.min(4.0F, Math.max(0.0F, destroyTime));
		return scaled(1L + Math.round(clamped * 2.0), SkillTreeConfig.XP_BREAK_SCALE.get());
	}

	public static long forBlockPlace() {
		return scaled(1L, SkillTreeConfig.XP_PLACE_SCALE.get());
	}

	public static long forDamageTaken(float amount) {
		// A hit of 2.5 damage gives round(7.5) = 8 before scaling.
		return scaled(Math.max(1L, Math.round(amount * 3.0)), SkillTreeConfig.XP_HURT_SCALE.get());
	}

	public static long forEating(int nutrition) {
		return scaled(Math.max(1L, nutrition * 2L), SkillTreeConfig.XP_EAT_SCALE.get());
	}

	/**
	 * A negative factor counts as 0, and the floor means even a zero scale still pays 1 XP.
	 */
	private static long scaled(long base, double factor) {
		return Math.max(1L, Math.round(base * Math.max(0.0, factor)));
	}
}
