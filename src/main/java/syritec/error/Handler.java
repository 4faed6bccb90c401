/*
 * Receives logged messages, either one at a time or as a collection.
 */
package syritec.error;

import java.util.Collection;

/**
 * Takes the messages that are logged.
 */
public interface Handler
{
  public void log(Message message);

  public void log(Collection<? extends Message> messages);
}
