package pl.mitalio.otwitch;

import static org.junit.Assert.*;
import static pl.mitalio.otwitch.TestServer.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pl.mitalio.otwitch.tasks.RefreshTask;

public class FetchTest {

    @Before
    public void setUp() throws Exception {
        startApi(stream("Minecraft", "Alice", "Survival on TheBestMC!"), stream("Minecraft", "Bob", "Speedrun"),
                stream("Fortnite", "Carol", "thebestmc later"));
    }

    @After
    public void tearDown() {
        stop();
    }

    @Test
    public void startKeepsMatchingStreamsAndBroadcastsCount() throws Exception {
        // Only Alice passes both filters, so '&6{COUNT} live' is broadcast with 1 and '&6' becomes
        // '§6'.
        assertEquals("\u00a761 live", start(CONFIG_TEXT).trim());
        // The API's average fps of 59.94 appears as 60, and the fields follow the single
        // streamer-info template line.
        assertEquals(Collections.singletonList("Alice|Survival on TheBestMC!|120|3400|1080p@60fps|https://www.twitch.tv/Alice"),
                live("Alice"));
        assertEquals(1, live().size());
    }

    @Test
    public void refreshRebuildsListFromApi() throws Exception {
        start(CONFIG_TEXT);
        write(STREAMS, "[" + stream("Minecraft", "Dave", "thebestmc") + "," + stream("Minecraft", "Eve", "THEBESTMC") + "]");
        // The rewritten file is served on the next fetch, so this refresh sees Dave and Eve, and
        // upper-case THEBESTMC still matches.
        assertEquals("\u00a762 live", output(() -> new RefreshTask().run()).trim());
        assertEquals(Arrays.asList("Dave 120 https://www.twitch.tv/Dave", "Eve 120 https://www.twitch.tv/Eve"), live());
        write(STREAMS, "[]");
        // With nothing live, a refresh broadcasts nothing and /live falls back to the no-live
        // message.
        assertEquals("", output(() -> new RefreshTask().run()));
        assertEquals(Collections.singletonList("\u00a7cNo live"), live());
    }

    @Test
    public void liveDuringRefreshSeesWholeList() throws Exception {
        start(CONFIG_TEXT);
        write(STREAMS, "[" + stream("Minecraft", "Dave", "thebestmc") + "," + stream("Minecraft", "Eve", "thebestmc") + "]");
        new RefreshTask().run();
        List<String> both = live();
        Thread refresh = new Thread(() -> {
            for (int i = 0; i < 50; i++)
                new RefreshTask().run();
        });
        // output swallows the refresh broadcasts; every /live call during the 50 rebuilds must see
        // both streams, never an empty or half-built list.
        output(() -> {
            refresh.start();
            try {
                while (refresh.isAlive())
                    assertEquals(both, live());
            } finally {
                // Joining here, before output restores System.out, keeps the thread from outliving
                // a failed assertion.
                refresh.join();
            }
        });
    }

    @Test
    public void failedFetchKeepsPreviousList() throws Exception {
        start(CONFIG_TEXT);
        // With the API stopped, the next fetch fails.
        api.stop(0);
        new RefreshTask().run();
        assertEquals(Collections.singletonList("Alice 120 https://www.twitch.tv/Alice"), live());
    }
}
