/*
 * Answers the live command. With an argument, it prints the configured streamer-info lines for the
 * named stream; without one, it prints one live-message line per stream, or the no-live message
 * when there are none. It holds the StreamUtils list's lock while reading, the same lock
 * RefreshTask takes while rebuilding the list.
 */
package pl.mitalio.otwitch.cmds;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

import pl.mitalio.otwitch.DataManager;
import pl.mitalio.otwitch.obj.Stream;
import pl.mitalio.otwitch.utils.StreamUtils;

public class LiveCommand {

    public void live(CommandSender snd, String[] args) {
        synchronized (StreamUtils.getStreams()) {
            if (args.length > 0) {
                for (Stream s : StreamUtils.getStreams()) {
                    // The name match ignores case, so "Foo" finds streamer "foo". Only args[0] is
                    // used.
                    if (args[0].equalsIgnoreCase(s.getStreamer())) {
                        for (String line : DataManager.getStreamerInfo()) {
                            // Colour codes are translated before placeholders are filled, so &
                            // codes inside titles or names are shown as typed. {QUALITY} becomes,
                            // for example, "720p@30fps".
                            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', line).replace("{QUALITY}", s.getVideoHeight() + "p@" + s.getVideoFps() + "fps")
                            .replace("{FOLLOWERS}", s.getFollowers() + "").replace("{TITLE}", s.getTitle())
                            .replace("{STREAMER}", s.getStreamer()).replace("{VIEWERS}", s.getViewers() + "").replace("{LINK}", s.getLink()));
                        }
                        return;
                    }
                }
                // Reached only when no stream's name matched.
                snd.sendMessage(ChatColor.translateAlternateColorCodes('&', DataManager.getInvalidStreamerMessage()));
                return;
            } else {
                if (StreamUtils.getStreams().isEmpty()) {
                    snd.sendMessage(ChatColor.translateAlternateColorCodes('&', DataManager.getNoLiveMessage()));
                    return;
                }

                for (Stream s : StreamUtils.getStreams()) {
                    snd.sendMessage(ChatColor.translateAlternateColorCodes('&', DataManager.getLiveMessage()).replace("{STREAMER}",
                            s.getStreamer()).replace("{VIEWERS}", s.getViewers() + "").replace("{LINK}", s.getLink()));
                }
            }
        }
    }
}
