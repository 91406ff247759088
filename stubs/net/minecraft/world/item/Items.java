// Stand-in for Minecraft: the items the mod and the example name.
package net.minecraft.world.item;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.world.food.FoodProperties;

public final class Items {
    /**
     * Only these items exist; any unknown id resolves to air, as in Minecraft.
     */
    public static final DefaultedRegistry<Item> REGISTRY = new DefaultedRegistry<>();
    public static final Item AIR = register("air", 0);
    public static final Item BOW = register("bow", 0);
    public static final Item SHIELD = register("shield", 0);
    public static final Item IRON_SWORD = register("iron_sword", 0);
    public static final Item FEATHER = register("feather", 0);
    public static final Item CROSSBOW = register("crossbow", 0);
    public static final Item ENDER_PEARL = register("ender_pearl", 0);
    public static final Item TURTLE_HELMET = register("turtle_helmet", 0);
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", 0);
    public static final Item DIAMOND_AXE = register("diamond_axe", 0);
    public static final Item NETHERITE_SWORD = register("netherite_sword", 0);
    public static final Item ARROW = register("arrow", 0);
    public static final Item BARRIER = register("barrier", 0);
    public static final Item BREAD = register("bread", 5);
    public static final Item APPLE = register("apple", 4);

    private Items() {
    }

    private static Item register(String path, int nutrition) {
        Item item = new Item(path, nutrition > 0 ? new FoodProperties(nutrition) : null);
        return REGISTRY.register(item.builtInRegistryHolder().key().location(), item);
    }
}
