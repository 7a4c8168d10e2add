package net.minecraft.core;

/**
 * Stand-in for Minecraft's Holder: a registered entry, compared by identity.
 */
public interface Holder<T> {
    final class Reference<T> implements Holder<T> {
    }
}
