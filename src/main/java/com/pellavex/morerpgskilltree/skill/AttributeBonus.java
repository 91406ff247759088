/*
 * One attribute increment, tagged with a suffix that keys per-bonus tuning.
 */
package com.pellavex.morerpgskilltree.skill;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public record AttributeBonus(Holder<Attribute> attribute, double amount, String keySuffix) {
}
