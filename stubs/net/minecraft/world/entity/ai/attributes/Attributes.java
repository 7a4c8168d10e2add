package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/**
 * Stand-in for Minecraft's Attributes: two registered attributes.
 */
public final class Attributes {
    public static final Holder.Reference<Attribute> MAX_HEALTH = new Holder.Reference<>();
    public static final Holder.Reference<Attribute> ARMOR = new Holder.Reference<>();
}
