/*
 * Declares a message as a kind of port that can also have its own node in a tree of messages.
 */
package syritec.rdl;

/**
 * A message, which a port carries.
 */
public interface Message extends Port
{
  /**
   * A node in the tree of messages.
   */
  public interface Node extends syritec.tree.Node<String, Message.Node, Message.Branch>
  {
    /**
     * The message item this node stands for.
     */
    public Message getMessage();
  }

  /**
   * A message node that holds other message nodes.
   */
  public interface Branch extends Node, syritec.tree.Branch<String, Message.Node, Message.Branch>
  {
      // Empty
  }

  /**
   * @return The message node, or null if none was requested.
   */
  public Message.Node getMessageNode();
}
