import java.util.LinkedList;
import java.util.List;

public final class PathFinder2
{
   /*********************************************************************/
   /*                                                                   */
   /* Construct a path by following ancestors starting at the goal node */
   /* and stopping at the root.                                         */
   /*                                                                   */
   /*********************************************************************/
   private static List buildPath(SearchNode goal)
   {
      LinkedList path = new LinkedList(); // Go from start to the goal
      if (goal == null) return path; // Handle no solution
      
      SearchNode node = goal;
   
      while (node.parent != null) // If node has an ancestor
      {
         path.addFirst(node); // Draw the path
         node = node.parent; // Follow the path
      } 
         return path; // Return the path
   } // End buildPath
   
   /*********************************************************************/
   /*                                                                   */
   /* Find a path from a starting node to a target node.  If the target */
   /* cannot be reached, the path leads to the closest node found.      */
   /*                                                                   */
   /*********************************************************************/
   public final List findPath(SearchNode start, SearchNode goal)
   {
      SortedList2 open = new SortedList2(); // Nodes to be visited
      LinkedList closed = new LinkedList();  // Visited nodes
      
      double bestHeuristic = 1000.0; // Best heuristic so far
      SearchNode bestNode = null; // Least heuristic search node
          
      start.cost = 0; // No cost at the start
      start.heuristic = start.heuristicTo(goal); // Src to goal heuristic
      start.parent = null; // Start has no parent
      open.insertSorted(start); // Start with the start node
   
      while (!open.isEmpty()) // Until open is empty
      {        
         SearchNode node = (SearchNode)open.removeFirst(); // Remove best node
            
         if (node == goal) return buildPath(goal); // Return path
         
         List neighbors = node.neighbors(); // Get the neighbors
         
         for (int i = 0; i < neighbors.size(); i++) // For each neighbor
         {
             SearchNode n = (SearchNode)neighbors.get(i); // Get neighbor node                 
             boolean isOpen = open.contains(n); // Neighbor is open
             boolean isClosed = closed.contains(n); // Neighbor is closed
                
             // Determine if better path
             double distance = node.cost + node.distanceTo(n);
             //distance between neighbors
                
             // If very new or to a better path
             if ((!isOpen && !isClosed) || distance < n.cost) 
             {
                   n.parent = node; // Node parent
                   n.cost = distance; // Initial distance
                   n.heuristic = n.heuristicTo(goal); // Estimate to the goal
                   
                    if (n.heuristic < bestHeuristic)// If n closest
                    {
                      bestNode = n;
                      bestHeuristic = n.heuristic;  
                     } 
                   
                   if (isClosed) closed.remove(n); // No longer closed
                   if (!isOpen) open.insertSorted(n); // Add to open instead
                     
             } // End if n new or better
         }
   
         closed.add(node); // Mark as closed
      } // End while not done
          
      return buildPath(bestNode); // No path to the goal: go to the closest node
   } // End findPath()         
} // End PathFinder2
   
// End PathFinder2.java
