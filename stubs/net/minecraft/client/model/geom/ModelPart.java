/* Stand-in for Minecraft's ModelPart (host): a part of a model and its rotation. */
package net.minecraft.client.model.geom;

public final class ModelPart {
    public float f_104203_, f_104204_, f_104205_;
}
