package mono.android;

/**
 * Stand-in for the managed runtime's TypeManager, which can't be had here. It builds the managed
 * peer of a Java instance; with no managed code to run, a peer only records the calls it receives.
 */
public final class TypeManager
{
	// A peer lives as long as its Java instance
	private static final java.util.Map<java.lang.Object, Peer> peers = java.util.Collections.synchronizedMap (new java.util.WeakHashMap<> ());

	/**
	 * Builds the managed peer of instance through the constructor whose parameter types signature
	 * lists, separated by ':'. Each argument must be a Java peer of the type listed at its place.
	 */
	public static void Activate (String typeName, String signature, java.lang.Object instance, java.lang.Object[] args)
	{
		if (!Runtime.types.contains (typeName))
			throw new IllegalArgumentException ("type not registered: " + typeName);
		String[] parameters = signature.isEmpty () ? new String [0] : signature.split (":");
		if (parameters.length != args.length)
			throw new IllegalArgumentException (args.length + " arguments for (" + signature + ")");
		Peer[] arguments = new Peer [args.length];
		for (int i = 0; i < args.length; i++) {
			arguments [i] = peerOf (args [i]);
			if (arguments [i] == null || !arguments [i].type.equals (parameters [i]))
				throw new IllegalArgumentException ("argument " + i + " is not a " + parameters [i]);
		}
		peers.put (instance, new Peer (typeName, signature, arguments));
	}

	/** The managed peer of instance, or null when it has none. */
	public static Peer peerOf (java.lang.Object instance)
	{
		return peers.get (instance);
	}

	/** A managed peer and the constructor it was built through. */
	public static final class Peer
	{
		public final String type;
		public final String constructor;
		public final Peer[] arguments;
		public final java.util.List<Call> calls = new java.util.concurrent.CopyOnWriteArrayList<> ();

		Peer (String type, String constructor, Peer[] arguments)
		{
			this.type = type;
			this.constructor = constructor;
			this.arguments = arguments;
		}

		void receive (String iface, String handler, java.lang.Object[] args)
		{
			calls.add (new Call (iface, handler, args));
			System.out.println (type + " <- " + iface + " " + handler + " " + java.util.Arrays.toString (args));
		}
	}

	/** One call that reached a managed peer. */
	public record Call (String iface, String handler, java.lang.Object[] args) {}
}
