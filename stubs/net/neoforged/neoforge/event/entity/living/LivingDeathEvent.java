// Stand-in for NeoForge: posted when a living entity dies.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public class LivingDeathEvent extends Event {
    private final LivingEntity entity;
    private final DamageSource source;

    public LivingDeathEvent(LivingEntity entity, DamageSource source) {
        this.entity = entity;
        this.source = source;
    }

    /** Typed as Entity: on Java 17 a pattern test of a LivingEntity against LivingEntity does not compile. */
    public Entity getEntity() {
        return entity;
    }

    public DamageSource getSource() {
        return source;
    }
}
