// Stand-in for Minecraft: an item type, with food properties when it can be eaten.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;

public class Item {
    private final Holder.Reference<Item> holder;
    final FoodProperties food;

    Item(String path, FoodProperties food) {
        this.holder = new Holder.Reference<>(ResourceLocation.withDefaultNamespace(path), this);
        this.food = food;
    }

    public Holder.Reference<Item> builtInRegistryHolder() {
        return holder;
    }
}
