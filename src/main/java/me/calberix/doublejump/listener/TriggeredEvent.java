/*
 * Implements the double jump through flight toggling. onPlayerMove grants allow-flight to an
 * eligible player who is on the ground and not cooling down, so pressing jump again in mid-air
 * raises a flight toggle. onPlayerToggleFlight cancels that toggle, takes flight away, starts the
 * cooldown and calls Jump, which sets the launch velocity and plays the configured effects. The
 * cooldown map, boss bars and timer tasks are shared between the toggle handler and its timer, and
 * castedDJ links Jump to onPlayerFall so that fall damage is cancelled.
 */
package me.calberix.doublejump.listener;

import static me.calberix.doublejump.DoubleJump.*;

import com.rammelkast.anticheatreloaded.api.AntiCheatAPI;
import com.rammelkast.anticheatreloaded.check.CheckType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.calberix.doublejump.DoubleJump;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class TriggeredEvent implements Listener {



    /**
     * Supplies the player status flags and owns every scheduled task.
     */
    DoubleJump plugin;
    /**
     * Remaining cooldown ticks per player. While a key is present both handlers return early, so
     * allow-flight is not granted again.
     */
    private final HashMap<UUID, Long> cooldown;
    /**
     * The visible bar for each player during a cooldown, replaced on every timer run.
     */
    private final HashMap<Player, BossBar> bossbar;
    /**
     * Lets a timer look itself up and cancel once its cooldown reaches zero.
     */
    private final HashMap<Player, BukkitRunnable> cooldownTask;
    /**
     * Players whose next fall damage is cancelled. Because this is a list, two jumps within 80
     * ticks add two entries, and each removal takes out only one.
     */
    private final List<Player> castedDJ;

    public TriggeredEvent(DoubleJump plugin) {
        this.plugin = plugin;
        cooldown = new HashMap<>();
        cooldownTask = new HashMap<>();
        bossbar = new HashMap<>();
        castedDJ = new ArrayList<>();
    }

    /**
     * Re-arms the double jump. Only a player who is on the ground, not flying, in survival or
     * adventure mode, permitted, not cooling down and with status true gets allow-flight.
     * Requiring the ground means the second jump is available again only after landing.
     */
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        if (DoubleJump.DisabledWorlds.contains(p.getWorld().getName())){
            return;
        }
        if (p.isFlying()) {return;}
        if (DoubleJump.needPermission){
            if (!p.hasPermission("ultradoublejump.use")) {return;}
        }
        if (p.getGameMode() == GameMode.SPECTATOR || p.getGameMode() == GameMode.CREATIVE) {return;}
        if (!p.isOnGround()) {return;}
        if (this.cooldown.containsKey(p.getUniqueId())) {
            return;
        }
        // getBoolean gives false for a missing key, so a player without an entry is treated as
        // switched off.
        if (!this.plugin.playerdata.getBoolean(p.getUniqueId().toString() + "status")){
            if (DoubleJump.CanFlyWhenDisabled){
                p.setAllowFlight(true);
            }
            return;
        }
        p.setAllowFlight(true);
    }

    /**
     * Bukkit raises this when a player with allow-flight double-taps jump. Cancelling it and
     * launching the player turns that input into the second jump.
     */
    @EventHandler
    public void onPlayerToggleFlight(PlayerToggleFlightEvent e) {
        Player p = e.getPlayer();
        if (DoubleJump.DisabledWorlds.contains(p.getWorld().getName())){
            return;
        }
        if (this.cooldown.containsKey(p.getUniqueId())) {
            return;
        }
        if (DoubleJump.needPermission){
            if (!p.hasPermission("ultradoublejump.use")) {return;}
        }
        if (p.getGameMode() == GameMode.SPECTATOR || p.getGameMode() == GameMode.CREATIVE) {return;}
        // With status off, the toggle either goes through as real flight or flight is removed,
        // depending on CanFlyWhenDisabled.
        if (!this.plugin.playerdata.getBoolean(p.getUniqueId().toString() + "status")){
            if (DoubleJump.CanFlyWhenDisabled){
                p.setAllowFlight(true);
            } else {
                p.setAllowFlight(false);
                p.setFlying(false);
            }
            return;
        }
        // Cancelling keeps the player from entering flight. Clearing allow-flight blocks another
        // toggle until onPlayerMove grants it again after landing.
        e.setCancelled(true);
        p.setAllowFlight(false);
        p.setFlying(false);
        // A sneaking player uses up this toggle without jumping and without starting a cooldown.
        if (DoubleJump.JumpWhenShiftDisabled){
            if (p.isSneaking()){
                return;
            }
        }

        if (DoubleJump.CDEnabled) {
            // Stored before initializeBossBar, which reads it to build the first bar title.
            this.cooldown.put(p.getUniqueId(), DoubleJump.CD);
            if (DoubleJump.BossBarEnabled){
                initializeBossBar(p);
            }
            cooldownTask.put(p, new BukkitRunnable() {
                @Override
                public void run() {
                    // At zero, the ready message is sent, the bar is hidden and dropped, and the
                    // cooldown entry and task are removed. Removing the entry lets onPlayerMove
                    // grant flight again.
                    if (cooldown.get(p.getUniqueId()) <= 0) {
                        if (ActionBarEnabled && ActionBarType.equalsIgnoreCase("timer")) {
                            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', ActionBarReadyMessage)));
                        }
                        if (BossBarEnabled){
                            bossbar.get(p).removeAll();
                            bossbar.remove(p);
                        }
                        cooldown.remove(p.getUniqueId());
                        cooldownTask.get(p).cancel();
                        cooldownTask.remove(p);
                    } else {
                        // Math.max keeps the last step from going negative. With CD 50 and
                        // CD_update 20 the count goes 30, 10, 0, and the next run ends the
                        // cooldown.
                        cooldown.put(p.getUniqueId(), Math.max(0, cooldown.get(p.getUniqueId())-CD_update));
                        if (ActionBarEnabled && ActionBarType.equalsIgnoreCase("timer")) {
                            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', ActionBarTimerMessage(cooldown.get(p.getUniqueId())))));
                        }
                        if (BossBarEnabled){
                            // For an offline player the bar is not rebuilt, but the countdown
                            // continues.
                            if (p.isOnline()){
                                // The old bar is hidden and a new one is built so that the {time}
                                // title stays current. Progress is remaining over CD, so 90 of 100
                                // ticks fills 0.9 of the bar.
                                bossbar.get(p).removeAll();
                                BossBar cooldownbar = Bukkit.createBossBar(ChatColor.translateAlternateColorCodes('&', BossBarFormat.replace("{time}", String.valueOf(cooldown.get(p.getUniqueId()) / 20))), BarColor.valueOf(BossBarColor), BarStyle.valueOf(BossBarStyle));
                                bossbar.put(p, cooldownbar);
                                bossbar.get(p).setProgress(cooldown.get(p.getUniqueId()) * 1.0/CD);
                                bossbar.get(p).setVisible(true);
                                bossbar.get(p).addPlayer(p);
                            }
                        }
                    }
                }
            });
            // The first run comes with no delay, so the first step is taken at once; later runs
            // come every CD_update ticks.
            cooldownTask.get(p).runTaskTimer(plugin, 0L, CD_update);
        }
        Jump(p);
        // negative fall distance so the landing after the jump deals no fall damage
        p.setFallDistance(-256);

    }

    /**
     * Builds 20 symbols, green for the elapsed share and grey for the rest, and places them at
     * %timer%. With CD 100 and 30 ticks left, (int)((1 - 0.3) * 20) gives 14 green and 6 grey. The
     * cast rounds down, so with 99 ticks left no green is shown.
     */
    public String ActionBarTimerMessage(Long time){
        if (!ActionBarEnabled){
            return "ERROR in configuration";
        }

        double percentage = ((double) time) /  CD;
        int reversed = (int) ((1 - percentage) * 20);

        String timerbar = "";
        for (int i = 0; i < reversed; i++){
            timerbar += "&a" + ActionBarTimerSymbol;
        }
        for (int i = 0; i < 20 - reversed; i++){
            timerbar += "&7" + ActionBarTimerSymbol;
        }
        return ActionBarTimerFormat.replace("%timer%", timerbar);
    }

    /**
     * Shows the first bar when a cooldown starts. It reads the cooldown entry, so it must run
     * after that entry is stored; with CD 100 the title shows 5.
     */
    public void initializeBossBar(Player p){
        BossBar cooldownbar = Bukkit.createBossBar(ChatColor.translateAlternateColorCodes('&', BossBarFormat.replace("{time}", String.valueOf(cooldown.get(p.getUniqueId()) / 20))), BarColor.valueOf(BossBarColor), BarStyle.valueOf(BossBarStyle));
        bossbar.put(p, cooldownbar);
        bossbar.get(p).setVisible(true);
        bossbar.get(p).addPlayer(p);
    }

    /**
     * Applies one double jump. It exempts the player from the anticheat flight check when hooked,
     * schedules slow falling, sends the action bar, title and sound, sets the velocity, spawns
     * particles and marks the player for fall-damage cancellation.
     */
    public void Jump(Player p){
        // The exemption is undone 60 ticks later by a delayed task.
        if (DoubleJump.AntiCheatReloadedHook) {
            AntiCheatAPI.exemptPlayer(p, CheckType.FLIGHT, this.getClass());
            new BukkitRunnable(){
                @Override
                public void run() {
                    if (DoubleJump.AntiCheatReloadedHook) {
                        AntiCheatAPI.unexemptPlayer(p, CheckType.FLIGHT, this.getClass());
                    }
                }
            }.runTaskLater(plugin, 60);
        }

        if (DoubleJump.SlowFallingEnabled) {
            new BukkitRunnable(){
                @Override
                public void run() {
                    // Skipped if the player left during the delay.
                    if (!p.isOnline()){
                        return;
                    }
                    // Amplifier 1 means level II. The hide flag is inverted and passed as both the
                    // ambient and the particle flag.
                    p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, SlowFallingTime, 1, !SlowFallingHideParticle, !SlowFallingHideParticle));

                }
            }.runTaskLater(plugin, DoubleJump.SlowFallingDelay);
        }
        if (DoubleJump.ActionBarEnabled && DoubleJump.ActionBarType.equalsIgnoreCase("message")){
            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', ActionBarMessage)));
        }
        if (DoubleJump.TitleEnabled){
            p.sendTitle(ChatColor.translateAlternateColorCodes('&', TitleMain), ChatColor.translateAlternateColorCodes('&', TitleSub), TitleFadeIn, TitleLast, TitleFadeOut);
        }
        if (DoubleJump.SoundEnabled){
            if (DoubleJump.SoundPlayToSelf) {
                p.playSound(p.getLocation(), Sound.valueOf(SoundType), (float) SoundVolume, (float) SoundPitch);
            } else {
                p.getWorld().playSound(p.getLocation(), Sound.valueOf(SoundType), (float) SoundVolume, (float) SoundPitch);
            }
        }
        // The unit look vector is scaled by ForwardOffset, then its Y is replaced by UpwardOffset.
        // Looking level east with offsets 1 and 1 gives (1, 1, 0); looking 45 degrees up with
        // forward 2 gives about (1.41, 1, 0).
        p.setVelocity(p.getLocation().getDirection().multiply(DoubleJump.ForwardOffset).setY(DoubleJump.UpwardOffset));
        if (DoubleJump.ParticleEnabled){

            Particle particle = Particle.valueOf(ParticleType);

            // Built from the RGB fields on every jump, but passed only for REDSTONE.
            final Particle.DustOptions dustOptions = new Particle.DustOptions(Color.fromRGB(ParticleRedstoneR, ParticleRedstoneG, ParticleRedstoneB), 1.0F);
            if (DoubleJump.ParticlePlayToSelf) {
                if (particle == Particle.valueOf("REDSTONE")){
                    p.spawnParticle(particle, p.getLocation(), ParticleAmount, dustOptions);
                } else {
                    p.spawnParticle(particle, p.getLocation(), ParticleAmount);
                }
            } else {
                if (particle == Particle.valueOf("REDSTONE")){
                    p.getWorld().spawnParticle(particle, p.getLocation(), ParticleAmount, dustOptions);
                } else {
                    p.getWorld().spawnParticle(particle, p.getLocation(), ParticleAmount);
                }
            }
        }

        // An entry lasts until the first fall damage or until 80 ticks have passed, whichever
        // comes first.
        if (DoubleJump.FallDamageDisabled) {
            castedDJ.add(p);
            new BukkitRunnable(){
                @Override
                public void run() {
                    if (castedDJ.contains(p)){
                        castedDJ.remove(p);
                    }
                }
            }.runTaskLater(plugin, 80);
        }
    }

    /**
     * The first fall damage a marked player takes is cancelled, and one entry is removed for it.
     * Damage to non-players and damage from other causes is ignored.
     */
    @EventHandler
    public void onPlayerFall(EntityDamageEvent e){
        if(!(e.getEntity() instanceof Player)) {
            return;
        }

        final Player player = (Player)e.getEntity();
        if (e.getCause() == EntityDamageEvent.DamageCause.FALL && castedDJ.contains(player)){
            castedDJ.remove(player);
            e.setCancelled(true);
        }
    }



}
