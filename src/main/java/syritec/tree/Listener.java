package syritec.tree;

/**
 * Told of every change of a branch's children.
 */
public interface Listener<K, N extends Node<K, N, B>, B extends Branch<K, N, B>>
{
  /**
   * @param branch The branch whose children changed.
   * @param structural True if a child was added or removed, false if one was replaced.
   */
  public void modified(B branch, boolean structural);
}
