package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's CompoundTag: int entries only, as the stand-ins use it.
 */
public class CompoundTag {
    private final Map<String, Integer> ints = new HashMap<>();

    public void putInt(String key, int value) {
        ints.put(key, value);
    }

    public int getInt(String key) {
        return ints.getOrDefault(key, 0);
    }
}
