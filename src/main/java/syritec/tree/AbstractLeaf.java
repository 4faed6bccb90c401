/*
 * Keeps a childless node's name and parent in step with the parent's child map. setParent takes
 * the node out of its old parent and puts it into the new one under its current name. setName
 * detaches the node, renames it and reattaches it through setParent, which the constructor also
 * calls. self() casts through the stored node class so the node can be handed to the parent and to
 * getRootList as N.
 */
package syritec.tree;

import java.util.List;
import java.util.Vector;

/**
 * A node without children. It puts itself under its name into its parent.
 */
public abstract class AbstractLeaf<K, N extends Node<K, N, B>, B extends Branch<K, N, B>>
    implements Node<K, N, B>
{
  private K name;
  private B parent;
  private boolean locked = false;
  protected final List<Listener<K, N, B>> listeners = new Vector<Listener<K, N, B>>(0);
  private final Class<N> nodeClass;

  /**
   * @param _nodeClass The node type of the tree, which this node must be.
   */
  protected AbstractLeaf(K _name, B _parent, Class<N> _nodeClass)
  {
    name = _name;
    nodeClass = _nodeClass;
    // The node enters its parent's map here, before any subclass constructor has set its own
    // fields.
    setParent(_parent);
  }

  /**
   * @return This node as the tree's node type.
   */
  protected N self()
  { return nodeClass.cast(this); }

  public N getRoot()
  { return parent == null ? self() : parent.getRoot(); }

  public B getParent()
  { return parent; }

  public void setParent(B _parent)
  {
    if (parent == _parent)
      return;
    B old = parent;
    parent = _parent;
    // The node is removed only if the old parent still maps the name to it, so a node that has
    // taken the name since then stays.
    if (old != null && old.get(name) == this)
      old.remove(name);
    if (_parent != null)
      _parent.put(name, self());
  }

  public K getName()
  { return name; }

  public void setName(K _name)
  {
    // Renaming moves the key: a node under "a" is taken out, then put back under "b" at the end of
    // the parent's order.
    B oldParent = parent;
    setParent(null);
    name = _name;
    setParent(oldParent);
  }

  public boolean isInternal()
  { return false; }

  public boolean isLeaf()
  { return true; }

  public boolean isRoot()
  { return parent == null; }

  public List<N> getRootList()
  {
    List<N> retVal = parent == null ? new Vector<N>(10, 10) : parent.getRootList();
    retVal.add(self());
    return retVal;
  }

  public boolean isAncestor(N node)
  { return this == node || (parent != null && parent.isAncestor(node)); }

  public void lockTree()
  { locked = true; }

  public boolean isLocked()
  { return locked; }

  public void addListener(Listener<K, N, B> _listener)
  { listeners.add(_listener); }

  public boolean removeListener(Listener<K, N, B> _listener)
  { return listeners.remove(_listener); }
}
