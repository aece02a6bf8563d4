// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
}
