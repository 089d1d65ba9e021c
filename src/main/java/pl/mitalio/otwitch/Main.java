/*
 * Bukkit plugin entry point. On enable it prepares the data folder and config, schedules the
 * repeating refresh, registers the live command and makes one immediate fetch of Minecraft streams
 * from the Twitch API. Fetched streams whose title contains the configured server name are
 * registered in StreamUtils, and a count is broadcast when any match. The static instance lets
 * other classes reach the plugin.
 */
package pl.mitalio.otwitch;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

import pl.mitalio.otwitch.cmds.MainCommand;
import pl.mitalio.otwitch.obj.Stream;
import pl.mitalio.otwitch.tasks.RefreshTask;
import pl.mitalio.otwitch.utils.StreamUtils;

public class Main extends JavaPlugin {

    private static String TWITCH_URL = "https://api.twitch.tv/kraken/streams?game=Minecraft";

    private static Main inst;

    @Override
    public void onEnable() {
        // This must come first, because check() and DataManager's static file path both read this
        // instance.
        inst = this;
        check();
        DataManager.checkFile();
        if (!isEnabled())
            return;
        DataManager.loadConfig();
        // Both the first delay and the period are 6000 ticks, so at the nominal 20 ticks per
        // second the list is refreshed every five minutes, off the main thread.
        new RefreshTask().runTaskTimerAsynchronously(this, 6000, 6000);
        getCommand("live").setExecutor(new MainCommand());

        // Initial fetch of the stream list, the task above refreshes it afterwards
        try {
            StringBuilder result = new StringBuilder();
            URL url = new URL(getTwitchUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Sends the configured client id in the Client-ID header with the request.
            conn.setRequestProperty("Client-ID", DataManager.getClientID());
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = rd.readLine()) != null) {
                result.append(line);
            }
            rd.close();

            // The body must be a JSON object holding a streams array, each entry with a channel
            // object. Anything else throws and lands in the catch below before the list is
            // cleared.
            JsonObject obj = Json.parse(result.toString()).asObject();
            JsonArray streams = obj.get("streams").asArray();

            StreamUtils.getStreams().clear();

            for (JsonValue v : streams) {
                JsonObject channel = v.asObject().get("channel").asObject();
                // Missing fields fall back to 0 viewers or followers, height 720 and 30 fps. An
                // average_fps of 29.97 rounds to 30.
                int viewers = v.asObject().getInt("viewers", 0);
                String name = channel.getString("display_name", "xDDDDD");
                String link = channel.getString("url", "xd");
                int followers = channel.getInt("followers", 0);
                int height = v.asObject().getInt("video_height", 720);
                float fps = v.asObject().getFloat("average_fps", 30);
                String status = channel.getString("status", "xDDD");
                int fpsi = Math.round(fps);

                // Case-insensitive substring match of the title against server-name. For example,
                // "thebestmc" matches the title "Survival on TheBestMC".
                if (status.toLowerCase().contains(DataManager.getServerName().toLowerCase())) {
                    // The constructor adds the stream to StreamUtils, so the object need not be
                    // kept.
                    new Stream(name, viewers, link, followers, height, fpsi, status);
                }
            }
            if (StreamUtils.getStreams().isEmpty())
                return;
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', DataManager.getBroadcastMessage()).replace("{COUNT}", StreamUtils.getStreams().size() + ""));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisable() {
        inst = null;

    }

    public static Main getInst() {
        return inst;
    }

    // The otwitch.twitch-url system property, when set, points the fetch at another server.
    public static String getTwitchUrl() {
        return System.getProperty("otwitch.twitch-url", TWITCH_URL);
    }

    /**
     * Called from onEnable after inst is set. The folder must exist before DataManager creates
     * config.yml inside it.
     */
    public static void check() {
        if (!inst.getDataFolder().exists()) {
            inst.getDataFolder().mkdir();
        }
    }



}
