package mono.android;

/**
 * Stand-in for the managed runtime's IGCUserPeer, which can't be had here: a Java peer that keeps
 * objects alive for its managed side.
 */
public interface IGCUserPeer
{
	void monodroidAddReference (java.lang.Object obj);
	void monodroidClearReferences ();
}
