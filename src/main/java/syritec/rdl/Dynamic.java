package syritec.rdl;

import syritec.config.Config;
import syritec.error.Handler;
import syritec.error.Locatable;
import syritec.error.Location;

/**
 * This is a base item in the RDL that has unspecified static/dynamic children
 * on it.
 */
public interface Dynamic extends Indirect
{
  /**
   * A node in the dynamic tree that also carries a source location, so errors can point at it.
   */
  public interface Node extends syritec.tree.Node<String, Dynamic.Node, Dynamic.Branch>,
      Locatable
  {
    /**
     * @return Get the object this node contains.
     */
    public Dynamic getDynamic();

    /**
     * Get the parent of the object this node contains. For use by owner objects
     * of the tree to resolve their parent references. Searches up the tree
     * until a non-UnresolvedDynamic object is found, or NULL is returned.
     * @return The concrete parent, or null if there is none.
     */
    public Dynamic.Branch getConcreteParent();
  }

  /**
   * A dynamic node that can hold named children, ordered by key.
   */
  public interface Branch extends Node, syritec.tree.Branch<String, Dynamic.Node, Dynamic.Branch>
  {
      // Empty
  }

  /**
   * Create a simple copy of this item, with all the children.
   * @param _name The name for the new object.
   * @param _parent The Dynamic parent (used when copying an UnresolvedDynamic object).
   * @param _isAlias Whether the new item is an alias.
   * @param _location The location of the copy.
   * @param _original The original parent loop for the parent item.
   * @param byValue Whether the copy is to be used in a by-value packet.
   * @return The new copy.
   */
  public Dynamic copy(String _name, Dynamic.Branch _parent,
      boolean _isAlias, Location _location, Indirect.Branch _original, boolean byValue);
  /**
   * Create a simple copy of this item, with all the children.
   * @param _name The name for the new object.
   * @param _parent The Static parent (used when copying an UnresolvedDynamic object).
   * @param _isAlias Whether the new item is an alias.
   * @param _isOpaque Whether the new item is opaque.
   * @param _location The location of the copy.
   * @param _original The original parent loop for the parent item.
   * @param byValue Whether the copy is to be used in a by-value packet.
   * @return The new copy.
   */
  public Dynamic copy(String _name, Static.Branch _parent,
      boolean _isAlias, boolean _isOpaque, Location _location, Indirect.Branch _original, boolean byValue);

  /**
   * The node that represents this item in the dynamic tree. Parents and children are found by
   * walking from this node.
   */
  public Dynamic.Node getDynamicNode();

  /**
   * Get the original parent object for an UnresolvedDynamic parent object.
   * @return Returns null if this is not an UnresolvedDynamic parent object,
   *    otherwise returns the Dynamic object where this was a copy of.
   */
  public Dynamic getIndirectParent();

  /**
   * Resolve the linking of the elements to their definitions.
   * @param handler Handler for error processing.
   * @param config The configuration of the application.
   * @param isRecursive True if we should resolve children.
   * @return True if the action was successful (not fatal).
   */
  public boolean resolve(Handler handler, Config config, boolean isRecursive);
  
  /**
   * @return True if this element was correctly resolved.
   */
  public boolean isResolved();

  /**
   * @return True if this proxy node is able to get the information it needs.
   */
  public boolean isProxyResolved();

  /**
   * Determine whether 'this' and _compareTo have the same type.
   * @param _compareTo The object to compare
   * @return True if the two objects are the same type and match all the
   *  required structure of children.
   */
  public boolean typeMatch(Dynamic _compareTo);

  /**
   * Attempt to refine _this and _compareTo so they both have the same types,
   * etc.
   * @param _compareTo The object to unify with
   * @param _statics A lookup table of any statics that correspond
   * @return True if the two objects are able to be unified
   */
  public Boolean unify(Dynamic _compareTo, ResolveTable _statics);

  /**
   * The Static copy takes opaqueness as an explicit argument, and the Dynamic copy does not.
   * AbstractParameter always answers false.
   */
  public boolean isOpaque();
}
