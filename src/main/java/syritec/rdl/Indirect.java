package syritec.rdl;

import syritec.error.Locatable;

/**
 * An item that can be copied. Its indirect node lies under the indirect node of the item it was
 * copied from, so copies can be traced back to their original.
 */
public interface Indirect extends Locatable
{
  /**
   * A node in the tree of originals and their copies.
   */
  public interface Node extends syritec.tree.Node<String, Indirect.Node, Indirect.Branch>
  {
    /**
     * @return The item this node belongs to.
     */
    public Indirect getIndirect();
  }

  /**
   * An indirect node that holds the indirect nodes of the copies.
   */
  public interface Branch extends Node, syritec.tree.Branch<String, Indirect.Node, Indirect.Branch>
  {
      // Empty
  }

  /**
   * @return The node of this item in the tree of originals and copies.
   */
  public Indirect.Node getIndirectNode();
}
