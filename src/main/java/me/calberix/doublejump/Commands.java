/*
 * Handles the plugin's "/udj" command and its subcommands, acting on a per-player double-jump
 * on/off flag kept in plugin.playerdata under the key made of the player's UUID string plus
 * "status". A player sender gets permission-checked subcommands for themselves or for another
 * online player named in the second argument. Any other sender, such as the console, gets only the
 * reload, disabledworld and targeted forms, with no permission checks. Message texts and the
 * disabled-world list are read from static fields on DoubleJump. A configured message equal to
 * "none" is treated as "send nothing".
 */
package me.calberix.doublejump;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
	
	/**
	 * Kept only to reach plugin.playerdata; all other settings are read through static members of
	 * DoubleJump.
	 */
	DoubleJump plugin;
	/**
	 * The caller must pass the plugin instance that owns playerdata, because every on, off, toggle
	 * and status read or write goes through it.
	 */
	public Commands(DoubleJump plugin)
	{
		this.plugin = plugin;
	}
	
	/**
	 * Dispatches on sender type first, then on argument count, then on the case-insensitive first
	 * argument. Each branch that matches returns at once, so only unmatched input reaches the help
	 * page at the end. Returning false makes Bukkit also show the command's usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Only player senders can act on their own flag, because the flag key is built from the
		// sender's UUID.
		if(sender instanceof Player)
		{
			Player p = (Player) sender;
			// One-argument forms act on the sender or report plugin state. Unknown words skip
			// every if and fall through to the help page.
			if(args.length==1)
			{
				if(args[0].equalsIgnoreCase("reload"))
				{
					// Each denied branch returns false, whether or not the no-permission text is
					// "none", so Bukkit also prints the usage line.
					if(!p.hasPermission("ultradoublejump.reload"))
					{
						// "none" is the sentinel for a message turned off in the configuration.
						// The check must come before translation, because a real text is passed
						// through translateAlternateColorCodes.
						if(DoubleJump.noPermsMessage.equals("none")) return false;
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.noPermsMessage));
						return false;
					}
					// reloadConfig re-reads the configuration file from disk. It runs before
					// DoubleJump.loadConfig so that anything loadConfig reads from the
					// configuration comes from the fresh copy rather than the cached one.
					DoubleJump.main.reloadConfig();
					DoubleJump.loadConfig();
					if(DoubleJump.ReloadMessage.equals("none")) return true;
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.ReloadMessage));
					return true;
				}
				if(args[0].equalsIgnoreCase("toggle"))
				{
					if(!p.hasPermission("ultradoublejump.toggle"))
					{
						if(DoubleJump.noPermsMessage.equals("none")) return false;
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.noPermsMessage));
						return false;
					}
					// Reads the sender's own flag under the key UUID plus "status", with no
					// separator. For a UUID such as 1234…-abcd, the key becomes
					// "1234…-abcdstatus".
					boolean status = plugin.playerdata.getBoolean(p.getUniqueId().toString()+"status");
					// The flag is flipped, not recomputed. For example, a stored true is written
					// back as false and the turn-off text is sent. A second "/udj toggle" writes
					// true and sends the turn-on text.
					if(status)
					{
						plugin.playerdata.set(p.getUniqueId().toString()+"status", false);
						if(DoubleJump.TurnOffMessage.equals("none")) return true;
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOffMessage));
					}
					else
					{
						plugin.playerdata.set(p.getUniqueId().toString()+"status", true);
						if(DoubleJump.TurnOnMessage.equals("none")) return true;
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOnMessage));
					}
					return true;
				}
				// Unlike toggle, "on" and "off" write the value without reading it first.
				// Repeating the command is harmless and sends the same message again.
				if(args[0].equalsIgnoreCase("on"))
				{
					if(!p.hasPermission("ultradoublejump.toggle"))
					{
						if(DoubleJump.noPermsMessage.equals("none")) return false;
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.noPermsMessage));
						return false;
					}
					plugin.playerdata.set(p.getUniqueId().toString()+"status", true);
					if(DoubleJump.TurnOnMessage.equals("none")) return true;
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOnMessage));
					return true;
				}
				if(args[0].equalsIgnoreCase("off"))
				{
					if(!p.hasPermission("ultradoublejump.toggle"))
					{
						if(DoubleJump.noPermsMessage.equals("none")) return false;
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.noPermsMessage));
						return false;
					}
					plugin.playerdata.set(p.getUniqueId().toString()+"status", false);
					if(DoubleJump.TurnOffMessage.equals("none")) return true;
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOffMessage));
					return true;
				}
				if(args[0].equalsIgnoreCase("disabledworld"))
				{
					if(!p.hasPermission("ultradoublejump.disabledworld"))
					{
						if(DoubleJump.noPermsMessage.equals("none")) return false;
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.noPermsMessage));
						return false;
					}
					// The header is sent even when DisabledWorlds is empty, so an empty list shows
					// just the header line. Each world name gets a gray "- " prefix.
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b&lUltraDoubleJump&7>> &fDisabled World:"));
					for(String world : DoubleJump.DisabledWorlds)
					{
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7- "+world));
					}
					return true;
				}
				if(args[0].equalsIgnoreCase("status"))
				{
					if(!p.hasPermission("ultradoublejump.status"))
					{
						if(DoubleJump.noPermsMessage.equals("none")) return false;
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.noPermsMessage));
						return false;
					}
					// Status only reads the flag and never writes it. Each outcome returns true
					// even when its message is "none" and nothing is sent.
					boolean status = plugin.playerdata.getBoolean(p.getUniqueId().toString()+"status");
					if(status)
					{
						if(!DoubleJump.StatusOnMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.StatusOnMessage));
					}
					else{
						if(!DoubleJump.StatusOffMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.StatusOffMessage));
					}
					return true;
				}
			}
			else if(args.length==2)
			{
				// Targeted forms use a separate permission node, "toggleplayer", so a player may
				// be allowed to change their own flag but not anyone else's.
				if(args[0].equalsIgnoreCase("toggle"))
				{
					if(!p.hasPermission("ultradoublejump.toggleplayer"))
					{
						if(DoubleJump.noPermsMessage.equals("none")) return false;
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.noPermsMessage));
						return false;
					}
					// The name is looked up as an offline player and checked with isOnline before
					// the cast to Player. The cast and the later sendMessage to the target run
					// only for someone currently online.
					if(Bukkit.getServer().getOfflinePlayer(args[1]).isOnline())
					{
						Player p2 = (Player) Bukkit.getServer().getOfflinePlayer(args[1]);
						boolean status = plugin.playerdata.getBoolean(p2.getUniqueId().toString()+"status");
						if(status)
						{
							plugin.playerdata.set(p2.getUniqueId().toString()+"status", false);
							// The "Who" text goes to the sender with %user% replaced by the
							// target's display name. The "By" text goes to the target with the
							// sender's name. Each one can be switched off on its own with "none".
							// Here the name is inserted after colour translation, so '&' codes
							// inside a display name stay as typed.
							if(!DoubleJump.TurnOffWhoMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOffWhoMessage).replace("%user%",p2.getDisplayName()));
							if(!DoubleJump.TurnOffByMessage.equals("none")) p2.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOffByMessage).replace("%user%",p.getDisplayName()));
						}
						else
						{
							plugin.playerdata.set(p2.getUniqueId().toString()+"status", true);
							if(!DoubleJump.TurnOnWhoMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOnWhoMessage).replace("%user%",p2.getDisplayName()));
							if(!DoubleJump.TurnOnByMessage.equals("none")) p2.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOnByMessage).replace("%user%",p.getDisplayName()));
						}
						return true;
					}
					else{
						// An offline target still returns true, so Bukkit prints no usage text.
						// The sender only sees the not-online message, unless it is "none".
						if(!DoubleJump.TargetNotOnlineMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TargetNotOnlineMessage));
						return true;
					}
				}
				if(args[0].equalsIgnoreCase("on"))
				{
					if(!p.hasPermission("ultradoublejump.toggleplayer"))
					{
						if(DoubleJump.noPermsMessage.equals("none")) return false;
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.noPermsMessage));
						return false;
					}
					if(Bukkit.getServer().getOfflinePlayer(args[1]).isOnline())
					{
						Player p2 = (Player) Bukkit.getServer().getOfflinePlayer(args[1]);
						plugin.playerdata.set(p2.getUniqueId().toString()+"status", true);
						if(!DoubleJump.TurnOnWhoMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOnWhoMessage).replace("%user%",p2.getDisplayName()));
						if(!DoubleJump.TurnOnByMessage.equals("none")) p2.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOnByMessage).replace("%user%",p.getDisplayName()));
						return true;
					}
					else{
						if(!DoubleJump.TargetNotOnlineMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TargetNotOnlineMessage));
						return true;
					}
				}
				if(args[0].equalsIgnoreCase("off"))
				{
					if(!p.hasPermission("ultradoublejump.toggleplayer"))
					{
						if(DoubleJump.noPermsMessage.equals("none")) return false;
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.noPermsMessage));
						return false;
					}
					if(Bukkit.getServer().getOfflinePlayer(args[1]).isOnline())
					{
						Player p2 = (Player) Bukkit.getServer().getOfflinePlayer(args[1]);
						plugin.playerdata.set(p2.getUniqueId().toString()+"status", false);
						if(!DoubleJump.TurnOffWhoMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOffWhoMessage).replace("%user%",p2.getDisplayName()));
						if(!DoubleJump.TurnOffByMessage.equals("none")) p2.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOffByMessage).replace("%user%",p.getDisplayName()));
						return true;
					}
					else{
						if(!DoubleJump.TargetNotOnlineMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TargetNotOnlineMessage));
						return true;
					}
				}
				if(args[0].equalsIgnoreCase("status"))
				{
					if(!p.hasPermission("ultradoublejump.statusplayer"))
					{
						if(DoubleJump.noPermsMessage.equals("none")) return false;
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.noPermsMessage));
						return false;
					}
					if(Bukkit.getServer().getOfflinePlayer(args[1]).isOnline())
					{
						Player p2 = (Player) Bukkit.getServer().getOfflinePlayer(args[1]);
						boolean status = plugin.playerdata.getBoolean(p2.getUniqueId().toString()+"status");
						if(status)
						{
							// In the status texts the name is substituted before translation, so
							// any '&' codes in the target's display name are converted to colours
							// as well.
							if(!DoubleJump.TargetStatusOnMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TargetStatusOnMessage.replace("%user%",p2.getDisplayName())));
						}
						else
						{
							if(!DoubleJump.TargetStatusOffMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TargetStatusOffMessage.replace("%user%",p2.getDisplayName())));
						}
						return true;
					}
					else{
						if(!DoubleJump.TargetNotOnlineMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TargetNotOnlineMessage));
						return true;
					}
				}
			}
			// Reached by any player input with zero arguments, more than two, or an unknown
			// subcommand. The filtered help page is shown and false is returned.
			helpPage(p);
			return false;
		}
		else
		{
			// Non-player senders skip every permission check and have no self-targeted
			// subcommands, since they have no UUID of their own in playerdata.
			if(args.length==1)
			{
				if(args[0].equalsIgnoreCase("reload"))
				{
					DoubleJump.main.reloadConfig();
					DoubleJump.loadConfig();
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.ReloadMessage));
					return true;
				}
				if(args[0].equalsIgnoreCase("disabledworld"))
				{
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b&lUltraDoubleJump&7>> &fDisabled World:"));
					for(String world : DoubleJump.DisabledWorlds)
					{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7- "+world));
					}
					return true;
				}
			}
			if(args.length==2)
			{
				if(args[0].equalsIgnoreCase("status"))
				{
					// Console status mirrors the player version, but sends the status and
					// not-online texts without testing them for "none".
					if(Bukkit.getServer().getOfflinePlayer(args[1]).isOnline())
					{
						Player p = (Player) Bukkit.getServer().getOfflinePlayer(args[1]);
						boolean status = plugin.playerdata.getBoolean(p.getUniqueId().toString()+"status");
						if(status)
						{
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TargetStatusOnMessage.replace("%user%",p.getDisplayName())));
						}
						else{
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TargetStatusOffMessage.replace("%user%",p.getDisplayName())));
						}
					}
					else{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TargetNotOnlineMessage));
					}
					return true;
				}
				else if(args[0].equalsIgnoreCase("toggle"))
				{
					if(Bukkit.getServer().getOfflinePlayer(args[1]).isOnline())
					{
						Player p = (Player) Bukkit.getServer().getOfflinePlayer(args[1]);
						boolean status = plugin.playerdata.getBoolean(p.getUniqueId().toString()+"status");
						if(status)
						{
							plugin.playerdata.set(p.getUniqueId().toString()+"status", false);
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOffWhoMessage).replace("%user%",p.getDisplayName()));
							// The target sees the literal "CONSOLE" in place of %user%, because a
							// non-player sender has no display name.
							if(!DoubleJump.TurnOffByMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOffByMessage).replace("%user%","CONSOLE"));
						}
						else
						{
							plugin.playerdata.set(p.getUniqueId().toString()+"status", true);
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOnWhoMessage).replace("%user%",p.getDisplayName()));
							if(!DoubleJump.TurnOnByMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOnByMessage).replace("%user%","CONSOLE"));
						}
					}
					else{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TargetNotOnlineMessage));
					}
					return true;
				}
				else if(args[0].equalsIgnoreCase("on"))
				{
					if(Bukkit.getServer().getOfflinePlayer(args[1]).isOnline())
					{
						Player p = (Player) Bukkit.getServer().getOfflinePlayer(args[1]);
						plugin.playerdata.set(p.getUniqueId().toString()+"status", true);
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOnWhoMessage).replace("%user%",p.getDisplayName()));
						if(!DoubleJump.TurnOnByMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOnByMessage).replace("%user%","CONSOLE"));
					}
					else{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TargetNotOnlineMessage));
					}
					return true;
				}
				else if(args[0].equalsIgnoreCase("off"))
				{
					if(Bukkit.getServer().getOfflinePlayer(args[1]).isOnline())
					{
						Player p = (Player) Bukkit.getServer().getOfflinePlayer(args[1]);
						plugin.playerdata.set(p.getUniqueId().toString()+"status", false);
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOffWhoMessage).replace("%user%",p.getDisplayName()));
						if(!DoubleJump.TurnOffByMessage.equals("none")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TurnOffByMessage).replace("%user%","CONSOLE"));
					}
					else{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DoubleJump.TargetNotOnlineMessage));
					}
					return true;
				}
			}
			// The console help is unfiltered and lists only the forms this branch accepts.
			helpConsolePage(sender);
			return false;
		}
	}
	
	/**
	 * Lists each subcommand only when the player holds the permission that its handler in
	 * onCommand checks. If a node changes there, it must change here too, or the page will show
	 * commands the player can't use.
	 */
	public void helpPage(Player p)
	{
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b&lUltraDoubleJump      &fAuthor:&7 PluginMaker"));
		// Translating an empty string yields an empty message, which shows as a blank spacer line.
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', ""));
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj        &7- View the commands you can use"));
		if(p.hasPermission("ultradoublejump.toggle")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj toggle &7- Toggle the ability of double jump"));
		if(p.hasPermission("ultradoublejump.toggleplayer")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj toggle <player> &7- Toggle other players' ability of double jump"));
		if(p.hasPermission("ultradoublejump.toggle")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj on &7- Turning the ability of double jump on"));
		if(p.hasPermission("ultradoublejump.toggle")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj off &7- Turning the ability of double jump off"));
		if(p.hasPermission("ultradoublejump.toggleplayer")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj on <player> &7- Turning other players' ability of double jump on"));
		if(p.hasPermission("ultradoublejump.toggleplayer")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj off <player> &7- Turning other players' ability of double jump off"));
		if(p.hasPermission("ultradoublejump.status")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj status &7- Check your status of DoubleJump"));
		if(p.hasPermission("ultradoublejump.statusplayer")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj status <player> &7- Check player's status of DoubleJump"));
		if(p.hasPermission("ultradoublejump.disabledworld")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj disabledworld &7- Check which world forbiddened the use of DJ"));
		if(p.hasPermission("ultradoublejump.reload")) p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj reload &7- Reload the configuration of the plugin"));
	}
	
	/**
	 * Prints a fixed list of the console-usable forms, with no permission checks.
	 */
	public void helpConsolePage(CommandSender sender)
	{
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b&lUltraDoubleJump      &fAuthor:&7 PluginMaker"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ""));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj        &7- View the commands you can use"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj toggle <player> &7- Toggle other players' ability of double jump"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj on <player> &7- Turning other players' ability of double jump on"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj off <player> &7- Turning other players' ability of double jump off"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj status <player> &7- Check player's status of DoubleJump"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj disabledworld &7- Check which world forbiddened the use of DJ"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f/udj reload &7- Reload the configuration of the plugin"));
	}

}
