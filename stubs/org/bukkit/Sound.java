// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit;

public enum Sound { ENTITY_BAT_TAKEOFF, ENTITY_ENDER_DRAGON_FLAP, ENTITY_FIREWORK_ROCKET_LAUNCH }
