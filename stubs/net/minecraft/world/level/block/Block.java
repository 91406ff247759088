// Stand-in for Minecraft: a block type with its destroy time.
package net.minecraft.world.level.block;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Holder.Reference<Block> holder;
    private final float destroyTime;

    Block(String path, float destroyTime) {
        this.holder = new Holder.Reference<>(ResourceLocation.withDefaultNamespace(path), this);
        this.destroyTime = destroyTime;
    }

    public Holder.Reference<Block> builtInRegistryHolder() {
        return holder;
    }

    public float defaultDestroyTime() {
        return destroyTime;
    }

    public BlockState defaultBlockState() {
        // A new state each call, while Minecraft returns one shared default state.
        return new BlockState(this);
    }
}
