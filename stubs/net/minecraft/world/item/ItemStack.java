package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

/**
 * Stand-in for Minecraft's ItemStack: only how many ticks a use lasts.
 */
public class ItemStack {
    private final int useDuration;

    public ItemStack(int useDuration) {
        this.useDuration = useDuration;
    }

    public int getUseDuration(LivingEntity entity) {
        return useDuration;
    }
}
