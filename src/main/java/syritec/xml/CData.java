/*
 * Holds element text as an attribute under the null key.
 */
package syritec.xml;

/**
 * The text of an element, under the key null.
 */
public class CData extends Attribute
{
  public CData(Element _parent, String _value)
  { super(null, _parent, _value); }
}
