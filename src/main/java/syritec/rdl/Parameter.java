/*
 * Declares a parameter as both a message and a terminal, with its own tree of parameter nodes and
 * a copy that places the copy under a parameter parent.
 */
package syritec.rdl;

import syritec.error.Location;

/**
 * A parameter: a message that can also stand as a terminal, and that can hold other parameters.
 */
public interface Parameter extends Message, Terminal
{
  /**
   * A node in the tree of parameters.
   */
  public interface Node extends syritec.tree.Node<String, Parameter.Node, Parameter.Branch>
  {
    /**
     * The parameter this node stands for.
     */
    public Parameter getParameter();
  }

  /**
   * A parameter node that holds other parameter nodes.
   */
  public interface Branch extends Node, syritec.tree.Branch<String, Parameter.Node, Parameter.Branch>
  {
      // Empty
  }

  /**
   * @return The parameter node, or null if none was requested.
   */
  public Parameter.Node getParameterNode();

  /**
   * Create a copy of this parameter, with all the children, under a parameter parent.
   */
  public Parameter copy(String _name, Parameter.Branch _parent, Location _location,
      Indirect.Branch _original, boolean byValue);
}
