// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit;

public record Color(int red, int green, int blue) {
    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red, green, blue);
    }
}
