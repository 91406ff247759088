// Stand-in for Minecraft: entity types with their category and default max health.
package net.minecraft.world.entity;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class EntityType<T> {
    public static final DefaultedRegistry<EntityType<?>> REGISTRY = new DefaultedRegistry<>();
    /**
     * Zombie, registered first, is what unknown ids resolve to, while Minecraft's default entity
     * type is pig.
     */
    public static final EntityType<LivingEntity> ZOMBIE = register("zombie", MobCategory.MONSTER, 20);
    public static final EntityType<LivingEntity> COW = register("cow", MobCategory.CREATURE, 10);
    public static final EntityType<LivingEntity> SQUID = register("squid", MobCategory.WATER_CREATURE, 10);
    public static final EntityType<LivingEntity> IRON_GOLEM = register("iron_golem", MobCategory.MISC, 100);
    public static final EntityType<LivingEntity> ENDER_DRAGON = register("ender_dragon", MobCategory.MONSTER, 200);
    public static final EntityType<LivingEntity> WITHER = register("wither", MobCategory.MONSTER, 300);
    public static final EntityType<LivingEntity> PLAYER = register("player", MobCategory.MISC, 20);

    private final Holder.Reference<EntityType<?>> holder;
    private final MobCategory category;
    /**
     * Minecraft's EntityType has no such field; there, max health comes from each type's default
     * attributes.
     */
    private final float defaultMaxHealth;

    private EntityType(String path, MobCategory category, float defaultMaxHealth) {
        this.holder = new Holder.Reference<>(ResourceLocation.withDefaultNamespace(path), this);
        this.category = category;
        this.defaultMaxHealth = defaultMaxHealth;
    }

    private static EntityType<LivingEntity> register(String path, MobCategory category, float maxHealth) {
        EntityType<LivingEntity> type = new EntityType<>(path, category, maxHealth);
        return REGISTRY.register(type.holder.key().location(), type);
    }

    public MobCategory getCategory() {
        return category;
    }

    public Holder.Reference<EntityType<?>> builtInRegistryHolder() {
        return holder;
    }

    public float getDefaultMaxHealth() {
        return defaultMaxHealth;
    }
}
