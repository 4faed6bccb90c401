/*
 * Declares a named tree in which each node knows its parent and its key there. N and B are the
 * tree's own node and branch types, so getRoot, getParent and getRootList return them without
 * casts.
 */
package syritec.tree;

import java.util.List;

/**
 * A node of a named tree. Each node knows its name (its key in the parent) and its parent.
 * @param <K> The key type of the tree.
 * @param <N> The node type of the tree.
 * @param <B> The branch type of the tree.
 */
public interface Node<K, N extends Node<K, N, B>, B extends Branch<K, N, B>>
{
  /**
   * @return The topmost ancestor of this node, or this node if it has no parent.
   */
  public N getRoot();

  /**
   * @return The parent branch, or null if this is a root.
   */
  public B getParent();

  /**
   * Moves this node out of its old parent and into the new one, under its own name.
   * @param _parent The new parent, or null to detach the node.
   */
  public void setParent(B _parent);

  /**
   * The key under which the parent's map holds this node.
   */
  public K getName();

  /**
   * Renames the node, keeping it under its parent with the new key.
   */
  public void setName(K _name);

  /**
   * @return True if the node can hold children.
   */
  public boolean isInternal();

  public boolean isLeaf();

  /**
   * In AbstractLeaf, true exactly when getParent returns null.
   */
  public boolean isRoot();

  /**
   * @return The path from the root down to this node, root first.
   */
  public List<N> getRootList();

  /**
   * @return True if node is this node or one of its ancestors.
   */
  public boolean isAncestor(N node);

  /**
   * Locks this node and every node below it, so no children can be added or removed.
   */
  public void lockTree();

  public boolean isLocked();

  public void addListener(Listener<K, N, B> _listener);

  public boolean removeListener(Listener<K, N, B> _listener);
}
