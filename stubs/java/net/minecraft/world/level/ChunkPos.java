// Stand-in for Minecraft 1.20.1's ChunkPos: a chunk's x and z.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
}
