/* Stand-in for brigadier's CommandSyntaxException (host library): a command line that does not parse, and where. */
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    public String getInput() { return input; }

    public int getCursor() { return cursor; }

    @Override public String getMessage() {
        return input == null ? super.getMessage() : super.getMessage() + " at position " + cursor + ": "
                + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]";
    }
}
