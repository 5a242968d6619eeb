/*
 * Builds a lookout log book stack whose tag holds a title, an author, a resolved flag and a
 * "pages" list made of a cover, a run of dated entries in shuffled order and a closing page. Every
 * random choice comes from the given RandomSource.
 */
package com.zenbetor.feelthenature.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The lookout logs: written books with a cover, a few dated entries picked
 *  from 16 translated ones in shuffled order, and a closing page. */
public final class Logbook {
    private Logbook() {}

    static final int ENTRIES = 16;

    public static ItemStack lookout(RandomSource rand) {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = book.m_41784_();

        tag.m_128359_("title", "Lookout Log");
        tag.m_128359_("author", "-");
        tag.m_128379_("resolved", true); // pages are already serialized components

        ListTag pages = new ListTag();
        pages.add(page(Component.m_237115_("book.fts_feelthenature.lookout_log.cover")));

        // With draws of 2 and 5, the book gets six entries, starting on day 8.
        int entries = 4 + rand.m_188503_(3);
        int day = 3 + rand.m_188503_(20);
        List<Integer> order = new ArrayList<>();
        for (int i = 1; i <= ENTRIES; i++) order.add(i);
        // Taking the first entries of a shuffled list of 1 to 16 means no entry key repeats within
        // one book.
        Collections.shuffle(order, new Random(rand.m_188505_()));
        for (int i = 0; i < entries; i++) {
            pages.add(page(Component.m_237110_(
                    "book.fts_feelthenature.lookout_log.entry." + order.get(i), day)));
            // Starting from day 8, a draw of 2 puts the next entry on day 11.
            day += 1 + rand.m_188503_(4);
        }
        pages.add(page(Component.m_237115_("book.fts_feelthenature.lookout_log.last")));

        tag.m_128365_("pages", pages);
        book.m_41714_(Component.m_237115_("book.fts_feelthenature.lookout_log.name"));
        return book;
    }

    /**
     * Wraps the component's serialized form in a string tag, which is the element type of the
     * pages list.
     */
    private static StringTag page(Component text) {
        return StringTag.m_129297_(Component.Serializer.m_130703_(text));
    }
}
