// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit;

import org.bukkit.util.Vector;

/** Where a player stands: the world and the player's name; every player looks level along +X. */
public record Location(World world, String of) {
    public Vector getDirection() {
        return new Vector(1, 0, 0);
    }
}
