/*
 * Most methods here only add 1 to the player's "changes" count and return true, and the two
 * numeric ones grow with legacyLevel, so a test can tell from the persistent data whether a body
 * ran.
 */
package com.low.tensuraalltheadventure.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for TATA's AdventurePlayerData: each method the compat mixin names changes TATA's state in
 * the player's persistent data or computes from its input, so a test sees whether TATA's body ran.
 */
public final class AdventurePlayerData {
    public static void initialize(ServerPlayer player) {
        CompoundTag root = player.getPersistentData();
        root.putInt("initialized", 1);
        updateReincarnationReadyNotification(player, root);
    }

    public static boolean updateReincarnationReadyNotification(ServerPlayer player, CompoundTag root) {
        player.displayClientMessage(Component.literal("Reincarnation ready"), false);
        return changeState(player);
    }

    public static boolean canPerformReincarnationReset(ServerPlayer player) {
        return player.experienceLevel >= 30;
    }

    public static boolean allocateLegacyPoint(ServerPlayer player) {
        return changeState(player);
    }

    public static boolean resetLegacyAllocations(ServerPlayer player) {
        return changeState(player);
    }

    public static boolean handleMemoryAbility(ServerPlayer player) {
        return changeState(player);
    }

    public static boolean applyExternalEpGainBonus(ServerPlayer player) {
        return changeState(player);
    }

    public static void applyLegacyAttributeBonuses(ServerPlayer player) {
        changeState(player);
    }

    public static void notifyReincarnationBlocked(ServerPlayer player) {
        changeState(player);
    }

    public static boolean handleSuccessfulCharacterReset(ServerPlayer player) {
        return changeState(player);
    }

    public static boolean refreshLegacyProgress(ServerPlayer player) {
        return changeState(player);
    }

    public static boolean refreshReincarnationProgress(ServerPlayer player) {
        return changeState(player);
    }

    public static boolean recordReincarnationBossKill(ServerPlayer player) {
        return changeState(player);
    }

    public static boolean restoreMissingMemoryAbilities(ServerPlayer player, CompoundTag root) {
        return changeState(player);
    }

    public static void restoreLegacyResourcesAfterRespawn(ServerPlayer player) {
        changeState(player);
    }

    public static boolean memoryProfileChanged(ServerPlayer player) {
        return changeState(player);
    }

    public static double legacyOutgoingDamageMultiplier(ServerPlayer player) {
        return 1.0D + 0.5D * player.getPersistentData().getInt("legacyLevel");
    }

    public static long legacyAdjustedEpReward(CompoundTag root, long baseReward) {
        return baseReward * (2 + root.getInt("legacyLevel"));
    }

    private static boolean changeState(ServerPlayer player) {
        CompoundTag root = player.getPersistentData();
        root.putInt("changes", root.getInt("changes") + 1);
        return true;
    }
}
