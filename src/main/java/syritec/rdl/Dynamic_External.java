/*
 * Models an external of a platform, a leaf with no children of its own that platforms look up by
 * name.
 */
package syritec.rdl;

import syritec.error.Location;

/**
 * An external of a platform, such as its language or a plugin.
 */
public class Dynamic_External extends AbstractDynamic
{
  public Dynamic_External(String _name, Dynamic.Branch _parent, Location _location, Indirect.Branch _original)
  { super(_name, _parent, null, _location, _original, null); }

  /**
   * Copies take no children: a new external is created and childCopy is not called.
   */
  public Dynamic copy(String _name, Dynamic.Branch _parent, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  { return new Dynamic_External(_name, _parent, _location, _original); }

  /**
   * An external under a static parent is refused.
   */
  public Dynamic copy(String _name, Static.Branch _parent, boolean _isAlias, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  { throw new UnsupportedOperationException("An external is only declared in a platform!"); }
}
