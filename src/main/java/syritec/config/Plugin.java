/*
 * Reads a plugin element's name and class attribute and loads the class by name when constructed,
 * keeping the loaded class for later use.
 */
package syritec.config;

import syritec.error.DefaultMessage;
import syritec.error.Handler;
import syritec.error.Location;
import syritec.error.UnresolvedMessageClass;
import syritec.xml.Element;

/**
 * A plugin of a {@link Transform}: a named class, from a plugin element of the configuration.
 */
public class Plugin {

  public final String name;
  public final Location location;
  public final Class xclass;

  /**
   * A class that cannot be loaded is logged and leaves xclass null.
   */
  public Plugin(Element configElement, Handler handler) {
    name = configElement.extractAttribute("name");
    location = configElement.getLocation();

    Class temp;
    String xclassString = configElement.extractAttribute("class");
    try {
      // Class.forName also initializes the class, so its static code runs here.
      temp = Class.forName(xclassString);
    } catch (Exception e) {
      // The failure is logged at the plugin element's location with the class text as its
      // argument, and reading the configuration continues.
      handler.log(new DefaultMessage(location, new UnresolvedMessageClass("ConfigBadClass"), xclassString));
      temp = null;
    }
    xclass = temp;
  }
}
