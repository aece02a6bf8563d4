// Stand-in for the Bukkit API, part of the stand-in server in stubs/: not the real API.
package org.bukkit.command;

/** A command from plugin.yml; when its executor returns false, the sender gets the usage line. */
public class Command {
    private final String usage;
    private CommandExecutor executor;

    public Command(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args)) sender.sendMessage(usage.replace("<command>", label));
    }
}
