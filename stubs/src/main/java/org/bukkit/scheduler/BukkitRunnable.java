// Stand-in for the Bukkit server API: only the members the LiveStreams plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    /** Runs run() on a background thread after delay ticks, then every period ticks. */
    public void runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
        plugin.getPluginLoader().scheduleAsync(plugin, this, delay, period);
    }
}
