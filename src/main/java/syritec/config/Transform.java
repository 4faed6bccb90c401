package syritec.config;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import syritec.Destination;
import syritec.Source;
import syritec.error.DefaultMessage;
import syritec.error.Handler;
import syritec.error.Location;
import syritec.error.Logger;
import syritec.error.UnresolvedMessageClass;
import syritec.io.ResourceGroup;
import syritec.tree.OrderedHashMap;
import syritec.util.Pair;
import syritec.xml.Element;

/**
 * Class to represent transform used in RDLC configuration.
 * A Transform includes a list of arguments and a mapping from plugin names
 * to {@link Plugin} objects.
 */
public class Transform {
  
  public final String name;
  public final Location location;
  public final String input;
  public final String output;
  public final Class xclass;
  private OrderedHashMap<String,Option> arguments;
  private Map<String,Plugin> plugins;
  
  /**
   * Arguments are copied one by one in order and re-pointed at this Transform. The plugin map is
   * shared, not copied, so changes to its contents show in both, while a later loadPlugins on one
   * replaces only that one's reference.
   */
  public Transform(Transform transform) {
      name = transform.name;
      location = transform.location;
      input = transform.input;
      output = transform.output;
      xclass = transform.xclass;
      plugins = transform.plugins;
      arguments = new OrderedHashMap<String,Option>(transform.arguments.size());
      for (Map.Entry<String,Option> entry : transform.arguments) {
          Option copy = Option.copy(entry.getValue());
          copy.transform = this;
          arguments.put(entry.getKey(), copy);
      }
  }
  
  /**
   * The class is only loaded here and is not checked to be a Source; a wrong or missing class is
   * logged again by start, which then returns null.
   */
  public Transform(Element configElement, Handler handler, List<Option> _arguments) {

    name = configElement.extractAttribute("name");

    location = configElement.getLocation();
    
    if (name == null)
      handler.log( new DefaultMessage(configElement.getLocation(), new UnresolvedMessageClass("ConfigInputUnnamed")));
    
    input = configElement.extractAttribute("input");
    output = configElement.extractAttribute("output");
    
    Class temp;
    String xclassString = configElement.extractAttribute("class");
    try {
      // A missing class attribute or a load failure is logged and leaves xclass null.
      temp = Class.forName(xclassString);
    } catch (Exception e) {
      handler.log(new DefaultMessage(configElement.getLocation(), new UnresolvedMessageClass("ConfigBadClass"), xclassString));
      temp = null;
    }

    xclass = temp;

    //index the given arguments by option name
    if (_arguments != null) {
      // Arguments are keyed by option name in list order. A null list gives an empty map.
      arguments = new OrderedHashMap<String,Option>(_arguments.size());
      for (Option option : _arguments)
          arguments.put(option.name, option);
    }
    else
      arguments = new OrderedHashMap<String,Option>(1);
    
    // Plugins stay unset until loadPlugins; until then getPluginNames returns null and hasPlugin
    // returns false.
    plugins = null;
  }
  
  
  /**
   * Extract the argument from the name
   * @param name The name of the argument to be extracted.
   * @return null if option name is not valid.
   */
  public Option getArgument(String name) {
    return arguments.get(name);
  }
  
  /**
   * Extract the argument from the position
   * @param index The position of the argument
   * @return The {@link Option} at that position
   */
  public Option getArgument(int index) {
    // Positions follow the order the arguments were given in.
    return arguments.get(index).getValue();
  }
  
  /**
   * Gets the {@link Map} of actual arguments from this {@link Transform} 
   * @return Returns Map of arguments name to pair of Location and actual value
   */
  public Map<String,Pair<Location,Object>> getArgumentActuals() {
    Map<String,Pair<Location,Object>> retVal = new HashMap<String,Pair<Location,Object>>(arguments.size());
    for (Option option : arguments.values()) {
      // The option itself serves as the Location, so the reported location is the option's own
      // description; for a string option that is where its value came from. The result is a
      // HashMap, so argument order is lost.
      retVal.put(option.name, new Pair<Location,Object>(option,option.getValue()));
    }
    return retVal;
  }
  
  /**
   * Gets the {@link Collection} of arguments from this {@link Transform}.
   * @return A {@link Collection} of {@link Option}
   */
  public Collection<Option> getArguments() {
    return arguments.values();
  }
  
  /**
   * Load the {@link Map} of plugins for this {@link Transform} object. 
   * @param _plugins The loaded {@link Plugin} {@link Map}
   */
  public void loadPlugins(Map<String,Plugin> _plugins) {
    plugins = _plugins;
  }
  
  /**
   * Gets the {@link Collection} of keys in the {@link Plugin} map.
   * @return The {@link Collection} of keys in the {@link Plugin} map
   */
  public Collection<String> getPluginNames() {
    if (plugins == null)
      return null;
    else
      return plugins.keySet();
  }
  
  /**
   * Verifies that a plugin with the given name exists
   * @param name The name of the plugin verify.
   * @return Whether a plugin with the name exists.
   */
  public boolean hasPlugin(String name){
    if (plugins == null) {
      return false;
    } else if (plugins.get(name) != null) {
      return true;
    }
    
    return false;
  }
  
  /**
   * Creates an instance of the {@link Source} class and starts it.
   * @param destination The {@link Destination} that data will flow into
   * @param _config The {@link Config} used.
   * @param logger The {@link Logger} used for messages
   * @param _debug The debug flag
   * @param inputGroup The input {@link ResourceGroup}
   * @return The started {@link Source} object, or null if there was an error.
   */
  public Source start(Destination destination, Config _config, Logger logger, boolean _debug, ResourceGroup inputGroup) {
    Source actual = null;
    
    boolean retVal = true;
    
    @SuppressWarnings("unchecked")
    Constructor constructor;
    if (xclass == null) {
      logger.log(new DefaultMessage(location, new UnresolvedMessageClass("ConfigBadClass"), xclass));
      retVal = false;
    } else try {
      // The class needs a public no-argument constructor and must be a Source. Actuals are read at
      // this point, so values set after construction but before start are the ones used.
      constructor = xclass.getConstructor();
      actual = (Source) constructor.newInstance();
    } catch (NoSuchMethodException e) {
      logger.log(new DefaultMessage(location, new UnresolvedMessageClass("ConfigBadClass"), xclass));
      retVal = false;
    } catch (IllegalArgumentException e) {
      logger.log(new DefaultMessage(location, new UnresolvedMessageClass("ConfigBadClass"), xclass));
      retVal = false;
    } catch (InstantiationException e) {
      logger.log(new DefaultMessage(location, new UnresolvedMessageClass("ConfigBadClass"), xclass));
      retVal = false;
    } catch (IllegalAccessException e) {
      logger.log(new DefaultMessage(location, new UnresolvedMessageClass("ConfigBadClass"), xclass));
      retVal = false;
    } catch (InvocationTargetException e) {
      logger.log(new DefaultMessage(location, new UnresolvedMessageClass("ConfigBadClass"), xclass));
      retVal = false;
    } catch (ClassCastException e) {
      logger.log(new DefaultMessage(location, new UnresolvedMessageClass("ConfigBadClass"), xclass));
      retVal = false;
    }

    if (!retVal)
      return null;
    else if (actual.start(_config,getArgumentActuals(),logger,_debug,inputGroup,destination))
      return actual;
    else
      return null;
  }
}
