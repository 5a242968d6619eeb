/* Stand-in for Minecraft's ListTag (host): a list of tags. */
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    @Override public Tag get(int index) { return items.get(index); }

    @Override public int size() { return items.size(); }

    /**
     * Takes a tag of any type, while the game's list throws on a type unlike its first.
     */
    @Override public void add(int index, Tag tag) { items.add(index, tag); }

    @Override public Tag set(int index, Tag tag) { return items.set(index, tag); }

    @Override public Tag remove(int index) { return items.remove(index); }

    @Override public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : items) copy.add(t.m_6426_());
        return copy;
    }

    @Override public String toString() { return items.toString(); }
}
