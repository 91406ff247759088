// Stand-in for Minecraft: a few blocks with their destroy times.
package net.minecraft.world.level.block;

import net.minecraft.core.DefaultedRegistry;

public final class Blocks {
    /**
     * Only four blocks; unknown ids resolve to air, as in Minecraft.
     */
    public static final DefaultedRegistry<Block> REGISTRY = new DefaultedRegistry<>();
    public static final Block AIR = register("air", 0.0F);
    public static final Block STONE = register("stone", 1.5F);
    public static final Block DIRT = register("dirt", 0.5F);
    public static final Block OBSIDIAN = register("obsidian", 50.0F);

    private Blocks() {
    }

    private static Block register(String path, float destroyTime) {
        Block block = new Block(path, destroyTime);
        return REGISTRY.register(block.builtInRegistryHolder().key().location(), block);
    }
}
