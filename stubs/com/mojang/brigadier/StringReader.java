/* Stand-in for brigadier's StringReader (host library): reads words and numbers off a command line. */
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }

    public int getCursor() { return cursor; }

    public void setCursor(int cursor) { this.cursor = cursor; }

    public boolean canRead() { return cursor < string.length(); }

    public char peek() { return string.charAt(cursor); }

    public void skip() { cursor++; }

    /** The text up to the next space. */
    public String readUnquotedString() {
        // Brigadier ends an unquoted string at any character other than letters, digits, _, -, .
        // and +; this stub reads up to a space.
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') return readUnquotedString();
        // No escapes or single quotes here, unlike brigadier.
        int start = ++cursor;
        while (canRead() && peek() != '"') cursor++;
        if (!canRead()) throw new CommandSyntaxException("Unclosed quoted string", string, start);
        return string.substring(start, cursor++);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedString();
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException(word.isEmpty() ? "Expected integer" : "Invalid integer '" + word + "'", string, start);
        }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedString();
        try {
            return Double.parseDouble(word);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException(word.isEmpty() ? "Expected double" : "Invalid double '" + word + "'", string, start);
        }
    }
}
