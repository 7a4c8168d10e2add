/*
 * Any attribute gets an instance on first request in this stub, whereas Minecraft returns null for
 * one the entity lacks.
 */
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

/**
 * Stand-in for Minecraft's LivingEntity: its attributes and NeoForge's persistent data.
 */
public class LivingEntity {
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, key -> new AttributeInstance());
    }
}
