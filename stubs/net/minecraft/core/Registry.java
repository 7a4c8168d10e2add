package net.minecraft.core;

import java.util.stream.Stream;

/**
 * Stand-in for Minecraft's Registry: only the walk over its entries.
 */
public interface Registry<T> {
    Stream<Holder.Reference<T>> holders();
}
