/*
 * Adds a message node and an opacity flag to a port. The three constructors differ in which tree
 * the new item is hung on: the message tree, the port tree or the dynamic tree. The other nodes
 * are created without a parent, and with hasMessage false, getMessageNode returns null.
 */
package syritec.rdl;

import syritec.error.Location;
import syritec.tree.AbstractLeaf;

/**
 * Partial implementation of Message. The message node, when requested, is a leaf.
 */
abstract class AbstractMessage extends AbstractPort implements Message
{
  private final Message.Node messageNode;
  private final boolean opaque;

  /**
   * Create a message and specify the Message.Branch parent.
   *
   * @param _isOpaque Whether the message is opaque.
   * @param initialCapacity Is null if a leaf node is requested, otherwise represents the capacity of the branch.
   * @param _dynamicNode The dynamic node to use, or null to create one.
   * @param hasMessage True if a Message node should be created.
   */
  AbstractMessage(String _name, Message.Branch _parent, boolean _isOpaque, Integer initialCapacity,
      Location _location, Indirect.Branch _original, Dynamic.Node _dynamicNode, boolean hasMessage)
  {
    // The port parent and port capacity are both null here, so the port node is a leaf with no
    // parent.
    super(_name, (Dynamic.Branch)null, initialCapacity, _location, _original, _dynamicNode, null, null);
    opaque = _isOpaque;
    // This DefaultLeaf is the message leaf declared below, which hides the DefaultLeaf classes of
    // the superclasses.
    messageNode = hasMessage ? new DefaultLeaf(_name, _parent, this) : null;
  }

  /**
   * Create a message and specify the Port.Branch parent.
   *
   * @param portCapacity Is null if a leaf port node is requested, otherwise represents the capacity of the branch.
   */
  AbstractMessage(String _name, Port.Branch _parent, boolean _isOpaque, Integer initialCapacity,
      Location _location, Indirect.Branch _original, Dynamic.Node _dynamicNode, Integer portCapacity,
      boolean hasMessage)
  {
    // The dynamic node stays without a parent, while the port node goes under the given port
    // branch.
    super(_name, (Dynamic.Branch)null, initialCapacity, _location, _original, _dynamicNode, _parent, portCapacity);
    opaque = _isOpaque;
    messageNode = hasMessage ? new DefaultLeaf(_name, null, this) : null;
  }

  /**
   * Create a message and specify the Dynamic.Branch parent.
   */
  AbstractMessage(String _name, Dynamic.Branch _parent, boolean _isOpaque, Integer initialCapacity,
      Location _location, Indirect.Branch _original, Dynamic.Node _dynamicNode, Integer portCapacity,
      boolean hasMessage)
  {
    // Only the dynamic node gets a parent; the port and message nodes stand alone.
    super(_name, _parent, initialCapacity, _location, _original, _dynamicNode, null, portCapacity);
    opaque = _isOpaque;
    messageNode = hasMessage ? new DefaultLeaf(_name, null, this) : null;
  }

  public Message.Node getMessageNode()
  { return messageNode; }

  /**
   * Replaces the fixed false of AbstractDynamic with the flag given at construction, which
   * childCopy passes on to copies.
   */
  @Override
  public boolean isOpaque()
  { return opaque; }

  static class DefaultLeaf extends AbstractLeaf<String, Message.Node, Message.Branch> implements Message.Node
  {
    private final Message message;

    protected DefaultLeaf(String _name, Message.Branch _parent, Message _message)
    {
      super(_name, _parent, Message.Node.class);
      message = _message;
    }

    public Message getMessage()
    { return message; }
  }
}
