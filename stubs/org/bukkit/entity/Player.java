// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit.entity;

import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

/** An online player; what the server shows or does to the player is printed as one line naming the player. */
public class Player extends OfflinePlayer implements CommandSender, Entity {
    private final Set<String> permissions;
    private World world = new World("world");
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sneaking;
    private boolean onGround = true;
    private boolean allowFlight;
    private boolean flying;

    /** The permission "*" grants every permission. */
    public Player(String name, Set<String> permissions) {
        super(name);
        this.permissions = permissions;
    }

    public void show(String what) {
        Bukkit.getServer().log("[" + name + "] " + what);
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    public String getDisplayName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains("*") || permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            show(type.name().toLowerCase() + ": " + TextComponent.toLegacyText(components));
        }
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title: " + title + " / " + subtitle + " (" + fadeIn + ", " + stay + ", " + fadeOut + ")");
    }

    /**
     * The location is ignored here and only the sound is printed. Bukkit plays the sound at that
     * location, for this player only.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound: " + sound + " " + volume + " " + pitch);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, null);
    }

    /**
     * The location is ignored here as well. Bukkit spawns the particles at that location, seen by
     * this player alone.
     */
    public <T> void spawnParticle(Particle particle, Location location, int count, T data) {
        show("particle: " + particle + " x" + count + (data == null ? "" : " " + data));
    }

    public void addPotionEffect(PotionEffect effect) {
        show("effect: " + effect);
    }

    public void setVelocity(Vector velocity) {
        show("velocity: " + velocity);
    }

    public void setFallDistance(float distance) {
        show("fall distance: " + distance);
    }

    public Location getLocation() {
        return new Location(world, name);
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean isOnGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    /**
     * Turning flight off here leaves flying unchanged. Bukkit also stops the player flying when
     * allowFlight is set to false.
     */
    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
    }

    public boolean isFlying() {
        return flying;
    }

    /**
     * This setter accepts true even when allowFlight is false. Bukkit throws
     * IllegalArgumentException in that case.
     */
    public void setFlying(boolean flying) {
        this.flying = flying;
    }
}
