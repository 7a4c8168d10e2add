/*
 * Answers whether a player may prestige by calling a static canPrestige(ServerPlayer) on a class
 * found by name at runtime, so this code compiles without that class present. canPrestige gets the
 * Method from resolveCanPrestige, which caches either the Method or a failure flag, and then
 * invokes it. A missing class, a wrong signature or an exception from the call all yield false, so
 * callers treat an unreachable predicate as a refusal.
 */
package com.lannotec.tsrcompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.server.level.ServerPlayer;

/**
 * Bridges to SlimeThrone's public prestige predicate using reflection.
 */
public final class SlimeThroneBridge {
    private static final String PRESTIGE_UTILS = "org.crypticdev.stextras.utils.PrestigeUtils";

    /**
     * Both fields are volatile so that the unlocked reads in resolveCanPrestige see values
     * published inside the synchronized block.
     */
    private static volatile Method canPrestigeMethod;
    private static volatile boolean resolutionFailed;

    private SlimeThroneBridge() {
    }

    public static boolean canPrestige(ServerPlayer player) {
        Method method = resolveCanPrestige();
        if (method == null) {
            return false;
        }
        try {
            Object result = method.invoke(null, player);
            // A null or non-Boolean result counts as false.
            return result instanceof Boolean value && value;
        } catch (IllegalAccessException | InvocationTargetException | LinkageError e) {
            TSRTataSlimeThroneCompat.LOGGER.error("Failed to query SlimeThrone PrestigeUtils.canPrestige; blocking character reset for safety.", e);
            return false;
        }
    }

    private static Method resolveCanPrestige() {
        Method cached = canPrestigeMethod;
        if (cached != null) {
            return cached;
        }
        // A cached failure stops later calls from retrying the lookup or logging it again.
        if (resolutionFailed) {
            return null;
        }

        synchronized (SlimeThroneBridge.class) {
            // The checks are repeated under the lock because another thread may have resolved the
            // method or failed between the unlocked reads and taking the lock.
            if (canPrestigeMethod != null) {
                return canPrestigeMethod;
            }
            if (resolutionFailed) {
                return null;
            }
            try {
                Class<?> prestigeUtils = Class.forName(PRESTIGE_UTILS);
                Method method = prestigeUtils.getDeclaredMethod("canPrestige", ServerPlayer.class);
                // A method with the right name and parameter but an instance or non-boolean
                // signature is rejected like a missing one, which is why invoke(null, player) can
                // pass no receiver.
                if (!Modifier.isStatic(method.getModifiers()) || method.getReturnType() != boolean.class) {
                    throw new NoSuchMethodException("Expected static boolean canPrestige(ServerPlayer)");
                }
                method.setAccessible(true);
                canPrestigeMethod = method;
                return method;
            } catch (ReflectiveOperationException | LinkageError | SecurityException e) {
                resolutionFailed = true;
                TSRTataSlimeThroneCompat.LOGGER.error("Could not resolve SlimeThrone PrestigeUtils.canPrestige. Character resets will be blocked.", e);
                return null;
            }
        }
    }
}
