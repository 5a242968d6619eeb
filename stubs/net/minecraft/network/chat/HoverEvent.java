/* Stand-in for Minecraft's HoverEvent (host): the text shown when hovering over a text part. */
package net.minecraft.network.chat;

public final class HoverEvent {
    public static final class Action<T> {
        public static final Action<Component> f_130831_ = new Action<>();

        private Action() {}
    }

    private final Component text;

    public <T> HoverEvent(Action<T> action, T value) { this.text = (Component) value; }

    public Component text() { return text; }
}
