/*
 * Declares a terminal of a platform, with its own tree of terminal nodes and a copy that places
 * the copy under a terminal parent.
 */
package syritec.rdl;

import syritec.error.Location;

/**
 * A terminal of a platform.
 */
public interface Terminal extends Dynamic
{
  /**
   * A node in the tree of terminals.
   */
  public interface Node extends syritec.tree.Node<String, Terminal.Node, Terminal.Branch>
  {
    /**
     * The terminal this node stands for.
     */
    public Terminal getTerminal();
  }

  /**
   * A terminal node that holds other terminal nodes.
   */
  public interface Branch extends Node, syritec.tree.Branch<String, Terminal.Node, Terminal.Branch>
  {
      // Empty
  }

  /**
   * What a terminal is bound to.
   */
  public interface Actual
  {
      // Empty
  }

  /**
   * This terminal's node in the terminal tree.
   */
  public Terminal.Node getTerminalNode();

  /**
   * Create a copy of this terminal, with all the children, under a terminal parent.
   */
  public Terminal copy(String _name, Terminal.Branch _parent, boolean isOpaque,
      Location _location, Indirect.Branch _original, boolean byValue);
}
