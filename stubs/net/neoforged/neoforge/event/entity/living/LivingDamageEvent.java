// Stand-in for NeoForge: posted after a living entity took damage.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public abstract class LivingDamageEvent extends Event {
    private final LivingEntity entity;

    protected LivingDamageEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public static class Post extends LivingDamageEvent {
        private final float newDamage;

        public Post(LivingEntity entity, float newDamage) {
            super(entity);
            this.newDamage = newDamage;
        }

        /** The damage after armour and other reductions. */
        public float getNewDamage() {
            return newDamage;
        }
    }
}
