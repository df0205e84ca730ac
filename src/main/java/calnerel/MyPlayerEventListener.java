/*
 * Bridges ExoPlayer player, audio, device, metadata, text and video listener callbacks into a
 * paired managed (.NET) object through the mono.android runtime. Loading the class runs the static
 * block, which registers the native callbacks with their managed handlers before any constructor
 * or callback of this class can run. A constructor then asks the runtime to activate the managed
 * counterpart, optionally passing it a BackgroundAudioPlayerService instance. After that, each
 * public callback does no work of its own and forwards its arguments unchanged to a private native
 * method whose body runs on the managed side. The refList field keeps Java objects reachable for
 * as long as the managed side wants them held by this peer.
 */
package calnerel;

public class MyPlayerEventListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.google.android.exoplayer2.Player.Listener,
		com.google.android.exoplayer2.Player.EventListener,
		com.google.android.exoplayer2.audio.AudioListener,
		com.google.android.exoplayer2.device.DeviceListener,
		com.google.android.exoplayer2.metadata.MetadataOutput,
		com.google.android.exoplayer2.text.TextOutput,
		com.google.android.exoplayer2.video.VideoListener
{
/** @hide */
	public static final String __md_methods;
	// Registers the native callbacks with the managed peer type
	static {
		// Holds one newline-terminated entry per native callback, with colon-separated fields: the
		// native method name, its JNI signature, the name of the managed handler getter, and the
		// managed interface with its assembly. Each entry's name and signature have to match a
		// declared native method, so adding, renaming or changing the parameters of a callback
		// means editing both the method and its entry. The two n_onPositionDiscontinuity entries
		// differ only in signature, and the last four entries point at IEventListener rather than
		// IListener. The closing empty string only ends the concatenation.
		__md_methods = 
			"n_onAudioAttributesChanged:(Lcom/google/android/exoplayer2/audio/AudioAttributes;)V:GetOnAudioAttributesChanged_Lcom_google_android_exoplayer2_audio_AudioAttributes_Handler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onAudioSessionIdChanged:(I)V:GetOnAudioSessionIdChanged_IHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onAvailableCommandsChanged:(Lcom/google/android/exoplayer2/Player$Commands;)V:GetOnAvailableCommandsChanged_Lcom_google_android_exoplayer2_Player_Commands_Handler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onCues:(Ljava/util/List;)V:GetOnCues_Ljava_util_List_Handler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onDeviceInfoChanged:(Lcom/google/android/exoplayer2/device/DeviceInfo;)V:GetOnDeviceInfoChanged_Lcom_google_android_exoplayer2_device_DeviceInfo_Handler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onDeviceVolumeChanged:(IZ)V:GetOnDeviceVolumeChanged_IZHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onEvents:(Lcom/google/android/exoplayer2/Player;Lcom/google/android/exoplayer2/Player$Events;)V:GetOnEvents_Lcom_google_android_exoplayer2_Player_Lcom_google_android_exoplayer2_Player_Events_Handler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onIsLoadingChanged:(Z)V:GetOnIsLoadingChanged_ZHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onIsPlayingChanged:(Z)V:GetOnIsPlayingChanged_ZHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onMediaItemTransition:(Lcom/google/android/exoplayer2/MediaItem;I)V:GetOnMediaItemTransition_Lcom_google_android_exoplayer2_MediaItem_IHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onMediaMetadataChanged:(Lcom/google/android/exoplayer2/MediaMetadata;)V:GetOnMediaMetadataChanged_Lcom_google_android_exoplayer2_MediaMetadata_Handler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onMetadata:(Lcom/google/android/exoplayer2/metadata/Metadata;)V:GetOnMetadata_Lcom_google_android_exoplayer2_metadata_Metadata_Handler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onPlayWhenReadyChanged:(ZI)V:GetOnPlayWhenReadyChanged_ZIHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onPlaybackParametersChanged:(Lcom/google/android/exoplayer2/PlaybackParameters;)V:GetOnPlaybackParametersChanged_Lcom_google_android_exoplayer2_PlaybackParameters_Handler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onPlaybackStateChanged:(I)V:GetOnPlaybackStateChanged_IHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onPlaybackSuppressionReasonChanged:(I)V:GetOnPlaybackSuppressionReasonChanged_IHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onPlayerError:(Lcom/google/android/exoplayer2/ExoPlaybackException;)V:GetOnPlayerError_Lcom_google_android_exoplayer2_ExoPlaybackException_Handler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onPositionDiscontinuity:(Lcom/google/android/exoplayer2/Player$PositionInfo;Lcom/google/android/exoplayer2/Player$PositionInfo;I)V:GetOnPositionDiscontinuity_Lcom_google_android_exoplayer2_Player_PositionInfo_Lcom_google_android_exoplayer2_Player_PositionInfo_IHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onRenderedFirstFrame:()V:GetOnRenderedFirstFrameHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onRepeatModeChanged:(I)V:GetOnRepeatModeChanged_IHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onShuffleModeEnabledChanged:(Z)V:GetOnShuffleModeEnabledChanged_ZHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onSkipSilenceEnabledChanged:(Z)V:GetOnSkipSilenceEnabledChanged_ZHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onStaticMetadataChanged:(Ljava/util/List;)V:GetOnStaticMetadataChanged_Ljava_util_List_Handler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onSurfaceSizeChanged:(II)V:GetOnSurfaceSizeChanged_IIHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onTimelineChanged:(Lcom/google/android/exoplayer2/Timeline;I)V:GetOnTimelineChanged_Lcom_google_android_exoplayer2_Timeline_IHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onTracksChanged:(Lcom/google/android/exoplayer2/source/TrackGroupArray;Lcom/google/android/exoplayer2/trackselection/TrackSelectionArray;)V:GetOnTracksChanged_Lcom_google_android_exoplayer2_source_TrackGroupArray_Lcom_google_android_exoplayer2_trackselection_TrackSelectionArray_Handler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onVideoSizeChanged:(Lcom/google/android/exoplayer2/video/VideoSize;)V:GetOnVideoSizeChanged_Lcom_google_android_exoplayer2_video_VideoSize_Handler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onVolumeChanged:(F)V:GetOnVolumeChanged_FHandler:Com.Google.Android.Exoplayer2.IPlayer/IListener, ExoPlayer.Common\n" +
			"n_onLoadingChanged:(Z)V:GetOnLoadingChanged_ZHandler:Com.Google.Android.Exoplayer2.IPlayer/IEventListener, ExoPlayer.Common\n" +
			"n_onPlayerStateChanged:(ZI)V:GetOnPlayerStateChanged_ZIHandler:Com.Google.Android.Exoplayer2.IPlayer/IEventListener, ExoPlayer.Common\n" +
			"n_onPositionDiscontinuity:(I)V:GetOnPositionDiscontinuity_IHandler:Com.Google.Android.Exoplayer2.IPlayer/IEventListener, ExoPlayer.Common\n" +
			"n_onSeekProcessed:()V:GetOnSeekProcessedHandler:Com.Google.Android.Exoplayer2.IPlayer/IEventListener, ExoPlayer.Common\n" +
			"";
		// Binds the native methods below to the managed type named in the first argument, given as
		// type name then assembly name, using the entry list above. Because this runs in the
		// static initializer, binding completes before any instance exists.
		mono.android.Runtime.register ("Platform.Library.Droid.BackgroundMedia.MyPlayerEventListener, Platform.Library", MyPlayerEventListener.class, __md_methods);
	}


	/**
	 * Used when Java code creates the listener with no arguments; the empty signature string
	 * passed to Activate selects the managed parameterless constructor.
	 */
	public MyPlayerEventListener ()
	{
		super ();
		// The exact-class test means an instance of a subclass skips activation here and gets only
		// the super() call from this constructor.
		if (getClass () == MyPlayerEventListener.class) {
			// Arguments are the managed type, the managed constructor signature, this Java peer,
			// and the constructor arguments, which are none here.
			mono.android.TypeManager.Activate ("Platform.Library.Droid.BackgroundMedia.MyPlayerEventListener, Platform.Library", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * Takes the service object so the managed listener can be built with it from the start rather
	 * than set later.
	 */
	public MyPlayerEventListener (crc64857867bbbf8a6fa9.BackgroundAudioPlayerService service)
	{
		super ();
		if (getClass () == MyPlayerEventListener.class) {
			// The second string names the managed parameter type of the constructor to run, and
			// the service reference is handed across unchanged as its only argument.
			mono.android.TypeManager.Activate ("Platform.Library.Droid.BackgroundMedia.MyPlayerEventListener, Platform.Library", "Platform.Library.Droid.Services.BackgroundAudioPlayerService, Platform.Library", this, new java.lang.Object[] { service });
		}
	}


	/**
	 * Like each public callback below, this only forwards to the matching native method, so null
	 * or unexpected values reach the managed handler unchanged, and the managed code runs on
	 * whichever thread ExoPlayer used to deliver the event.
	 */
	public void onAudioAttributesChanged (com.google.android.exoplayer2.audio.AudioAttributes audioAttributes)
	{
		n_onAudioAttributesChanged (audioAttributes);
	}

	private native void n_onAudioAttributesChanged (com.google.android.exoplayer2.audio.AudioAttributes audioAttributes);


	public void onAudioSessionIdChanged (int audioSessionId)
	{
		n_onAudioSessionIdChanged (audioSessionId);
	}

	private native void n_onAudioSessionIdChanged (int audioSessionId);


	public void onAvailableCommandsChanged (com.google.android.exoplayer2.Player.Commands availableCommands)
	{
		n_onAvailableCommandsChanged (availableCommands);
	}

	private native void n_onAvailableCommandsChanged (com.google.android.exoplayer2.Player.Commands availableCommands);


	/**
	 * The cue list is passed as a raw List without copying or checking its elements, so the
	 * managed side sees the same list object ExoPlayer supplied.
	 */
	public void onCues (java.util.List cues)
	{
		n_onCues (cues);
	}

	private native void n_onCues (java.util.List cues);


	public void onDeviceInfoChanged (com.google.android.exoplayer2.device.DeviceInfo deviceInfo)
	{
		n_onDeviceInfoChanged (deviceInfo);
	}

	private native void n_onDeviceInfoChanged (com.google.android.exoplayer2.device.DeviceInfo deviceInfo);


	/**
	 * Both the volume level and the mute flag travel in one call, so the managed handler receives
	 * them together rather than as two separate events.
	 */
	public void onDeviceVolumeChanged (int volume, boolean muted)
	{
		n_onDeviceVolumeChanged (volume, muted);
	}

	private native void n_onDeviceVolumeChanged (int volume, boolean muted);


	/**
	 * Receives the player and the set of events together, so the managed side can handle several
	 * changes from one player update in a single call.
	 */
	public void onEvents (com.google.android.exoplayer2.Player player, com.google.android.exoplayer2.Player.Events events)
	{
		n_onEvents (player, events);
	}

	private native void n_onEvents (com.google.android.exoplayer2.Player player, com.google.android.exoplayer2.Player.Events events);


	public void onIsLoadingChanged (boolean isLoading)
	{
		n_onIsLoadingChanged (isLoading);
	}

	private native void n_onIsLoadingChanged (boolean isLoading);


	public void onIsPlayingChanged (boolean isPlaying)
	{
		n_onIsPlayingChanged (isPlaying);
	}

	private native void n_onIsPlayingChanged (boolean isPlaying);


	/**
	 * The reason code is forwarded as a plain int; mapping it to a meaning is left to the managed
	 * handler.
	 */
	public void onMediaItemTransition (com.google.android.exoplayer2.MediaItem mediaItem, int reason)
	{
		n_onMediaItemTransition (mediaItem, reason);
	}

	private native void n_onMediaItemTransition (com.google.android.exoplayer2.MediaItem mediaItem, int reason);


	public void onMediaMetadataChanged (com.google.android.exoplayer2.MediaMetadata mediaMetadata)
	{
		n_onMediaMetadataChanged (mediaMetadata);
	}

	private native void n_onMediaMetadataChanged (com.google.android.exoplayer2.MediaMetadata mediaMetadata);


	public void onMetadata (com.google.android.exoplayer2.metadata.Metadata metadata)
	{
		n_onMetadata (metadata);
	}

	private native void n_onMetadata (com.google.android.exoplayer2.metadata.Metadata metadata);


	/**
	 * Carries both the new play-when-ready flag and the reason code for the change in one call.
	 */
	public void onPlayWhenReadyChanged (boolean playWhenReady, int reason)
	{
		n_onPlayWhenReadyChanged (playWhenReady, reason);
	}

	private native void n_onPlayWhenReadyChanged (boolean playWhenReady, int reason);


	public void onPlaybackParametersChanged (com.google.android.exoplayer2.PlaybackParameters playbackParameters)
	{
		n_onPlaybackParametersChanged (playbackParameters);
	}

	private native void n_onPlaybackParametersChanged (com.google.android.exoplayer2.PlaybackParameters playbackParameters);


	public void onPlaybackStateChanged (int state)
	{
		n_onPlaybackStateChanged (state);
	}

	private native void n_onPlaybackStateChanged (int state);


	public void onPlaybackSuppressionReasonChanged (int playbackSuppressionReason)
	{
		n_onPlaybackSuppressionReasonChanged (playbackSuppressionReason);
	}

	private native void n_onPlaybackSuppressionReasonChanged (int playbackSuppressionReason);


	/**
	 * The exception object is forwarded as a value, not thrown, so a playback error never unwinds
	 * through this method.
	 */
	public void onPlayerError (com.google.android.exoplayer2.ExoPlaybackException error)
	{
		n_onPlayerError (error);
	}

	private native void n_onPlayerError (com.google.android.exoplayer2.ExoPlaybackException error);


	/**
	 * Three-argument overload from Player.Listener, with the old and new positions; it is bound
	 * separately from the one-argument overload further down through its own signature entry.
	 */
	public void onPositionDiscontinuity (com.google.android.exoplayer2.Player.PositionInfo oldPosition, com.google.android.exoplayer2.Player.PositionInfo newPosition, int reason)
	{
		n_onPositionDiscontinuity (oldPosition, newPosition, reason);
	}

	private native void n_onPositionDiscontinuity (com.google.android.exoplayer2.Player.PositionInfo oldPosition, com.google.android.exoplayer2.Player.PositionInfo newPosition, int reason);


	public void onRenderedFirstFrame ()
	{
		n_onRenderedFirstFrame ();
	}

	private native void n_onRenderedFirstFrame ();


	public void onRepeatModeChanged (int repeatMode)
	{
		n_onRepeatModeChanged (repeatMode);
	}

	private native void n_onRepeatModeChanged (int repeatMode);


	public void onShuffleModeEnabledChanged (boolean shuffleModeEnabled)
	{
		n_onShuffleModeEnabledChanged (shuffleModeEnabled);
	}

	private native void n_onShuffleModeEnabledChanged (boolean shuffleModeEnabled);


	public void onSkipSilenceEnabledChanged (boolean skipSilenceEnabled)
	{
		n_onSkipSilenceEnabledChanged (skipSilenceEnabled);
	}

	private native void n_onSkipSilenceEnabledChanged (boolean skipSilenceEnabled);


	/**
	 * Like onCues, the list is forwarded as a raw, unchecked List.
	 */
	public void onStaticMetadataChanged (java.util.List metadataList)
	{
		n_onStaticMetadataChanged (metadataList);
	}

	private native void n_onStaticMetadataChanged (java.util.List metadataList);


	/**
	 * Width and height are forwarded as separate ints in one call, so the managed side receives
	 * them as a pair.
	 */
	public void onSurfaceSizeChanged (int width, int height)
	{
		n_onSurfaceSizeChanged (width, height);
	}

	private native void n_onSurfaceSizeChanged (int width, int height);


	public void onTimelineChanged (com.google.android.exoplayer2.Timeline timeline, int reason)
	{
		n_onTimelineChanged (timeline, reason);
	}

	private native void n_onTimelineChanged (com.google.android.exoplayer2.Timeline timeline, int reason);


	/**
	 * Track groups and selections are forwarded together, so the managed handler sees them as one
	 * consistent pair.
	 */
	public void onTracksChanged (com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections)
	{
		n_onTracksChanged (trackGroups, trackSelections);
	}

	private native void n_onTracksChanged (com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections);


	public void onVideoSizeChanged (com.google.android.exoplayer2.video.VideoSize videoSize)
	{
		n_onVideoSizeChanged (videoSize);
	}

	private native void n_onVideoSizeChanged (com.google.android.exoplayer2.video.VideoSize videoSize);


	/**
	 * Volume arrives as a float, unlike the int level passed by onDeviceVolumeChanged.
	 */
	public void onVolumeChanged (float volume)
	{
		n_onVolumeChanged (volume);
	}

	private native void n_onVolumeChanged (float volume);


	/**
	 * Bound through an IEventListener entry and kept apart from onIsLoadingChanged, so if
	 * ExoPlayer delivers both callbacks, the managed side is called once through each.
	 */
	public void onLoadingChanged (boolean isLoading)
	{
		n_onLoadingChanged (isLoading);
	}

	private native void n_onLoadingChanged (boolean isLoading);


	/**
	 * Combines the play-when-ready flag and the playback state in one call, while
	 * onPlayWhenReadyChanged and onPlaybackStateChanged report them separately.
	 */
	public void onPlayerStateChanged (boolean playWhenReady, int playbackState)
	{
		n_onPlayerStateChanged (playWhenReady, playbackState);
	}

	private native void n_onPlayerStateChanged (boolean playWhenReady, int playbackState);


	/**
	 * One-argument overload from EventListener; only the reason code is available here, unlike the
	 * three-argument form.
	 */
	public void onPositionDiscontinuity (int reason)
	{
		n_onPositionDiscontinuity (reason);
	}

	private native void n_onPositionDiscontinuity (int reason);


	/**
	 * Has no arguments, so the managed handler learns only that the event happened.
	 */
	public void onSeekProcessed ()
	{
		n_onSeekProcessed ();
	}

	private native void n_onSeekProcessed ();

	// Keeps objects referenced from the managed side alive
	private java.util.ArrayList refList;
	/**
	 * The list is created on first use, so a peer that never receives a reference allocates
	 * nothing; ArrayList accepts both duplicates and null, so the same object added twice is held
	 * twice.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Holding the object in this field keeps it reachable from Java for as long as this peer
		// is reachable.
		refList.add (obj);
	}

	/**
	 * Drops this peer's hold on every stored object but keeps the list allocated for later adds;
	 * calling it before any add does nothing because the list is still null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
