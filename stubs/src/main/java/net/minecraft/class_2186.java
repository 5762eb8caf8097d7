// Stand-in for Minecraft's EntityArgumentType (intermediary names): a player argument by name.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2186 implements ArgumentType<class_2300> {

    /** player() */
    public static class_2186 method_9305() {
        return new class_2186();
    }

    /** getPlayer: the online player of that name, else an error */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String player = context.getArgument(name, class_2300.class).name;
        class_3222 p = context.getSource().method_9211().method_3760().byName(player);
        if (p == null) throw new CommandSyntaxException(class_2561.method_43470("No player was found"));
        return p;
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        return new class_2300(reader.readUnquotedString());
    }
}
