/*
 * Filters, prints and forwards messages. Every message or batch goes through the filter, each
 * resulting message is printed on its own line, and then the whole result is passed to the next
 * handler, such as an error counter.
 */
package syritec.error;

import java.io.PrintStream;
import java.util.Collection;

/**
 * The handler that commands log into: each message goes through the filter, is printed, and is
 * handed on.
 */
public class Logger implements Handler
{
  private final Filter filter;
  private final PrintStream out;
  private final Handler next;

  /**
   * @param _filter Resolves the messages, usually a {@link ResolveFilter}.
   * @param _out Where the messages are printed.
   * @param _next The handler the resolved messages are handed on to.
   */
  public Logger(Filter _filter, PrintStream _out, Handler _next)
  {
    filter = _filter;
    out = _out;
    next = _next;
  }

  public void log(Message message)
  { print(filter.filter(message)); }

  public void log(Collection<? extends Message> messages)
  { print(filter.filter(messages)); }

  private void print(Collection<? extends Message> messages)
  {
    for (Message message : messages)
      out.println(message);
    // Passed on after printing, and always as one collection, even for a single logged message.
    next.log(messages);
  }
}
