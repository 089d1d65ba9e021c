package pl.mitalio.otwitch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.java.JavaPlugin;

import com.sun.net.httpserver.HttpServer;

import stubs.TwitchApi;

/** Starts the plug-in from target/classes as stubs.Server does, and a stand-in Twitch API. */
final class TestServer {

    static final File PLUGINS = new File("target/test-server/plugins");
    static final File CONFIG = new File(PLUGINS, "LiveStreams/config.yml");
    static final File STREAMS = new File("target/test-server/streams.json");
    static final String CONFIG_TEXT = "client-id: test\nserver-name: thebestmc\nbroadcast-message: '&6{COUNT} live'\n"
            + "live-message: '{STREAMER} {VIEWERS} {LINK}'\nno-live: '&cNo live'\ninvalid-streamer: No such stream\n"
            + "streamer-info: ['{STREAMER}|{TITLE}|{VIEWERS}|{FOLLOWERS}|{QUALITY}|{LINK}']\n";
    static final PluginLoader LOADER = new PluginLoader();
    static JavaPlugin plugin;
    static HttpServer api;

    interface Action {
        void run() throws Exception;
    }

    /** A stream of the API's shape, with 120 viewers, 1080p at 59.94 fps and 3400 followers. */
    static String stream(String game, String name, String status) {
        return "{\"game\":\"" + game + "\",\"viewers\":120,\"video_height\":1080,\"average_fps\":59.94,\"channel\":{\"display_name\":\""
                + name + "\",\"url\":\"https://www.twitch.tv/" + name + "\",\"followers\":3400,\"status\":\"" + status + "\"}}";
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the stand-in API on a free port with these streams, and points the plug-in at it. */
    static void startApi(String... streams) throws IOException {
        write(STREAMS, "[" + String.join(",", streams) + "]");
        api = TwitchApi.start(0, STREAMS);
        System.setProperty("otwitch.twitch-url", "http://localhost:" + api.getAddress().getPort() + "/kraken/streams?game=Minecraft");
    }

    /** Starts the plug-in with that config.yml, or with none for null; returns what it printed. */
    static String start(String config) throws Exception {
        if (config == null) {
            CONFIG.delete();
            CONFIG.getParentFile().delete();
        } else {
            write(CONFIG, config);
        }
        return output(() -> {
            plugin = LOADER.loadPlugin(new File("target/classes"), PLUGINS);
            LOADER.enablePlugin(plugin);
        });
    }

    static void stop() {
        LOADER.disablePlugin(plugin);
        api.stop(0);
    }

    /** Runs /live with these arguments as the console; returns the lines it was sent. */
    static List<String> live(String... args) {
        List<String> lines = new ArrayList<>();
        PluginCommand command = plugin.getCommand("live");
        command.getExecutor().onCommand(lines::add, command, "live", args);
        return lines;
    }

    static String output(Action action) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            action.run();
        } finally {
            System.setOut(console);
        }
        return out.toString("UTF-8");
    }
}
