package syritec.rdl;

import syritec.Destination;

/**
 * Destination for Dynamic objects.
 */
public interface DynamicDestination extends syritec.tree.DFS.Visitor<String, Dynamic.Node, Dynamic.Branch, Dynamic.Node>, Destination
{
  // Base destination
}
