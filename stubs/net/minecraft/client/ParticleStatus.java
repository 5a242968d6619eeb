/* Stand-in for Minecraft's ParticleStatus (host): the particles option. */
package net.minecraft.client;

public enum ParticleStatus { ALL, DECREASED, MINIMAL }
