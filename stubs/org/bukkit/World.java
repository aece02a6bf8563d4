// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit;

public record World(String name) {
    public String getName() {
        return name;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().log("[world " + name + "] sound: " + sound + " " + volume + " " + pitch + " at " + location.of());
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, null);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, T data) {
        Bukkit.getServer().log("[world " + name + "] particle: " + particle + " x" + count + (data == null ? "" : " " + data) + " at " + location.of());
    }
}
