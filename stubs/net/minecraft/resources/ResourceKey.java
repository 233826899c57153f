// Stand-in of Minecraft's ResourceKey: equal when the locations are.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {}
