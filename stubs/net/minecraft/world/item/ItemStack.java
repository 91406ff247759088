// Stand-in for Minecraft: a stack of one item.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;

public class ItemStack {
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Holder<Item> getItemHolder() {
        return item.builtInRegistryHolder();
    }

    /** Null for an item that cannot be eaten. */
    public FoodProperties getFoodProperties(LivingEntity entity) {
        return item.food;
    }
}
