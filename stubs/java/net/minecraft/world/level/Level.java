// Stand-in for Minecraft 1.20.1's Level: its side, its players and its game time, which the game sets.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public abstract class Level {
    public final List<Player> players = new ArrayList<>();
    public long gameTime;
    private final boolean clientSide;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public List<Player> m_6907_() {
        return players;
    }

    public long m_46467_() {
        return gameTime;
    }
}
