// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit.plugin;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

/** The contents of plugin.yml. */
public class PluginDescriptionFile extends YamlConfiguration {
    public String getName() {
        return getString("name");
    }

    public String getVersion() {
        return getString("version");
    }

    public List<String> getAuthors() {
        return getStringList("authors");
    }
}
