package net.minecraft.network.chat;

/**
 * Stand-in for Minecraft's Component: plain text, and a translatable one reads as its key.
 */
public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }

    static Component translatable(String key) {
        return () -> key;
    }
}
