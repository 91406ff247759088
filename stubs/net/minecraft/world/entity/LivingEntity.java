// Stand-in for Minecraft: a living entity with its attribute instances, each made on first use.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();

    public LivingEntity(EntityType<?> type, Level level, UUID uuid) {
        super(type, level, uuid);
    }

    public float getMaxHealth() {
        // Minecraft instead reads the max-health attribute, modifiers included.
        return getType().getDefaultMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Minecraft gives null for absent attributes.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }
}
