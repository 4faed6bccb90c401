package syritec.rdl;

import syritec.Source;

/**
 * Source for Dynamic objects.
 */
public interface DynamicSource extends syritec.tree.DFS<String, Dynamic.Node, Dynamic.Branch, Dynamic.Node>, Source
{
  // Base source
}
