// The stand-in console in stubs/: starts the stand-in server with the hooked plugins named in its
// arguments, enables the plugin, runs the lines read from standard input until "stop", then
// disables the plugin.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public class Console {
    public final Server server;

    public Console(File folder, String... presentPlugins) throws Exception {
        server = new Server(folder, presentPlugins);
        server.enable();
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."), args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                console.run(line);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        console.server.disable();
    }

    /**
     * join NAME [PERMISSION...] | NAME: udj ARGS | udj ARGS | jump NAME | fall NAME | tick N
     * | set NAME world|gamemode|sneaking VALUE | papi NAME TEXT
     */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "" -> { }
            case "join" -> server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
            case "jump" -> server.jump(player(words[1]));
            case "fall" -> server.fall(player(words[1]));
            case "tick" -> server.tick(Integer.parseInt(words[1]));
            case "papi" -> server.log(PlaceholderAPI.setPlaceholders(player(words[1]), line.trim().split("\\s+", 3)[2]));
            case "set" -> {
                Player player = player(words[1]);
                switch (words[2]) {
                    case "world" -> player.setWorld(new World(words[3]));
                    case "gamemode" -> player.setGameMode(GameMode.valueOf(words[3].toUpperCase()));
                    case "sneaking" -> player.setSneaking(Boolean.parseBoolean(words[3]));
                    default -> throw new IllegalArgumentException("set takes world, gamemode or sneaking");
                }
            }
            default -> {
                if (words[0].endsWith(":")) server.dispatch(player(words[0].substring(0, words[0].length() - 1)), line.substring(line.indexOf(':') + 1));
                else server.dispatch(server.getConsoleSender(), line);
            }
        }
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " has joined");
        return player;
    }
}
