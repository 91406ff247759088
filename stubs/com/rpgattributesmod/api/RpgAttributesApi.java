// Stand-in for the RPG Attributes mod: its API over an entity's attribute instances.
package com.rpgattributesmod.api;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public final class RpgAttributesApi {
    private RpgAttributesApi() {
    }

    public static double getValue(LivingEntity entity, Holder<Attribute> attribute, double fallback) {
        AttributeInstance instance = entity.getAttribute(attribute);
        return instance == null ? fallback : instance.getValue();
    }

    public static void addPermanentModifier(LivingEntity entity, Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        entity.getAttribute(attribute).addPermanentModifier(new AttributeModifier(id, amount, operation));
    }

    public static void removeModifier(LivingEntity entity, Holder<Attribute> attribute, ResourceLocation id) {
        entity.getAttribute(attribute).removeModifier(id);
    }
}
