// A stand-in server: loads one plug-in jar, enables it and runs console commands read from
// standard input; broadcasts and console messages go to standard output.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar livestreams-stubs-1.0.jar <plug-in jar>");
            System.exit(2);
        }
        PluginLoader loader = new PluginLoader();
        JavaPlugin plugin = loader.loadPlugin(new File(args[0]), new File("plugins"));
        loader.enablePlugin(plugin);
        CommandSender console = System.out::println;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
            PluginCommand command = plugin.getCommand(words[0]);
            // A disabled plug-in's command prints the unknown-command line, where Bukkit throws a
            // CommandException; a false result from onCommand is ignored instead of sending usage.
            if (command != null && plugin.isEnabled())
                command.getExecutor().onCommand(console, command, words[0], Arrays.copyOfRange(words, 1, words.length));
            else
                System.out.println("Unknown command. Type \"stop\" to stop the server.");
        }
        loader.disablePlugin(plugin);
    }
}
