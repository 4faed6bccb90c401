/*
 * Gives a tree node that keeps its children by key in insertion order and keeps each child's
 * parent pointing at it. put and remove are the only ways to change the children; both are refused
 * once the tree is locked, set or clear the child's parent, and then tell the modified hook and
 * every listener. The collection views are read-only, so changes cannot get past these rules.
 */
package syritec.tree;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A node with named children in insertion order. Adding a child sets its parent to this branch,
 * and removing it clears the parent. Every change calls {@link #modified(boolean)} and the
 * listeners.
 */
public abstract class AbstractBranch<K, N extends Node<K, N, B>, B extends Branch<K, N, B>>
    extends AbstractLeaf<K, N, B> implements Branch<K, N, B>
{
  /**
   * Used to cast this branch to B when setting parents and telling listeners.
   */
  private final Class<B> branchClass;
  /**
   * Keeps insertion order and can be read by position as well as by key.
   */
  private final OrderedHashMap<K, N> children;

  /**
   * @param initialCapacity The expected number of children, or null or -1 for the default.
   */
  protected AbstractBranch(K _name, B _parent, Integer initialCapacity, Class<N> _nodeClass,
      Class<B> _branchClass)
  {
    super(_name, _parent, _nodeClass);
    branchClass = _branchClass;
    // A null capacity is turned into -1 before the map is built.
    children = new OrderedHashMap<K, N>(initialCapacity == null ? -1 : initialCapacity) {
      // Every change the map reports goes to this branch's hook first and then to each listener,
      // with the same structural flag.
      protected void modified(boolean structural)
      {
        AbstractBranch.this.modified(structural);
        for (Listener<K, N, B> listener : listeners)
          listener.modified(branchClass.cast(AbstractBranch.this), structural);
      }
    };
  }

  /**
   * Hook called after every change of the children.
   * @param structural True if a child was added or removed.
   */
  protected void modified(boolean structural)
  { }

  public N get(Object _key)
  { return children.get(_key); }

  public Map.Entry<K, N> get(int index)
  { return children.get(index); }

  public Integer getIndex(K _key)
  { return children.getIndex(_key); }

  public Map.Entry<K, N> firstElement()
  { return children.firstElement(); }

  public Map.Entry<K, N> lastElement()
  { return children.lastElement(); }

  public N put(K _key, N _node)
  {
    // Changes to a locked tree are refused before anything is altered.
    if (isLocked())
      throw new UnsupportedOperationException("The tree is locked.");
    B self = branchClass.cast(this);
    N old = children.put(_key, _node);
    // A replaced child is detached only if it still points at this branch, so a node that has
    // already moved elsewhere keeps its new parent.
    if (old != null && old != _node && old.getParent() == self)
      old.setParent(null);
    // The parent is set only when it differs, so putting a child that is already here again leaves
    // its parent alone.
    if (_node.getParent() != self)
      _node.setParent(self);
    return old;
  }

  public N remove(Object _key)
  {
    if (isLocked())
      throw new UnsupportedOperationException("The tree is locked.");
    N old = children.remove(_key);
    // As with put, a child that already points elsewhere keeps its parent.
    if (old != null && old.getParent() == branchClass.cast(this))
      old.setParent(null);
    return old;
  }

  public void putAll(Map<? extends K, ? extends N> _map)
  {
    // Each entry goes through put, so the lock check and the parent links apply to every one.
    for (Map.Entry<? extends K, ? extends N> entry : _map.entrySet())
      put(entry.getKey(), entry.getValue());
  }

  public void clear()
  {
    // The keys are copied first, since removing while going over the live key set would change it.
    for (K key : new Vector<K>(children.keySet()))
      remove(key);
  }

  public int size()
  { return children.size(); }

  public boolean isEmpty()
  { return children.isEmpty(); }

  public boolean containsKey(Object _key)
  { return children.containsKey(_key); }

  public boolean containsValue(Object _value)
  { return children.containsValue(_value); }

  /**
   * The views are read-only, so children can only be changed through put and remove, which keep
   * parents and listeners in step.
   */
  public Set<K> keySet()
  { return Collections.unmodifiableSet(children.keySet()); }

  public Collection<N> values()
  { return Collections.unmodifiableCollection(children.values()); }

  public Set<Map.Entry<K, N>> entrySet()
  { return Collections.unmodifiableSet(children.entrySet()); }

  /**
   * The iterator comes from the read-only entry set, so it cannot remove children either.
   */
  public Iterator<Map.Entry<K, N>> iterator()
  { return entrySet().iterator(); }

  @Override
  public boolean isInternal()
  { return true; }

  @Override
  public boolean isLeaf()
  { return false; }

  @Override
  public void lockTree()
  {
    // Locks this node and then every child in turn, so the whole subtree below it is locked.
    super.lockTree();
    for (N child : children.values())
      child.lockTree();
  }
}
