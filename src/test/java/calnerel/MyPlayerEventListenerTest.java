package calnerel;

/**
 * Joins the classes the way the managed app does: a real player, with the listener made for the
 * service added to it. The stand-in runtime records what reached the listener's managed peer.
 */
@org.junit.runner.RunWith (org.robolectric.RobolectricTestRunner.class)
public class MyPlayerEventListenerTest extends org.junit.Assert
{
	static final String LISTENER = "Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common";
	static final String EVENT_LISTENER = "Com.Google.Android.Exoplayer2.IPlayer/IEventListener, ExoPlayer.Common";

	MyPlayerEventListener listener;
	com.google.android.exoplayer2.SimpleExoPlayer player;

	@org.junit.Before
	public void addListener ()
	{
		crc64857867bbbf8a6fa9.BackgroundAudioPlayerService service = org.robolectric.Robolectric.setupService (crc64857867bbbf8a6fa9.BackgroundAudioPlayerService.class);
		listener = new MyPlayerEventListener (service);
		player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder (service).build ();
		player.addListener (listener);
	}

	@org.junit.After
	public void release ()
	{
		player.release ();
	}

	// The arguments of each call that reached the listener's managed peer under iface and handler
	java.util.List<java.util.List<java.lang.Object>> received (String iface, String handler)
	{
		return mono.android.TypeManager.peerOf (listener).calls.stream ()
			.filter (call -> call.iface ().equals (iface) && call.handler ().equals (handler))
			.map (call -> java.util.Arrays.asList (call.args ()))
			.collect (java.util.stream.Collectors.toList ());
	}

	// One second of silence as 16-bit mono PCM
	static String wav () throws java.io.IOException
	{
		java.io.File file = java.io.File.createTempFile ("silence", ".wav");
		java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate (44 + 88200).order (java.nio.ByteOrder.LITTLE_ENDIAN);
		wav.put ("RIFF".getBytes ()).putInt (36 + 88200).put ("WAVEfmt ".getBytes ()).putInt (16).putShort ((short) 1).putShort ((short) 1);
		wav.putInt (44100).putInt (88200).putShort ((short) 2).putShort ((short) 16).put ("data".getBytes ()).putInt (88200);
		java.nio.file.Files.write (file.toPath (), wav.array ());
		return file.getPath ();
	}

	@org.junit.Test
	public void playbackEventsReachTheManagedListener () throws Exception
	{
		player.setMediaItem (com.google.android.exoplayer2.MediaItem.fromUri (wav ()));
		player.prepare ();
		player.play ();
		BackgroundPlaybackExample.playUntilEnd (player);

		java.util.List<String> handlers = mono.android.TypeManager.peerOf (listener).calls.stream ().map (call -> call.handler ()).collect (java.util.stream.Collectors.toList ());
		assertTrue (handlers.indexOf ("GetOnTimelineChanged_Lcom_google_android_exoplayer2_Timeline_IHandler") < handlers.indexOf ("GetOnPlaybackStateChanged_IHandler"));
		assertTrue (received (LISTENER, "GetOnTimelineChanged_Lcom_google_android_exoplayer2_Timeline_IHandler").contains (java.util.List.of (player.getCurrentTimeline (), 1)));
		assertEquals (java.util.List.of (java.util.List.of (2), java.util.List.of (3), java.util.List.of (4)), received (LISTENER, "GetOnPlaybackStateChanged_IHandler"));
		assertEquals (java.util.List.of (java.util.List.of (true), java.util.List.of (false)), received (LISTENER, "GetOnIsPlayingChanged_ZHandler"));
		assertTrue (received (EVENT_LISTENER, "GetOnPlayerStateChanged_ZIHandler").contains (java.util.List.of (true, 4)));
	}
}
