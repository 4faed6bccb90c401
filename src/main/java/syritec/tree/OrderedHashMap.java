/*
 * Keeps each entry twice: in a HashMap for lookup by key and in an ArrayList for lookup by
 * position. Every change updates both before it calls the modified hook. put appends new keys at
 * the end and replaces the values of known keys in place. remove and the entry-set iterator take
 * an entry out of both structures and detach it. Entries are live, so setValue on one still in the
 * map reports to its owner.
 */
package syritec.tree;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A hash map that keeps its entries in insertion order. get(int) gives the live entry at a
 * position, get(Object) the value under a key.
 */
public class OrderedHashMap<K, V> extends AbstractMap<K, V> implements Iterable<Map.Entry<K, V>>
{
  /**
   * An entry of the map. Setting its value changes the map it belongs to; an entry whose owner is
   * null belongs to no map.
   */
  public static class Entry<K, V> implements Map.Entry<K, V>
  {
    private final K key;
    private V value;
    private OrderedHashMap<K, V> owner;

    public Entry(K _key, V _value, OrderedHashMap<K, V> _owner)
    {
      key = _key;
      value = _value;
      owner = _owner;
    }

    public K getKey()
    { return key; }

    public V getValue()
    { return value; }

    public V setValue(V _value)
    {
      V old = value;
      value = _value;
      // Values are compared by identity: an equal but different object still counts as a change,
      // and the same object does not.
      if (owner != null && old != _value)
        owner.modified(false);
      return old;
    }
  }

  private final Map<K, Entry<K, V>> index;
  private final List<Entry<K, V>> order;

  /**
   * @param initialCapacity The expected size, or -1 for the default.
   */
  public OrderedHashMap(int initialCapacity)
  {
    // Any negative size gives 16; zero is passed on as zero.
    int capacity = initialCapacity < 0 ? 16 : initialCapacity;
    index = new HashMap<K, Entry<K, V>>(capacity);
    order = new ArrayList<Entry<K, V>>(capacity);
  }

  @Override
  public V get(Object _key)
  {
    Entry<K, V> entry = index.get(_key);
    // A null result can mean a missing key or a null value; containsKey tells the two apart.
    return entry == null ? null : entry.value;
  }

  public Map.Entry<K, V> get(int position)
  { return order.get(position); }

  public Integer getIndex(K _key)
  {
    Entry<K, V> entry = index.get(_key);
    // indexOf walks the list and matches by equals, which Entry does not override, so it finds
    // this exact entry object in linear time.
    return entry == null ? null : order.indexOf(entry);
  }

  public Map.Entry<K, V> firstElement()
  { return order.isEmpty() ? null : order.get(0); }

  public Map.Entry<K, V> lastElement()
  { return order.isEmpty() ? null : order.get(order.size() - 1); }

  @Override
  public V put(K _key, V _value)
  {
    Entry<K, V> entry = index.get(_key);
    // A known key keeps its position and reports only a non-structural change.
    if (entry != null)
      return entry.setValue(_value);
    entry = new Entry<K, V>(_key, _value, this);
    index.put(_key, entry);
    order.add(entry);
    modified(true);
    return null;
  }

  @Override
  public V remove(Object _key)
  {
    Entry<K, V> entry = index.remove(_key);
    if (entry == null)
      return null;
    order.remove(entry);
    // The entry is detached so that a later setValue on it no longer reports to this map.
    entry.owner = null;
    modified(true);
    return entry.value;
  }

  @Override
  public boolean containsKey(Object _key)
  { return index.containsKey(_key); }

  @Override
  public int size()
  { return order.size(); }

  @Override
  public Set<Map.Entry<K, V>> entrySet()
  {
    return new AbstractSet<Map.Entry<K, V>>() {
      public Iterator<Map.Entry<K, V>> iterator()
      {
        final Iterator<Entry<K, V>> iterator = order.iterator();
        return new Iterator<Map.Entry<K, V>>() {
          private Entry<K, V> last;

          public boolean hasNext()
          { return iterator.hasNext(); }

          public Map.Entry<K, V> next()
          { return last = iterator.next(); }

          public void remove()
          {
            // This runs before last is touched, so remove without a preceding next throws from the
            // list iterator instead of failing on a null last.
            iterator.remove();
            index.remove(last.key);
            last.owner = null;
            modified(true);
          }
        };
      }

      public int size()
      { return order.size(); }
    };
  }

  public Iterator<Map.Entry<K, V>> iterator()
  { return entrySet().iterator(); }

  /**
   * Called on every change: structural when an entry was added or removed, not when a value was
   * replaced.
   */
  protected void modified(boolean structural)
  { }
}
