/*
 * Drives the plugin end to end through the Console and Server classes under stubs. Each test gets
 * a fresh temporary folder, and start builds a server there and enables the plugin. run feeds
 * console lines and returns only the lines printed during that call. Config changes go through
 * edit, which rewrites config.yml, or reload, which also runs udj reload so the plugin reads it
 * again. Expected text uses & colour codes, which colored turns into section-sign codes before
 * comparing, and calling start again in one test builds a new server over the same folder to check
 * what survives a restart.
 */
package me.calberix.doublejump;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Console;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Each test starts the stand-in server, which loads the plugin through plugin.yml, then acts through its console. */
class DoubleJumpTest {
    /**
     * What Command.execute sends when the executor returns false, with <command> already replaced
     * by the label udj.
     */
    static final String USAGE = "/udj [toggle|on|off|status] [player] | disabledworld | reload";

    /**
     * JUnit gives each test its own empty directory, so config.yml and playerdata.yml never carry
     * over between tests.
     */
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() throws Exception {
        // No names, so no hooked plugin counts as present; hooks are tested by calling start again
        // with names.
        start(new String[0]);
    }

    void start(String... hooks) throws Exception {
        // Builds a new server over the same folder and enables the plugin at once; the previous
        // plugin is not disabled here, so a test that needs its data saved calls disable first.
        console = new Console(dir, hooks);
    }

    File dataFile(String name) {
        return new File(dir, "plugins/UltraDoubleJump/" + name);
    }

    /** Runs console lines and gives what the server printed meanwhile. */
    List<String> run(String... lines) {
        // getLines gives the live list, so the size is taken before running and the new tail is
        // copied after, since later lines would otherwise show up in the result.
        List<String> printed = console.server.getLines();
        int from = printed.size();
        for (String line : lines) console.run(line);
        return List.copyOf(printed.subList(from, printed.size()));
    }

    /** Sets config.yml paths to values. */
    void edit(Object... pathsAndValues) throws Exception {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        // Reads the arguments as pairs, path then value; an odd count makes the last path read
        // past the end of the array and throw.
        for (int i = 0; i < pathsAndValues.length; i += 2) config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        config.save(dataFile("config.yml"));
    }

    /** Edits config.yml, then runs "udj reload" from the console. */
    List<String> reload(Object... pathsAndValues) throws Exception {
        edit(pathsAndValues);
        return run("udj reload");
    }

    static List<String> colored(String... lines) {
        // Matches the plugin's output, whose & codes become section-sign codes, so expected lines
        // can be written as they appear in config.yml.
        return Arrays.stream(lines).map(line -> ChatColor.translateAlternateColorCodes('&', line)).toList();
    }

    static void has(List<String> printed, String... expected) {
        // Checks presence only, so order and any extra lines do not matter, unlike the
        // assertEquals checks on whole outputs.
        for (String line : colored(expected)) assertTrue(printed.contains(line), line + " not in " + printed);
    }

    static List<String> containing(List<String> printed, String part) {
        return printed.stream().filter(line -> line.contains(part)).toList();
    }

    // 1
    @Test
    void enableWritesTheDefaultsAndDisableSavesTheFlagsForTheNextStart() throws Exception {
        has(console.server.getLines(), "&a[UltraDoubleJump] Plugin Enabled! Version: 1.0.0");
        // Compares the parsed YAML, not the text, so the written defaults must equal the bundled
        // config.yml in content while formatting may differ.
        assertEquals(new Yaml().<Object>load(Server.resource("config.yml")), new Yaml().<Object>load(Files.readString(dataFile("config.yml").toPath())));
        assertTrue(dataFile("playerdata.yml").exists());
        run("join Alice *", "udj off Alice");
        console.server.disable();
        has(console.server.getLines(), "&c[UltraDoubleJump] Plugin Disabled.");
        // The flag set to off before the disable must still be off after the restart, so disable
        // must have saved it.
        start();
        assertEquals(colored("[Alice] &cYour double jump is off."), run("join Alice *", "Alice: udj status"));
        // An unreadable playerdata.yml must stay byte for byte as written after a start, a join
        // and a disable.
        Files.writeString(dataFile("playerdata.yml").toPath(), "bad: [\n");
        start();
        run("join Alice *");
        console.server.disable();
        assertEquals("bad: [\n", Files.readString(dataFile("playerdata.yml").toPath()));
    }

    // 2
    @Test
    void firstJoinStoresOnAndSavesAtOnceWhileALaterJoinKeepsTheFlag() throws Exception {
        run("join Alice *");
        // Read before any disable, so the first join must already have written the file.
        assertTrue(Files.readString(dataFile("playerdata.yml").toPath()).contains("status: true"));
        // Index 0 is the turned-off message and index 1 the status line; the second join prints
        // nothing, and the status stays off.
        assertEquals(colored("[Alice] &cYour double jump is off."), run("Alice: udj off", "join Alice *", "Alice: udj status").subList(1, 2));
    }

    // 3
    @Test
    void jumpLaunchesAlongTheLookAndCancelsTheFlightToggle() throws Exception {
        // The look direction here is (1, 0, 0), so a forward offset of 2 and an upward offset of 3
        // give velocity (2.0, 3.0, 0.0).
        reload("general.forward_offset", 2, "general.upward_offset", 3);
        List<String> printed = run("join Alice", "jump Alice");
        has(printed, "[Alice] velocity: (2.0, 3.0, 0.0)", "[Alice] fall distance: -256.0");
        // Server.jump prints flies only when the flight toggle event is not cancelled.
        assertFalse(printed.contains("[Alice] flies"));
    }

    // 4
    @Test
    void jumpEffectsReachThePlayerOrTheWorld() throws Exception {
        // With the default options, the sound and the particles go to the world at the player, not
        // to the player alone.
        has(run("join Bob", "jump Bob"), "[world world] sound: ENTITY_BAT_TAKEOFF 1.0 1.0 at Bob", "[world world] particle: CLOUD x10 at Bob");
        reload("options.sound.play_to_self", true, "options.particle.type", "REDSTONE", "options.particle.redstone_g", 128,
                "options.particle.play_to_self", true, "options.title.enabled", true, "options.actionbar.type", "message",
                "options.slowfallingeffect.enabled", true);
        has(run("join Alice", "jump Alice"), "[Alice] sound: ENTITY_BAT_TAKEOFF 1.0 1.0", "[Alice] action_bar: &bWhoosh!",
                "[Alice] particle: REDSTONE x10 DustOptions[color=Color[red=255, green=128, blue=0], size=1.0]",
                "[Alice] title: &bDouble Jump / &7Whoosh! (5, 20, 5)");
        // The slow falling effect must appear on exactly the tenth tick after the jump: none in
        // the first 9, then one on the next.
        assertTrue(containing(run("tick 9"), "effect").isEmpty());
        has(run("tick 1"), "[Alice] effect: PotionEffect[type=SLOW_FALLING, duration=40, amplifier=1, ambient=false, particles=false]");
    }

    // 5
    @Test
    void fallDamageAfterAJumpIsCancelledOnceAndOnlyWithin80Ticks() {
        // The first fall comes 80 ticks after the jump and takes damage. The second comes 79 ticks
        // after and is cancelled, and the third, right after it, takes damage again, so one jump
        // protects against one fall.
        List<String> printed = run("join Alice", "jump Alice", "tick 80", "fall Alice", "jump Alice", "tick 79", "fall Alice", "fall Alice");
        assertEquals(List.of("[Alice] takes fall damage", "[Alice] fall damage cancelled", "[Alice] takes fall damage"), containing(printed, "fall damage"));
    }

    // 6
    @Test
    void cooldownBlocksTheNextJumpAndShowsTheTimerAndBossBarUntilItEnds() throws Exception {
        // A 100 tick cooldown, updated every 10 ticks, with the boss bar turned on.
        reload("options.CD.time", 100, "options.CD.timer_update", 10, "options.bossbar.enabled", true);
        List<String> printed = run("join Alice", "jump Alice", "tick 30");
        // After 30 of 100 ticks, 6 of the 20 bars are green, and the boss bar shows 70 ticks left
        // as 3s with progress 0.7. Each update removes the old bar before showing the new one.
        assertEquals(colored("[Alice] action_bar: &eCooldown: " + "&a|".repeat(6) + "&7|".repeat(14), "[Alice] boss bar removed",
                "[Alice] boss bar: &bDouble jump in 3s progress 0.7 BLUE SOLID"), printed.subList(printed.size() - 3, printed.size()));
        // Shown at the jump: 100 ticks is 5s at full progress.
        has(printed, "[Alice] boss bar: &bDouble jump in 5s progress 1.0 BLUE SOLID");
        // A jump 30 ticks into the cooldown does nothing, and 70 more ticks, 100 in all, still end
        // no cooldown.
        assertTrue(containing(run("jump Alice", "tick 70"), "velocity").isEmpty());
        // The ready line and the removal of the bar come on the 101st tick after the jump, and
        // nothing else is printed on it.
        assertEquals(colored("[Alice] action_bar: &aDouble jump ready!", "[Alice] boss bar removed"), run("tick 1"));
        has(run("jump Alice"), "[Alice] velocity: (1.0, 1.0, 0.0)");
        // Lets the cooldown from the jump before it run out before the config changes.
        run("tick 101");
        reload("options.CD.time", 60, "options.CD.timer_update", 25);
        // An update period of 25 does not divide the cooldown of 60. The last updates must still
        // show a full bar and progress 0.0, because any progress below 0 makes BossBar.setProgress
        // throw.
        has(run("jump Alice", "tick 51"), "[Alice] action_bar: &eCooldown: " + "&a|".repeat(20), "[Alice] boss bar: &bDouble jump in 0s progress 0.0 BLUE SOLID");
    }

    // 7
    @Test
    void toggleOnAndOffForOneself() throws Exception {
        // Alice starts on, so the first toggle turns the flag off and the second turns it back on,
        // while on and off set it directly.
        assertEquals(colored("[Alice] &cDouble jump turned off.", "[Alice] &aDouble jump turned on.", "[Alice] &cDouble jump turned off.", "[Alice] &aDouble jump turned on."),
                run("join Alice ultradoublejump.toggle", "Alice: udj toggle", "Alice: udj toggle", "Alice: udj off", "Alice: udj on"));
        reload("messages.turn_off", "none");
        // The text none stops the message entirely, rather than printing the word.
        assertEquals(List.of(), run("Alice: udj off"));
    }

    // 8
    @Test
    void toggleAnotherPlayerFromAPlayerAndFromTheConsole() {
        // Console lines carry no [name] prefix, and the target's message names the sender as Alice
        // or CONSOLE.
        assertEquals(colored("[Alice] &cYou turned off double jump for Bob.", "[Bob] &cYour double jump was turned off by Alice.",
                        "&aYou turned on double jump for Bob.", "[Bob] &aYour double jump was turned on by CONSOLE."),
                run("join Alice ultradoublejump.toggleplayer", "join Bob", "Alice: udj toggle Bob", "udj toggle Bob"));
    }

    // 9
    @Test
    void statusOfOneselfAndOfAnotherPlayer() throws Exception {
        run("join Alice ultradoublejump.status ultradoublejump.statusplayer", "join Bob", "udj off Bob");
        // status on oneself and on another player each take their own permission, here both given
        // to Alice; Bob is off from the udj off line before.
        assertEquals(colored("[Alice] &aYour double jump is on.", "[Alice] &cBob has double jump off.", "&aAlice has double jump on."),
                run("Alice: udj status", "Alice: udj status Bob", "udj status Alice"));
        reload("messages.status_yes", "none");
        assertEquals(List.of(), run("Alice: udj status"));
    }

    // 10
    @Test
    void disabledworldListsTheConfiguredWorlds() {
        List<String> list = colored("&b&lUltraDoubleJump&7>> &fDisabled World:", "&7- world_nether");
        assertEquals(list, run("udj disabledworld"));
        // A player with the permission gets the same lines as the console, each with the [Alice]
        // prefix.
        assertEquals(list.stream().map(line -> "[Alice] " + line).toList(), run("join Alice ultradoublejump.disabledworld", "Alice: udj disabledworld"));
    }

    // 11
    @Test
    void reloadMakesTheEditedConfigTakeEffect() throws Exception {
        edit("general.upward_offset", 4, "messages.turn_on", "&dUp!");
        // Only a reload makes the edits take effect, checked here through both the new message and
        // the new upward offset.
        assertEquals(colored("[Alice] &aUltraDoubleJump reloaded.", "[Alice] &dUp!"), run("join Alice *", "Alice: udj reload", "Alice: udj on"));
        has(run("jump Alice"), "[Alice] velocity: (1.0, 4.0, 0.0)");
    }

    // 12
    @Test
    void helpFollowsThePermissionsThenTheUsageLine() {
        // Bob holds only the status permission, so the help lists just the general line and the
        // status line, and the executor then returns false, which adds the usage line.
        assertEquals(colored("[Bob] &b&lUltraDoubleJump      &fAuthor:&7 PluginMaker", "[Bob] ", "[Bob] &f/udj        &7- View the commands you can use",
                        "[Bob] &f/udj status &7- Check your status of DoubleJump", "[Bob] " + USAGE),
                run("join Bob ultradoublejump.status", "Bob: udj"));
        List<String> printed = run("udj what");
        // The console holds every permission, so an unknown argument gives the whole help: 10
        // lines, the toggle-other line fourth, the usage line last.
        assertEquals(10, printed.size());
        assertEquals(colored("&f/udj toggle <player> &7- Toggle other players' ability of double jump", USAGE), List.of(printed.get(3), printed.get(9)));
    }

    // 13
    @Test
    void placeholderFollowsTheFlag() throws Exception {
        start("PlaceholderAPI");
        // The identifier is the plugin name in lower case, and text around the placeholder is kept
        // as it is.
        assertEquals(List.of("Alice: on"), run("join Alice", "papi Alice Alice: %ultradoublejump_status%"));
        run("udj off Alice");
        // An unknown parameter gets null from the expansion, so that placeholder is left as
        // written.
        assertEquals(List.of("off %ultradoublejump_other%"), run("papi Alice %ultradoublejump_status% %ultradoublejump_other%"));
    }

    // 14
    @Test
    void antiCheatExemptionLastsSixtyTicksFromTheJump() throws Exception {
        start("AntiCheatReloaded");
        List<String> printed = run("join Eve", "jump Eve", "tick 59");
        // Eve is exempt from the flight check at the jump, and that lasts until tick 60: nothing
        // changes in the first 59 ticks.
        assertEquals(List.of("[AntiCheatReloaded] Eve exempt from FLIGHT"), containing(printed, "AntiCheatReloaded"));
        assertEquals(List.of("[AntiCheatReloaded] Eve no longer exempt from FLIGHT"), containing(run("tick 1"), "AntiCheatReloaded"));
    }

    // 15
    @Test
    void spartanHookIsPrintedOnlyWhenSpartanIsPresent() throws Exception {
        // Without Spartan present, no line of the start names it.
        assertTrue(containing(console.server.getLines(), "Spartan").isEmpty());
        start("Spartan");
        has(console.server.getLines(), "&a[UltraDoubleJump] Hooked into Spartan!");
    }

    @Test
    void withoutPermissionTheNoPermsMessageThenTheUsageAndATargetMustBeOnline() throws Exception {
        List<String> printed = run("join Bob", "Bob: udj reload");
        assertEquals(colored("[Bob] &cYou do not have permission to do that.", "[Bob] " + USAGE), printed);
        reload("messages.no_perms", "none");
        // With no_perms set to none, a denied command prints only the usage line.
        assertEquals(List.of("[Bob] " + USAGE), run("Bob: udj toggle Carol"));
        // Bob now has every permission, yet a target who has not joined gives the not-online
        // message, whether a player or the console sends it.
        assertEquals(colored("[Bob] &cThat player is not online.", "&cThat player is not online."), run("join Bob *", "Bob: udj on Carol", "udj status Carol"));
    }

    @Test
    void noJumpInADisabledWorldInCreativeOrSpectatorWithoutPermissionOrWhileSneaking() throws Exception {
        reload("general.permission_enabled", true);
        run("join Alice ultradoublejump.use", "join Bob");
        // Each of these blocks the jump: no use permission while permission_enabled is on, a world
        // listed as disabled, creative, spectator, sneaking.
        assertEquals(List.of(), run("jump Bob", "set Alice world world_nether", "jump Alice", "set Alice world lobby", "set Alice gamemode creative",
                "jump Alice", "set Alice gamemode spectator", "jump Alice", "set Alice gamemode survival", "set Alice sneaking true", "jump Alice"));
        // Once Alice stops sneaking, nothing else still blocks her, so she jumps at the default
        // offsets of 1 and 1.
        has(run("set Alice sneaking false", "jump Alice"), "[Alice] velocity: (1.0, 1.0, 0.0)");
    }

    @Test
    void flagOffAllowsFlightOnlyWithFlyEnabled() throws Exception {
        run("join Alice", "udj off Alice");
        assertEquals(List.of(), run("jump Alice"));
        reload("general.fly_enabled", true);
        // With the flag off the jump does nothing, until fly_enabled makes the toggle an ordinary
        // flight, which is not cancelled.
        assertEquals(List.of("[Alice] flies"), run("jump Alice"));
    }

    @Test
    void anUnknownActionBarTypeIsReportedAndShowsNothing() throws Exception {
        // An unknown action bar type is reported once on reload, naming the bad value.
        has(reload("options.actionbar.type", "sparkle"), "&c[UltraDoubleJump] There is error in the config! Check the setting of ActionBarType. Error:sparkle");
        // After that, neither the jump nor the cooldown puts anything in the action bar.
        assertTrue(containing(run("join Alice", "jump Alice", "tick 100"), "action_bar").isEmpty());
    }
}
