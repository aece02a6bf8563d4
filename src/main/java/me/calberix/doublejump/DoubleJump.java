/*
 * Runs as the plugin's main class. On enable it writes default settings into config.yml and copies
 * each setting into public static fields. It then loads per-player on/off flags from
 * playerdata.yml, checks for optional anticheat and placeholder plugins, and registers the command
 * executor and listeners. Other classes read the static fields directly, and loadConfig reaches
 * the config through the static main reference, so it only works after onEnable has set main.
 * Player flags are stored under keys made of a player's UUID followed by "status", and are written
 * to disk on first join and on disable.
 */
package me.calberix.doublejump;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import me.calberix.doublejump.listener.FileListener;
import me.calberix.doublejump.listener.TriggeredEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class DoubleJump extends JavaPlugin {
    /**
     * In-memory player flags with boolean values. The constructor fills it from the file, and
     * loadFile reads the file again during onEnable.
     */
    public FileConfiguration playerdata;
    /**
     * Field initializers run before the constructor body, so the path is already set when the
     * constructor loads from it.
     */
    public File playerdatafile = new File(getDataFolder() + "/playerdata.yml");
    /**
     * Set when playerdata.yml exists but can't be read, so that saveFile leaves its flags in place.
     */
    public boolean playerdataUnreadable = false;

    /**
     * YamlConfiguration.loadConfiguration gives an empty configuration when the file is missing,
     * so on first run playerdata starts with no entries.
     */
    public DoubleJump() {
        this.playerdata = YamlConfiguration.loadConfiguration(playerdatafile);
    }

    //Plugin Main
    public static Plugin main = null;

    //General Options
    public static boolean needPermission = false;
    /**
     * Scales the player's unit look direction in Jump. It is an int, so only whole multiples are
     * possible.
     */
    public static int ForwardOffset;
    /**
     * Replaces the Y part of the launch velocity outright rather than adding to it, so looking up
     * or down does not change the upward speed.
     */
    public static int UpwardOffset;
    /**
     * When true, players whose status flag is false are given allow-flight and their flight
     * toggles pass through uncancelled, so they fly normally instead of double jumping.
     */
    public static boolean CanFlyWhenDisabled = false;

    //Cooldown Timer
    public static boolean CDEnabled = false;
    /**
     * Both values are in server ticks, and each timer run lowers the remaining time by CD_update,
     * never going below 0.
     * Example: CD 100 with CD_update 10 counts 90, 80 … 0, and the cooldown ends on the run 100
     * ticks after the jump.
     */
    public static long CD;
    /**
     * Also the repeat period of the cooldown task, so the action bar and boss bar refresh once per
     * step.
     */
    public static long CD_update;

    //Options
    public static boolean FallDamageDisabled = true;
    /**
     * When true, a sneaking player's flight toggle is still cancelled and allow-flight removed,
     * but no jump and no cooldown follow.
     */
    public static boolean JumpWhenShiftDisabled = true;

    //ActionBar Options
    public static boolean ActionBarEnabled = false;
    /**
     * With timer, a progress bar is shown on each cooldown step and a ready message at the end.
     * With message, ActionBarMessage is shown once per jump. Case is ignored, and any other value
     * shows nothing.
     */
    public static String ActionBarType = "timer";
    public static String ActionBarMessage;
    /**
     * Repeated 20 times to form the bar, each copy prefixed with a green or grey colour code.
     */
    public static String ActionBarTimerSymbol;
    /**
     * Template in which %timer% is replaced by the built bar.
     */
    public static String ActionBarTimerFormat;
    public static String ActionBarReadyMessage;


    //Title Options
    public static boolean TitleEnabled = false;
    /**
     * Fade-in, stay and fade-out lengths, passed in server ticks to sendTitle.
     */
    public static int TitleFadeIn;
    public static int TitleLast;
    public static int TitleFadeOut;
    /**
     * Both title lines may use & colour codes, which are translated before sending.
     */
    public static String TitleMain;
    public static String TitleSub;

    //BossBar Options
    public static boolean BossBarEnabled = false;
    /**
     * Must match a BarColor constant name exactly, because it is parsed with valueOf each time a
     * bar is built; an unknown name throws IllegalArgumentException.
     */
    public static String BossBarColor;
    /**
     * Parsed the same way, as a BarStyle constant name.
     */
    public static String BossBarStyle;
    /**
     * {time} is replaced by the remaining cooldown in whole seconds: ticks divided by 20 and
     * rounded down, so 70 ticks shows 3.
     */
    public static String BossBarFormat;

    //Sound Options
    public static boolean SoundEnabled = false;
    /**
     * Name of a Sound constant, parsed with valueOf on every jump.
     */
    public static String SoundType;
    /**
     * Volume and pitch are cast to float when played.
     */
    public static double SoundVolume;
    public static double SoundPitch;
    /**
     * When true, only the jumping player hears the sound; otherwise it plays in the world at their
     * location.
     */
    public static boolean SoundPlayToSelf = false;

    //Particle Options
    public static boolean ParticleEnabled = false;
    /**
     * Name of a Particle constant, parsed with valueOf on every jump; REDSTONE also gets a colour
     * from the three RGB fields.
     */
    public static String ParticleType;
    public static int ParticleAmount;
    public static boolean ParticlePlayToSelf = false;
    /**
     * Read only when the type is REDSTONE. Color.fromRGB expects each channel in 0 to 255.
     */
    public static int ParticleRedstoneR;
    public static int ParticleRedstoneG;
    public static int ParticleRedstoneB;

    //SlowFalling Options
    public static boolean SlowFallingEnabled = false;
    /**
     * Effect duration in ticks. The effect is level II, since its amplifier is 1.
     */
    public static int SlowFallingTime;
    /**
     * Ticks between the jump and applying the effect.
     */
    public static int SlowFallingDelay;
    /**
     * When true, the effect is added with both its ambient and particle flags off; otherwise both
     * are on.
     */
    public static boolean SlowFallingHideParticle;

    //Disabled Worlds
    public static Set<String> DisabledWorlds = new HashSet<>();


    //Messages
    public static String ReloadMessage;
    /**
     * Raw strings from the messages section, copied by loadConfig without colour translation.
     */
    public static String noPermsMessage;
    public static String TurnOnMessage;
    public static String TurnOffMessage;
    public static String TurnOnByMessage;
    public static String TurnOffByMessage;
    public static String TurnOnWhoMessage;
    public static String TurnOffWhoMessage;
    public static String StatusOnMessage;
    public static String StatusOffMessage;
    public static String TargetStatusOnMessage;
    public static String TargetStatusOffMessage;
    public static String TargetNotOnlineMessage;

    //Placeholder Texts
    public static String PlaceholderOn;
    public static String PlaceholderOff;

    //Plugin Hooks
    public static boolean AntiCheatReloadedHook = false;
    public static boolean SpartanHook = false;

    /**
     * Order matters: main is set before loadConfig, which reads through it. The statics and player
     * data are also loaded before the listeners that read them are registered.
     */
    @Override
    public void onEnable() {
        getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[UltraDoubleJump] Plugin Enabled! Version: " + getDescription().getVersion());
        main = this;
        // copyDefaults together with saveConfig writes any keys missing from config.yml from the
        // bundled defaults, so the getters in loadConfig find values.
        getConfig().options().copyDefaults(true);
        this.saveConfig();
        this.loadConfig();
        this.loadFile();
        // getPlugin returns null when no plugin of that name is loaded, so the hook flags stay
        // false.
        if (Bukkit.getServer().getPluginManager().getPlugin("AntiCheatReloaded") != null) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[UltraDoubleJump] Hooked into AntiCheatReloaded!");
            AntiCheatReloadedHook = true;
        }
        if (Bukkit.getServer().getPluginManager().getPlugin("Spartan") != null) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[UltraDoubleJump] Hooked into Spartan!");
            SpartanHook = true;
        }
        // getCommand returns null if udj is not declared in the plugin description, and the call
        // would then throw.
        getCommand("udj").setExecutor(new Commands(this));
        getServer().getPluginManager().registerEvents(new TriggeredEvent(this), this);
        getServer().getPluginManager().registerEvents(new FileListener(this), this);
        // The placeholder expansion is registered only when PlaceholderAPI is loaded.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) new PlaceholderClass(this).register();
    }

    /**
     * Writes player flags to disk so that changes since the last save survive a restart.
     */
    @Override
    public void onDisable() {
        getServer().getConsoleSender().sendMessage(ChatColor.RED + "[UltraDoubleJump] Plugin Disabled.");
        this.saveFile();
    }

    /**
     * Copies config values into the static fields, and a second call overwrites them from the
     * current config. A feature's detail values are read only while its enabled flag is true, so a
     * disabled feature keeps the values from an earlier load or the field defaults.
     */
    public static void loadConfig(){
        needPermission = main.getConfig().getBoolean("general.permission_enabled");
        ForwardOffset = main.getConfig().getInt("general.forward_offset");
        UpwardOffset = main.getConfig().getInt("general.upward_offset");
        CanFlyWhenDisabled = main.getConfig().getBoolean("general.fly_enabled");

        CDEnabled = main.getConfig().getBoolean("options.CD.enabled");
        if (CDEnabled) {
            CD = main.getConfig().getLong("options.CD.time");
            CD_update = main.getConfig().getLong("options.CD.timer_update");
        }
        FallDamageDisabled = main.getConfig().getBoolean("general.fall_damage_disabled");
        JumpWhenShiftDisabled = main.getConfig().getBoolean("general.jump_when_shift_disabled");

        ActionBarEnabled = main.getConfig().getBoolean("options.actionbar.enabled");
        if (ActionBarEnabled) {
            ActionBarType = main.getConfig().getString("options.actionbar.type");
            // Case is ignored here and in the listener, so Timer and TIMER both work.
            if (ActionBarType.equalsIgnoreCase("timer")){
                ActionBarReadyMessage = main.getConfig().getString("options.actionbar.readymessage");
                ActionBarTimerSymbol = main.getConfig().getString("options.actionbar.timer_symbol");
                ActionBarTimerFormat = main.getConfig().getString("options.actionbar.timer_format");
            } else if (ActionBarType.equalsIgnoreCase("message")) {
                ActionBarMessage = main.getConfig().getString("options.actionbar.message");
            } else {
                // An unknown type is only reported. ActionBarType keeps the bad value, which
                // matches neither timer nor message in the listener, so no action bar is ever
                // sent.
                main.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[UltraDoubleJump] There is error in the config! Check the setting of ActionBarType. Error:" + ActionBarType);
            }
        }

        TitleEnabled = main.getConfig().getBoolean("options.title.enabled");
        if (TitleEnabled) {
            TitleFadeIn = main.getConfig().getInt("options.title.fade_in");
            TitleLast = main.getConfig().getInt("options.title.last");
            TitleFadeOut = main.getConfig().getInt("options.title.fade_out");
            TitleMain = main.getConfig().getString("options.title.maintitle");
            TitleSub = main.getConfig().getString("options.title.subtitle");

        }

        BossBarEnabled = main.getConfig().getBoolean("options.bossbar.enabled");
        if (BossBarEnabled) {
            BossBarColor = main.getConfig().getString("options.bossbar.color");
            BossBarStyle = main.getConfig().getString("options.bossbar.style");
            BossBarFormat = main.getConfig().getString("options.bossbar.format");
        }

        SoundEnabled = main.getConfig().getBoolean("options.sound.enabled");
        if (SoundEnabled) {
            SoundType = main.getConfig().getString("options.sound.type");
            SoundVolume = main.getConfig().getDouble("options.sound.volume");
            SoundPitch = main.getConfig().getDouble("options.sound.pitch");
            SoundPlayToSelf = main.getConfig().getBoolean("options.sound.play_to_self");
        }

        ParticleEnabled = main.getConfig().getBoolean("options.particle.enabled");
        if (ParticleEnabled) {
            ParticleType = main.getConfig().getString("options.particle.type");
            ParticleAmount = main.getConfig().getInt("options.particle.amount");
            // For other particle types the three RGB fields keep their earlier values.
            if (ParticleType.equalsIgnoreCase("REDSTONE")){
                ParticleRedstoneR = main.getConfig().getInt("options.particle.redstone_r");
                ParticleRedstoneG = main.getConfig().getInt("options.particle.redstone_g");
                ParticleRedstoneB = main.getConfig().getInt("options.particle.redstone_b");
            }
            ParticlePlayToSelf = main.getConfig().getBoolean("options.particle.play_to_self");
        }

        SlowFallingEnabled = main.getConfig().getBoolean("options.slowfallingeffect.enabled");
        if (SlowFallingEnabled) {
            SlowFallingTime = main.getConfig().getInt("options.slowfallingeffect.time");
            SlowFallingDelay = main.getConfig().getInt("options.slowfallingeffect.delay");
            SlowFallingHideParticle = main.getConfig().getBoolean("options.slowfallingeffect.hide_particle");
        }

        // A new set replaces the old one. Duplicate world names collapse, and world names are
        // matched case-sensitively.
        DisabledWorlds = main.getConfig().getStringList("options.worlds_disabled").stream().collect(Collectors.toSet());


        noPermsMessage = main.getConfig().getString("messages.no_perms");
        ReloadMessage = main.getConfig().getString("messages.plugin_reloaded");
        TurnOnMessage = main.getConfig().getString("messages.turn_on");
        TurnOffMessage = main.getConfig().getString("messages.turn_off");
        TurnOnByMessage = main.getConfig().getString("messages.turn_on_by");
        TurnOffByMessage = main.getConfig().getString("messages.turn_off_by");
        TurnOnWhoMessage = main.getConfig().getString("messages.turn_on_who");
        TurnOffWhoMessage = main.getConfig().getString("messages.turn_off_who");
        StatusOnMessage = main.getConfig().getString("messages.status_yes");
        StatusOffMessage = main.getConfig().getString("messages.status_no");
        TargetStatusOnMessage = main.getConfig().getString("messages.targetstatus_yes");
        TargetStatusOffMessage = main.getConfig().getString("messages.targetstatus_no");
        TargetNotOnlineMessage = main.getConfig().getString("messages.target_not_online");

        PlaceholderOn = main.getConfig().getString("placeholder.on_text");
        PlaceholderOff = main.getConfig().getString("placeholder.off_text");
    }


    /**
     * Loads playerdata.yml if it exists; otherwise saves the current data, which is empty on first
     * run, to create the file. A failed load is printed, the in-memory data stays as it was, and
     * the file is no longer saved.
     */
    public void loadFile() {
        if (this.playerdatafile.exists()){
            try {
                this.playerdata.load(this.playerdatafile);
            }
            catch (IOException | InvalidConfigurationException e) {
                e.printStackTrace();
                this.playerdataUnreadable = true;
            }
        }
        else {
            try {
                // Saving the empty configuration creates playerdata.yml, so the next load finds a
                // file.
                this.playerdata.save(this.playerdatafile);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on every first join and on disable. An IOException is printed and the in-memory data is
     * kept. Nothing is saved while playerdata.yml is unreadable.
     */
    public void saveFile() {
        if (this.playerdataUnreadable) return;
        try {
            this.playerdata.save(this.playerdatafile);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }



}
