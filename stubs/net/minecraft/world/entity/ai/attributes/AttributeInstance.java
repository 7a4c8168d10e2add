/*
 * Adding the same id twice keeps one here, whereas Minecraft throws.
 */
package net.minecraft.world.entity.ai.attributes;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's AttributeInstance: the modifiers on one attribute.
 */
public class AttributeInstance {
    private final Set<AttributeModifier> modifiers = new HashSet<>();

    public void addPermanentModifier(AttributeModifier modifier) {
        modifiers.add(modifier);
    }

    public Set<AttributeModifier> getModifiers() {
        return Set.copyOf(modifiers);
    }

    public boolean removeModifier(ResourceLocation id) {
        return modifiers.remove(new AttributeModifier(id));
    }
}
