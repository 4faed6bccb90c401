/*
 * Models a platform, a node that can hold other platforms and externals such as its language.
 * Copies are presized to the current child count and filled by childCopy, under either a dynamic
 * or a static parent. A proxy link to another platform can be set from within the package, and the
 * tree is searched directly to tell whether this platform holds others or is held by one.
 */
package syritec.rdl;

import java.util.Map;

import syritec.error.Location;

/**
 * A platform: what a map's units run on. It may hold the instances of other platforms, and its
 * externals name its language and plugins.
 */
public class Dynamic_Platform extends AbstractDynamic
{
  /**
   * Set only through setProxy; null means no proxy link.
   */
  private Dynamic_Platform proxy = null;

  /**
   * Create a platform that holds no children.
   */
  public Dynamic_Platform(String _name, Dynamic.Branch _parent, Location _location, Indirect.Branch _original)
  { super(_name, _parent, null, _location, _original, null); }

  /**
   * Presizes the child table, used by copy so a copy starts with room for all the children it will
   * receive.
   */
  public Dynamic_Platform(String _name, Dynamic.Branch _parent, Integer initialCapacity, Location _location, Indirect.Branch _original)
  {
    // A null capacity is passed on as -1.
    super(_name, _parent, initialCapacity==null ? -1 : initialCapacity, _location, _original, null);
  }

  /**
   * Same as the dynamic-parent form, for platforms declared in the static tree.
   */
  public Dynamic_Platform(String _name, Static.Branch _parent, Integer initialCapacity, Location _location, Indirect.Branch _original)
  { super(_name, _parent, initialCapacity==null ? -1 : initialCapacity, _location, _original, null); }

  public Dynamic copy(String _name, Dynamic.Branch _parent, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  {
    // The capacity is the current number of children, which childCopy then puts in.
    Dynamic_Platform retVal = new Dynamic_Platform(_name, _parent, ((Dynamic.Branch)getDynamicNode()).size(), _location, _original);
    childCopy(retVal, byValue);
    return retVal;
  }

  public Dynamic copy(String _name, Static.Branch _parent, boolean _isAlias, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  {
    Dynamic_Platform retVal = new Dynamic_Platform(_name, _parent, ((Dynamic.Branch)getDynamicNode()).size(), _location, _original);
    childCopy(retVal, byValue);
    return retVal;
  }

  /**
   * Always false for this class.
   */
  public boolean isProxy()
  { return false; }

  /**
   * @return The other side of the proxy link, or null if there is none.
   */
  public Dynamic_Platform getProxy()
  { return proxy; }

  /**
   * Package-private, so the link can only be set from code in this package.
   */
  void setProxy(Dynamic_Platform _proxy)
  { proxy = _proxy; }

  /**
   * @return True if this platform holds no other platform.
   */
  public boolean isLeafPlatform()
  {
    // Looks at direct children only; a platform nested deeper under a non-platform child is not
    // counted.
    for (Map.Entry<String, Dynamic.Node> entry : (Dynamic.Branch)getDynamicNode())
      if (entry.getValue().getDynamic() instanceof Dynamic_Platform)
        return false;
    return true;
  }

  /**
   * @return True if no platform holds this one.
   */
  public boolean isRootPlatform()
  {
    Dynamic.Branch concreteParent = getDynamicNode().getConcreteParent();
    // A platform with no concrete parent counts as a root, as does one whose concrete parent is
    // not a platform.
    return concreteParent == null || !(concreteParent.getDynamic() instanceof Dynamic_Platform);
  }

  /**
   * @return The external named "!language", or null.
   */
  public Dynamic_External getLanguage()
  { return getPlugin("!language"); }

  /**
   * @return The external child with this name, or null.
   */
  public Dynamic_External getPlugin(String name)
  {
    Dynamic.Node node = ((Dynamic.Branch)getDynamicNode()).get(name);
    // A child with this name that is not an external gives null, the same as no child at all.
    return node != null && node.getDynamic() instanceof Dynamic_External ? (Dynamic_External)node.getDynamic() : null;
  }
}
