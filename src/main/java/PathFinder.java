import java.util.LinkedList;
import java.util.List;

/**
 * PathFinder, Detects possible paths between two nodes anywhere in a graph.
 * 
 */

public final class PathFinder {

	/**
	 * Builds the path by following parent links back from the given node
	 */

	private static List buildPath(SearchNode temp) {
		LinkedList path = new LinkedList();
		if (temp == null)
			return path;

		// Stops at the node with no parent, so the start node is left out; a null node or the
		// start alone gives an empty list.
		while ( (temp.parent) != null) {
			path.addFirst(temp);
			temp = temp.parent;
		}
		return path;
	}

	/**
	 * A* algorithm to find the shortest path 
	 * with an acceptable heuristic.
	 *
	 */

	public final List findPath(final SearchNode start, final SearchNode end) {
		SortedList open = new SortedList();
		final List closed = new LinkedList();
		
		start.cost = 0;
		start.heuristic = start.heuristicTo(end);
		start.parent = null;

		open.insertSorted(start);
		
		// bestLeaf tracks the node with the lowest heuristic seen, so an unreachable end yields a
		// path to the closest node found. Heuristics of 1000 or more are never recorded and give
		// an empty path.
		double bestDistance = 1000;
		SearchNode bestLeaf = null;

		while (!open.isEmpty()) {

			final SearchNode node = (SearchNode) open.removeFirst();

			if (node == end) {

				return buildPath(end);

			}

			final List neighbours = node.neighbors();
			SearchNode neighbour;

			for (int i = 0; i < neighbours.size(); i++) {

				neighbour = (SearchNode) neighbours.get(i);

				final boolean isOpen = open.contains(neighbour);
				final boolean isClosed = closed.contains(neighbour);

				// process nodes not seen yet, or reached now by a cheaper route

				double nodeDistance = (node.cost + node.distanceTo(neighbour));

				if ((!isOpen && !isClosed) || (nodeDistance < neighbour.cost)) {

					// so remove it from either the closed or open list and re-process
					// it after updating the cost
					neighbour.parent = node;
					neighbour.cost = nodeDistance;

					neighbour.heuristic = neighbour.heuristicTo(end);
					
					if (neighbour.heuristic < bestDistance)
					{
						bestLeaf = neighbour;
						bestDistance = neighbour.heuristic;
					}

					if (isClosed) {
						closed.remove(neighbour);
					}

					if (!isOpen) {
						open.insertSorted(neighbour);
					}
				}
			}

			closed.add(node);
		}
		
		return buildPath(bestLeaf);
	}
}
