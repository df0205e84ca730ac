/*
 * Runs the managed app's setup by hand under Robolectric: it builds the service, a player on that
 * service and a listener for the service, plays one media URI to its end and prints the state
 * playback stopped in. Its stepping helper is shared with the listener tests.
 */
package calnerel;

/**
 * Does the managed app's part, which can't run here: makes the service and the listener, adds the
 * listener to a real player and plays the media that -Dmedia names. The stand-in runtime prints
 * each call that reaches the managed listener. Not a test: run it with
 * mvn -q test -Dtest=BackgroundPlaybackExample -Dmedia=tone.wav
 */
@org.junit.runner.RunWith (org.robolectric.RobolectricTestRunner.class)
public class BackgroundPlaybackExample
{
	@org.junit.Test
	public void run ()
	{
		String media = System.getProperty ("media");
		// With no -Dmedia it prints usage and returns, so the run passes without playing anything.
		if (media == null) {
			System.out.println ("usage: mvn -q test -Dtest=BackgroundPlaybackExample -Dmedia=<path or URI>");
			return;
		}
		crc64857867bbbf8a6fa9.BackgroundAudioPlayerService service = org.robolectric.Robolectric.setupService (crc64857867bbbf8a6fa9.BackgroundAudioPlayerService.class);
		com.google.android.exoplayer2.SimpleExoPlayer player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder (service).build ();
		player.addListener (new MyPlayerEventListener (service));
		player.setMediaItem (com.google.android.exoplayer2.MediaItem.fromUri (media));
		player.prepare ();
		player.play ();
		playUntilEnd (player);
		// getPlaybackState gives 1 to 4, so slot 0 is never read; a run that stops on an error
		// prints IDLE rather than ENDED.
		System.out.println ("playback state: " + new String[] { "", "IDLE", "BUFFERING", "READY", "ENDED" } [player.getPlaybackState ()]);
		player.release ();
	}

	/**
	 * Idles the main looper in small steps, and the playback thread after each so that it keeps up
	 * with the clock, until playback ends or fails. A short real sleep lets the loading and
	 * decoding threads keep up too.
	 */
	static void playUntilEnd (com.google.android.exoplayer2.SimpleExoPlayer player)
	{
		// At most 3000 steps of 10 ms each, or 30 seconds of playback clock; the loop stops
		// silently at that limit too, so callers check the state themselves.
		for (int step = 0; step < 3000 && player.getPlaybackState () != com.google.android.exoplayer2.Player.STATE_ENDED && player.getPlayerError () == null; step++) {
			org.robolectric.Shadows.shadowOf (android.os.Looper.getMainLooper ()).idleFor (java.time.Duration.ofMillis (10));
			org.robolectric.Shadows.shadowOf (player.getPlaybackLooper ()).idle ();
			java.util.concurrent.locks.LockSupport.parkNanos (5_000_000);
		}
	}
}
