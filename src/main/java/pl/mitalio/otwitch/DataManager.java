/*
 * Holds the plugin's config.yml settings in static fields for the rest of the plugin to read.
 * checkFile runs first: if the file is missing, it writes default messages and a streamer-info
 * template, then disables the plugin so an admin can edit the file. loadConfig then copies each
 * key into a field, and the getters return those values. Until loadConfig runs, every String field
 * is null.
 */
package pl.mitalio.otwitch;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataManager {

    /**
     * Built when the class is first used, which reads Main.getInst(). Main.onEnable sets the
     * instance before its first call here, so that order must be kept.
     */
    private static File configFile = new File(Main.getInst().getDataFolder(), "config.yml");

    private static String BROADCAST_MESSAGE, SERVER_NAME, LIVE_MESSAGE, NO_LIVE, CLIENT_ID, INVALID_STREAMER;
    /**
     * Starts empty. checkFile fills it with the default template so it can be written out, and
     * loadConfig replaces it with the list read from the file.
     */
    private static List<String> STREAMER_INFO = new ArrayList<>();


    // Writes a default config on first run and disables the plugin so it can be configured
    public static void checkFile() {
        // An existing file is left untouched, so edited settings survive restarts.
        if (!configFile.exists()) {
            try {
                configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Loading the freshly created, empty file gives an empty configuration to fill with
            // defaults.
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(configFile);

            yml.set("client-id", "your client-id");
            yml.set("server-name", "server name (example, thebestmc)");
            yml.set("broadcast-message", "&6{COUNT} &cstreamers have live from our server! Type &6/live &cto see a list of streamers!");
            yml.set("live-message", "&cStreamer: &6{STREAMER} &cViewers: &6{VIEWERS} &cStream link: &6{LINK}");
            yml.set("no-live", "&cNo one streams from our server! You can be first!");
            yml.set("invalid-streamer", "&cThere is no such stream from our server!");

            STREAMER_INFO.add("&e--------------------------------");
            STREAMER_INFO.add("&cStreamer: &6{STREAMER}");
            STREAMER_INFO.add("&cTitle: &6{TITLE}");
            STREAMER_INFO.add("&cViewers: &6{VIEWERS}");
            STREAMER_INFO.add("&cFollowers: &6{FOLLOWERS}");
            STREAMER_INFO.add("&cStream quality: &6{QUALITY}");
            STREAMER_INFO.add("&cLink: &6{LINK}");
            STREAMER_INFO.add("&e--------------------------------");

            yml.set("streamer-info", STREAMER_INFO);
            try {
                yml.save(configFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Disabling here makes isEnabled() false, which Main.onEnable checks so it stops
            // before loading the config or starting the refresh task.
            Bukkit.broadcastMessage("§7[§6LiveStreams§7] §cConfigure plugin in config.yml!");
            Main.getInst().getPluginLoader().disablePlugin(Main.getInst());
        }

    }

    public static void loadConfig() {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(configFile);

        // A key missing from the file leaves its field null, and a missing streamer-info gives an
        // empty list.
        BROADCAST_MESSAGE = yml.getString("broadcast-message");
        SERVER_NAME = yml.getString("server-name");
        LIVE_MESSAGE = yml.getString("live-message");
        NO_LIVE = yml.getString("no-live");
        CLIENT_ID = yml.getString("client-id");
        STREAMER_INFO = yml.getStringList("streamer-info");
        INVALID_STREAMER = yml.getString("invalid-streamer");
    }

    public static String getServerName() {
        return SERVER_NAME;
    }

    public static String getBroadcastMessage() {
        return BROADCAST_MESSAGE;
    }

    public static String getLiveMessage() {
        return LIVE_MESSAGE;
    }

    public static String getNoLiveMessage() {
        return NO_LIVE;
    }

    public static String getClientID() {
        return CLIENT_ID;
    }

    public static String getInvalidStreamerMessage() {
        return INVALID_STREAMER;
    }

    public static List<String> getStreamerInfo() {
        return STREAMER_INFO;
    }
}
