package net.minecraft.core.registries;

import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Stand-in for Minecraft's BuiltInRegistries: the attribute registry, holding the stand-in attributes.
 */
public final class BuiltInRegistries {
    public static final Registry<Attribute> ATTRIBUTE = () -> Stream.of(Attributes.MAX_HEALTH, Attributes.ARMOR);
}
