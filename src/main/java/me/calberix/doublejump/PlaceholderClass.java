package me.calberix.doublejump;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

/**
 * PlaceholderAPI expansion, registered by onEnable only when PlaceholderAPI is present.
 * %ultradoublejump_status% gives the on or off text from the player's flag in playerdata.
 */
public class PlaceholderClass extends PlaceholderExpansion {

    private final DoubleJump plugin;

    public PlaceholderClass(DoubleJump plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return plugin.getDescription().getName().toLowerCase();
    }

    @Override
    public String getAuthor() {
        return String.join(", ", plugin.getDescription().getAuthors());
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        if (!params.equalsIgnoreCase("status")) return null;
        return plugin.playerdata.getBoolean(player.getUniqueId().toString() + "status") ? DoubleJump.PlaceholderOn : DoubleJump.PlaceholderOff;
    }
}
