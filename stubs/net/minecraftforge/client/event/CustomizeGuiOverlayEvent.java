/* Stand-in for Forge's CustomizeGuiOverlayEvent (host): lets mods add lines to overlays such as the debug screen. */
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class CustomizeGuiOverlayEvent extends Event {
    public static class DebugText extends CustomizeGuiOverlayEvent {
        private final List<String> left = new ArrayList<>();
        private final List<String> right = new ArrayList<>();

        public List<String> getLeft() { return left; }

        public List<String> getRight() { return right; }
    }
}
