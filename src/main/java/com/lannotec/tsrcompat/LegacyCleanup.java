package com.lannotec.tsrcompat;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Removes the attribute modifiers that TATA's legacy bonuses put on a player.
 */
public final class LegacyCleanup {
    private static final String TATA_NAMESPACE = "tensuraalltheadventure";

    private LegacyCleanup() {
    }

    /**
     * Only TATA ids whose path starts with "legacy" go; every other modifier stays.
     */
    public static void removeModifiers(ServerPlayer player) {
        // The ids are collected first so no modifier is removed while its set is read.
        BuiltInRegistries.ATTRIBUTE.holders().map(player::getAttribute).filter(Objects::nonNull)
                .forEach(instance -> instance.getModifiers().stream().map(AttributeModifier::id)
                        .filter(LegacyCleanup::isLegacy).toList().forEach(instance::removeModifier));
    }

    private static boolean isLegacy(ResourceLocation id) {
        return id.getNamespace().equals(TATA_NAMESPACE) && id.getPath().startsWith("legacy");
    }
}
