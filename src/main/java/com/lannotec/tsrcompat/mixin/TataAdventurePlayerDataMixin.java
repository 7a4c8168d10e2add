/*
 * Rewrites static methods of AdventurePlayerData so that its legacy and reincarnation features do
 * nothing and reset permission comes from SlimeThroneBridge. Most hooks inject at HEAD and cancel,
 * either forcing a fixed return (false, 1.0, or the unmodified reward) or cancelling a void
 * method, so the original bodies never run. Two hooks, at the tail of initialize and at the head
 * of restoreLegacyResourcesAfterRespawn, call LegacyCleanup.removeModifiers on the player. A
 * priority of 100, below the Mixin default of 1000, applies this mixin before default-priority
 * mixins on the same class.
 */
package com.lannotec.tsrcompat.mixin;

import com.lannotec.tsrcompat.LegacyCleanup;
import com.lannotec.tsrcompat.SlimeThroneBridge;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.low.tensuraalltheadventure.data.AdventurePlayerData", remap = false, priority = 100)
public abstract class TataAdventurePlayerDataMixin {
    /**
     * Runs after the body of initialize has finished, so modifiers are removed on every call to
     * initialize.
     */
    @Inject(method = "initialize", at = @At("TAIL"), remap = false)
    private static void tsr$removeOldLegacyModifiers(ServerPlayer player, CallbackInfo ci) {
        LegacyCleanup.removeModifiers(player);
    }

    /**
     * One handler serves five targets; it takes only the callback, which Mixin allows when the
     * target's arguments are not needed, and each target must return boolean to match
     * CallbackInfoReturnable<Boolean>.
     */
    @Inject(
            method = {
                    "allocateLegacyPoint",
                    "resetLegacyAllocations",
                    "handleMemoryAbility",
                    "applyExternalEpGainBonus",
                    "updateReincarnationReadyNotification"
            },
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void tsr$disableLegacyMutations(CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }

    /**
     * Void targets are cancelled outright, so nothing in their bodies runs.
     */
    @Inject(
            method = {
                    "applyLegacyAttributeBonuses",
                    "notifyReincarnationBlocked"
            },
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void tsr$disableLegacyEffects(CallbackInfo ci) {
        ci.cancel();
    }

    /**
     * The base reward is returned clamped at zero, e.g. baseReward -5 gives 0 and 120 stays 120;
     * root is ignored.
     */
    @Inject(method = "legacyAdjustedEpReward", at = @At("HEAD"), cancellable = true, remap = false)
    private static void tsr$preserveBaseContractReward(CompoundTag root, long baseReward,
                                                       CallbackInfoReturnable<Long> cir) {
        cir.setReturnValue(Math.max(0L, baseReward));
    }

    /**
     * Replaces the call to updateReincarnationReadyNotification inside initialize with a constant
     * false, so that call site never invokes it; both arguments are received and ignored.
     */
    @Redirect(
            method = "initialize(Lnet/minecraft/server/level/ServerPlayer;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/low/tensuraalltheadventure/data/AdventurePlayerData;updateReincarnationReadyNotification(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/nbt/CompoundTag;)Z",
                    remap = false
            ),
            remap = false
    )
    private static boolean tsr$disableLoginReincarnationReadyNotification(ServerPlayer player, CompoundTag root) {
        return false;
    }

    /**
     * Reset permission comes only from SlimeThroneBridge, so any failure there returns false and
     * blocks the reset.
     */
    @Inject(method = "canPerformReincarnationReset(Lnet/minecraft/server/level/ServerPlayer;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void tsr$slimeThroneOwnsCharacterReset(ServerPlayer player, CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(SlimeThroneBridge.canPrestige(player));
    }

    @Inject(method = "handleSuccessfulCharacterReset(Lnet/minecraft/server/level/ServerPlayer;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void tsr$disableTataPostCharacterReset(ServerPlayer player, CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }

    @Inject(method = "refreshLegacyProgress(Lnet/minecraft/server/level/ServerPlayer;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void tsr$disableTataLegacyProgress(ServerPlayer player, CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }

    @Inject(method = "refreshReincarnationProgress(Lnet/minecraft/server/level/ServerPlayer;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void tsr$disableTataReincarnationProgressPolling(ServerPlayer player,
                                                                    CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }

    @Inject(method = "recordReincarnationBossKill(Lnet/minecraft/server/level/ServerPlayer;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void tsr$disableTataReincarnationBossTracking(ServerPlayer player,
                                                                 CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }

    @Inject(method = "restoreMissingMemoryAbilities(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/nbt/CompoundTag;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void tsr$disableSoulMemoryRestore(ServerPlayer player, CompoundTag root,
                                                     CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }

    /**
     * Modifiers are removed before cancelling, so a respawn strips them and no restore code runs.
     */
    @Inject(method = "restoreLegacyResourcesAfterRespawn(Lnet/minecraft/server/level/ServerPlayer;)V",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void tsr$disableLegacyRespawnRestore(ServerPlayer player, CallbackInfo ci) {
        LegacyCleanup.removeModifiers(player);
        ci.cancel();
    }

    /**
     * A fixed 1.0 replaces the computed multiplier for every player, a value that scales nothing
     * wherever it is applied by multiplication.
     */
    @Inject(method = "legacyOutgoingDamageMultiplier(Lnet/minecraft/server/level/ServerPlayer;)D",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void tsr$disableLegacyDamageBonus(ServerPlayer player,
                                                     CallbackInfoReturnable<Double> cir) {
        cir.setReturnValue(1.0D);
    }

    /**
     * Always false, so callers see the memory profile as unchanged on every poll.
     */
    @Inject(method = "memoryProfileChanged(Lnet/minecraft/server/level/ServerPlayer;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void tsr$disableSoulMemorySyncPolling(ServerPlayer player,
                                                         CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }
}
