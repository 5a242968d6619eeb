/* Stand-in for Minecraft's Component (host): chat text made of literal and translated parts, with a JSON form. */
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

public interface Component {
    /** The text as a player reads it, translated. */
    String getString();

    Style m_7383_();

    List<Component> m_7360_();

    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    final class Serializer {
        private Serializer() {}

        public static String m_130703_(Component c) { return new Gson().toJson(toJson(c)); }

        public static MutableComponent m_130701_(String json) { return fromJson(JsonParser.parseString(json)); }

        static JsonElement toJson(Component c) {
            // Only MutableComponent can be written, and any other Component throws
            // ClassCastException here, while the game writes any component.
            MutableComponent m = (MutableComponent) c;
            JsonObject o = new JsonObject();
            if (m.key() == null) o.addProperty("text", m.text());
            else {
                o.addProperty("translate", m.key());
                if (m.args().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.args()) with.add(a instanceof Component part ? toJson(part) : new com.google.gson.JsonPrimitive(String.valueOf(a)));
                    o.add("with", with);
                }
            }
            m.m_7383_().write(o);
            if (!m.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component s : m.m_7360_()) extra.add(toJson(s));
                o.add("extra", extra);
            }
            return o;
        }

        /**
         * Style keys such as color, clickEvent and hoverEvent are not read back, though toJson
         * writes them, and the game restores them. Only text and translate objects are handled. A
         * top-level array throws here, and an object with neither key becomes empty text, where
         * the game rejects it.
         */
        static MutableComponent fromJson(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            JsonObject o = e.getAsJsonObject();
            MutableComponent m;
            if (o.has("translate")) {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) args[i] = fromJson(with.get(i));
                m = m_237110_(o.get("translate").getAsString(), args);
            } else {
                m = m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            }
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) m.m_7220_(fromJson(x));
            return m;
        }
    }
}
