// Stand-in for Minecraft: the built-in registries of items, blocks and entity types.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    /**
     * Hold only the stub's few entries, not all of Minecraft's.
     */
    public static final DefaultedRegistry<Item> ITEM = Items.REGISTRY;
    public static final DefaultedRegistry<Block> BLOCK = Blocks.REGISTRY;
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = EntityType.REGISTRY;

    private BuiltInRegistries() {
    }
}
