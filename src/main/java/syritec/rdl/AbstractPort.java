/*
 * Gives every port a node in the port tree beside its dynamic node. An inner DefaultActual,
 * created with the port and tied to it, tracks which channel the port is joined to, so its
 * messages can name the port's location.
 */
package syritec.rdl;

import syritec.error.DefaultMessage;
import syritec.error.Location;
import syritec.error.UnresolvedMessageClass;
import syritec.tree.AbstractBranch;
import syritec.tree.AbstractLeaf;

/**
 * Partial implementation of Port. Every port has a port node, and records the channel it is
 * connected to in its {@link DefaultActual}.
 */
abstract class AbstractPort extends AbstractDynamic implements Port
{
  private final Port.Node portNode;
  /**
   * One actual per port, created with it and never replaced.
   */
  private final DefaultActual portActual = new DefaultActual();

  /**
   * @param _portParent The port parent, or null if there is none.
   * @param portCapacity Is null if a leaf port node is requested, otherwise represents the capacity of the branch.
   */
  AbstractPort(String _name, Dynamic.Branch _parent, Integer initialCapacity, Location _location,
      Indirect.Branch _original, Dynamic.Node _dynamicNode, Port.Branch _portParent, Integer portCapacity)
  {
    super(_name, _parent, initialCapacity, _location, _original, _dynamicNode);
    // A null port capacity gives a leaf port node; any other value gives a branch of that
    // capacity.
    if (portCapacity == null)
      portNode = new DefaultLeaf(_name, _portParent, this);
    else
      portNode = new DefaultBranch(_name, _portParent, portCapacity, this);
  }

  public Port.Node getPortNode()
  { return portNode; }

  public Port.Actual getPortActual()
  { return portActual; }

  /**
   * The channel a port is connected to.
   */
  public class DefaultActual implements Port.Actual
  {
    /**
     * Null until the first successful connect, and never changed to another channel after that.
     */
    private Dynamic_Channel channel = null;

    public Dynamic_Channel getChannel()
    { return channel; }

    /**
     * Connect the port to a channel. A port already connected to another channel is reported.
     * @return The end of the channel to connect to the port, or null if the port cannot take it.
     */
    public Boolean connect(Boolean isDestination, Dynamic_Channel _channel, DynamicIdentifier channelID,
        Location _location, ResolveTable resolveTable)
    {
      // Connecting again to the same channel passes and returns isDestination unchanged; only a
      // different channel is refused.
      if (channel != null && channel != _channel)
      {
        resolveTable.log(new DefaultMessage(_location, new UnresolvedMessageClass("PortAlreadyConnected"),
            getDynamicNode().getLocation(), channel.getDynamicNode().getLocation(), channelID));
        // The port keeps its first channel; the message names the port, that channel and the new
        // channel's identifier.
        return null;
      }
      channel = _channel;
      return isDestination;
    }
  }

  static class DefaultLeaf extends AbstractLeaf<String, Port.Node, Port.Branch> implements Port.Node
  {
    private final Port port;

    protected DefaultLeaf(String _name, Port.Branch _parent, Port _port)
    {
      super(_name, _parent, Port.Node.class);
      port = _port;
    }

    public Port getPort()
    { return port; }
  }

  static class DefaultBranch extends AbstractBranch<String, Port.Node, Port.Branch> implements Port.Branch
  {
    private final Port port;

    protected DefaultBranch(String _name, Port.Branch _parent, Integer initialCapacity, Port _port)
    {
      super(_name, _parent, initialCapacity, Port.Node.class, Port.Branch.class);
      port = _port;
    }

    public Port getPort()
    { return port; }
  }
}
