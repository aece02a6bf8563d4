// The stand-in server in stubs/: a plain host, not a Minecraft server. It loads the plugin that
// plugin.yml on the class path names, keeps the players, hands on commands and events, runs tasks
// on ticks that pass only when told, and prints what it shows or does to anyone as one line.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();
    private final CommandSender console = this::log;
    private JavaPlugin plugin;
    private long tick;

    /** Plugins' data folders are under folder/plugins; the named plugins count as present. */
    public Server(File folder, String... presentPlugins) {
        this.folder = folder;
        Bukkit.server = this;
        for (String name : presentPlugins) {
            PluginDescriptionFile description = new PluginDescriptionFile();
            description.set("name", name);
            JavaPlugin.loading = description;
            pluginManager.addPlugin(name, new JavaPlugin() { });
        }
    }

    public static String resource(String name) {
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds the plugin that plugin.yml names and enables it. */
    public void enable() throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile();
        description.loadFromString(resource("plugin.yml"));
        JavaPlugin.loading = description;
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        pluginManager.addPlugin(description.getName(), plugin);
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    public void log(String line) {
        lines.add(line);
        System.out.println(line);
    }

    public List<String> getLines() {
        return lines;
    }

    public File getFolder() {
        return folder;
    }

    public long getTick() {
        return tick;
    }

    public List<BukkitRunnable> getTasks() {
        return tasks;
    }

    public Map<String, Command> getCommands() {
        return commands;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    /** The online player of that name, or one who is not online. */
    public OfflinePlayer getOfflinePlayer(String name) {
        return players.containsKey(name) ? players.get(name) : new OfflinePlayer(name);
    }

    public void join(String name, String... permissions) {
        Player player = new Player(name, Set.of(permissions));
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /** "udj ARGS" typed by the sender; when the executor returns false the sender gets the usage line. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) sender.sendMessage("Unknown command: " + words[0]);
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The player moves on the ground, then presses jump in the air, which works only while flight is allowed. */
    public void jump(Player player) {
        player.setOnGround(true);
        player.setFlying(false);
        pluginManager.callEvent(new PlayerMoveEvent(player));
        player.setOnGround(false);
        if (!player.getAllowFlight()) return;
        PlayerToggleFlightEvent event = new PlayerToggleFlightEvent(player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        player.setFlying(true);
        player.show("flies");
    }

    public void fall(Player player) {
        player.setOnGround(true);
        player.setFlying(false);
        EntityDamageEvent event = new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL);
        pluginManager.callEvent(event);
        player.show(event.isCancelled() ? "fall damage cancelled" : "takes fall damage");
    }

    /** Each tick runs the tasks that are due, in the order they were scheduled. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            tick++;
            for (BukkitRunnable task : new ArrayList<>(tasks)) {
                if (!tasks.contains(task) || task.due > tick) continue;
                if (task.period > 0) task.due = tick + task.period;
                else tasks.remove(task);
                task.run();
            }
        }
    }
}
