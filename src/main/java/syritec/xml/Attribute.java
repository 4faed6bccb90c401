/*
 * A leaf holding a fixed string value; on construction it joins its element's children under its
 * name.
 */
package syritec.xml;

import syritec.tree.AbstractLeaf;

/**
 * An attribute of an element, under its name.
 */
public class Attribute extends AbstractLeaf<String, Node, Element> implements Node
{
  private final String value;

  public Attribute(String _name, Element _parent, String _value)
  {
    super(_name, _parent, Node.class);
    value = _value;
  }

  public String getValue()
  { return value; }
}
