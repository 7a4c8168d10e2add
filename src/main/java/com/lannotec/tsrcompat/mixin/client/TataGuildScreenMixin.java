/*
 * Hides the LEGACY page of the guild screen by replacing the GuildPage.values() calls in its
 * navigation, tooltip and click code with a filtered copy. It also shows the base contract reward
 * in place of the adjusted one. A require and allow of 4 make the redirect match exactly four call
 * sites across the three methods.
 */
package com.lannotec.tsrcompat.mixin.client;

import java.lang.reflect.Array;
import java.util.Arrays;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.low.tensuraalltheadventure.client.screen.GuildScreen", remap = false)
public abstract class TataGuildScreenMixin {
    @Redirect(
            method = {"renderNavigation", "renderContextTooltip", "mouseClicked"},
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/low/tensuraalltheadventure/client/screen/GuildScreen$GuildPage;values()[Lcom/low/tensuraalltheadventure/client/screen/GuildScreen$GuildPage;"
            ),
            require = 4,
            allow = 4,
            remap = false
    )
    @Coerce
    private Object[] tsr$guildPages() throws ClassNotFoundException {
        // The enum is loaded by name, and the filtered Object[] is copied into a new array of the
        // enum's own type, so the result has the same runtime array type as values() returns.
        Class<?> type = Class.forName("com.low.tensuraalltheadventure.client.screen.GuildScreen$GuildPage");
        Object[] pages = Arrays.stream(type.getEnumConstants())
                .filter(page -> !((Enum<?>) page).name().equals("LEGACY"))
                .toArray();
        Object[] result = (Object[]) Array.newInstance(type, pages.length);
        System.arraycopy(pages, 0, result, 0, pages.length);
        return result;
    }

    @Inject(method = "legacyAdjustedEpReward", at = @At("HEAD"), cancellable = true, remap = false)
    private void tsr$showBaseContractReward(long baseReward,
                                            CallbackInfoReturnable<Long> cir) {
        // Same clamp as on the server side: a negative base reward shows as 0.
        cir.setReturnValue(Math.max(0L, baseReward));
    }
}
