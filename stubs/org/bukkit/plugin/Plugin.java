// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    FileConfiguration getConfig();

    void reloadConfig();

    Server getServer();
}
