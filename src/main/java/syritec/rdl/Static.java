package syritec.rdl;

import syritec.error.Locatable;

/**
 * A declaration: an item in the static tree, where {@link StaticIdentifier}s find it by name.
 */
public interface Static extends Locatable
{
  /**
   * A node in the static tree.
   */
  public interface Node extends syritec.tree.Node<String, Static.Node, Static.Branch>, Locatable
  {
    /**
     * @return The declared item this node belongs to.
     */
    public Static getStatic();
  }

  /**
   * A static node that holds declarations.
   */
  public interface Branch extends Node, syritec.tree.Branch<String, Static.Node, Static.Branch>
  {
      // Empty
  }

  /**
   * @return The node of this item in the static tree, or null if it is not declared there.
   */
  public Static.Node getStaticNode();
}
