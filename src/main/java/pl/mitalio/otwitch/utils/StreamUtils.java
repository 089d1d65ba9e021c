/*
 * Keeps one static, shared list of Stream objects, skipping adds of any stream already present by
 * equals.
 */
package pl.mitalio.otwitch.utils;

import java.util.ArrayList;
import java.util.List;

import pl.mitalio.otwitch.obj.Stream;

public class StreamUtils {
	private static List<Stream> streams = new ArrayList<Stream>();
	
	public static void addStream(Stream s) {
		if (streams.contains(s)) return;
		streams.add(s);
	}
	
	public static void removeStream(Stream s) {
		if (!streams.contains(s)) return;
		streams.remove(s);
	}

	/**
	 * Returns the live list itself, so caller edits change the shared registry.
	 */
	public static List<Stream> getStreams() {
		return streams;
	}
}
