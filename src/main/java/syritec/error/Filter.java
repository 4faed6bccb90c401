/*
 * Rewrites messages: a filter may drop, keep, replace or expand each one.
 */
package syritec.error;

import java.util.Collection;

/**
 * Turns each message into zero or more messages.
 */
public interface Filter
{
  public Collection<? extends Message> filter(Message message);

  public Collection<? extends Message> filter(Collection<? extends Message> messages);
}
