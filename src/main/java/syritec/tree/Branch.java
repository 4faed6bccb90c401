package syritec.tree;

import java.util.Map;

/**
 * A node with named children, kept in insertion order.
 */
public interface Branch<K, N extends Node<K, N, B>, B extends Branch<K, N, B>>
    extends Node<K, N, B>, Map<K, N>, Iterable<Map.Entry<K, N>>
{
  /**
   * @return The position of the child with this key, or null if there is none.
   */
  public Integer getIndex(K _key);

  /**
   * @return The entry at this position.
   */
  public Map.Entry<K, N> get(int index);

  /**
   * @return The first entry, or null if there are no children.
   */
  public Map.Entry<K, N> firstElement();

  /**
   * @return The last entry, or null if there are no children.
   */
  public Map.Entry<K, N> lastElement();
}
