/*
 * Models a unit, a container node whose children are filled in by childCopy when it is copied.
 * Unlike channels and ports, a unit can be copied under either a dynamic or a static parent, and
 * both ways build the same kind of copy.
 */
package syritec.rdl;

import syritec.error.Location;

/**
 * A unit: it holds channels, ports, other units and the connections between them.
 */
public class Dynamic_Unit extends AbstractDynamic
{
  public Dynamic_Unit(String _name, Dynamic.Branch _parent, Location _location, Indirect.Branch _original)
  { super(_name, _parent, -1, _location, _original, null); }

  public Dynamic_Unit(String _name, Static.Branch _parent, Location _location, Indirect.Branch _original)
  { super(_name, _parent, -1, _location, _original, null); }

  /**
   * Creates an empty unit and then lets childCopy fill it, so the copy's children are all created
   * under the new node.
   */
  public Dynamic copy(String _name, Dynamic.Branch _parent, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  {
    Dynamic_Unit retVal = new Dynamic_Unit(_name, _parent, _location, _original);
    childCopy(retVal, byValue);
    return retVal;
  }

  /**
   * Same steps as the dynamic-parent copy, but the new unit hangs in the static tree.
   */
  public Dynamic copy(String _name, Static.Branch _parent, boolean _isAlias, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  {
    Dynamic_Unit retVal = new Dynamic_Unit(_name, _parent, _location, _original);
    childCopy(retVal, byValue);
    return retVal;
  }
}
