/* Stand-in for Forge's Event (host): the base of every event posted on a bus. */
package net.minecraftforge.eventbus.api;

public class Event {
}
