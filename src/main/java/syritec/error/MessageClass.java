/*
 * Base for kinds of message: subclasses supply the severity and fill arguments into text.
 */
package syritec.error;

/**
 * The kind of a message: its severity and the text that its arguments are filled into.
 */
public abstract class MessageClass
{
  /**
   * Declared from least to most severe.
   */
  public enum Severity { Info, Warning, Error, Fatal }

  public abstract Severity getSeverity();

  /**
   * @return The text of a message of this class with the arguments filled in.
   */
  public abstract String format(Object[] arguments);
}
