/*
 * Holds only the node classes of the terminal tree: a leaf and a branch, each keyed by String and
 * pointing back to its Terminal. Subclasses use them to build a terminal's node.
 */
package syritec.rdl;

import syritec.tree.AbstractBranch;
import syritec.tree.AbstractLeaf;

/**
 * Partial implementation of Terminal: the default terminal nodes.
 */
abstract class AbstractTerminal implements Terminal
{
  static class DefaultLeaf extends AbstractLeaf<String, Terminal.Node, Terminal.Branch> implements Terminal.Node
  {
    private final Terminal terminal;

    protected DefaultLeaf(String _name, Terminal.Branch _parent, Terminal _terminal)
    {
      super(_name, _parent, Terminal.Node.class);
      terminal = _terminal;
    }

    public Terminal getTerminal()
    { return terminal; }
  }

  static class DefaultBranch extends AbstractBranch<String, Terminal.Node, Terminal.Branch> implements Terminal.Branch
  {
    private final Terminal terminal;

    protected DefaultBranch(String _name, Terminal.Branch _parent, Integer initialCapacity, Terminal _terminal)
    {
      super(_name, _parent, initialCapacity, Terminal.Node.class, Terminal.Branch.class);
      terminal = _terminal;
    }

    public Terminal getTerminal()
    { return terminal; }
  }
}
