package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/**
 * Stand-in for Minecraft's ServerPlayer: its level and the messages sent to its client.
 */
public class ServerPlayer extends LivingEntity {
    public final List<Component> messages = new ArrayList<>();
    public int experienceLevel;

    public void displayClientMessage(Component message, boolean overlay) {
        messages.add(message);
    }
}
