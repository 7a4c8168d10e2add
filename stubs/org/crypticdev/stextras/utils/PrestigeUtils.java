package org.crypticdev.stextras.utils;

import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for SlimeThrone's PrestigeUtils: a player may prestige from level 100.
 */
public final class PrestigeUtils {
    public static boolean canPrestige(ServerPlayer player) {
        return player.experienceLevel >= 100;
    }
}
