/*
 * Holds a parameter's value as either a number or a static identifier, with the other field left
 * null. Both fields are final, so a Value can be shared between copies.
 */
package syritec.rdl;

/**
 * The value of a parameter: a whole number or a static identifier.
 */
public class Value
{
  /**
   * Null when the value is an identifier.
   */
  private final Integer integer;
  /**
   * Null when the value is a number.
   */
  private final StaticIdentifier staticIdentifier;

  public Value(Integer _integer)
  {
    integer = _integer;
    staticIdentifier = null;
  }

  public Value(StaticIdentifier _staticIdentifier)
  {
    integer = null;
    staticIdentifier = _staticIdentifier;
  }

  /**
   * @return The number, or null if the value is not a number.
   */
  public Integer getInteger()
  { return integer; }

  /**
   * @return The identifier, or null if the value names nothing.
   */
  public StaticIdentifier getStaticIdentifier()
  { return staticIdentifier; }

  /**
   * Shows the number when there is one, else the identifier, so a value made from null prints
   * "null".
   */
  public String toString()
  { return String.valueOf(integer != null ? integer : staticIdentifier); }
}
