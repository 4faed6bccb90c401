/*
 * An immutable message record that gets its severity and text from its message class.
 */
package syritec.error;

/**
 * A message that reads "where: severity: text".
 */
public class DefaultMessage implements Message
{
  private final Location location;
  private final MessageClass messageClass;
  private final Object[] arguments;

  public DefaultMessage(Location _location, MessageClass _messageClass, Object... _arguments)
  {
    location = _location;
    messageClass = _messageClass;
    arguments = _arguments;
  }

  public Location getLocation()
  { return location; }

  public MessageClass getMessageClass()
  { return messageClass; }

  public MessageClass.Severity getSeverity()
  { return messageClass.getSeverity(); }

  public Object[] getArguments()
  { return arguments; }

  public Message copy(MessageClass _messageClass, Object[] _arguments)
  { return new DefaultMessage(location, _messageClass, _arguments); }

  public String toString()
  { return location + ": " + getSeverity() + ": " + messageClass.format(arguments); }
}
