package pl.mitalio.otwitch;

import static org.junit.Assert.*;
import static pl.mitalio.otwitch.TestServer.*;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pl.mitalio.otwitch.obj.Stream;
import pl.mitalio.otwitch.utils.StreamUtils;

public class LiveCommandTest {

    @Before
    public void setUp() throws Exception {
        startApi();
    }

    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void firstStartWritesDefaultConfigAndDisables() throws Exception {
        // start(null) deletes config.yml, so the plug-in writes a default one, asks for it to be
        // configured and ends disabled.
        assertTrue(start(null).contains("Configure plugin in config.yml!"));
        assertFalse(plugin.isEnabled());
        // The stub's getString gives null for a missing key, so each check proves the key was
        // written; colour codes stay as '&' in the file.
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(CONFIG);
        for (String key : new String[] {"client-id", "server-name", "broadcast-message", "live-message", "no-live", "invalid-streamer"})
            assertNotNull(key, yml.getString(key));
        assertTrue(yml.getStringList("streamer-info").contains("&cTitle: &6{TITLE}"));
    }

    @Test
    public void liveListsStreamsOrNoLive() throws Exception {
        start(CONFIG_TEXT);
        assertEquals(Collections.singletonList("\u00a7cNo live"), live());
        // Arguments are name, viewers, link, followers, video height, fps and title; /live lists
        // streams in creation order.
        new Stream("Alice", 120, "https://a", 3400, 1080, 60, "On TheBestMC");
        new Stream("Bob", 7, "https://b", 10, 720, 30, "thebestmc");
        assertEquals(Arrays.asList("Alice 120 https://a", "Bob 7 https://b"), live());
    }

    @Test
    public void liveNameShowsDetailsIgnoringCaseOrInvalidStreamer() throws Exception {
        start(CONFIG_TEXT);
        new Stream("Alice", 120, "https://a", 3400, 1080, 60, "On TheBestMC");
        assertEquals(Collections.singletonList("Alice|On TheBestMC|120|3400|1080p@60fps|https://a"), live("aLICE"));
        // The invalid-streamer text has no colour code, so it arrives unchanged.
        assertEquals(Collections.singletonList("No such stream"), live("Bob"));
    }

    @Test
    public void stopRunsOnDisable() throws Exception {
        start(CONFIG_TEXT);
        // Disabling runs onDisable, which must clear the static Main instance.
        LOADER.disablePlugin(plugin);
        assertFalse(plugin.isEnabled());
        assertNull(Main.getInst());
    }

    @Test
    public void streamGetFindsByNameIgnoringCase() {
        StreamUtils.getStreams().clear();
        Stream alice = new Stream("Alice", 120, "https://a", 3400, 1080, 60, "On TheBestMC");
        // A name matching in another case returns the existing Stream rather than adding a second
        // one.
        assertSame(alice, Stream.get("ALICE", 1, "https://b", 1, 720, 30, "other"));
        assertEquals(1, StreamUtils.getStreams().size());
        StreamUtils.removeStream(alice);
        assertNull(Stream.get("alice"));
    }
}
