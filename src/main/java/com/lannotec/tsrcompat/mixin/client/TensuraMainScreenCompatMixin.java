/*
 * After getResetCounterProgress returns on Tensura's main screen, replaces its text with the
 * result of stextras$buildPrestigeRequirements, found by reflection on the screen's runtime class.
 * An order of 2000 puts this handler after default-order (1000) injectors at the same point, so
 * its value is set last. If the method is missing, inaccessible or throws, the original return
 * value stays and a warning is logged.
 */
package com.lannotec.tsrcompat.mixin.client;

import com.lannotec.tsrcompat.TSRTataSlimeThroneCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "io.github.manasmods.tensura.client.screen.MainScreen", remap = false, priority = 100)
public abstract class TensuraMainScreenCompatMixin {
    /**
     * Set after the first logged failure so that later failures are not logged.
     */
    private static volatile boolean tsr$warned;

    @Inject(method = "getResetCounterProgress", at = @At("RETURN"), cancellable = true, require = 1, order = 2000, remap = false)
    private void tsr$forceSlimeThronePrestigeRequirements(CallbackInfoReturnable<Component> cir) {
        try {
            // getDeclaredMethod only finds a method declared on the exact runtime class, not one
            // inherited from a superclass.
            Method method = getClass().getDeclaredMethod("stextras$buildPrestigeRequirements");
            method.setAccessible(true);
            Object result = method.invoke(this);
            // A null or non-Component result leaves the existing return value in place.
            if (result instanceof Component component) {
                cir.setReturnValue(component);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            if (!tsr$warned) {
                tsr$warned = true;
                TSRTataSlimeThroneCompat.LOGGER.warn("Could not force SlimeThrone prestige requirement text on Tensura MainScreen. Reset logic is still protected; only the display may be wrong.", e);
            }
        }
    }
}
