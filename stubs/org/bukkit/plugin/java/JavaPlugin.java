// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    /** Set by the server just before it builds a plugin, so that the plugin knows itself from its constructor on. */
    public static PluginDescriptionFile loading;
    private final PluginDescriptionFile description = loading;
    private final File dataFolder = new File(Bukkit.getServer().getFolder(), "plugins/" + description.getName());
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /** Reads config.yml from the data folder, with the bundled config.yml as its defaults. */
    @Override
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        YamlConfiguration defaults = new YamlConfiguration();
        try {
            defaults.loadFromString(Server.resource("config.yml"));
        } catch (InvalidConfigurationException e) {
            throw new IllegalStateException(e);
        }
        config.setDefaults(defaults);
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The command as plugin.yml declares it, or null when it declares none by that name. */
    public Command getCommand(String name) {
        String usage = description.getString("commands." + name + ".usage");
        return usage == null ? null : getServer().getCommands().computeIfAbsent(name, key -> new Command(usage));
    }
}
