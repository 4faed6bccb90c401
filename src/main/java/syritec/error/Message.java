/*
 * A located message. copy lets a filter replace the class and arguments while keeping the
 * location.
 */
package syritec.error;

/**
 * A message about a location, of a message class, with arguments for its text.
 */
public interface Message extends Locatable
{
  public MessageClass getMessageClass();

  public MessageClass.Severity getSeverity();

  public Object[] getArguments();

  /**
   * @return A message at the same location with another class and arguments.
   */
  public Message copy(MessageClass messageClass, Object[] arguments);
}
