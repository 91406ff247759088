// Stand-in for Minecraft: what an eaten item gives; here only its nutrition.
package net.minecraft.world.food;

public record FoodProperties(int nutrition) {
}
