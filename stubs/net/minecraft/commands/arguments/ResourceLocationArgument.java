/* Stand-in for Minecraft's ResourceLocationArgument (host): a namespaced id argument. */
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

public final class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    public static ResourceLocationArgument m_106984_() { return new ResourceLocationArgument(); }

    public static ResourceLocation m_107011_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, ResourceLocation.class);
    }

    @Override public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads a Brigadier unquoted string, which stops at ':' and '/', where Minecraft reads
        // every character allowed in an id.
        String text = reader.readUnquotedString();
        if (text.isEmpty() || !text.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+"))
            throw new CommandSyntaxException("Invalid id '" + text + "'", reader.getString(), start);
        return new ResourceLocation(text);
    }
}
