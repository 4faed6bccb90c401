/*
 * Wraps a Resource as a text destination. setup opens it and creates a UTF-8 PrintStream, the
 * source writes through getPrintStream, and close ends it, so the calls must come in that order.
 */
package syritec.io;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import syritec.Destination;
import syritec.config.Config;
import syritec.error.DefaultMessage;
import syritec.error.Handler;
import syritec.error.Location;
import syritec.error.UnresolvedMessageClass;
import syritec.util.Pair;

/**
 * A text file that a {@link syritec.Source} writes into.
 */
public class Output implements Destination {

  private final Resource resource;
  private PrintStream out = null;

  public Output(Resource _resource) {
    resource = _resource;
  }

  /**
   * Opens the resource for writing; a resource that cannot be written is logged.
   */
  public boolean setup(Config _config, Map<String, Pair<Location, Object>> arguments, Handler handler, boolean debug,
                       ResourceGroup inputGroup) {
    OutputStream stream = resource.getOutputStream();
    if (stream == null) {
      handler.log(new DefaultMessage(resource, new UnresolvedMessageClass("OutputNotWritable"), resource));
      // Returning false tells the caller that setup failed, and out stays null.
      return false;
    }
    // Auto-flush is off, so nothing forces a flush at line ends.
    out = new PrintStream(stream, false, StandardCharsets.UTF_8);
    return true;
  }

  /**
   * @return The stream to write the text into, once set up.
   */
  public PrintStream getPrintStream() {
    return out;
  }

  /**
   * Closes the file once the source is done.
   */
  public void close() {
    out.close();
  }
}
