// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
