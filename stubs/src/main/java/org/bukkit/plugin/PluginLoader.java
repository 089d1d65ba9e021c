// Stand-in for the Bukkit server API: only the members the LiveStreams plug-in calls.
// Its loadPlugin does the stand-in server's part: it is how stubs.Server and the tests start a plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginLoader {

    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1, task -> {
        Thread thread = new Thread(task, "Scheduler");
        thread.setDaemon(true);
        return thread;
    });
    /** The tasks of each enabled plug-in. */
    private final Map<JavaPlugin, List<Future<?>>> enabled = new ConcurrentHashMap<>();

    /**
     * Creates the main class that plugin.yml names in a plug-in jar or classes folder, with
     * pluginsFolder/<name> as its data folder; pluginsFolder is made, as a server has it.
     */
    public JavaPlugin loadPlugin(File file, File pluginsFolder) throws Exception {
        pluginsFolder.mkdirs();
        URLClassLoader classLoader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL descriptionUrl = classLoader.findResource("plugin.yml");
        if (descriptionUrl == null)
            throw new IllegalArgumentException(file + " holds no plugin.yml");
        Map<String, Object> description;
        try (InputStream in = descriptionUrl.openStream()) {
            description = new Yaml().load(in);
        }
        Map<String, PluginCommand> commands = new HashMap<>();
        Object declared = description.get("commands");
        if (declared instanceof Map)
            for (Object name : ((Map<?, ?>) declared).keySet())
                commands.put(name.toString(), new PluginCommand());
        JavaPlugin plugin = (JavaPlugin) classLoader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, description.get("name").toString()), commands);
        return plugin;
    }

    /** An exception thrown by onEnable is printed and leaves the plug-in disabled. */
    public void enablePlugin(JavaPlugin plugin) {
        enabled.put(plugin, new CopyOnWriteArrayList<>());
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            e.printStackTrace();
            disablePlugin(plugin);
        }
    }

    /** Marks the plug-in disabled, cancels its tasks and calls onDisable. */
    public void disablePlugin(JavaPlugin plugin) {
        List<Future<?>> tasks = enabled.remove(plugin);
        if (tasks == null)
            return;
        for (Future<?> task : tasks)
            task.cancel(false);
        plugin.onDisable();
    }

    public boolean isEnabled(JavaPlugin plugin) {
        return enabled.containsKey(plugin);
    }

    /** One tick is 50 ms; a disabled plug-in is refused, as a server does. */
    public void scheduleAsync(JavaPlugin plugin, Runnable task, long delay, long period) {
        List<Future<?>> tasks = enabled.get(plugin);
        if (tasks == null)
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        tasks.add(scheduler.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS));
    }
}
