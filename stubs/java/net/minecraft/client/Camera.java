// Stand-in for Minecraft 1.20.1's Camera: the position and unit look vector that the game sets.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Camera {
    public Vec3 position = new Vec3(0, 0, 0);
    public Vector3f look = new Vector3f(0, 0, 1);

    public Vec3 m_90583_() {
        return position;
    }

    public Vector3f m_253058_() {
        return look;
    }
}
