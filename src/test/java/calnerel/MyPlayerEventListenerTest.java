/*
 * Checks that each player event reaches the managed peer of MyPlayerEventListener under the right
 * handler and interface. addListener runs before every test and builds the service before the
 * listener, so the listener's peer can take the service's peer as its constructor argument. Each
 * test then drives a real player and reads back the peer's recorded calls through received,
 * assertOnce and handlers. Playback is stepped with the example's playUntilEnd, and release stops
 * the player after every test.
 */
package calnerel;

/**
 * Joins the classes the way the managed app does: a real player, with the listener made for the
 * service added to it. The stand-in runtime records what reached the listener's managed peer.
 */
@org.junit.runner.RunWith (org.robolectric.RobolectricTestRunner.class)
public class MyPlayerEventListenerTest extends org.junit.Assert
{
	// Managed interface names as they appear in the fourth field of the listener's registration
	// entries; events of the older callback set arrive under EVENT_LISTENER.
	static final String LISTENER = "Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common";
	static final String EVENT_LISTENER = "Com.Google.Android.Exoplayer2.IPlayer/IEventListener, ExoPlayer.Common";

	crc64857867bbbf8a6fa9.BackgroundAudioPlayerService service;
	MyPlayerEventListener listener;
	com.google.android.exoplayer2.SimpleExoPlayer player;

	@org.junit.Before
	public void addListener ()
	{
		service = org.robolectric.Robolectric.setupService (crc64857867bbbf8a6fa9.BackgroundAudioPlayerService.class);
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
		// Keeps arrival order and gives an empty list when nothing matched; peerOf gives null for
		// an unactivated listener, which ends in a NullPointerException. Arrays.asList lets each
		// argument array compare element by element with List.of.
		return mono.android.TypeManager.peerOf (listener).calls.stream ()
			.filter (call -> call.iface ().equals (iface) && call.handler ().equals (handler))
			.map (call -> java.util.Arrays.asList (call.args ()))
			.collect (java.util.stream.Collectors.toList ());
	}

	// Asserts that one call, with args, reached the listener's managed peer under iface and handler
	void assertOnce (String iface, String handler, java.lang.Object... args)
	{
		// Passes only for exactly one matching call with equal arguments. For example,
		// assertOnce(LISTENER, "GetOnVolumeChanged_FHandler", 0.5f) compares [[0.5]] with what was
		// received, so a second call or another value fails. Arguments arrive boxed, so they
		// compare as Integer, Float or Boolean.
		assertEquals (java.util.List.of (java.util.Arrays.asList (args)), received (iface, handler));
	}

	java.util.List<String> handlers ()
	{
		// Handler names of all calls in arrival order, for checks that one event came before
		// another.
		return mono.android.TypeManager.peerOf (listener).calls.stream ().map (call -> call.handler ()).collect (java.util.stream.Collectors.toList ());
	}

	// One second of silence as 16-bit mono PCM
	static String wav () throws java.io.IOException
	{
		java.io.File file = java.io.File.createTempFile ("silence", ".wav");
		// 44 header bytes plus one second of data: 44100 samples × 2 bytes × 1 channel = 88200.
		// The buffer starts zeroed, so the samples are silence; WAV fields are little-endian.
		java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate (44 + 88200).order (java.nio.ByteOrder.LITTLE_ENDIAN);
		// The RIFF size counts everything after its own 8 bytes: 36 + 88200. The fmt chunk is 16
		// bytes long, with format 1 (PCM) and 1 channel.
		wav.put ("RIFF".getBytes ()).putInt (36 + 88200).put ("WAVEfmt ".getBytes ()).putInt (16).putShort ((short) 1).putShort ((short) 1);
		// Sample rate 44100, byte rate 44100 × 2 = 88200, block align 2 and 16 bits per sample,
		// then a data chunk of 88200 bytes.
		wav.putInt (44100).putInt (88200).putShort ((short) 2).putShort ((short) 16).put ("data".getBytes ()).putInt (88200);
		java.nio.file.Files.write (file.toPath (), wav.array ());
		return file.getPath ();
	}

	@org.junit.Test
	public void playbackEventsReachTheManagedListener () throws Exception
	{
		player.setMediaItem (com.google.android.exoplayer2.MediaItem.fromUri (wav ()));
		// Play first: the player holds back its loading updates until both calls are handled
		player.play ();
		player.prepare ();
		BackgroundPlaybackExample.playUntilEnd (player);

		// The timeline is reported before the first state change.
		assertTrue (handlers ().indexOf ("GetOnTimelineChanged_Lcom_google_android_exoplayer2_Timeline_IHandler") < handlers ().indexOf ("GetOnPlaybackStateChanged_IHandler"));
		assertTrue (received (LISTENER, "GetOnTimelineChanged_Lcom_google_android_exoplayer2_Timeline_IHandler").contains (java.util.List.of (player.getCurrentTimeline (), 1)));
		// Read through the state table in BackgroundPlaybackExample, these are BUFFERING, READY
		// and ENDED, each reported once; IDLE never appears because the player starts there.
		assertEquals (java.util.List.of (java.util.List.of (2), java.util.List.of (3), java.util.List.of (4)), received (LISTENER, "GetOnPlaybackStateChanged_IHandler"));
		// Playing starts once the player is ready and stops at the end.
		assertEquals (java.util.List.of (java.util.List.of (true), java.util.List.of (false)), received (LISTENER, "GetOnIsPlayingChanged_ZHandler"));
		// The older callback reports (playWhenReady, state), and one of these calls is (true,
		// ENDED).
		assertTrue (received (EVENT_LISTENER, "GetOnPlayerStateChanged_ZIHandler").contains (java.util.List.of (true, 4)));
		// Loading starts and stops once, and both callback sets must see the same sequence.
		java.util.List<java.util.List<java.lang.Object>> loading = java.util.List.of (java.util.List.of (true), java.util.List.of (false));
		assertEquals (loading, received (LISTENER, "GetOnIsLoadingChanged_ZHandler"));
		assertEquals (loading, received (EVENT_LISTENER, "GetOnLoadingChanged_ZHandler"));
		assertOnce (LISTENER, "GetOnPlayWhenReadyChanged_ZIHandler", true, com.google.android.exoplayer2.Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
		assertOnce (LISTENER, "GetOnMediaItemTransition_Lcom_google_android_exoplayer2_MediaItem_IHandler", player.getCurrentMediaItem (), com.google.android.exoplayer2.Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED);
		assertOnce (LISTENER, "GetOnTracksChanged_Lcom_google_android_exoplayer2_source_TrackGroupArray_Lcom_google_android_exoplayer2_trackselection_TrackSelectionArray_Handler", player.getCurrentTrackGroups (), player.getCurrentTrackSelections ());
		assertOnce (LISTENER, "GetOnAvailableCommandsChanged_Lcom_google_android_exoplayer2_Player_Commands_Handler", player.getAvailableCommands ());
		// onEvents gets the player itself as its first argument; only the first call is checked.
		assertSame (player, received (LISTENER, "GetOnEvents_Lcom_google_android_exoplayer2_Player_Lcom_google_android_exoplayer2_Player_Events_Handler").get (0).get (0));
	}

	@org.junit.Test
	public void activatesThroughTheConstructorItWasMadeWith ()
	{
		// The peer records the constructor it was built through: a one-parameter signature naming
		// the service's managed type, with the service's own peer as its argument.
		mono.android.TypeManager.Peer peer = mono.android.TypeManager.peerOf (listener);
		assertEquals ("Platform.Library.Droid.BackgroundMedia.MyPlayerEventListener, Platform.Library", peer.type);
		assertEquals ("Platform.Library.Droid.Services.BackgroundAudioPlayerService, Platform.Library", peer.constructor);
		assertSame (mono.android.TypeManager.peerOf (service), peer.arguments [0]);
		// The no-argument constructor activates with an empty signature, and an anonymous subclass
		// is expected to get no peer, just as the service's constructor skips activation for
		// subclasses.
		assertEquals ("", mono.android.TypeManager.peerOf (new MyPlayerEventListener ()).constructor);
		assertNull (mono.android.TypeManager.peerOf (new MyPlayerEventListener () {}));
	}

	@org.junit.Test
	public void everyNativeMethodIsBoundToItsEntry () throws Exception
	{
		// split drops trailing empty strings, so a final newline adds no entry.
		java.util.List<String> entries = java.util.List.of (MyPlayerEventListener.__md_methods.split ("\n"));
		int bound = 0;
		for (java.lang.reflect.Method method : MyPlayerEventListener.class.getDeclaredMethods ()) {
			if (!java.lang.reflect.Modifier.isNative (method.getModifiers ()))
				continue;
			// Each argument is its type's default, read from a fresh one-element array: 0, false
			// or null.
			java.lang.Object[] args = new java.lang.Object [method.getParameterCount ()];
			for (int i = 0; i < args.length; i++)
				args [i] = java.lang.reflect.Array.get (java.lang.reflect.Array.newInstance (method.getParameterTypes () [i], 1), 0);
			// Calls the public callback whose name is the native one without the n_ prefix, so
			// every native must be named n_ plus its callback.
			MyPlayerEventListener.class.getMethod (method.getName ().substring (2), method.getParameterTypes ()).invoke (listener, args);
			java.util.List<mono.android.TypeManager.Call> calls = mono.android.TypeManager.peerOf (listener).calls;
			mono.android.TypeManager.Call call = calls.get (calls.size () - 1);
			// The descriptor always has a void return, so every listener callback must return
			// nothing, unlike the service's onBind.
			String descriptor = java.lang.invoke.MethodType.methodType (void.class, method.getParameterTypes ()).toMethodDescriptorString ();
			// Rebuilds the full entry, name:descriptor:handler:interface, from the native and the
			// call that reached the peer, so an entry without an interface field would not match.
			assertTrue (method.toString (), entries.contains (method.getName () + ":" + descriptor + ":" + call.handler () + ":" + call.iface ()));
			bound++;
		}
		// Equal counts mean no entry is left without a native method.
		assertEquals (entries.size (), bound);
	}

	@org.junit.Test
	public void seekSettingsAndErrorsReachTheirHandlers () throws Exception
	{
		player.setMediaItem (com.google.android.exoplayer2.MediaItem.fromUri (wav ()));
		player.prepare ();
		// Seeks to 500 ms after prepare and before play, so the first discontinuity is the seek.
		player.seekTo (500);
		player.play ();
		BackgroundPlaybackExample.playUntilEnd (player);
		String discontinuity = "GetOnPositionDiscontinuity_Lcom_google_android_exoplayer2_Player_PositionInfo_Lcom_google_android_exoplayer2_Player_PositionInfo_IHandler";
		// The arguments are (old position, new position, reason); index 1 holds where the seek
		// landed.
		java.util.List<java.lang.Object> seek = received (LISTENER, discontinuity).get (0);
		assertEquals (500, ((com.google.android.exoplayer2.Player.PositionInfo) seek.get (1)).positionMs);
		assertEquals (com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_SEEK, seek.get (2));
		assertOnce (EVENT_LISTENER, "GetOnPositionDiscontinuity_IHandler", com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_SEEK);
		// The discontinuity is reported before the seek is processed.
		assertTrue (handlers ().indexOf (discontinuity) < handlers ().indexOf ("GetOnSeekProcessedHandler"));

		com.google.android.exoplayer2.PlaybackParameters parameters = new com.google.android.exoplayer2.PlaybackParameters (1.5f);
		player.setRepeatMode (com.google.android.exoplayer2.Player.REPEAT_MODE_ONE);
		player.setShuffleModeEnabled (true);
		player.setPlaybackParameters (parameters);
		// The file does not exist, so preparation fails; that gives the error callback and stops
		// playUntilEnd.
		player.setMediaItem (com.google.android.exoplayer2.MediaItem.fromUri ("missing.wav"));
		player.prepare ();
		BackgroundPlaybackExample.playUntilEnd (player);
		// Each setting made above is reported once, and the error reported must equal the one the
		// player holds.
		assertOnce (LISTENER, "GetOnRepeatModeChanged_IHandler", com.google.android.exoplayer2.Player.REPEAT_MODE_ONE);
		assertOnce (LISTENER, "GetOnShuffleModeEnabledChanged_ZHandler", true);
		assertOnce (LISTENER, "GetOnPlaybackParametersChanged_Lcom_google_android_exoplayer2_PlaybackParameters_Handler", parameters);
		assertOnce (LISTENER, "GetOnPlayerError_Lcom_google_android_exoplayer2_ExoPlaybackException_Handler", player.getPlayerError ());
	}

	@org.junit.Test
	public void audioAndDeviceSettingsReachTheirHandlers ()
	{
		com.google.android.exoplayer2.audio.AudioAttributes attributes = new com.google.android.exoplayer2.audio.AudioAttributes.Builder ().setUsage (com.google.android.exoplayer2.C.USAGE_ALARM).build ();
		player.setVolume (0.5f);
		// false leaves audio focus unmanaged, so only the attributes change.
		player.setAudioAttributes (attributes, false);
		player.setSkipSilenceEnabled (true);
		player.setDeviceVolume (3);
		player.setAudioSessionId (7);
		// Runs the listener calls queued on the main looper before the asserts read them.
		org.robolectric.Shadows.shadowOf (android.os.Looper.getMainLooper ()).idle ();
		assertOnce (LISTENER, "GetOnVolumeChanged_FHandler", 0.5f);
		assertOnce (LISTENER, "GetOnAudioAttributesChanged_Lcom_google_android_exoplayer2_audio_AudioAttributes_Handler", attributes);
		assertOnce (LISTENER, "GetOnSkipSilenceEnabledChanged_ZHandler", true);
		assertOnce (LISTENER, "GetOnDeviceVolumeChanged_IZHandler", 3, false);
		assertOnce (LISTENER, "GetOnAudioSessionIdChanged_IHandler", 7);
		// An alarm plays on another stream, with its own device info
		assertOnce (LISTENER, "GetOnDeviceInfoChanged_Lcom_google_android_exoplayer2_device_DeviceInfo_Handler", player.getDeviceInfo ());
	}

	@org.junit.Test
	public void textMetadataAndVideoReachTheirHandlers () throws Exception
	{
		java.io.File srt = java.io.File.createTempFile ("cues", ".srt");
		// One cue from 0.1 s to 10 s with the text Hello.
		java.nio.file.Files.writeString (srt.toPath (), "1\n00:00:00,100 --> 00:00:10,000\nHello\n");
		// Without audio, which ends at once here, the position follows the clock and reaches the cue
		com.google.android.exoplayer2.trackselection.DefaultTrackSelector selector = (com.google.android.exoplayer2.trackselection.DefaultTrackSelector) player.getTrackSelector ();
		selector.setParameters (selector.buildUponParameters ().setRendererDisabled (1, true));
		com.google.android.exoplayer2.MediaItem.Subtitle subtitle = new com.google.android.exoplayer2.MediaItem.Subtitle (android.net.Uri.fromFile (srt), com.google.android.exoplayer2.util.MimeTypes.APPLICATION_SUBRIP, "en", com.google.android.exoplayer2.C.SELECTION_FLAG_DEFAULT);
		player.setMediaItem (new com.google.android.exoplayer2.MediaItem.Builder ().setUri (wav ()).setSubtitles (java.util.List.of (subtitle)).build ());
		player.prepare ();
		player.play ();
		BackgroundPlaybackExample.playUntilEnd (player);
		// The cues are read from the second onCues call, so at least two calls must have arrived.
		java.util.List<?> cues = (java.util.List<?>) received (LISTENER, "GetOnCues_Ljava_util_List_Handler").get (1).get (0);
		assertEquals ("Hello", ((com.google.android.exoplayer2.text.Cue) cues.get (0)).text.toString ());

		player.setVideoSurface (new android.view.Surface (new android.graphics.SurfaceTexture (0)));
		// No size is known for a bare surface, so both dimensions are reported as -1.
		assertOnce (LISTENER, "GetOnSurfaceSizeChanged_IIHandler", -1, -1);

		// No renderer here makes these, so call them as the player does
		com.google.android.exoplayer2.metadata.Metadata metadata = new com.google.android.exoplayer2.metadata.Metadata ();
		com.google.android.exoplayer2.video.VideoSize size = new com.google.android.exoplayer2.video.VideoSize (640, 360);
		listener.onMetadata (metadata);
		listener.onVideoSizeChanged (size);
		listener.onRenderedFirstFrame ();
		assertOnce (LISTENER, "GetOnMetadata_Lcom_google_android_exoplayer2_metadata_Metadata_Handler", metadata);
		assertOnce (LISTENER, "GetOnVideoSizeChanged_Lcom_google_android_exoplayer2_video_VideoSize_Handler", size);
		assertOnce (LISTENER, "GetOnRenderedFirstFrameHandler");
	}

	@org.junit.Test
	public void referencesLiveUntilCleared ()
	{
		// Clears first so the list holds only the object under test.
		listener.monodroidClearReferences ();
		java.lang.Object held = new java.lang.Object ();
		java.lang.ref.WeakReference<java.lang.Object> reference = new java.lang.ref.WeakReference<> (held);
		listener.monodroidAddReference (held);
		// Now only the listener's reference list holds the object, so it must survive a
		// collection.
		held = null;
		System.gc ();
		assertNotNull (reference.get ());
		listener.monodroidClearReferences ();
		// System.gc is only a request, so it is retried up to 100 times until the object is
		// collected.
		for (int i = 0; i < 100 && reference.get () != null; i++)
			System.gc ();
		assertNull (reference.get ());
	}
}
