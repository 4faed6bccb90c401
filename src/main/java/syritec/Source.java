package syritec;

import java.util.Map;

import syritec.config.Config;
import syritec.error.Location;
import syritec.error.Logger;
import syritec.io.ResourceGroup;
import syritec.util.Pair;

/**
 * The class a transform names: it reads its input and hands the result to a {@link Destination}.
 * It needs a public no-argument constructor.
 */
public interface Source {

  /**
   * @param arguments The transform's options by name, each with where its value came from.
   * @param destination Where the result goes.
   * @return false if there was an error.
   */
  public boolean start(Config _config, Map<String, Pair<Location, Object>> arguments, Logger logger, boolean debug,
                       ResourceGroup inputGroup, Destination destination);
}
