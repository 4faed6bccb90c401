/*
 * A message class with fixed text and a fixed severity.
 */
package syritec.error;

import java.text.MessageFormat;

/**
 * A message class with a fixed text, whose {0}, {1}... are filled with the message's arguments.
 */
public class LiteralMessageClass extends MessageClass
{
  private final String text;
  private final Severity severity;

  public LiteralMessageClass(String _text, Severity _severity)
  {
    text = _text;
    severity = _severity;
  }

  public Severity getSeverity()
  { return severity; }

  public String format(Object[] arguments)
  { return MessageFormat.format(text, arguments); }
}
