// Stand-in for the Bukkit server API: only the members the LiveStreams plug-in calls.
package org.bukkit.command;

/** A command that plugin.yml declares. */
public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
