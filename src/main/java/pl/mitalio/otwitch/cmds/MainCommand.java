/*
 * Hands every command it executes to a new LiveCommand with the sender and arguments, and always
 * reports it handled.
 */
package pl.mitalio.otwitch.cmds;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MainCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        new LiveCommand().live(sender, args);
        return true;
    }
}
