// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit;

public enum Particle {
    REDSTONE, CLOUD, FLAME, SMOKE_NORMAL;

    public record DustOptions(Color color, float size) {
    }
}
