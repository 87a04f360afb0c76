/*
 * Keeps the list in ascending order by putting each new element before the first element that is
 * not smaller, so equal elements go ahead of older ones.
 */
import java.util.LinkedList;

public final class SortedList2 extends LinkedList {
	public static final long serialVersionUID = 102L;

	public final void insertSorted(Comparable og) {
		for (int i = 0; i < this.size(); i++) {
			Object curOg = this.get(i);
			if (og.compareTo(curOg) <= 0) {
				this.add(i, og);
				return;
			}
		}
		this.addLast(og);
	}
}
