// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit.boss;

public enum BarStyle { SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12, SEGMENTED_20 }
