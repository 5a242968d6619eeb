/* Stand-in for Minecraft's HumanoidArm (host). */
package net.minecraft.world.entity;

public enum HumanoidArm { LEFT, RIGHT }
