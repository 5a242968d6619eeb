/* Stand-in for Minecraft's Language (host): translations read from every assets/<ns>/lang/en_us.json on the class path. */
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Map<String, String> table;

    private Language() {}

    public static synchronized Map<String, String> table() {
        if (table != null) return table;
        Map<String, String> out = new HashMap<>();
        try {
            for (String ns : namespaces()) {
                // Only en_us files are read, so text stays English whatever language the game
                // uses.
                Enumeration<URL> files = Language.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (Reader r = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        // Format specifiers stay as written, while the game's loader rewrites %d
                        // and %f to %s.
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                            out.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return table = out;
    }

    /** The namespaces whose language files are read: the game's own and the mod's. */
    private static String[] namespaces() { return new String[] {"minecraft", "fts_feelthenature"}; }

    public static String get(String key) { return table().getOrDefault(key, key); }

    public static boolean has(String key) { return table().containsKey(key); }
}
