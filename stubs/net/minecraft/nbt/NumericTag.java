/* Stand-in for Minecraft's numeric NBT tags (host): byte, int, long, float and double values. */
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    /**
     * There is no short kind, so the game's short tags and their s suffix have no counterpart
     * here.
     */
    public enum Kind { BYTE, INT, LONG, FLOAT, DOUBLE }

    private final Kind kind;
    private final Number value;

    private NumericTag(Kind kind, Number value) {
        this.kind = kind;
        this.value = value;
    }

    public static NumericTag of(Kind kind, Number value) { return new NumericTag(kind, value); }

    public Kind kind() { return kind; }

    public Number value() { return value; }

    @Override public Tag m_6426_() { return this; }

    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.kind == kind && n.value.equals(value); }

    @Override public int hashCode() { return value.hashCode(); }

    @Override public String toString() {
        return switch (kind) {
            case BYTE -> value + "b";
            case LONG -> value + "L";
            case FLOAT -> value + "f";
            case DOUBLE -> value + "d";
            default -> value.toString();
        };
    }
}
