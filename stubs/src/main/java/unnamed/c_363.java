// Stand-in for the host: a game class (c_363), only the members the project uses, written from its call sites.
package unnamed;

public class c_363 {
	// the id of each registered object, and the objects by id
	private final java.util.IdentityHashMap<Object, Integer> ids = new java.util.IdentityHashMap<>();
	private final java.util.List<Object> objects = new java.util.ArrayList<>();
}
