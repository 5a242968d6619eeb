/* Stand-in for Minecraft's MapDecoration (host): the kinds of marks on a map. */
package net.minecraft.world.level.saveddata.maps;

public final class MapDecoration {
    private MapDecoration() {}

    public enum Type { PLAYER, FRAME, RED_MARKER, BLUE_MARKER, TARGET_X, TARGET_POINT, RED_X }
}
