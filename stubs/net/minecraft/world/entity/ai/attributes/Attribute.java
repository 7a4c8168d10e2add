package net.minecraft.world.entity.ai.attributes;

/**
 * Stand-in for Minecraft's Attribute; the stand-ins only need its type.
 */
public class Attribute {
}
