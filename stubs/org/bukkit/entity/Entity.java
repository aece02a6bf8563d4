// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit.entity;

public interface Entity {
}
