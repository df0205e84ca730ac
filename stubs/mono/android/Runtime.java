package mono.android;

/**
 * Stand-in for the managed runtime's Runtime, which can't be had here. It binds each native method
 * that a peer lists in __md_methods, through stubs/monostub.c, so that a call reaches the managed
 * peer of the instance it was made on.
 */
public final class Runtime
{
	static {
		System.loadLibrary ("monostub");
	}

	// Managed type names that a peer class registered
	static final java.util.Set<String> types = java.util.concurrent.ConcurrentHashMap.newKeySet ();
	// Each bound entry as { handler, interface }; a closure carries its entry's index
	private static final java.util.List<String[]> entries = new java.util.concurrent.CopyOnWriteArrayList<> ();

	/**
	 * Binds every entry of methods, one per line: native name, JNI signature, handler getter and,
	 * for an interface method, the managed interface with its assembly.
	 */
	public static synchronized void register (String typeName, java.lang.Class type, String methods)
	{
		types.add (typeName);
		for (String line : methods.split ("\n")) {
			if (line.isEmpty ())
				continue;
			String[] entry = line.split (":", 4);
			entries.add (new String[] { entry [2], entry.length > 3 ? entry [3] : typeName });
			bind (type, entry [0], entry [1], entries.size () - 1);
		}
	}

	private static native void bind (java.lang.Class type, String name, String signature, int id);

	// Called by every bound native method, with its Z, I and F arguments boxed
	private static java.lang.Object dispatch (int id, java.lang.Object self, java.lang.Object[] args)
	{
		TypeManager.Peer peer = TypeManager.peerOf (self);
		if (peer == null)
			throw new IllegalStateException ("no managed peer for " + self);
		String[] entry = entries.get (id);
		peer.receive (entry [1], entry [0], args);
		// There is no managed code to return a value
		return null;
	}
}
