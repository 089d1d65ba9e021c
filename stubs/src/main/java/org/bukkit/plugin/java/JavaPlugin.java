// Stand-in for the Bukkit server API: only the members the LiveStreams plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin {

    private PluginLoader loader;
    private File dataFolder;
    private Map<String, PluginCommand> commands;

    /** Called once by the PluginLoader that creates the plug-in, before it is enabled. */
    public final void init(PluginLoader loader, File dataFolder, Map<String, PluginCommand> commands) {
        this.loader = loader;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginLoader getPluginLoader() {
        return loader;
    }

    /** Returns null for a command that plugin.yml doesn't declare. */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public boolean isEnabled() {
        return loader.isEnabled(this);
    }
}
