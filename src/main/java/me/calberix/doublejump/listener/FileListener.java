/*
 * Gives a player a status entry set to true when none exists at join, and writes the player data
 * file straight away.
 */
package me.calberix.doublejump.listener;

import me.calberix.doublejump.DoubleJump;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class FileListener implements Listener {

    private DoubleJump plugin;

    public FileListener(DoubleJump plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Existing entries, including those set to false, are left alone. Only a missing key
        // triggers the write and save.
        if (!this.plugin.playerdata.contains(event.getPlayer().getUniqueId().toString() + "status")){
            this.plugin.playerdata.set(event.getPlayer().getUniqueId().toString() + "status", true);
            this.plugin.saveFile();
        }
    }
}
