/*
 * Names a declaration by a path of names, looked up from a base node in the static tree. get finds
 * the nearest enclosing scope that holds the first name and follows the whole path from there,
 * returning null where any step fails. Being a Vector of names, it is built by adding the names
 * after construction.
 */
package syritec.rdl;

import java.util.Vector;

import syritec.error.Location;

/**
 * Names a declaration by the names on its path, looked up from a base node of the static tree.
 */
public class StaticIdentifier extends Vector<String> implements Location
{
  /**
   * Needed because Vector is serializable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The scope the lookup starts from; fixed at creation.
   */
  private final Static.Node base;
  private final Location location;

  /**
   * @param _base The static node the lookup starts at.
   * @param _location Where the identifier was written.
   */
  public StaticIdentifier(Static.Node _base, Location _location)
  {
    base = _base;
    location = _location;
  }

  public Static.Node getBase()
  { return base; }

  public Location getLocation()
  { return location; }

  /**
   * The first name is looked for in the base and then in each of its ancestors in turn; the rest
   * of the path is followed from where it is found.
   * @return The declaration named, or null if there is none.
   */
  public Static.Node get()
  {
    // Walks from the base up through its ancestors, so names in an inner scope hide the same names
    // further out.
    for (Static.Node scope = base; scope != null; scope = scope.getParent())
      if (scope instanceof Static.Branch && ((Static.Branch)scope).get(firstElement()) != null)
      {
        // The path is followed from the scope that was found, including the first name again: for
        // ["a", "b"] found in the parent P of the base, this returns the "b" under P's "a".
        Static.Node node = scope;
        for (String element : this)
          if (!(node instanceof Static.Branch) || (node = ((Static.Branch)node).get(element)) == null)
            return null;
        return node;
      }
    return null;
  }

  /**
   * Names are joined with ".", for example ["a", "b"] becomes "a.b".
   */
  public String toString()
  { return DynamicIdentifier.join(this, "."); }
}
