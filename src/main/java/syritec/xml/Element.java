/*
 * Builds element nodes keyed "tag[name]" from the name attribute. Each node keeps its tag and
 * source location and gives typed access to its attribute values.
 */
package syritec.xml;

import syritec.error.Locatable;
import syritec.error.Location;
import syritec.tree.AbstractBranch;

/**
 * An element of a parsed XML document. Its key in its parent is "tag[name]", from its name
 * attribute; its attributes are children under their names and its text is {@link CData}.
 */
public class Element extends AbstractBranch<String, Node, Element> implements Node, Locatable
{
  private final String type;
  private final Location location;

  public Element(String _type, String _name, Element _parent, Location _location)
  {
    // For tag "item" and name "x" the key is "item[x]"; a missing name attribute gives
    // "item[null]".
    super(_type + "[" + _name + "]", _parent, -1, Node.class, Element.class);
    type = _type;
    location = _location;
  }

  /**
   * @return The tag of the element.
   */
  public String getType()
  { return type; }

  /**
   * @return The value of the attribute, or null if there is none. The attribute stays.
   */
  public String extractAttribute(String name)
  {
    Node node = get(name);
    // Child elements sit in the same map but are not Attributes, so they yield null; CData is an
    // Attribute, so passing null gives the element's text.
    return node instanceof Attribute ? ((Attribute)node).getValue() : null;
  }

  public Location getLocation()
  { return location; }
}
