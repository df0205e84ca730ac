/*
 * An Android Service whose only callback, onBind, goes straight to a native method that its
 * managed peer carries out. The static initializer registers that method with the managed runtime
 * when the class loads, before any instance exists. The constructor then creates the managed peer,
 * so calls made on this object have somewhere to land. The reference list keeps Java objects alive
 * for that peer until the peer clears them.
 */
package crc64857867bbbf8a6fa9;

/**
 * Java-side peer for the managed background audio service. Its one callback only forwards to a
 * native method that the managed type implements.
 */
public class BackgroundAudioPlayerService
	extends android.app.Service
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	// Registers the native callback with the managed peer type
	static {
		// A class method, not an interface one, so its entry names no interface
		__md_methods = 
			"n_onBind:(Landroid/content/Intent;)Landroid/os/IBinder;:GetOnBind_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Platform.Library.Droid.Services.BackgroundAudioPlayerService, Platform.Library", BackgroundAudioPlayerService.class, __md_methods);
	}


	public BackgroundAudioPlayerService ()
	{
		super ();
		// A Java subclass activates its own managed type instead
		if (getClass () == BackgroundAudioPlayerService.class) {
			mono.android.TypeManager.Activate ("Platform.Library.Droid.Services.BackgroundAudioPlayerService, Platform.Library", "", this, new java.lang.Object[] {  });
		}
	}


	public android.os.IBinder onBind (android.content.Intent intent)
	{
		return n_onBind (intent);
	}

	private native android.os.IBinder n_onBind (android.content.Intent intent);

	// Keeps objects referenced from the managed side alive
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Made on first use; clearing empties the list but keeps it, and clearing before any add
		// does nothing.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
