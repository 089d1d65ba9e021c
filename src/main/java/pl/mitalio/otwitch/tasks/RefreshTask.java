/*
 * Repeats the Twitch stream fetch on a timer. Each run downloads the Minecraft stream list, parses
 * the JSON, rebuilds the shared StreamUtils list with the streams whose titles mention the
 * configured server name, and broadcasts how many there are. Main schedules it asynchronously, so
 * each run happens off the server thread and the list is rebuilt under its own lock. Any
 * exception, from network to parsing, is caught and printed, and the run simply ends.
 */
package pl.mitalio.otwitch.tasks;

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
import org.bukkit.scheduler.BukkitRunnable;

import pl.mitalio.otwitch.DataManager;
import pl.mitalio.otwitch.Main;
import pl.mitalio.otwitch.obj.Stream;
import pl.mitalio.otwitch.utils.StreamUtils;

public class RefreshTask extends BukkitRunnable {

    public void run() {
        try {
            StringBuilder result = new StringBuilder();
            URL url = new URL(Main.getTwitchUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Client-ID", DataManager.getClientID());
            // Lines are joined without separators, which does not change the parsed JSON.
            try (BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                String line;
                while ((line = rd.readLine()) != null) {
                    result.append(line);
                }
            }
            JsonObject obj = Json.parse(result.toString()).asObject();
            JsonArray streams = obj.get("streams").asArray();

            // The list is rebuilt from scratch each run; any exception before this point leaves
            // the previous list in place. LiveCommand reads the list under the same lock.
            synchronized (StreamUtils.getStreams()) {
                StreamUtils.getStreams().clear();

                for (JsonValue v : streams) {
                    JsonObject channel = v.asObject().get("channel").asObject();
                    // Missing fields fall back to 0 viewers and followers, height 720 and 30 fps,
                    // so an entry lacking both video fields shows as "720p@30fps".
                    int viewers = v.asObject().getInt("viewers", 0);
                    String name = channel.getString("display_name", "xDDDDD");
                    String link = channel.getString("url", "xd");
                    int followers = channel.getInt("followers", 0);
                    int height = v.asObject().getInt("video_height", 720);
                    float fps = v.asObject().getFloat("average_fps", 30);
                    String status = channel.getString("status", "xDDD");
                    int fpsi = Math.round(fps);

                    // Keeps only streams whose title contains server-name, regardless of case. The
                    // Stream constructor does the adding.
                    if (status.toLowerCase().contains(DataManager.getServerName().toLowerCase())) {
                        new Stream(name, viewers, link, followers, height, fpsi, status);
                    }
                }
            }
            // Skips the broadcast when nothing matched, so quiet periods send no chat message.
            if (StreamUtils.getStreams().isEmpty())
                return;
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', DataManager.getBroadcastMessage()).replace("{COUNT}", StreamUtils.getStreams().size() + ""));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
