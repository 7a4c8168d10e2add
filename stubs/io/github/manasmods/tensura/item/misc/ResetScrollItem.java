package io.github.manasmods.tensura.item.misc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Tensura's ResetScrollItem: releasing it resets its user, counted per reset type in the
 * user's persistent data.
 */
public class ResetScrollItem {
    private final ResetType resetType;

    public enum ResetType {
        RESET_ALL, RESET_RACE
    }

    public ResetScrollItem(ResetType resetType) {
        this.resetType = resetType;
    }

    public ResetType getResetType() {
        return resetType;
    }

    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        CompoundTag data = entity.getPersistentData();
        data.putInt(resetType.name(), data.getInt(resetType.name()) + 1);
    }
}
