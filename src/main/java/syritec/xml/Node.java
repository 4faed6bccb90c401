package syritec.xml;

/**
 * A node of a parsed XML document: an {@link Element}, an {@link Attribute} or {@link CData}.
 */
public interface Node extends syritec.tree.Node<String, Node, Element>
{
  // Base node
}
