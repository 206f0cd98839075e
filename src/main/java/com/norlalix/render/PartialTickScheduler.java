/*
 * Grants an animation refresh on the first call, then again once at least interval ticks have
 * passed since the last grant.
 */
package com.norlalix.render;

public final class PartialTickScheduler {
    private int lastAnimationTick = Integer.MIN_VALUE;

    public boolean shouldRefreshAnimation(int gameTick, int interval) {
        // With the last grant at 100 and interval 4, tick 103 returns false and 104 returns true.
        if (lastAnimationTick == Integer.MIN_VALUE || gameTick - lastAnimationTick >= interval) {
            lastAnimationTick = gameTick;
            return true;
        }
        return false;
    }
}
