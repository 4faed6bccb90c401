/*
 * Models an array of ports, an array that takes a port as its element type and yields copies of
 * the same kind.
 */
package syritec.rdl;

import syritec.error.Location;

/**
 * An array of ports.
 */
public class Port_Array extends Dynamic_Array
{
  /**
   * The port is the element type and ends up under "!subtemp" in the array.
   */
  public Port_Array(String _name, Dynamic.Branch _parent, Location _location, Indirect.Branch _original,
      Parameter _bound, Port _port)
  { super(_name, _parent, _location, _original, _bound, _port); }

  /**
   * Overridden so a copy is a Port_Array, not a plain Dynamic_Array.
   */
  @Override
  public Dynamic copy(String _name, Dynamic.Branch _parent, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  {
    // Null bound and port mean the constructor adds nothing; childCopy brings every child over.
    Port_Array retVal = new Port_Array(_name, _parent, _location, _original, null, null);
    childCopy(retVal, byValue);
    return retVal;
  }
}
