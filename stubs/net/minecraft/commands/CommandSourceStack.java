/* Stand-in for Minecraft's CommandSourceStack (host): who runs a command, where, with what permission; keeps the messages sent back. */
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    /** A message sent back, and whether it reported a failure. */
    public record Message(Component text, boolean failure) {
        @Override public String toString() { return (failure ? "[failure] " : "") + text.getString(); }
    }

    private final ServerLevel level;
    private final Vec3 position;
    private final int permission;
    private final ServerPlayer player;
    public final List<Message> messages = new ArrayList<>();

    public CommandSourceStack(ServerLevel level, Vec3 position, int permission, ServerPlayer player) {
        this.level = level;
        this.position = position;
        this.permission = permission;
        this.player = player;
    }

    public boolean m_6761_(int level) { return permission >= level; }

    public Vec3 m_81371_() { return position; }

    public ServerLevel m_81372_() { return level; }

    public ServerPlayer m_230896_() { return player; }

    /**
     * Kept unstyled; Minecraft colours a failure red before sending it.
     */
    public void m_81352_(Component message) { messages.add(new Message(message, true)); }

    /**
     * Ignores broadcast, which in Minecraft also sends the message to other operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { messages.add(new Message(message.get(), false)); }
}
