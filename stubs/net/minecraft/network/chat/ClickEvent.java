/* Stand-in for Minecraft's ClickEvent (host): what clicking a text part does. */
package net.minecraft.network.chat;

public final class ClickEvent {
    public enum Action { OPEN_URL, RUN_COMMAND, SUGGEST_COMMAND, COPY_TO_CLIPBOARD }

    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action m_130622_() { return action; }

    public String m_130623_() { return value; }
}
