/*
 * Before the reset scroll's releaseUsing runs on the server, checks whether the scroll's reset
 * type is RESET_ALL and, if so, asks SlimeThroneBridge whether the player may prestige. A refusal
 * sends the player a translated message and cancels releaseUsing; every other case falls through
 * to the original method unchanged.
 */
package com.lannotec.tsrcompat.mixin;

import com.lannotec.tsrcompat.SlimeThroneBridge;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "io.github.manasmods.tensura.item.misc.ResetScrollItem", remap = false)
public abstract class TensuraResetScrollMixin {
    @Inject(method = "releaseUsing", at = @At("HEAD"), cancellable = true, remap = false)
    private void tsr$gateCharacterReset(ItemStack stack, Level level, LivingEntity entity, int timeLeft,
                                        CallbackInfo ci) {
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }

        // Short uses are not gated: a use duration of 20 with timeLeft 15 gives usedTime 5, under
        // 10, so the original method runs without the check.
        int usedTime = stack.getUseDuration(entity) - timeLeft;
        if (level.isClientSide || usedTime < 10) {
            return;
        }

        try {
            // getResetType is looked up on the runtime class by reflection, and the enum is
            // compared by constant name.
            Object type = getClass().getMethod("getResetType").invoke(this);
            if (!(type instanceof Enum<?> resetType) || !resetType.name().equals("RESET_ALL")) {
                return;
            }
            if (!SlimeThroneBridge.canPrestige(player)) {
                player.displayClientMessage(Component.translatable("message.tsr_tata_stextras_compat.prestige_blocked"), false);
                ci.cancel();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to identify Tensura reset scroll type", e);
        }
    }
}
