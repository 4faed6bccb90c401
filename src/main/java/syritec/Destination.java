package syritec;

import java.util.Map;

import syritec.config.Config;
import syritec.error.Handler;
import syritec.error.Location;
import syritec.io.ResourceGroup;
import syritec.util.Pair;

/**
 * Where a {@link Source} puts its result.
 */
public interface Destination {

  /**
   * Makes the destination ready before the source starts.
   * @param arguments The options by name, or null.
   * @return false if there was an error.
   */
  public boolean setup(Config _config, Map<String, Pair<Location, Object>> arguments, Handler handler, boolean debug,
                       ResourceGroup inputGroup);
}
