/*
 * Declares a depth-first walk that reports each node to a Visitor, whose callbacks return a
 * NextAction.
 */
package syritec.tree;

/**
 * A depth-first traversal of a tree, reported to a {@link Visitor}.
 * @param <L> The type of the leaves.
 */
public interface DFS<K, N extends Node<K, N, B>, B extends Branch<K, N, B>, L>
{
  /**
   * Continue is the only constant, so no callback result can ask to stop or skip part of the walk.
   */
  public enum NextAction { Continue }

  /**
   * Called on each node of a depth-first traversal: Start, then for a branch PreVisit, its
   * children with InterVisit between them and PostVisit, for a leaf Visit, and Finish.
   */
  public interface Visitor<K, N extends Node<K, N, B>, B extends Branch<K, N, B>, L>
  {
    public NextAction PreVisit(B branch, N firstChild);

    public NextAction InterVisit(N prevChild, B branch, N nextChild);

    public NextAction Visit(L leaf);

    public NextAction PostVisit(B branch, N lastChild);

    public void Start(N root);

    public void Finish(N root, NextAction lastAction);
  }

  /**
   * Walks the whole tree with the visitor.
   */
  public void Traverse(Visitor<K, N, B, L> visitor);
}
