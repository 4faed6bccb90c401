/*
 * A location whose printed form is exactly the text it was given.
 */
package syritec.error;

/**
 * A location given as plain text.
 */
public class StringLocation implements Location
{
  private final String text;

  public StringLocation(String _text)
  { text = _text; }

  public String toString()
  { return text; }
}
