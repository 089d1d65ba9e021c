// Stand-in for the Bukkit server API: only the members the LiveStreams plug-in calls.
package org.bukkit;

public final class Bukkit {

    /** Prints the message on the server console. */
    public static void broadcastMessage(String message) {
        System.out.println(message);
    }
}
