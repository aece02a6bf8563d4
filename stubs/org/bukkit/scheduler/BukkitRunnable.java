// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Runs on the stand-in server's ticks: first after delay ticks, then every period ticks if period > 0. */
public abstract class BukkitRunnable implements Runnable {
    public long due;
    public long period;

    public void runTaskLater(Plugin plugin, long delay) {
        runTaskTimer(plugin, delay, 0);
    }

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        this.due = Bukkit.getServer().getTick() + delay;
        this.period = period;
        Bukkit.getServer().getTasks().add(this);
    }

    public void cancel() {
        Bukkit.getServer().getTasks().remove(this);
    }
}
