/*
 * Holds one live stream's details as fetched from Twitch: name, viewers, link, followers, video
 * height, rounded fps and title. Creating one adds it to the shared StreamUtils list, and the
 * static get methods look streams up there by name, ignoring case. The fetch code in Main and
 * RefreshTask relies on that registration rather than keeping the objects it builds.
 */
package pl.mitalio.otwitch.obj;

import pl.mitalio.otwitch.utils.StreamUtils;

public class Stream {

    private String streamer;
    private int viewers;
    private String link;
    private int followers;
    private int video_height;
    private int video_fps;
    /**
     * Holds the channel status text, which is the text the server-name filter matched.
     */
    private String title;

    // Every created stream registers itself in StreamUtils
    public Stream(String streamer, int viewers, String link, int followers, int video_height, int video_fps, String title) {
        this.streamer = streamer;
        this.viewers = viewers;
        this.link = link;
        this.followers = followers;
        this.video_height = video_height;
        this.video_fps = video_fps;
        this.title = title;
        StreamUtils.addStream(this);
    }

    /**
     * Returns an existing stream with this name as it is, ignoring the other arguments. Only when
     * none matches does it build, and thus register, a new one.
     */
    public static Stream get(String streamer, int viewers, String link, int followers, int video_height, int video_fps, String title) {
        for (Stream s : StreamUtils.getStreams()) {
            if (s.getStreamer().equalsIgnoreCase(streamer))
                return s;
        }
        return new Stream(streamer, viewers, link, followers, video_height, video_fps, title);
    }

    /**
     * Returns null when no stream with this name is registered.
     */
    public static Stream get(String streamer) {
        for (Stream s : StreamUtils.getStreams()) {
            if (s.getStreamer().equalsIgnoreCase(streamer))
                return s;
        }
        return null;
    }

    public String getStreamer() {
        return streamer;
    }

    public void setStreamer(String streamer) {
        this.streamer = streamer;
    }

    public int getViewers() {
        return viewers;
    }

    public void setViewers(int viewers) {
        this.viewers = viewers;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getVideoHeight() {
        return video_height;
    }

    public void setVideoHeight(int video_height) {
        this.video_height = video_height;
    }

    public int getVideoFps() {
        return video_fps;
    }

    public void setVideoFps(int video_fps) {
        this.video_fps = video_fps;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
