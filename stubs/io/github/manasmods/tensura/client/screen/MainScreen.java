package io.github.manasmods.tensura.client.screen;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Tensura's MainScreen, with the prestige builder that SlimeThrone's own mixin adds to it
 * in the real game.
 */
public class MainScreen {
    private final int resets;

    public MainScreen(int resets) {
        this.resets = resets;
    }

    public Component getResetCounterProgress() {
        return Component.literal("Resets: " + resets + "/3");
    }

    private Component stextras$buildPrestigeRequirements() {
        return Component.literal("Prestige " + (resets + 1) + ": reach level 100");
    }
}
