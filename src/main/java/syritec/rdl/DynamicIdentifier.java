/*
 * Stores a path of child names plus a starting point: a base node and a number of steps to climb
 * from it. get climbs parentCount parents from the base, then descends by name. rootBase rewrites
 * the identifier to start at the tree root. simpleString and join turn the names into text,
 * attaching "[i]" elements without a separator.
 */
package syritec.rdl;

import java.util.List;
import java.util.Vector;

import syritec.error.Location;

/**
 * Names an instance by the names on its path from a base node of the dynamic tree, after
 * parentCount steps up from the base. An array element is named "[i]".
 */
public class DynamicIdentifier extends Vector<String> implements Location
{
  private static final long serialVersionUID = 1L;

  private Dynamic.Node base;
  private int parentCount;
  private final Location location;

  /**
   * An identifier without a base yet.
   * @param _location Where the identifier was written.
   */
  public DynamicIdentifier(Location _location)
  { this(null, 0, _location); }

  public DynamicIdentifier(Dynamic.Node _base, int _parentCount, Location _location)
  {
    base = _base;
    parentCount = _parentCount;
    location = _location;
  }

  public DynamicIdentifier(DynamicIdentifier _identifier)
  {
    super(_identifier);
    base = _identifier.base;
    parentCount = _identifier.parentCount;
    location = _identifier.location;
  }

  /**
   * The identifier of a node from its root.
   */
  public DynamicIdentifier(Dynamic.Node _root, Dynamic.Node _node, Location _location)
  {
    this(_root, 0, _location);
    List<Dynamic.Node> path = _node.getRootList();
    // Only names below the root are kept; if the root is not on the path, indexOf gives -1 and
    // every name from the top is kept.
    for (Dynamic.Node node : path.subList(path.indexOf(_root) + 1, path.size()))
      add(node.getName());
  }

  public Dynamic.Node getBase()
  { return base; }

  public void setBase(Dynamic.Node _base)
  { base = _base; }

  public int getParentCount()
  { return parentCount; }

  public Location getLocation()
  { return location; }

  /**
   * @return The node parentCount steps up from the base.
   */
  private Dynamic.Node getStart()
  {
    Dynamic.Node node = base;
    // Climbing stops early at a null node, so too many steps give null.
    for (int i = 0; node != null && i < parentCount; i++)
      node = node.getParent();
    return node;
  }

  /**
   * Takes the root of the base's tree as the base, putting the path down to the old start in
   * front of the names.
   */
  public void rootBase()
  {
    Dynamic.Node start = getStart();
    if (start == null)
      return;
    List<Dynamic.Node> path = start.getRootList();
    // For example, with base b, parentCount 1 and names [x], the start is b's parent p; with path
    // [r, q, p], the names become [q, p, x] and the base becomes r.
    for (int i = path.size() - 1; i > 0; i--)
      add(0, path.get(i).getName());
    base = path.get(0);
    parentCount = 0;
  }

  /**
   * @return The node named, or null if there is none.
   */
  public Dynamic.Node get()
  {
    Dynamic.Node node = getStart();
    for (String element : this)
    {
      // A null start or a leaf partway along gives null; an empty identifier returns the start
      // itself.
      if (!(node instanceof Dynamic.Branch))
        return null;
      node = ((Dynamic.Branch)node).get(element);
    }
    return node;
  }

  /**
   * @param separator Put between the names, but not before an array element.
   * @param withBase True to start with the name of the base.
   */
  public String simpleString(String separator, boolean withBase)
  {
    List<String> names = new Vector<String>(this);
    if (withBase && base != null)
      names.add(0, base.getName());
    // parentCount is not written into the text.
    return join(names, separator);
  }

  public String toString()
  { return simpleString(".", true); }

  static String join(List<String> names, String separator)
  {
    StringBuilder retVal = new StringBuilder();
    for (String name : names)
    {
      String text = String.valueOf(name);
      // For example, ["a", "[2]", "b"] with "." gives "a[2].b", and a null name prints as "null".
      retVal.append(retVal.length() == 0 || text.startsWith("[") ? "" : separator).append(text);
    }
    return retVal.toString();
  }
}
