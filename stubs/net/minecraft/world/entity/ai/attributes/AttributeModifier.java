package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's AttributeModifier: only its id.
 */
public record AttributeModifier(ResourceLocation id) {
}
