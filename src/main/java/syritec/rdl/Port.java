/*
 * Declares a port, with its own tree of port nodes and an Actual that tells which channel it is
 * joined to.
 */
package syritec.rdl;

/**
 * A port of a unit, which a {@link Dynamic_UnitConnection} joins to a channel.
 */
public interface Port extends Dynamic
{
  /**
   * A node in the tree of ports.
   */
  public interface Node extends syritec.tree.Node<String, Port.Node, Port.Branch>
  {
    /**
     * The port this node stands for.
     */
    public Port getPort();
  }

  /**
   * A port node that holds other port nodes.
   */
  public interface Branch extends Node, syritec.tree.Branch<String, Port.Node, Port.Branch>
  {
      // Empty
  }

  /**
   * What a port is connected to.
   */
  public interface Actual
  {
    /**
     * @return The channel the port is connected to, or null.
     */
    public Dynamic_Channel getChannel();
  }

  /**
   * This port's node in the port tree.
   */
  public Port.Node getPortNode();

  /**
   * What the port is connected to; Actual.getChannel gives the channel or null.
   */
  public Port.Actual getPortActual();
}
