/*
 * Models a channel of a unit with one port slot at each end. Ports are attached through connect,
 * which fills the chosen end once and logs a ChannelAlreadyConnected message if a different port
 * tries to take an end already in use. A copy gets fresh empty ends, since it neither takes
 * children nor copies the two ports.
 */
package syritec.rdl;

import syritec.error.DefaultMessage;
import syritec.error.Location;
import syritec.error.UnresolvedMessageClass;

/**
 * A channel of a unit, with a port at its source end and one at its destination end.
 */
public class Dynamic_Channel extends AbstractDynamic
{
  /**
   * Both ends start empty; connect fills them and nothing shown here empties them again.
   */
  private Port source = null, destination = null;

  public Dynamic_Channel(String _name, Dynamic.Branch _parent, Location _location, Indirect.Branch _original)
  { super(_name, _parent, null, _location, _original, null); }

  /**
   * The copy takes no children and starts with both ends unconnected.
   */
  public Dynamic copy(String _name, Dynamic.Branch _parent, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  { return new Dynamic_Channel(_name, _parent, _location, _original); }

  public Dynamic copy(String _name, Static.Branch _parent, boolean _isAlias, boolean isOpaque, Location _location, Indirect.Branch _original, boolean byValue)
  { throw new UnsupportedOperationException("A channel is only declared in a unit!"); }

  public Port getSource()
  { return source; }

  public Port getDestination()
  { return destination; }

  /**
   * Connect a port to one end. An end already connected to another port is reported.
   * @param isDestination True for the destination end, false for the source end.
   * @return False if the end is taken.
   */
  public boolean connect(Boolean isDestination, Port port, DynamicIdentifier portID, ResolveTable resolveTable)
  {
    Port current = isDestination ? destination : source;
    // Connecting the same port to the same end again is not a conflict and returns true.
    if (current != null && current != port)
    {
      // The message carries the channel's location and the location of the port already there, so
      // both places can be shown.
      resolveTable.log(new DefaultMessage(portID, new UnresolvedMessageClass("ChannelAlreadyConnected"),
          getDynamicNode().getLocation(), current.getDynamicNode().getLocation()));
      return false;
    }
    // Only reached when the end was empty or already held this port.
    if (isDestination)
      destination = port;
    else
      source = port;
    return true;
  }
}
