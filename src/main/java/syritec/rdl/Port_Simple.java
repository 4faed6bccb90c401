/*
 * Models a single port. It holds its parameters as children, which childCopy brings over when it
 * is copied, and it can only be placed under a dynamic parent.
 */
package syritec.rdl;

import syritec.error.Location;

/**
 * A single port. Its parameters hang under its port node.
 */
public class Port_Simple extends AbstractPort
{
  /**
   * Capacity -1 and nulls are passed up, the same for every new single port.
   */
  public Port_Simple(String _name, Dynamic.Branch _parent, Location _location, Indirect.Branch _original)
  { super(_name, _parent, -1, _location, _original, null, null, -1); }

  /**
   * The copy is built empty and childCopy adds the parameters under it.
   */
  public Dynamic copy(String _name, Dynamic.Branch _parent, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  {
    Port_Simple retVal = new Port_Simple(_name, _parent, _location, _original);
    childCopy(retVal, byValue);
    return retVal;
  }

  /**
   * A port under a static parent is refused.
   */
  public Dynamic copy(String _name, Static.Branch _parent, boolean _isAlias, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  { throw new UnsupportedOperationException("A port is only declared in a unit!"); }
}
