// Stand-in for Minecraft 1.20.1's BlockPos: only the members the mod calls.
package net.minecraft.core;

/**
 * Unlike the game's BlockPos, this one does not extend Vec3i and has no mutable subclass, so
 * m_7949_ always returns this.
 */
public class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    public BlockPos m_7949_() {
        return this;
    }

    public int m_123333_(BlockPos pos) {
        return Math.abs(pos.x - x) + Math.abs(pos.y - y) + Math.abs(pos.z - z);
    }

    public boolean m_123314_(BlockPos pos, double distance) {
        double dx = pos.x - x;
        double dy = pos.y - y;
        double dz = pos.z - z;
        return dx * dx + dy * dy + dz * dz < distance * distance;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
