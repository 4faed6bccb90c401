/*
 * Gives a static branch to group declarations by name. The namespace and its branch point at each
 * other: the branch's getStatic returns the namespace, and its location is read from the
 * namespace.
 */
package syritec.rdl;

import syritec.error.Location;
import syritec.tree.AbstractBranch;

/**
 * A static branch that holds declarations, which {@link StaticIdentifier}s find by name.
 */
public class Namespace implements Static
{
  /**
   * Created in the constructor and never replaced, so the namespace always has exactly this node.
   */
  private final Static.Branch staticNode;
  private final Location location;

  public Namespace(String _name, Static.Branch _parent, Location _location)
  {
    // The branch gets this namespace at creation, so getStatic on the branch leads back here.
    staticNode = new DefaultBranch(_name, _parent, this);
    location = _location;
  }

  public Static.Node getStaticNode()
  { return staticNode; }

  public Location getLocation()
  { return location; }

  static class DefaultBranch extends AbstractBranch<String, Static.Node, Static.Branch>
      implements Static.Branch
  {
    private final Namespace namespace;

    protected DefaultBranch(String _name, Static.Branch _parent, Namespace _namespace)
    {
      // Passes -1 as the capacity, which AbstractBranch takes as the default size.
      super(_name, _parent, -1, Static.Node.class, Static.Branch.class);
      namespace = _namespace;
    }

    public Static getStatic()
    { return namespace; }

    /**
     * The branch has no location of its own and always reports the namespace's.
     */
    public Location getLocation()
    { return namespace.getLocation(); }
  }
}
