package miteren;

import java.util.List;

/**
 * The count is stored as given and is not derived from items.
 */
public class TaggedList {
	public String tag;
	public List items;
	public int count;

	public TaggedList(String tag, int count, List items) {
		this.tag = tag;
		this.count = count;
		this.items = items;
	}
}
