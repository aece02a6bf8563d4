// Stand-in for AntiCheatReloaded's API in stubs/: a small replacement, not the real plugin. It keeps
// which players are exempt from which checks and prints each change.
package com.rammelkast.anticheatreloaded.api;

import java.util.HashSet;
import java.util.Set;

import com.rammelkast.anticheatreloaded.check.CheckType;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class AntiCheatAPI {
    private static final Set<String> EXEMPT = new HashSet<>();

    public static void exemptPlayer(Player player, CheckType type, Object source) {
        if (EXEMPT.add(player.getName() + " " + type)) Bukkit.getServer().log("[AntiCheatReloaded] " + player.getName() + " exempt from " + type);
    }

    public static void unexemptPlayer(Player player, CheckType type, Object source) {
        if (EXEMPT.remove(player.getName() + " " + type)) Bukkit.getServer().log("[AntiCheatReloaded] " + player.getName() + " no longer exempt from " + type);
    }
}
