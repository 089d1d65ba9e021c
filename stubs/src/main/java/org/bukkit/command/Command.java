// Stand-in for the Bukkit server API: only the members the LiveStreams plug-in calls.
package org.bukkit.command;

public class Command {
}
