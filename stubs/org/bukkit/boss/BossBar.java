// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    private final String title;
    private final BarColor color;
    private final BarStyle style;
    private final List<Player> players = new ArrayList<>();
    private double progress = 1;
    private boolean visible = true;

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        this.progress = progress;
    }

    /**
     * In this stub, setVisible only decides whether later addPlayer calls print. In Bukkit, it
     * hides or shows the bar for the players already added.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addPlayer(Player player) {
        players.add(player);
        if (visible) player.show("boss bar: " + title + " progress " + progress + " " + color + " " + style);
    }

    public void removeAll() {
        players.forEach(player -> player.show("boss bar removed"));
        players.clear();
    }
}
