/*
 * Comparable node holding a parent link, a cost and a heuristic. Nodes order by cost plus
 * heuristic, e.g. 3+2 sorts before 4+2, and equal sums compare as 0.
 */
import java.util.List;

abstract public class SearchNode implements Comparable {

	SearchNode parent = null;

	double cost = 0;

	double heuristic = 0;

	private double totalCost() {
		return (cost + heuristic);
	}

	public int compareTo(Object other) {
		double n = 0;

		if (((n = totalCost()) - ((SearchNode) other).totalCost()) > 0) {
			return 1;
		} else {
			if ((n - ((SearchNode) other).totalCost()) < 0) {
				return -1;
			}
		}
		return 0;
	}

	abstract public double distanceTo(SearchNode dest);

	abstract public double heuristicTo(SearchNode goal);

	abstract public List neighbors();
}
