/*
 * Orders version strings so that entries in the priority set come first, tied with each other, and
 * all others follow in Installer's version order.
 */
package miteren.installer;

import java.util.Comparator;
import java.util.Set;

class PriorityComparator implements Comparator<Object> {

	private Set<String> prioritySet;

	public PriorityComparator(Set<String> prioritySet) {
		this.prioritySet = prioritySet;
	}

	@Override
	public int compare(Object a, Object b) {
		// Both arguments must be strings, or the cast throws ClassCastException.
		String sa = (String) a;
		String sb = (String) b;
		boolean pa = prioritySet.contains(sa);
		boolean pb = prioritySet.contains(sb);

		// entries in the priority set sort first, the rest by version
		if (pa && pb)
			return 0;
		else if (pa)
			return -1;
		else if (pb)
			return 1;
		else
			return Installer.compareVersions(sa, sb);
	}

}
