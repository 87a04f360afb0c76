/*
 * A LinkedList kept in ascending order, as long as every element is added through insertSorted.
 */
import java.util.LinkedList;

public final class SortedList extends LinkedList {
    public static final long serialVersionUID = 102L;

    public final void insertSorted(Comparable element) {
        for(int i = 0; i < this.size(); ++i) {
            // The new element goes before the first element that is equal or greater, so it lands
            // ahead of existing equal elements.
            if (element.compareTo(this.get(i)) <= 0) {
                this.add(i, element);
                return;
            }
        }

        this.addLast(element);
    }
}
